/*
 * Converts object identifiers between an int arc array and dotted text, and reads the urn:oid:
 * form by stripping its prefix and parsing the rest.
 */
package tr.gov.norverix.uekae.esya.api.common.util;

/**
 * Conversions between an object identifier's arcs and its dotted and URN (RFC 3061) forms.
 */
public class OIDUtil
{
	private static final String URN_PREFIX = "urn:oid:";

	public static String concat(int[] arcs)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arcs.length; i++) {
			if (i > 0)
				sb.append('.');
			sb.append(arcs[i]);
		}
		return sb.toString();
	}

	public static int[] parse(String dotted)
	{
		// Integer.parseInt throws NumberFormatException on a non-numeric or empty arc, e.g. the
		// middle part of "1..2".
		String[] parts = dotted.trim().split("\\.");
		int[] arcs = new int[parts.length];
		for (int i = 0; i < parts.length; i++)
			arcs[i] = Integer.parseInt(parts[i]);
		return arcs;
	}

	public static int[] fromURN(String urn)
	{
		String s = urn.trim();
		// The prefix match ignores case, so "URN:OID:1.2" gives {1, 2}.
		if (!s.regionMatches(true, 0, URN_PREFIX, 0, URN_PREFIX.length()))
			throw new IllegalArgumentException("Not an OID URN: " + urn);
		return parse(s.substring(URN_PREFIX.length()));
	}
}
