package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CardTerminal;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.commands.PKCS11Functions;
import norverix.akis.cif.functions.CommandTransmitterPCSC;
import norverix.akis.cif.functions.Conversions;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;

/**
 * A session with an AKIS card in a reader that a {@link TerminalHandler} gives, run by the card
 * command layer's {@link PKCS11Functions}.
 */
public class APDUSmartCard {

	/** The DER of a DigestInfo up to the hash (RFC 8017, 9.2, note 1), by digest. */
	private static final String[][] DIGEST_INFO_PREFIXES = {
			{"SHA-1", "3021300906052b0e03021a05000414"},
			{"SHA-224", "302d300d06096086480165030402040500041c"},
			{"SHA-256", "3031300d060960864801650304020105000420"},
			{"SHA-384", "3041300d060960864801650304020205000430"},
			{"SHA-512", "3051300d060960864801650304020305000440"}};

	private final TerminalHandler terminalHandler;
	private final Session session = new Session();
	private boolean disableSecureMessaging;

	public APDUSmartCard(TerminalHandler terminalHandler) {
		this.terminalHandler = terminalHandler;
	}

	public void setDisableSecureMessaging(boolean disableSecureMessaging) {
		this.disableSecureMessaging = disableSecureMessaging;
	}

	public CardTerminal[] getTerminalList() throws IOException {
		return terminalHandler.getCardTerminals();
	}

	public void openSession(CardTerminal terminal) {
		session.openSession(new CommandTransmitterPCSC(terminal, false));
		if (!disableSecureMessaging) {
			session.activateSecureMessaging();
		}
	}

	public List<ECertificate> getSignatureCertificates() {
		List<ECertificate> certificates = new ArrayList<>();
		for (byte[] encoded : session.getSignatureCertificates()) {
			certificates.add(new ECertificate(encoded));
		}
		return certificates;
	}

	public void login(String pin) {
		session.login(pin);
	}

	/** A signer for the certificate's key on the card, signing with the named SignatureAlg. */
	public BaseSigner getSigner(X509Certificate certificate, String signatureAlgorithm) {
		SignatureAlg algorithm = SignatureAlg.fromName(signatureAlgorithm);
		return new BaseSigner() {
			@Override
			public AlgorithmParameterSpec getAlgorithmParameterSpec() {
				return null;
			}

			@Override
			public String getSignatureAlgorithmStr() {
				return algorithm.getName();
			}

			@Override
			public byte[] sign(byte[] data) {
				return session.sign(data, certificate, algorithm.getDigestAlg());
			}
		};
	}

	public void logout() {
		session.logout();
	}

	public void closeSession() {
		session.closeSession();
	}

	/** The command layer's session, with the parts of it that only a subclass reaches. */
	private static class Session extends PKCS11Functions {

		void activateSecureMessaging() {
			commands.activateSecureMsging();
		}

		void logout() {
			commands.logout();
		}

		/** Hashes the data, and has the card sign the DigestInfo with the certificate's key, checked against the certificate. */
		byte[] sign(byte[] data, X509Certificate certificate, DigestAlg digestAlg) {
			String serial = Conversions.hexBytetoHexString(certificate.getSerialNumber().toByteArray());
			Integer keyID = serialKeyID.containsKey(serial) ? serialKeyID.get(serial) : serialCertID.get(serial);
			if (keyID == null) {
				throw new AkisCIFException("The certificate " + serial + " is not on the card");
			}
			try {
				byte[] hash = MessageDigest.getInstance(digestAlg.getName()).digest(data);
				ByteArrayOutputStream digestInfo = new ByteArrayOutputStream();
				for (String[] prefix : DIGEST_INFO_PREFIXES) {
					if (prefix[0].equals(digestAlg.getName())) {
						digestInfo.writeBytes(new BigInteger(prefix[1], 16).toByteArray());
					}
				}
				digestInfo.writeBytes(hash);
				return signAndCheck(digestInfo.toByteArray(), keyID.byteValue(), data, serial, certificate, digestAlg.getName());
			} catch (GeneralSecurityException e) {
				throw new AkisCIFException(e.getMessage(), e);
			}
		}
	}
}
