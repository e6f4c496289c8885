/*
 * Walks a hand-built DER structure with TLVUtil. It parses the outer field, finds children by
 * index, copies content bytes and re-encodes a field under another tag, and it rejects a length
 * that runs past the buffer.
 */
package tr.gov.norverix.uekae.esya.api.common.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

public class TLVUtilTest
{
	/** SEQUENCE { INTEGER 5, SEQUENCE { OCTET STRING (200 bytes) }, NULL } */
	private static byte[] nested()
	{
		// 214 bytes: the 3-byte headers of the outer SEQUENCE, inner SEQUENCE and OCTET STRING,
		// the 3-byte INTEGER, 200 content bytes and the 2-byte NULL.
		byte[] data = new byte[3 + 3 + 3 + 3 + 200 + 2];
		int p = 0;
		// Long form 0x81 because 211 exceeds 127; 211 is 214 minus this 3-byte header.
		data[p++] = 0x30; data[p++] = (byte) 0x81; data[p++] = (byte) (data.length - 3);
		data[p++] = 0x02; data[p++] = 1; data[p++] = 5;
		// 203 = the OCTET STRING's 3-byte header plus its 200 bytes.
		data[p++] = 0x30; data[p++] = (byte) 0x81; data[p++] = (byte) 203;
		data[p++] = 0x04; data[p++] = (byte) 0x81; data[p++] = (byte) 200;
		for (int i = 0; i < 200; i++)
			data[p++] = (byte) i;
		data[p++] = 0x05; data[p] = 0;
		return data;
	}

	@Test
	public void walksNestedValues()
	{
		byte[] data = nested();
		TLVInfo outer = TLVUtil.parseField(data, 0);
		assertEquals(0x30, outer.getTag());
		// The end index is exclusive: 214 is one past the last byte.
		assertEquals(data.length, outer.getDataEndIndex());

		TLVInfo inner = TLVUtil.parseField(data, 0, 1);
		assertEquals(0x30, inner.getTag());
		// Index 6 follows the outer header (0 to 2) and the INTEGER (3 to 5).
		assertEquals(6, inner.getTagStartIndex());
		assertEquals(203, inner.getDataLen());
		assertArrayEquals(new byte[]{(byte) 0x81, (byte) 203}, inner.encodeLen());

		TLVInfo octets = TLVUtil.parseField(data, inner.getTagStartIndex(), 0);
		assertEquals(0x04, octets.getTag());
		assertEquals(200, TLVUtil.copyData(data, octets).length);
		assertEquals(199, TLVUtil.copyData(data, octets)[199] & 0xFF);

		// Counting from the outer content at index 3, element 2 is the NULL at index 212.
		TLVInfo nul = TLVUtil.parseFieldInsideTag(data, outer.getDataStartIndex(), 2);
		assertEquals(0x05, nul.getTag());
		assertArrayEquals(new byte[]{(byte) 0x80, 0}, TLVUtil.encode(0x80, data, nul));
	}

	@Test(expected = ESYARuntimeException.class)
	public void lengthPastTheDataIsRejected()
	{
		// 0x82 0x01 0x00 declares 256 content bytes, but only one follows.
		TLVUtil.parseField(new byte[]{0x04, (byte) 0x82, 0x01, 0x00, 0x00}, 0);
	}
}
