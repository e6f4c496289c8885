/*
 * Round trips two collection wrappers through getEncoded and the byte constructor: a parameter
 * list read back as a map from name to bytes, and a list of symmetric keys whose decoded elements
 * each come back wrapped.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.asn.esya.ESYAParametre;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimAnahtari;

public class EESYAParametreleriTest
{
	@Test
	public void decodedParametersGiveEveryPairInTheMap()
	{
		EESYAParametreleri params = new EESYAParametreleri(new EESYAParametre[]{
				new EESYAParametre(new ESYAParametre("first", new byte[]{1})),
				new EESYAParametre(new ESYAParametre("second", new byte[]{2, 3}))});

		// Each decoded pair goes into the map under its name; with two distinct names both
		// survive.
		Map<String, byte[]> map = new EESYAParametreleri(params.getEncoded()).getAsMap();
		assertEquals(2, map.size());
		assertArrayEquals(new byte[]{2, 3}, map.get("second"));
	}

	@Test
	public void decodedSymmetricKeysAreAllWrapped()
	{
		ESYASimAnahtari first = new ESYASimAnahtari();
		// The value is set as raw encoded bytes, an OCTET STRING header and then one byte.
		first.value = new byte[]{0x04, 0x01, 0x0A};
		ESYASimAnahtari second = new ESYASimAnahtari();
		second.value = new byte[]{0x04, 0x01, 0x0B};
		EESYASimAnahtarlari keys = new EESYASimAnahtarlari(new EESYASimAnahtari[]{new EESYASimAnahtari(first), new EESYASimAnahtari(second)});

		EESYASimAnahtari[] decoded = new EESYASimAnahtarlari(keys.getEncoded()).getEsyaSimAnahtarlari();
		assertEquals(2, decoded.length);
		// Decoding keeps element order, so index 1 is the second key.
		assertArrayEquals(second.value, decoded[1].getObject().value);
	}
}
