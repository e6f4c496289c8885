/*
 * Holds one tag byte and its content bytes, either read from a stream in DER's definite-length
 * form or built directly. The getters check the tag before decoding the contents as an OCTET
 * STRING or an INTEGER.
 */
package tr.gov.norverix.uekae.esya.api.asn.sun.security.util;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.asn.sun.security.IOUtils;

/**
 * One DER value: its tag and its contents.
 */
public class DerValue
{
	public static final byte tag_Integer = 0x02;
	public static final byte tag_OctetString = 0x04;
	public static final byte tag_Sequence = 0x30;

	private final byte tag;
	private final byte[] value;

	public DerValue(byte tag, byte[] value)
	{
		this.tag = tag;
		// Cloned so that later changes to the caller's array don't alter this value.
		this.value = value.clone();
	}

	/**
	 * Reads one value (tag, definite length, contents) from the stream.
	 */
	static DerValue read(InputStream in) throws IOException
	{
		int tag = in.read();
		int length = in.read();
		if (tag < 0 || length < 0)
			throw new IOException("Short DER value");
		// A length byte of 0x80 on its own marks indefinite length, which DER forbids.
		if (length == 0x80)
			throw new IOException("Indefinite length is not DER");
		if (length > 0x80) {
			int count = length & 0x7F;
			// At most three length bytes are accepted, which keeps contents under 16 MiB. For
			// example, 0x83 0x01 0x00 0x00 gives 65536.
			if (count > 3)
				throw new IOException("DER length too long");
			length = 0;
			for (int i = 0; i < count; i++) {
				int b = in.read();
				if (b < 0)
					throw new IOException("Short DER length");
				length = (length << 8) | b;
			}
		}
		return new DerValue((byte) tag, IOUtils.readFully(in, length, true));
	}

	public byte getTag()
	{
		return tag;
	}

	public byte[] getOctetString() throws IOException
	{
		if (tag != tag_OctetString)
			throw new IOException("DER value is not an OCTET STRING");
		// Returns a copy, so callers can't change the stored contents.
		return value.clone();
	}

	public BigInteger getBigInteger() throws IOException
	{
		if (tag != tag_Integer)
			throw new IOException("DER value is not an INTEGER");
		if (value.length == 0)
			throw new IOException("Empty INTEGER");
		// The contents are read as big-endian two's complement, so 0xFF gives -1 and 0x00 0xFF
		// gives 255.
		return new BigInteger(value);
	}

	/**
	 * Package-private and not copied: DerInputStream and DerOutputStream read the stored array
	 * directly, without the clone that the public getters make.
	 */
	byte[] getValue()
	{
		return value;
	}
}
