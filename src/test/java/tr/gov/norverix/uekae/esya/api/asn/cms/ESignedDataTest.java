/*
 * Reads a time-stamp token resource through EContentInfo, ESignedData, EEncapsulatedContentInfo
 * and ETSTInfo in turn. It checks that the token's message imprint equals a SHA-256 digest of a
 * known text, that attribute lookups by OID return a found entry or an empty list, and that the
 * embedded certificate and absent CRLs are exposed.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;

public class ESignedDataTest
{
	@Test
	public void readsATimeStampToken() throws Exception
	{
		byte[] token;
		// The resource is looked up relative to this class's package; if it is missing the stream
		// is null and readAllBytes throws NullPointerException.
		try (InputStream in = getClass().getResourceAsStream("timestamp.tst")) {
			token = in.readAllBytes();
		}
		ESignedData signedData = new ESignedData(new EContentInfo(token).getContent());

		EEncapsulatedContentInfo content = signedData.getEncapsulatedContentInfo();
		// The encapsulated content must be typed as TSTInfo before it is parsed as one.
		assertEquals(new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 1, 4}), content.getContentType());
		ETSTInfo tstInfo = new ETSTInfo(content.getContent());
		byte[] digest = MessageDigest.getInstance("SHA-256").digest("hello time-stamp".getBytes(StandardCharsets.US_ASCII));
		assertArrayEquals(digest, tstInfo.getHashedMessage());
		// This OID is SHA-256's, matching the digest computed above.
		assertEquals("2.16.840.1.101.3.4.2.1", tstInfo.getHashAlgorithm().getAlgorithm().toString());

		ESignerInfo signer = signedData.getSignerInfo(0);
		// The content-type attribute appears once among the signer's signed attributes.
		assertEquals(1, signer.getSignedAttribute(new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 3})).size());
		// An unsigned attribute the token lacks yields an empty list rather than null.
		assertTrue(signer.getUnsignedAttribute(new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 48})).isEmpty());
		assertEquals("Test TSA", signedData.getCertificates().get(0).getSubject().getCommonNameAttribute());
		assertTrue(signedData.getCRLs().isEmpty());
	}
}
