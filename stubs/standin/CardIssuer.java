/*
 * Builds each certificate's DER encoding by hand: personalise nests the fields through seq and
 * tlv, which choose a short, one-byte or two-byte length form, while oid encodes dotted
 * identifiers and time writes UTCTime offsets from the current clock. The issuer's RSA key, made
 * once in the constructor, signs the to-be-signed part; the result goes to the card with the new
 * private key and is then parsed back through CertificateFactory.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the card issuer's personalisation: it makes a key pair for a stand-in
 * {@link AkisCard}, issues an X.509 v3 certificate for it (key usage digitalSignature and
 * nonRepudiation, optionally the ETSI QcCompliance statement of a qualified certificate) signed
 * with the issuer's own RSA key, and writes both to the card.
 */
public class CardIssuer {

	private static final SecureRandom RANDOM = new SecureRandom();

	private final KeyPair issuerKey;
	private final byte[] issuerName;

	public CardIssuer(String commonName) throws GeneralSecurityException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		issuerKey = generator.generateKeyPair();
		issuerName = name(commonName, null);
	}

	/**
	 * Personalises the card with a new key of the algorithm ("RSA" or "EC") and size, and a
	 * certificate for it valid from validFromDays to validToDays days from now.
	 */
	public X509Certificate personalise(AkisCard card, String keyAlgorithm, int keySize, String commonName,
			String serialNumber, int validFromDays, int validToDays, boolean qualified) throws GeneralSecurityException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance(keyAlgorithm);
		generator.initialize(keySize);
		KeyPair key = generator.generateKeyPair();

		byte[] sha256WithRsa = seq(oid("1.2.840.113549.1.1.11"), tlv(0x05));
		byte[] extensions = seq(oid("2.5.29.15"), tlv(0x01, (byte) 0xFF), tlv(0x04, tlv(0x03, (byte) 6, (byte) 0xC0)));
		if (qualified) {
			extensions = cat(extensions, seq(oid("1.3.6.1.5.5.7.1.3"), tlv(0x04, seq(seq(oid("0.4.0.1862.1.1"))))));
		}
		byte[] tbs = seq(tlv(0xA0, tlv(0x02, (byte) 2)), tlv(0x02, new BigInteger(63, RANDOM).add(BigInteger.ONE).toByteArray()),
				sha256WithRsa, issuerName, seq(time(validFromDays), time(validToDays)), name(commonName, serialNumber),
				key.getPublic().getEncoded(), tlv(0xA3, tlv(0x30, extensions)));

		Signature signer = Signature.getInstance("SHA256withRSA");
		signer.initSign(issuerKey.getPrivate());
		signer.update(tbs);
		byte[] certificate = seq(tbs, sha256WithRsa, tlv(0x03, cat(new byte[1], signer.sign())));

		card.personalise(certificate, key.getPrivate());
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificate));
	}

	private static byte[] name(String commonName, String serialNumber) {
		byte[] rdns = cat(attribute("2.5.4.6", 0x13, "TR"), attribute("2.5.4.10", 0x0C, "Stand-in Card Issuer"));
		if (serialNumber != null) {
			rdns = cat(rdns, attribute("2.5.4.5", 0x13, serialNumber));
		}
		return tlv(0x30, cat(rdns, attribute("2.5.4.3", 0x0C, commonName)));
	}

	private static byte[] attribute(String type, int stringTag, String value) {
		return tlv(0x31, seq(oid(type), tlv(stringTag, value.getBytes(StandardCharsets.UTF_8))));
	}

	private static byte[] time(int days) {
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = new Date(System.currentTimeMillis() + days * 86_400_000L);
		return tlv(0x17, format.format(date).getBytes(StandardCharsets.US_ASCII));
	}

	private static byte[] oid(String dotted) {
		String[] arcs = dotted.split("\\.");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(Integer.parseInt(arcs[0]) * 40 + Integer.parseInt(arcs[1]));
		for (int i = 2; i < arcs.length; i++) {
			long arc = Long.parseLong(arcs[i]);
			int shift = 63 - Long.numberOfLeadingZeros(arc | 1) ;
			for (int s = shift / 7 * 7; s > 0; s -= 7) {
				out.write((int) ((arc >> s) & 0x7F) | 0x80);
			}
			out.write((int) (arc & 0x7F));
		}
		return tlv(0x06, out.toByteArray());
	}

	private static byte[] seq(byte[]... parts) {
		return tlv(0x30, cat(parts));
	}

	private static byte[] tlv(int tag, byte... value) {
		int n = value.length;
		byte[] length = n < 0x80 ? new byte[] {(byte) n}
				: n < 0x100 ? new byte[] {(byte) 0x81, (byte) n} : new byte[] {(byte) 0x82, (byte) (n >> 8), (byte) n};
		return cat(new byte[] {(byte) tag}, length, value);
	}

	private static byte[] cat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.writeBytes(part);
		}
		return out.toByteArray();
	}
}
