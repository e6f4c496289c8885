/*
 * Reads and writes a timestamp accuracy as a BER SEQUENCE of up to three optional integers. decode
 * clears the fields through init and tries each tag in order, leaving a field null when its tag is
 * absent, so an empty SEQUENCE leaves all three null. encode writes the fields that are present in
 * reverse order into a buffer that fills from its end.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * Accuracy ::= SEQUENCE { seconds INTEGER OPTIONAL, millis [0] IMPLICIT INTEGER (1..999)
 * OPTIONAL, micros [1] IMPLICIT INTEGER (1..999) OPTIONAL } (RFC 3161).
 */
public class Accuracy extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1Integer seconds;

	public Asn1Integer millis;

	public Asn1Integer micros;

	static {
		Asn1Type.setKey(KeyHolder.key);
	}

	public Accuracy() {
		init();
	}

	public Accuracy(Asn1Integer seconds, Asn1Integer millis, Asn1Integer micros) {
		this.seconds = seconds;
		this.millis = millis;
		this.micros = micros;
	}

	public void init() {
		seconds = null;
		millis = null;
		micros = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// seconds uses the universal INTEGER tag 2, which is left unread so that Asn1Integer
		// decodes it with explicit true.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			seconds = new Asn1Integer();
			seconds.decode(buffer, true, elemLen.value);
		}

		// millis and micros carry implicit context tags, [0] as 0x80 and [1] as 0x81. The tag is
		// consumed here, and the integer decodes with explicit false, reading only elemLen.value
		// content bytes.
		if (context.matchElemTag((short) 0x80, (short) 0, 0, elemLen, true)) {
			millis = new Asn1Integer();
			millis.decode(buffer, false, elemLen.value);
		}

		if (context.matchElemTag((short) 0x80, (short) 0, 1, elemLen, true)) {
			micros = new Asn1Integer();
			micros.decode(buffer, false, elemLen.value);
		}

		// Matches end-of-contents only for an indefinite-length SEQUENCE whose tag this call read.
		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// micros is written first so it lands last; its content is written without a tag and then
		// given tag 0x81. A micros of 500 takes 2 content bytes (0x01 0xF4) plus 2 for tag and
		// length, 4 in all.
		if (micros != null) {
			int elemLen = micros.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0, 1, elemLen);
		}

		if (millis != null) {
			int elemLen = millis.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0, 0, elemLen);
		}

		if (seconds != null) {
			len += seconds.encode(buffer, true);
		}

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (seconds != null) seconds.print(out, "seconds", level + 1);
		if (millis != null) millis.print(out, "millis", level + 1);
		if (micros != null) micros.print(out, "micros", level + 1);
		indent(out, level);
		out.println("}");
	}
}
