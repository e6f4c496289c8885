package norverix.akis.cif.functions;

import java.nio.charset.StandardCharsets;

/**
 * Conversions between the forms that card data takes.
 */
public class Conversions
{
	/**
	 * BER encoding of a length: one byte below 0x80, else 0x81 or 0x82 and the length.
	 */
	public static byte[] GetBerLen(int length)
	{
		if (length < 0x80)
			return new byte[] {(byte) length};
		if (length < 0x100)
			return new byte[] {(byte) 0x81, (byte) length};
		return new byte[] {(byte) 0x82, (byte) (length >> 8), (byte) length};
	}

	/**
	 * The length that a BER length field (its first byte and the bytes that follow it) encodes.
	 */
	public static int GetLenOfBerLen(byte[] berLen)
	{
		if ((berLen[0] & 0x80) == 0)
			return berLen[0];
		int length = 0;
		for (int i = 1; i <= (berLen[0] & 0x7F); i++)
			length = (length << 8) | (berLen[i] & 0xFF);
		return length;
	}

	public static String hexBytetoHexString(byte[] data)
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : data)
			sb.append(String.format("%02X", b & 0xFF));
		return sb.toString();
	}

	public static byte[] asciiStringtoHexArray(String text)
	{
		return text.getBytes(StandardCharsets.US_ASCII);
	}

	/**
	 * The eight bits of a byte; index 0 is the least significant bit.
	 */
	public static boolean[] byteTobitArray(byte b)
	{
		boolean[] bits = new boolean[8];
		for (int i = 0; i < 8; i++)
			bits[i] = ((b >> i) & 1) == 1;
		return bits;
	}

	/**
	 * The byte of eight bits; index 0 is the least significant bit.
	 */
	public static byte bitArraytoByte(boolean[] bits)
	{
		int b = 0;
		for (int i = 0; i < 8; i++)
			if (bits[i])
				b |= 1 << i;
		return (byte) b;
	}

	public static byte[] xor(byte[] a, byte[] b)
	{
		byte[] result = new byte[Math.min(a.length, b.length)];
		for (int i = 0; i < result.length; i++)
			result[i] = (byte) (a[i] ^ b[i]);
		return result;
	}

	/**
	 * The public point X||Y of a generated EC key: the value of tag 86 in the response (inside
	 * its 7F49 template when there is one), without the leading 04 of the uncompressed form.
	 */
	public static byte[] parseGenerateKeyPairResponse(byte[] response)
	{
		byte[] data = response;
		if (data.length > 2 && data[0] == 0x7F && data[1] == 0x49)
		{
			byte[] lenField = new byte[Math.min(3, data.length - 2)];
			System.arraycopy(data, 2, lenField, 0, lenField.length);
			int lenOfLen = (lenField[0] & 0x80) == 0 ? 1 : 1 + (lenField[0] & 0x7F);
			data = new byte[GetLenOfBerLen(lenField)];
			System.arraycopy(response, 2 + lenOfLen, data, 0, data.length);
		}
		byte[] point = TLVParser.getTagData(data, (byte) 0x86);
		if (point != null && point.length % 2 == 1 && point[0] == 0x04)
		{
			byte[] xy = new byte[point.length - 1];
			System.arraycopy(point, 1, xy, 0, xy.length);
			return xy;
		}
		return point;
	}
}
