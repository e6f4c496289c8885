/*
 * Unwraps an RFC 3161 time-stamp token layer by layer: ContentInfo, then SignedData, then TSTInfo.
 * Each layer is decoded from the raw bytes the outer one holds, and each must re-encode
 * byte-for-byte. The test then finds the signing-certificate-v2 signed attribute, decodes its
 * ESSCertIDv2 list and checks that its hash equals the SHA-256 of the embedded certificate's DER.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfESSCertIDv2;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * A time-stamp token that openssl made ("openssl ts -reply" for the SHA-256 of "hello"; test
 * resource tst-token.der): its SignedData, its TSTInfo and its signing-certificate-v2 attribute.
 */
public class TimeStampTokenTest {
	/**
	 * Arcs of the signed attribute the test looks for among the signer's attributes.
	 */
	static final int[] ID_SIGNING_CERTIFICATE_V2 = {1, 2, 840, 113549, 1, 9, 16, 2, 47};

	static byte[] der(Asn1Type value) {
		Asn1BerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		value.encode(buffer, true);
		return buffer.getMsgCopy();
	}

	@Test
	public void tokenDecodesToItsTstInfoAndEncodesBackByteForByte() throws Exception {
		byte[] token;
		try (InputStream in = getClass().getResourceAsStream("/tr/gov/norverix/uekae/esya/asn/tst-token.der")) {
			token = in.readAllBytes();
		}
		ContentInfo contentInfo = new ContentInfo();
		// ContentInfo keeps its content as undecoded bytes, so SignedData is decoded from them in
		// a separate buffer.
		contentInfo.decode(new Asn1DerDecodeBuffer(token));
		SignedData signedData = new SignedData();
		signedData.decode(new Asn1DerDecodeBuffer(contentInfo.content.value));
		assertArrayEquals(contentInfo.content.value, der(signedData));
		assertArrayEquals(token, der(contentInfo));
		// 1.2.840.113549.1.9.16.1.4 is id-ct-TSTInfo, the content type of a time-stamp token.
		assertEquals(new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 9, 16, 1, 4}),
				signedData.encapContentInfo.eContentType);

		TSTInfo tstInfo = new TSTInfo();
		// The eContent octet string holds the DER of the TSTInfo.
		tstInfo.decode(new Asn1DerDecodeBuffer(signedData.encapContentInfo.eContent.value));
		assertEquals(new Asn1ObjectIdentifier(new int[] {1, 2, 3, 4, 1}), tstInfo.policy);
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("hello".getBytes(StandardCharsets.US_ASCII)),
				tstInfo.messageImprint.hashedMessage.value);
		assertEquals(BigInteger.valueOf(2), tstInfo.serialNumber.value);
		assertEquals(new BigInteger("11F4E0C656C725ED", 16), tstInfo.nonce.value);
		Calendar genTime = tstInfo.genTime.getTime();
		// Switching to UTC before reading fields keeps the year and second independent of the
		// machine's default zone.
		genTime.setTimeZone(TimeZone.getTimeZone("UTC"));
		assertEquals(2026, genTime.get(Calendar.YEAR));
		assertEquals(42, genTime.get(Calendar.SECOND));
		assertEquals(1, tstInfo.accuracy.seconds.value);
		assertEquals(500, tstInfo.accuracy.millis.value);
		// The token gives accuracy only in seconds and milliseconds, so the optional micros field
		// stays null.
		assertNull(tstInfo.accuracy.micros);
		assertArrayEquals(signedData.encapContentInfo.eContent.value, der(tstInfo));

		// signing-certificate-v2 names the TSA certificate by its SHA-256 hash
		SignerInfo signer = signedData.signerInfos.elements[0];
		// The loop keeps the last matching attribute. If none matched, the dereference that
		// follows fails with a NullPointerException.
		Attribute signingCertificate = null;
		for (Attribute attribute : signer.signedAttrs.elements) {
			if (attribute.type.equals(new Asn1ObjectIdentifier(ID_SIGNING_CERTIFICATE_V2))) {
				signingCertificate = attribute;
			}
		}
		// The attribute value holds the whole SigningCertificateV2 SEQUENCE. matchTag consumes
		// that outer tag and length, so the next bytes are the certs SEQUENCE OF, which is decoded
		// with its own tag. The remaining fields are left unread.
		Asn1DerDecodeBuffer buffer = new Asn1DerDecodeBuffer(signingCertificate.values.elements[0].value);
		Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
		_SeqOfESSCertIDv2 certIds = new _SeqOfESSCertIDv2();
		certIds.decode(buffer, true, 0);
		assertEquals(1, certIds.elements.length);
		// The hash covers the complete DER encoding of the certificate carried in SignedData.
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(der(signedData.certificates.elements[0])),
				certIds.elements[0].certHash.value);
	}
}
