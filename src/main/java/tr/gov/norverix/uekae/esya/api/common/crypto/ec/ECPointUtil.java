package tr.gov.norverix.uekae.esya.api.common.crypto.ec;

import java.math.BigInteger;
import java.security.spec.ECPoint;
import java.util.Arrays;

/**
 * Uncompressed EC point encoding (SEC 1, 2.3.3): 04 || X || Y, both coordinates of one length.
 */
public class ECPointUtil
{
	public static ECPoint getECPoint(byte[] encoded)
	{
		if (encoded.length < 3 || encoded[0] != 0x04 || (encoded.length - 1) % 2 != 0)
			throw new IllegalArgumentException("Not an uncompressed EC point");
		int len = (encoded.length - 1) / 2;
		BigInteger x = new BigInteger(1, Arrays.copyOfRange(encoded, 1, 1 + len));
		BigInteger y = new BigInteger(1, Arrays.copyOfRange(encoded, 1 + len, encoded.length));
		return new ECPoint(x, y);
	}

	/**
	 * Encodes the point without its curve: each coordinate takes the byte length of the larger one.
	 */
	public static byte[] encodePointUnsafely(ECPoint point)
	{
		byte[] x = unsigned(point.getAffineX());
		byte[] y = unsigned(point.getAffineY());
		int len = Math.max(x.length, y.length);
		byte[] out = new byte[1 + 2 * len];
		out[0] = 0x04;
		System.arraycopy(x, 0, out, 1 + len - x.length, x.length);
		System.arraycopy(y, 0, out, out.length - y.length, y.length);
		return out;
	}

	private static byte[] unsigned(BigInteger value)
	{
		byte[] b = value.toByteArray();
		if (b.length > 1 && b[0] == 0)
			return Arrays.copyOfRange(b, 1, b.length);
		return b;
	}
}
