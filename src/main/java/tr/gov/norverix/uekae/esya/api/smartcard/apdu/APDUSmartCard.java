/*
 * Drives one card through a PKCS11Functions session. The order is: list terminals through the
 * TerminalHandler, openSession on one, login, read certificates and sign, then logout and
 * closeSession. Secure messaging is turned on at open unless it was disabled, so
 * setDisableSecureMessaging only takes effect when called before openSession. Signing hashes the
 * data here, builds a DER DigestInfo and has the card sign it with the key found for the
 * certificate's serial.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CardTerminal;

import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.commands.PKCS11Functions;
import norverix.akis.cif.functions.CommandTransmitterPCSC;
import norverix.akis.cif.functions.Conversions;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.util.UtilOpenType;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * A session with an AKIS card in a reader that a {@link TerminalHandler} gives, run by the card
 * command layer's {@link PKCS11Functions}.
 */
public class APDUSmartCard {

	private final TerminalHandler terminalHandler;
	private final Session session = new Session();
	/**
	 * Read only in openSession; false by default, so secure messaging is on unless turned off.
	 */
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
		// Each encoding the session returns becomes one ECertificate, in the session's order.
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
		// The name is resolved once, when the signer is made, not on each sign call.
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
				// Only the digest algorithm of the signature algorithm is passed to the session.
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
			// BigInteger.toByteArray gives two's-complement bytes, so serial 255 becomes 00 FF,
			// with a leading zero byte, before it is turned to hex for the lookup.
			String serial = Conversions.hexBytetoHexString(certificate.getSerialNumber().toByteArray());
			// A key ID mapped to the serial is used first; otherwise the certificate's ID from
			// serialCertID is used.
			Integer keyID = serialKeyID.containsKey(serial) ? serialKeyID.get(serial) : serialCertID.get(serial);
			if (keyID == null) {
				throw new AkisCIFException("The certificate " + serial + " is not on the card");
			}
			byte[] hash = DigestUtil.digest(digestAlg, data);
			// DigestInfo ::= SEQUENCE { digestAlgorithm AlgorithmIdentifier (parameters NULL), digest OCTET STRING } (RFC 8017, 9.2)
			Asn1DerEncodeBuffer digestInfo = new Asn1DerEncodeBuffer();
			// The digest OCTET STRING is encoded before the AlgorithmIdentifier and the SEQUENCE
			// header last, the reverse of field order, because the buffer is filled from the end.
			int length = new Asn1OctetString(hash).encode(digestInfo, true);
			length += new AlgorithmIdentifier(digestAlg.getOID(), UtilOpenType.toOpenType(Asn1Null.NULL_VALUE)).encode(digestInfo, true);
			// length is the sum of both element encodings, so the header wraps exactly them.
			digestInfo.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
			// Sends the DigestInfo to be signed with the key, along with the original data and
			// certificate that signAndCheck uses.
			return signAndCheck(digestInfo.getMsgCopy(), keyID.byteValue(), data, serial, certificate, digestAlg.getName());
		}
	}
}
