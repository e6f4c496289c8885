package tr.gov.norverix.uekae.esya.api.asn.tlv;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.asn.RandomAccessInputStream;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVInfo;

/**
 * Walks the DER elements of a stream one header at a time. The TLVInfo it returns holds absolute
 * offsets in the stream, so a caller can come back to an element by skipping to it.
 */
public class TLVRandomAccessStream
{
	private final RandomAccessInputStream input;

	public TLVRandomAccessStream(RandomAccessInputStream input)
	{
		this.input = input;
	}

	/**
	 * Reads the header of the next element and stops at the start of its contents.
	 */
	public TLVInfo parseField() throws IOException
	{
		return readHeader(null);
	}

	private TLVInfo readHeader(ByteArrayOutputStream header) throws IOException
	{
		int tag = readByte(header);
		int length = readByte(header);
		if (length == 0x80)
			throw new IOException("Indefinite length is not DER");
		if (length > 0x80) {
			int count = length & 0x7F;
			if (count > 4)
				throw new IOException("ASN.1 length too long");
			length = 0;
			for (int i = 0; i < count; i++)
				length = (length << 8) | readByte(header);
			if (length < 0)
				throw new IOException("ASN.1 length too long");
		}
		return new TLVInfo(tag, (int) input.getPosition(), length);
	}

	/**
	 * Reads the header of the next element and skips its contents.
	 */
	public TLVInfo skipField() throws IOException
	{
		TLVInfo info = parseField();
		long left = info.getDataLen();
		while (left > 0) {
			long skipped = input.skip(left);
			if (skipped <= 0) {
				if (input.read() < 0)
					throw new EOFException();
				skipped = 1;
			}
			left -= skipped;
		}
		return info;
	}

	/**
	 * Reads the next element whole: its tag, length and contents.
	 */
	public byte[] getNextField() throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TLVInfo info = readHeader(out);
		byte[] block = new byte[Math.min(Math.max(info.getDataLen(), 1), 16 * 1024)];
		int left = info.getDataLen();
		while (left > 0) {
			int read = input.read(block, 0, Math.min(left, block.length));
			if (read < 0)
				throw new EOFException();
			out.write(block, 0, read);
			left -= read;
		}
		return out.toByteArray();
	}

	/**
	 * Whether the next element has the given tag; the stream stays where it was.
	 */
	public boolean isTagMatch(int tag) throws IOException
	{
		int next = input.read();
		if (next < 0)
			return false;
		if (input.skip(-1) != -1)
			throw new IOException("The stream can't step back");
		return next == tag;
	}

	private int readByte(ByteArrayOutputStream header) throws IOException
	{
		int b = input.read();
		if (b < 0)
			throw new EOFException();
		if (header != null)
			header.write(b);
		return b;
	}
}
