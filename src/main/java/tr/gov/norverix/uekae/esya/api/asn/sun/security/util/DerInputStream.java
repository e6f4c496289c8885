package tr.gov.norverix.uekae.esya.api.asn.sun.security.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads DER values from an encoding.
 */
public class DerInputStream
{
	private final ByteArrayInputStream in;

	public DerInputStream(byte[] data)
	{
		in = new ByteArrayInputStream(data);
	}

	/**
	 * Reads a SEQUENCE and gives its elements.
	 *
	 * @param startLen how many elements to expect, a hint for the first allocation
	 */
	public DerValue[] getSequence(int startLen) throws IOException
	{
		DerValue seq = DerValue.read(in);
		if (seq.getTag() != DerValue.tag_Sequence)
			throw new IOException("DER value is not a SEQUENCE");
		ByteArrayInputStream contents = new ByteArrayInputStream(seq.getValue());
		List<DerValue> elements = new ArrayList<DerValue>(Math.max(startLen, 1));
		while (contents.available() > 0)
			elements.add(DerValue.read(contents));
		return elements.toArray(new DerValue[0]);
	}
}
