/*
 * Represents the ISO 4217 currency code CHOICE used in qualified-certificate statements, holding
 * either a PrintableString code or an INTEGER code as the element with choiceID 1 or 2. decode
 * selects the alternative by peeking at the universal tag and lets that type read its own tag.
 * encode writes the stored element with its own tag, since neither alternative is tagged, and
 * print labels it through getElemName.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * Iso4217CurrencyCode ::= CHOICE { alphabetic PrintableString (SIZE (3)), numeric INTEGER (1..999) }
 * (RFC 3739).
 */
public class Iso4217CurrencyCode extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	public static final byte _ALPHABETIC = 1;
	public static final byte _NUMERIC = 2;

	static {
		Asn1Type.setKey(KeyHolder.key);
	}

	public Iso4217CurrencyCode() {
	}

	public Iso4217CurrencyCode(byte choiceId, Asn1Type element) {
		setElement(choiceId, element);
	}

	public void set_alphabetic(Asn1PrintableString alphabetic) {
		setElement(_ALPHABETIC, alphabetic);
	}

	public void set_numeric(Asn1Integer numeric) {
		setElement(_NUMERIC, numeric);
	}

	@Override
	public String getElemName() {
		switch (choiceID) {
		case _ALPHABETIC: return "alphabetic";
		case _NUMERIC: return "numeric";
		default: return "UNDEFINED";
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		Asn1Tag tag = buffer.peekTag();
		// Only the tag chooses the branch: universal 19 is PrintableString and 2 is INTEGER, and
		// the value is stored as decoded.
		if (tag.equals((short) 0, (short) 0, 19)) {
			Asn1PrintableString alphabetic = new Asn1PrintableString();
			alphabetic.decode(buffer, true, 0);
			setElement(_ALPHABETIC, alphabetic);
		} else if (tag.equals((short) 0, (short) 0, 2)) {
			Asn1Integer numeric = new Asn1Integer();
			numeric.decode(buffer, true, 0);
			setElement(_NUMERIC, numeric);
		} else {
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// choiceID is not consulted, so a non-null element of either type is written as it is. For
		// example, a numeric 978 needs the content bytes 0x03 0xD2, so encode returns 4.
		if (element == null) {
			throw new Asn1InvalidChoiceOptionException();
		}
		return element.encode(buffer, true);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (element != null) {
			element.print(out, getElemName(), level + 1);
		}
		indent(out, level);
		out.println("}");
	}
}
