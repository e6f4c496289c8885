/*
 * Round trips EEncryptedDataPackage with and without its optional aad through getEncoded and the
 * byte constructor. It does the same for an ESCObjectBag whose objects hold type/value attributes,
 * checking that counts, order and bytes are kept.
 */
package tr.gov.norverix.uekae.esya.api.asn.scencryptedpackage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EncryptedPackageTest {
	private static final byte[] IV = {1, 2, 3, 4}, DATA = {5, 6, 7}, KEY = {8, 9};

	@Test
	public void packageWithAndWithoutAadDecodesBack() {
		// The four-argument constructor leaves aad out, and decoding then gives null for it rather
		// than an empty array.
		byte[] plain = new EEncryptedDataPackage(1, IV, DATA, KEY).getEncoded();
		EEncryptedDataPackage back = new EEncryptedDataPackage(plain);
		assertEquals(1, back.getVersion());
		assertNull(back.getAad());
		assertArrayEquals(IV, back.getIv());
		assertArrayEquals(DATA, back.getEncryptedData());
		assertArrayEquals(KEY, back.getWrappedKey());

		byte[] aad = {0x41, 0x42};
		// Byte 5 is the one right after a two-byte outer header and a three-byte version field,
		// which is where the aad tag must sit.
		byte[] withAad = new EEncryptedDataPackage(2, aad, IV, DATA, KEY).getEncoded();
		// the aad follows the version under its context tag [0]
		assertEquals((byte)0x80, withAad[5]);
		back = new EEncryptedDataPackage(withAad);
		assertEquals(2, back.getVersion());
		assertArrayEquals(aad, back.getAad());
		assertArrayEquals(IV, back.getIv());
		assertArrayEquals(KEY, back.getWrappedKey());
	}

	@Test
	public void objectBagKeepsEveryObjectAndAttribute() {
		ESCObject first = new ESCObject(new ESCObjectAttribute[] {
				new ESCObjectAttribute(new byte[] {1}, new byte[] {10}),
				new ESCObjectAttribute(new byte[] {2}, new byte[] {20, 21})});
		// An attribute with an empty value is kept as a member too.
		ESCObject second = new ESCObject(new ESCObjectAttribute[] {new ESCObjectAttribute(new byte[] {3}, new byte[0])});
		// Built, encoded and decoded again, so the checks below see only decoded objects.
		ESCObject[] objects = new ESCObjectBag(new ESCObjectBag(new ESCObject[] {first, second}).getEncoded()).getESCObjects();
		assertEquals(2, objects.length);
		ESCObjectAttribute[] attributes = objects[0].getESCObjectAttributes();
		assertEquals(2, attributes.length);
		// Attribute order inside an object is kept, so index 1 is the second one given.
		assertArrayEquals(new byte[] {2}, attributes[1].getType());
		assertArrayEquals(new byte[] {20, 21}, attributes[1].getValue());
		assertArrayEquals(new byte[] {3}, objects[1].getESCObjectAttributes()[0].getType());
	}
}
