/*
 * Checks that an OID parsed from dotted text and one from an "urn:oid:" URN are equal, with equal
 * hashes, the same dotted text and the same arc values, and that a URN of another namespace is
 * refused.
 */
package tr.gov.norverix.uekae.esya.api.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OIDTest
{
	@Test
	public void dottedAndUrnFormsGiveTheSameOid()
	{
		OID dotted = OID.parse("1.2.840.113549.1.1.11");
		OID urn = OID.fromURN("urn:oid:1.2.840.113549.1.1.11");
		assertEquals(dotted, urn);
		assertEquals(dotted.hashCode(), urn.hashCode());
		assertEquals("1.2.840.113549.1.1.11", urn.toString());
		assertArrayEquals(new int[]{1, 2, 840, 113549, 1, 1, 11}, urn.getValue());
	}

	@Test(expected = IllegalArgumentException.class)
	public void urnWithoutOidPrefixIsRejected()
	{
		// The namespace is isbn, not oid, so the URN form throws IllegalArgumentException.
		OID.fromURN("urn:isbn:1.2.3");
	}
}
