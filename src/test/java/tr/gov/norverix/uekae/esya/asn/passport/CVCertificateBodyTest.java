/*
 * Builds CV certificate bodies from a freshly generated P-256 key, encodes them to DER, decodes
 * them back and requires identical bytes plus the original field values. The passport body carries
 * the full curve domain parameters. The card template from the cvc package carries only the public
 * point. Both tests share the DER helper and the key and point converters.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Type;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.util.Arrays;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.asn.cvc.CertContentTemplate;

/**
 * CV certificate bodies (BSI TR-03110) holding an EC public key of the JDK and a CHAT.
 */
public class CVCertificateBodyTest {
	/**
	 * Object identifier arcs placed in the passport public key as its algorithm.
	 */
	private static final int[] TA_ECDSA_SHA256 = {0, 4, 0, 127, 0, 7, 2, 2, 2, 2, 3};
	/**
	 * Object identifier arcs used as the CHAT role in both tests.
	 */
	private static final int[] ROLE_IS = {0, 4, 0, 127, 0, 7, 3, 1, 2, 1};

	private static byte[] der(Asn1Type value) {
		Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		value.encode(buffer, true);
		return buffer.getMsgCopy();
	}

	/**
	 * BigInteger.toByteArray is two's complement and adds a leading zero byte when the top bit is
	 * set. Dropping that byte gives the plain unsigned magnitude, for example 255 becomes
	 * {0x00,0xFF} and then {0xFF}. Zero gives an empty array.
	 */
	private static byte[] unsigned(BigInteger value) {
		byte[] bytes = value.toByteArray();
		return bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
	}

	/**
	 * Builds the uncompressed point 0x04 || X || Y, with each coordinate right-aligned in a
	 * 32-byte slot. A 31-byte X is therefore copied from offset 2, leaving a zero at offset 1. The
	 * fixed 65-byte length fits only 256-bit curves such as the one key() uses.
	 */
	private static byte[] point(ECPoint point) {
		byte[] x = unsigned(point.getAffineX()), y = unsigned(point.getAffineY());
		byte[] encoded = new byte[65];
		encoded[0] = 4;
		System.arraycopy(x, 0, encoded, 33 - x.length, x.length);
		System.arraycopy(y, 0, encoded, 65 - y.length, y.length);
		return encoded;
	}

	/**
	 * Each call makes a new secp256r1 key pair, so the assertions compare against the key's own
	 * values rather than fixed bytes.
	 */
	private static ECPublicKey key() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(new ECGenParameterSpec("secp256r1"));
		return (ECPublicKey)generator.generateKeyPair().getPublic();
	}

	@Test
	public void passportBodyWithChatAndDomainParametersDecodesBack() throws Exception {
		ECPublicKey key = key();
		ECParameterSpec params = key.getParams();
		// The curve prime, coefficients a and b, generator, order, public point and cofactor all
		// come from the JDK parameters. Big numbers go through unsigned() so they carry no sign
		// byte.
		ElcPuK puk = new ElcPuK(TA_ECDSA_SHA256, unsigned(((ECFieldFp)params.getCurve().getField()).getP()),
				unsigned(params.getCurve().getA()), unsigned(params.getCurve().getB()), point(params.getGenerator()),
				unsigned(params.getOrder()), point(key.getW()), params.getCofactor());
		Chat chat = new Chat(new Asn1ObjectIdentifier(ROLE_IS), new Asn1OctetString(new byte[] {(byte)0xC0, 0x00, 0x03}));
		PassportCVCertificateBody body = new PassportCVCertificateBody(0, "TRCVCA00001".getBytes(), puk, "TRIS00001".getBytes(), chat);

		byte[] encoded = der(body);
		// A DER CV certificate body starts with the two-byte application tag 7F 4E.
		assertEquals((byte)0x7F, encoded[0]);
		assertEquals(0x4E, encoded[1]);
		PassportCVCertificateBody back = new PassportCVCertificateBody();
		back.decode(new Asn1DerDecodeBuffer(encoded));
		assertArrayEquals(encoded, der(back));
		assertEquals(new Asn1ObjectIdentifier(ROLE_IS), back.chat.oid);
		assertArrayEquals(new byte[] {(byte)0xC0, 0x00, 0x03}, back.chat.discretionaryData.value);
		assertArrayEquals(point(key.getW()), back.puk.y.value);
		// The order is read back as a positive number because unsigned() removed any sign byte
		// when it was stored.
		assertEquals(params.getOrder(), new BigInteger(1, back.puk.r.value));
		// The secp256r1 cofactor is 1.
		assertEquals(1, back.puk.f.value);
	}

	@Test
	public void cardTemplateWithChatAndPublicPointDecodesBack() throws Exception {
		byte[] q = point(key().getW());
		// The cvc package has its own Chat and ElcPuK types, so they are fully qualified here to
		// keep them apart from the passport types imported by simple name.
		tr.gov.norverix.uekae.esya.asn.cvc.Chat chat = new tr.gov.norverix.uekae.esya.asn.cvc.Chat(
				new Asn1ObjectIdentifier(ROLE_IS), new Asn1OctetString(new byte[] {0x01}));
		CertContentTemplate template = new CertContentTemplate(new Asn1OctetString(new byte[] {0}),
				new Asn1OctetString("TRCA1".getBytes()), new tr.gov.norverix.uekae.esya.asn.cvc.ElcPuK(q),
				new Asn1OctetString("TRHOLDER1".getBytes()), chat);

		byte[] encoded = der(template);
		CertContentTemplate back = new CertContentTemplate();
		back.decode(new Asn1DerDecodeBuffer(encoded));
		// Re-encoding the decoded template must reproduce the original bytes before the individual
		// fields are checked.
		assertArrayEquals(encoded, der(back));
		assertArrayEquals(q, back.puk.q.value);
		assertArrayEquals(new byte[] {0x01}, back.chat.discretionaryData.value);
		assertArrayEquals("TRHOLDER1".getBytes(), back.chr.value);
	}
}
