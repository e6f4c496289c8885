/*
 * Decodes a BasicOCSPResponse read from a test resource and requires that re-encoding it gives the
 * same bytes. It then checks the ECDSA signature over the response data with the public key of the
 * only certificate the response carries.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * A BasicOCSPResponse that "openssl ocsp" made for two certificates (test resource basic-ocsp.der).
 */
public class BasicOCSPResponseTest {
	/**
	 * Serializes any ASN.1 value to its DER bytes. The test uses it both for the round-trip check
	 * and to turn the responder's SubjectPublicKeyInfo into the X.509 key encoding that the JDK
	 * takes.
	 */
	static byte[] der(Asn1Type value) {
		Asn1BerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		value.encode(buffer, true);
		return buffer.getMsgCopy();
	}

	@Test
	public void responseDecodesAndItsSignatureVerifiesWithTheResponderCertificate() throws Exception {
		byte[] encoded;
		try (InputStream in = getClass().getResourceAsStream("/tr/gov/norverix/uekae/esya/asn/basic-ocsp.der")) {
			encoded = in.readAllBytes();
		}
		BasicOCSPResponse response = new BasicOCSPResponse();
		response.decode(new Asn1DerDecodeBuffer(encoded));
		// Byte-for-byte equality shows that decoding kept every field, so the raw response data
		// used for verification below is exactly what was signed.
		assertArrayEquals(encoded, der(response));
		// 1.2.840.10045.4.3.2 is ecdsa-with-SHA256, which is why the JCA algorithm below is
		// "SHA256withECDSA".
		assertEquals(new Asn1ObjectIdentifier(new int[] {1, 2, 840, 10045, 4, 3, 2}),
				response.signatureAlgorithm.algorithm);
		assertEquals(1, response.certs.elements.length);

		Certificate responder = response.certs.elements[0];
		Signature signature = Signature.getInstance("SHA256withECDSA");
		signature.initVerify(KeyFactory.getInstance("EC").generatePublic(
				new X509EncodedKeySpec(der(responder.tbsCertificate.subjectPublicKeyInfo))));
		// The signature covers the encoded ResponseData, so its stored bytes are passed unchanged
		// rather than rebuilt from the decoded fields.
		signature.update(response.tbsResponseData.value);
		// The JDK verifier expects the DER ECDSA signature value, which is what the signature bit
		// string holds.
		assertTrue(signature.verify(response.signature.value));
	}
}
