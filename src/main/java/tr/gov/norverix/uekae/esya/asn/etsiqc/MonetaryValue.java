/*
 * Encodes and decodes the MonetaryValue SEQUENCE of a currency code, an INTEGER amount and an
 * INTEGER exponent, and prints it field by field. init nulls all three fields; it runs from the
 * no-argument constructor and at the start of every decode, so a decode never keeps values from an
 * earlier one. decode requires the fields in order and raises Asn1MissingRequiredException for the
 * first one absent. encode writes the exponent, the amount and the currency in that order, then
 * the SEQUENCE header, because the buffer grows toward its front.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * MonetaryValue ::= SEQUENCE { currency Iso4217CurrencyCode, amount INTEGER, exponent INTEGER }
 * (RFC 3739): the value is amount times 10 to the power of exponent.
 */
public class MonetaryValue extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Iso4217CurrencyCode currency;

	public Asn1Integer amount;

	public Asn1Integer exponent;

	static {
		Asn1Type.setKey(KeyHolder.key);
	}

	public MonetaryValue() {
		init();
	}

	public MonetaryValue(Iso4217CurrencyCode currency, Asn1Integer amount, Asn1Integer exponent) {
		this.currency = currency;
		this.amount = amount;
		this.exponent = exponent;
	}

	public MonetaryValue(Iso4217CurrencyCode currency, long amount, long exponent) {
		this.currency = currency;
		this.amount = new Asn1Integer(amount);
		this.exponent = new Asn1Integer(exponent);
	}

	public void init() {
		currency = null;
		amount = null;
		exponent = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// llen is the SEQUENCE content length when this object reads its own tag; otherwise it is
		// the length the caller took from an implicit tag.
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// expired() is tested first so that, at the end of the content, a tag belonging to
		// whatever follows is not taken as a currency. Tags 19 and 2 are the two alternatives that
		// Iso4217CurrencyCode accepts.
		if (!context.expired() && (buffer.peekTag().equals((short) 0, (short) 0, 19) || buffer.peekTag().equals((short) 0, (short) 0, 2))) {
			currency = new Iso4217CurrencyCode();
			currency.decode(buffer, true, 0);
		} else {
			throw new Asn1MissingRequiredException(buffer, "currency");
		}

		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			amount = new Asn1Integer();
			amount.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "amount");
		}

		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			exponent = new Asn1Integer();
			exponent.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "exponent");
		}

		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		if (exponent != null) {
			len += exponent.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("exponent");
		}

		if (amount != null) {
			len += amount.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("amount");
		}

		if (currency != null) {
			len += currency.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("currency");
		}

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		// For amount 1250 and exponent -2, a value of 12.50, with alphabetic currency EUR: the
		// exponent takes 3 bytes, the amount 4, the currency 5 and the header 2, so 14 is
		// returned.
		return len;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (currency != null) currency.print(out, "currency", level + 1);
		if (amount != null) amount.print(out, "amount", level + 1);
		if (exponent != null) exponent.print(out, "exponent", level + 1);
		indent(out, level);
		out.println("}");
	}
}
