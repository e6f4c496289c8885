package norverix.akis.cif.functions;

/**
 * Reads BER-TLV data.
 */
public class TLVParser
{
	/**
	 * Returns the value of the first top-level TLV whose tag is the given one-byte tag.
	 * @return the value, or null when the data is null or holds no such TLV
	 */
	public static byte[] getTagData(byte[] data, byte tag)
	{
		if (data == null)
			return null;

		int i = 0;
		while (i < data.length)
		{
			boolean match = data[i] == tag;
			if ((data[i++] & 0x1F) == 0x1F)
			{
				match = false;
				while (i < data.length && (data[i] & 0x80) != 0)
					i++;
				i++;
			}
			if (i >= data.length)
				return null;

			int len = data[i++] & 0xFF;
			if (len > 0x80)
			{
				int n = len & 0x7F;
				len = 0;
				for (int k = 0; k < n && i < data.length; k++)
					len = (len << 8) | (data[i++] & 0xFF);
			}
			if (i + len > data.length)
				return null;

			if (match)
			{
				byte[] value = new byte[len];
				System.arraycopy(data, i, value, 0, len);
				return value;
			}
			i += len;
		}
		return null;
	}
}
