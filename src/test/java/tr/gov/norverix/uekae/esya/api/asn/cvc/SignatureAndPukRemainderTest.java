/*
 * Checks that SignatureAndPukRemainder encodes its two octet fields under two-byte application
 * tags and decodes back unchanged. It also checks that an object identifier wrapper round trips
 * while the tag-checking helper reports a wrong tag.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import static org.junit.Assert.assertArrayEquals;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1TagMatchFailedException;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.asn.EAsn1ObjectIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.EAsnUtil;

public class SignatureAndPukRemainderTest
{
	@Test
	public void roundTripsUnderItsApplicationTags()
	{
		Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		// Encoding with explicit false writes no outer header, so the output is only the two
		// tagged fields, each with a one-byte length.
		new SignatureAndPukRemainder(new byte[]{1, 2}, new byte[]{3}).encode(buffer, false);
		byte[] encoded = buffer.getMsgCopy();
		assertArrayEquals(new byte[]{0x5F, 0x37, 0x02, 1, 2, 0x5F, 0x38, 0x01, 3}, encoded);

		SignatureAndPukRemainder decoded = new SignatureAndPukRemainder();
		// Decoding is given the whole length, since there is no outer header to read it from.
		decoded.decode(new Asn1DerDecodeBuffer(encoded), false, encoded.length);
		assertArrayEquals(new byte[]{1, 2}, decoded.signature.value);
		assertArrayEquals(new byte[]{3}, decoded.puKRemainder.value);
	}

	@Test
	public void objectIdentifierRoundTripsAndATagMismatchIsReported() throws Exception
	{
		byte[] encoded = new EAsn1ObjectIdentifier(new int[]{1, 2, 840}).getEncoded();
		assertArrayEquals(new int[]{1, 2, 840}, new EAsn1ObjectIdentifier(encoded).getOid());

		try {
			// The encoding starts with an OBJECT IDENTIFIER tag, so asking for SEQUENCE must
			// throw; reaching the next line means the mismatch went unnoticed.
			EAsnUtil.decodeTagAndLengthWithCheckingTag(new Asn1DerDecodeBuffer(encoded), Asn1Tag.SEQUENCE);
			throw new AssertionError("no tag mismatch reported");
		} catch (Asn1TagMatchFailedException expected) {
		}
	}
}
