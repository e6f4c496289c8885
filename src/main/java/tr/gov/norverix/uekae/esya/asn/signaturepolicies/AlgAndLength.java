/*
 * Carries an algorithm identifier, an optional minimum key length and optional extensions as a BER
 * SEQUENCE. decode requires the OBJECT IDENTIFIER first. It then takes each optional part only if
 * that part's universal tag comes next. encode writes the present parts last-first ahead of the
 * SEQUENCE header, print shows whichever fields are set, and SignPolKeys.key is registered when
 * the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * AlgAndLength ::= SEQUENCE { algID OBJECT IDENTIFIER, minKeyLength INTEGER OPTIONAL, other
 * SignPolExtensions OPTIONAL } (RFC 3125).
 */
public class AlgAndLength extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier algID;

	public Asn1Integer minKeyLength;

	public SignPolExtensions other;

	static {
		Asn1Type.setKey(SignPolKeys.key);
	}

	/**
	 * Starts empty, and encode throws until algID is set.
	 */
	public AlgAndLength() {
		init();
	}

	public AlgAndLength(Asn1ObjectIdentifier algID, Asn1Integer minKeyLength, SignPolExtensions other) {
		this.algID = algID;
		this.minKeyLength = minKeyLength;
		this.other = other;
	}

	public void init() {
		algID = null;
		minKeyLength = null;
		other = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// With explicit true the SEQUENCE tag is read here; otherwise implicitLength is the
		// content length the caller found.
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// Universal primitive tag 6 is OBJECT IDENTIFIER, required as the first element.
		if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
			algID = new Asn1ObjectIdentifier();
			algID.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "algID");
		}

		// An INTEGER (tag 2) here becomes minKeyLength; any other tag leaves it null and moves on
		// to the next test.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			minKeyLength = new Asn1Integer();
			minKeyLength.decode(buffer, true, elemLen.value);
		}

		// A constructed SEQUENCE (tag 16) becomes the extensions, so a sequence directly after
		// algID is still recognized when minKeyLength is absent.
		if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
			other = new SignPolExtensions();
			other.decode(buffer, true, elemLen.value);
		}

		// -9999 marks indefinite length, whose end-of-contents octets follow the last component.
		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// Optional parts are written only when set, and in reverse order; for example, with only
		// an 11-byte algID, len is 11 and the header makes 13.
		if (other != null) {
			len += other.encode(buffer, true);
		}

		if (minKeyLength != null) {
			len += minKeyLength.encode(buffer, true);
		}

		if (algID != null) {
			len += algID.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("algID");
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
		if (algID != null) algID.print(out, "algID", level + 1);
		if (minKeyLength != null) minKeyLength.print(out, "minKeyLength", level + 1);
		if (other != null) other.print(out, "other", level + 1);
		indent(out, level);
		out.println("}");
	}
}
