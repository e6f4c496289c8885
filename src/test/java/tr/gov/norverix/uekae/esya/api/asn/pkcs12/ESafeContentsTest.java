/*
 * Wraps a certificate bag with a local key ID into SafeContents, encodes and decodes it, then
 * checks value equality and the raw fields of the decoded generated structure.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.asn.pkcs12.PKCS12Attribute;
import tr.gov.norverix.uekae.esya.asn.pkcs12.SafeBag;

public class ESafeContentsTest
{
	/** certBag (RFC 7292, 4.2.3) */
	private static final int[] CERT_BAG = {1, 2, 840, 113549, 1, 12, 10, 1, 3};

	@Test
	public void roundTripsACertBagWithItsLocalKeyId() throws Exception
	{
		// CertBag { x509Certificate, [0] OCTET STRING 01 02 03 }
		byte[] certBagDer = {0x30, 0x13, 0x06, 0x0A, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x09, 0x16, 0x01,
				(byte) 0xA0, 0x05, 0x04, 0x03, 0x01, 0x02, 0x03};
		// The last argument is turned into the localKeyId attribute whose encoded value is checked
		// below.
		ESafeBag bag = new ESafeBag(new Asn1ObjectIdentifier(CERT_BAG), new ECertBag(certBagDer), 0);
		ESafeContents contents = new ESafeContents(new ESafeBag[]{bag});

		ESafeContents decoded = new ESafeContents(contents.getEncoded());
		// Equality is by encoded value, since the decoded object is a different instance.
		assertEquals(contents, decoded);

		SafeBag decodedBag = decoded.getObject().elements[0];
		assertArrayEquals(CERT_BAG, decodedBag.bagId.value);
		// The bag value keeps the certificate bag DER byte for byte.
		assertArrayEquals(certBagDer, decodedBag.bagValue.value);
		PKCS12Attribute localKeyId = decodedBag.bagAttributes.elements[0];
		assertArrayEquals(new int[]{1, 2, 840, 113549, 1, 9, 21}, localKeyId.attrId.value);
		assertArrayEquals(new byte[]{0x04, 0x04, 0x01, 0x00, 0x00, 0x00}, localKeyId.attrValues.elements[0].value);
		// A single bag also survives its own encode and decode.
		assertEquals(bag, new ESafeBag(bag.getEncoded()));
	}
}
