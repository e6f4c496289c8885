/*
 * Appends tag-length-value encodings to an in-memory buffer in the order of the calls. Lengths
 * below 128 use the short form and longer ones use the long form. derEncode copies the whole
 * buffer to another stream.
 */
package tr.gov.norverix.uekae.esya.api.asn.sun.security.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;

/**
 * Collects DER values one after another.
 */
public class DerOutputStream extends ByteArrayOutputStream
{
	public void putOctetString(byte[] octets)
	{
		write(DerValue.tag_OctetString, octets);
	}

	public void putInteger(BigInteger i)
	{
		// toByteArray gives the minimal two's-complement form, which is what a DER INTEGER needs.
		write(DerValue.tag_Integer, i.toByteArray());
	}

	public void putDerValue(DerValue value)
	{
		write(value.getTag(), value.getValue());
	}

	/**
	 * Writes what has been collected to the stream.
	 */
	public void derEncode(OutputStream out) throws IOException
	{
		out.write(toByteArray());
	}

	private void write(byte tag, byte[] contents)
	{
		write(tag);
		int len = contents.length;
		if (len < 0x80) {
			write(len);
		} else {
			// count is the number of length bytes. For example, 300 (0x12C) gives count 2, so the
			// header is 0x82 0x01 0x2C.
			int count = len > 0xFFFF ? (len > 0xFFFFFF ? 4 : 3) : (len > 0xFF ? 2 : 1);
			write(0x80 | count);
			// The length is written big-endian, and write(int) keeps only the low eight bits of
			// each shift.
			for (int i = count - 1; i >= 0; i--)
				write(len >>> (8 * i));
		}
		write(contents, 0, len);
	}
}
