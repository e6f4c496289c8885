/*
 * Writes a CMS AuthenticatedData that fills every optional part through the module's cms types and
 * wraps it in a ContentInfo. BouncyCastle then parses the bytes and the MAC, algorithm and
 * attribute counts are checked. The cms types decode the bytes back and must re-encode them
 * unchanged. Attribute and encoding helpers are shared from SignedDataTest.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static tr.gov.norverix.uekae.esya.asn.cms.SignedDataTest.attribute;
import static tr.gov.norverix.uekae.esya.asn.cms.SignedDataTest.der;
import static tr.gov.norverix.uekae.esya.asn.cms.SignedDataTest.openType;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.cms.KEKIdentifier;
import org.bouncycastle.asn1.cms.KEKRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.bouncycastle.cms.CMSAuthenticatedData;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.Test;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * A CMS AuthenticatedData with every optional part, written through the cms types, read by
 * BouncyCastle and read back.
 */
public class AuthenticatedDataTest {
	/**
	 * Content type OID for AuthenticatedData in the ContentInfo wrapper.
	 */
	static final int[] ID_AUTHENTICATED_DATA = {1, 2, 840, 113549, 1, 9, 16, 1, 2};
	/**
	 * MAC algorithm OID, checked against BouncyCastle's dotted form below.
	 */
	static final int[] ID_HMAC_WITH_SHA256 = {1, 2, 840, 113549, 2, 9};

	@Test
	public void authenticatedDataIsReadByBouncyCastleAndReadBack() throws Exception {
		// A KEK recipient info is built and encoded with BouncyCastle, then carried as an opaque
		// open type in RecipientInfos.
		byte[] kek = new RecipientInfo(new KEKRecipientInfo(new KEKIdentifier(new byte[] {7}, null, null),
				new org.bouncycastle.asn1.x509.AlgorithmIdentifier(new ASN1ObjectIdentifier("2.16.840.1.101.3.4.1.45")),
				new DEROctetString(new byte[40]))).getEncoded();
		byte[] content = {1, 2, 3};
		byte[] mac = {9, 9, 9, 9};
		// Authenticated attributes hold content type and a 32-byte all-zero message digest; only
		// the structure is parsed here, not the MAC.
		AuthAttributes authAttrs = new AuthAttributes(new Attribute[] {
				attribute(SignedDataTest.ID_CONTENT_TYPE, der(new Asn1ObjectIdentifier(SignedDataTest.ID_DATA))),
				attribute(SignedDataTest.ID_MESSAGE_DIGEST, der(new Asn1OctetString(new byte[32])))});
		UnauthAttributes unauthAttrs = new UnauthAttributes(new Attribute[] {
				attribute(new int[] {1, 2, 3, 4}, der(new Asn1OctetString(new byte[] {5})))});
		// Version 0 with an empty OriginatorInfo, plus the MAC and digest algorithms, content,
		// both attribute sets and a four-byte placeholder MAC.
		AuthenticatedData authenticatedData = new AuthenticatedData(0, new OriginatorInfo(),
				new RecipientInfos(new Asn1OpenType[] {openType(kek)}), new AlgorithmIdentifier(ID_HMAC_WITH_SHA256, null),
				new AlgorithmIdentifier(SignedDataTest.ID_SHA256, null),
				new EncapsulatedContentInfo(SignedDataTest.ID_DATA, content), authAttrs, mac, unauthAttrs);
		byte[] encoded = der(new ContentInfo(ID_AUTHENTICATED_DATA, openType(der(authenticatedData))));

		// BouncyCastle needs a digest calculator provider to parse AuthenticatedData that has
		// authenticated attributes.
		CMSAuthenticatedData parsed = new CMSAuthenticatedData(encoded, new JcaDigestCalculatorProviderBuilder().build());
		assertArrayEquals(mac, parsed.getMac());
		assertEquals("1.2.840.113549.2.9", parsed.getMacAlgOID());
		assertEquals(1, parsed.getRecipientInfos().size());
		assertEquals(2, parsed.getAuthAttrs().size());
		assertEquals(1, parsed.getUnauthAttrs().size());

		ContentInfo contentInfo = new ContentInfo();
		contentInfo.decode(new Asn1DerDecodeBuffer(encoded));
		AuthenticatedData decoded = new AuthenticatedData();
		// The ContentInfo content is an open type, so its raw bytes are decoded again as
		// AuthenticatedData.
		decoded.decode(new Asn1DerDecodeBuffer(contentInfo.content.value));
		assertArrayEquals(mac, decoded.mac.value);
		assertArrayEquals(content, decoded.encapContentInfo.eContent.value);
		assertEquals(2, decoded.authAttrs.elements.length);
		// The recipient info bytes pass through unchanged.
		assertArrayEquals(kek, decoded.recipientInfos.elements[0].value);
		assertArrayEquals(contentInfo.content.value, der(decoded));
	}
}
