/*
 * Maps the OcspListID sequence to and from BER. decode requires one inner SEQUENCE OF and hands it
 * to _SeqOfOcspResponsesID. encode writes that list and, when explicit is true, wraps it in a
 * SEQUENCE tag. The single field stays null until it is set or decoded, and encoding a null field
 * throws instead of writing an empty sequence.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * OcspListID ::= SEQUENCE { ocspResponses SEQUENCE OF OcspResponsesID } (RFC 5126).
 */
public class OcspListID extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public _SeqOfOcspResponsesID ocspResponses;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public OcspListID() {
		init();
	}

	public OcspListID(_SeqOfOcspResponsesID ocspResponses) {
		this.ocspResponses = ocspResponses;
	}

	public void init() {
		ocspResponses = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// With explicit true the SEQUENCE tag is read here and its length is used. Otherwise the
		// caller has already read the tag and passes the length in.
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// Universal constructed tag 16 is SEQUENCE. The tag is left for the child, which reads it
		// itself because it decodes with explicit true.
		if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
			ocspResponses = new _SeqOfOcspResponsesID();
			ocspResponses.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "ocspResponses");
		}

		// A length of -9999 means the contents end with an end-of-contents marker rather than at a
		// counted length. That marker must be consumed here before the caller reads on.
		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		if (ocspResponses != null) {
			len += ocspResponses.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("ocspResponses");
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
		if (ocspResponses != null) ocspResponses.print(out, "ocspResponses", level + 1);
		indent(out, level);
		out.println("}");
	}
}
