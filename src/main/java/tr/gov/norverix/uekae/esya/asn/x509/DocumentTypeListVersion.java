/*
 * ASN.1 INTEGER type whose value v0 is 0. Its print method writes an indented line made of the
 * caller's text, a fixed label and the value. The label is rebuilt once, when the class loads, and
 * the same static block then hands a key to the ASN.1 runtime.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class DocumentTypeListVersion extends Asn1Integer {
	private static final long serialVersionUID = 55L;
	public static final int v0 = 0;
	private static final String prefix;

	public DocumentTypeListVersion() {
	}

	public DocumentTypeListVersion(final long initialValue) {
		super(initialValue);
	}

	@Override
	public void print(final PrintStream printStream, final String s, final int n) {
		indent(printStream, n);
		printStream.println(s + DocumentTypeListVersion.prefix + this.toString());
	}

	static {
		// the label printed before the value is stored XOR-masked with a 7-byte key
		final char[] chars = ")lX".toCharArray();
		final int length = chars.length;
		int i = 0;
		if (length <= 1 || length > i) {
			do {
				final char c = chars[i];
				final int keyIndex = i % 7;
				// Each character is XORed with one of seven constants picked by i % 7, and each
				// constant is itself XORed with 0x60 first.
				chars[i] = (char) (c ^ ((keyIndex != 0
						? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 55 : 72 : 14 : 12 : 24 : 49 : 105) ^ 0x60));
			} while (length > ++i);
		}
		prefix = new String(chars).intern();
		// This runs after prefix is assigned, so print always sees the finished label.
		Asn1Type.setKey(DocumentTypeKeyHolder.key);
	}
}
