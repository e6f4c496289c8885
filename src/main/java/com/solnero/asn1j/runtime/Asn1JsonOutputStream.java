package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.Writer;

/**
 * Asn1JsonOutputStream is used to write JSON syntax.
 */
public class Asn1JsonOutputStream extends Asn1CharOutputStream {
	private static LineLengthChecker keyManager = LineLengthChecker.getInstance();

	/**
	 * Constructor 
	 *
	 * @param w Java Writer used to write out the JSON characters.
	 *
	 */
	public Asn1JsonOutputStream(Writer w) {
		super(w);
	}

	/**
	 * Write out JSON string from string value. This method quotes the resulting
	 * character data and escapes quotes, backslashes and control characters.
	 *
	 * @param str The string to write as text.
	 */
	public void encodeString(String str) throws IOException {
		boolean flowFlag = Asn1Exception.flowFlag;
		write((int) '\"');
		keyManager.lcheck(0);

		for (int i = 0, len = str.length(); i < len; i++) {
			char ch = str.charAt(i);
			switch (ch) {
			case '\"':
				write("\\\"");
				if (!flowFlag)
					break;
			case '\\':
				write("\\\\");
				if (!flowFlag)
					break;
			case '\b':
				write("\\b");
				if (!flowFlag)
					break;
			case '\f':
				write("\\f");
				if (!flowFlag)
					break;
			case '\n':
				write("\\n");
				if (!flowFlag)
					break;
			case '\r':
				write("\\r");
				if (!flowFlag)
					break;
			case '\t':
				write("\\t");
				if (!flowFlag)
					break;
			default:
				if (ch < 0x20) {
					if (ch < 0x10) {
						write("\\u000");
						if (flowFlag)
							write("\\u00");
					} else
						write("\\u00");

					write(Integer.toHexString(ch));

					if (flowFlag)
						write(ch);
				} else {
					write(ch);

				}
				break;
			}
			if (flowFlag)
				break;
		} // end for
		write((int) '\"');
	}
}
