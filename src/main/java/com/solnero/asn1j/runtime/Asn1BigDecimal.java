/*
 * Holds an ASN.1 REAL as an arbitrary-precision BigDecimal next to the double kept by Asn1Real,
 * and writes it to XML as plain decimal text with no exponent. encodeBigDecimal builds that text
 * for both element and attribute encoding. Because value is transient, writeObject stores a short
 * marker and then the BigDecimal, and readObject must read them back in that order.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;

/**
 * User-friendly wrapper class for handling BigDecimal types in ASN.1.
 *
 */

public class Asn1BigDecimal extends Asn1Real {

	/**
	 * Transient, so it is saved only through writeObject and readObject below, not by default
	 * serialization.
	 */
	public transient BigDecimal value;

	public Asn1BigDecimal () {
		super(0.0);
		value = new BigDecimal(0);
	}

	public Asn1BigDecimal(double value) {
		super(value);
		this.value = new BigDecimal(value);
	}

	public Asn1BigDecimal(BigDecimal value) {
		super(value.doubleValue());
		this.value = value;
	}

	private static final long serialVersionUID = 3406587116835849281L;

	private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// stream format version written by writeObject
		in.readShort();
		value = (BigDecimal) in.readObject();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeShort(1);
		out.writeObject(this.value);
	}

	public void decodeXML(String defaultNamespace, String name) {
		value = new BigDecimal(defaultNamespace.trim());
	}

	public void encode(Asn1XmlEncoder enc, String defaultNamespace, String name) throws IOException {
		enc.encodeStartElement(defaultNamespace, name, true);
		String tmp = value.toString();
		enc.copy(this.encodeBigDecimal());
		enc.encodeEndElement(defaultNamespace, name);
	}

	public void encodeAttribute(Asn1XmlEncoder enc, String attrName) throws IOException {
		if (attrName == null)
			return;
		enc.copy(" " + attrName + "=\"" + this.encodeBigDecimal() + "\"");
	}

	public String encodeBigDecimal() {
		String v;
		BigDecimal           b_value;
		int                  exp;
		String               mant  = "";
		boolean              neg   = false;

		/* Remove negative exponent if any */
		b_value = this.value;
		// A negative scale means trailing zeros: unscaled 12 with scale -2 becomes 1200 after
		// setScale(0), so it prints as an integer.
		exp     = b_value.scale();
		if (exp < 0) {
			b_value = b_value.setScale(0);
			exp = 0;
		}

		if (exp == 0) {
			v = b_value.unscaledValue().toString();
		} else {
			int    n = b_value.signum();
			StringBuffer buf;

			neg = (n < 0);
			mant = b_value.unscaledValue().abs().toString();
			// n is the number of integer digits. Unscaled -1234 with scale 3 gives n=1 and
			// "-1.234". Unscaled 12 with scale 5 gives n=-3, so three zeros are padded in to make
			// "0.00012".
			n = mant.length() - exp;

			if (n == 0)
				/* value between -1 and 1 */
				buf = new StringBuffer(exp + 3);
			else if (n < 0)
				buf = new StringBuffer(exp + 3);
			else
				buf = new StringBuffer(mant.length() + 1);
			if (n == 0) {
				if (neg)
					buf.append("-0.");
				else
					buf.append("0.");
				buf.append(mant);
			} else if (n > 0) {
				buf.append(mant);
				buf.insert(n, '.');
				if (neg)
					buf.insert(0, '-');
			} else {
				if (neg)
					buf.append("-0.");
				else
					buf.append("0.");

				for (int i = -n; i > 0; i--)
					buf.append('0');

				buf.append(mant);
			}
			v = buf.toString();
		}
		return v;
	}

	public boolean equals(double value2) {
		return value.doubleValue() == value2;
	}

	public String toString() {
		return value.toString();
	}

	/**
	 * Compares the double approximations, which matches equals(double) but ignores scale, unlike
	 * BigDecimal.equals.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Asn1BigDecimal))
			return false;
		return value.doubleValue() == ((Asn1BigDecimal)obj).value.doubleValue();
	}


}
