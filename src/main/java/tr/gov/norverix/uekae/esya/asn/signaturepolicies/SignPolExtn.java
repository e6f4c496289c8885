/*
 * Holds one signature-policy extension as a BER SEQUENCE of an OBJECT IDENTIFIER and an OCTET
 * STRING value, both required. decode clears the fields, then reads the identifier and the value
 * in that order. encode writes the value and then the identifier into a back-filled buffer before
 * the SEQUENCE header. print shows whichever field is set, and SignPolKeys.key is registered when
 * the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * SignPolExtn ::= SEQUENCE { extnID OBJECT IDENTIFIER, extnValue OCTET STRING } (RFC 3125).
 */
public class SignPolExtn extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier extnID;

	public Asn1OctetString extnValue;

	static {
		Asn1Type.setKey(SignPolKeys.key);
	}

	/**
	 * Starts empty, and encode throws until both fields are set.
	 */
	public SignPolExtn() {
		init();
	}

	public SignPolExtn(Asn1ObjectIdentifier extnID, Asn1OctetString extnValue) {
		this.extnID = extnID;
		this.extnValue = extnValue;
	}

	public void init() {
		extnID = null;
		extnValue = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// With explicit true the SEQUENCE tag is read here; otherwise implicitLength is the
		// content length the caller found.
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// Universal primitive tag 6, OBJECT IDENTIFIER, must come first.
		if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
			extnID = new Asn1ObjectIdentifier();
			extnID.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "extnID");
		}

		// Universal primitive tag 4, OCTET STRING, must follow the identifier.
		if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
			extnValue = new Asn1OctetString();
			extnValue.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "extnValue");
		}

		// -9999 marks an indefinite-length SEQUENCE, whose end-of-contents octets follow the
		// value.
		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// The value is written first because the buffer fills from the end, so it lands after the
		// identifier in the output.
		if (extnValue != null) {
			len += extnValue.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("extnValue");
		}

		if (extnID != null) {
			len += extnID.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("extnID");
		}

		// For example, an 8-byte identifier and a 10-byte value give len 18, and the header brings
		// the result to 20.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (extnID != null) extnID.print(out, "extnID", level + 1);
		if (extnValue != null) extnValue.print(out, "extnValue", level + 1);
		indent(out, level);
		out.println("}");
	}
}
