/*
 * Maps OtherRevocationInfoFormat, an object identifier followed by a value whose form that
 * identifier decides, to and from BER. The value is stored as an open type, so this class neither
 * checks nor interprets it. Both fields are required in both directions: decode throws when either
 * one is missing, and encode throws for a null in either. encode writes otherRevInfo before the
 * identifier because the buffer fills from its end.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * OtherRevocationInfoFormat ::= SEQUENCE { otherRevInfoFormat OBJECT IDENTIFIER, otherRevInfo ANY
 * DEFINED BY otherRevInfoFormat } (RFC 5652).
 */
public class OtherRevocationInfoFormat extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier otherRevInfoFormat;

	public Asn1OpenType otherRevInfo;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public OtherRevocationInfoFormat() {
		init();
	}

	public OtherRevocationInfoFormat(Asn1ObjectIdentifier otherRevInfoFormat, Asn1OpenType otherRevInfo) {
		this.otherRevInfoFormat = otherRevInfoFormat;
		this.otherRevInfo = otherRevInfo;
	}

	public void init() {
		otherRevInfoFormat = null;
		otherRevInfo = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// Universal primitive tag 6 is OBJECT IDENTIFIER. That tag is left for
		// Asn1ObjectIdentifier.decode, which reads it because explicit is true.
		if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
			otherRevInfoFormat = new Asn1ObjectIdentifier();
			otherRevInfoFormat.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "otherRevInfoFormat");
		}

		// Whatever element follows the identifier is taken whole. A sequence that ends right after
		// the identifier throws for otherRevInfo.
		if (!context.expired()) {
			otherRevInfo = new Asn1OpenType();
			otherRevInfo.decode(buffer, true, 0);
		} else {
			throw new Asn1MissingRequiredException(buffer, "otherRevInfo");
		}

		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		if (otherRevInfo != null) {
			len += otherRevInfo.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("otherRevInfo");
		}

		// A null identifier is detected only after otherRevInfo is already in the buffer, so the
		// buffer holds partial output when this throws.
		if (otherRevInfoFormat != null) {
			len += otherRevInfoFormat.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("otherRevInfoFormat");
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
		if (otherRevInfoFormat != null) otherRevInfoFormat.print(out, "otherRevInfoFormat", level + 1);
		if (otherRevInfo != null) otherRevInfo.print(out, "otherRevInfo", level + 1);
		indent(out, level);
		out.println("}");
	}
}
