/*
 * Maps SMIMECapability, an object identifier with optional parameters whose form the identifier
 * decides. decode requires a universal OBJECT IDENTIFIER first and takes any remaining element
 * whole as parameters, leaving parameters null when the sequence ends after the identifier. encode
 * writes parameters before capabilityID because the buffer fills from its end, and it throws only
 * for a null capabilityID.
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
 * SMIMECapability ::= SEQUENCE { capabilityID OBJECT IDENTIFIER, parameters ANY DEFINED BY
 * capabilityID OPTIONAL } (RFC 8551).
 */
public class SMIMECapability extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier capabilityID;

	public Asn1OpenType parameters;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public SMIMECapability() {
		init();
	}

	public SMIMECapability(Asn1ObjectIdentifier capabilityID, Asn1OpenType parameters) {
		this.capabilityID = capabilityID;
		this.parameters = parameters;
	}

	public void init() {
		capabilityID = null;
		parameters = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// Tag 6 in the universal class is OBJECT IDENTIFIER. The tag is left for
		// capabilityID.decode, which reads it with explicit true.
		if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
			capabilityID = new Asn1ObjectIdentifier();
			capabilityID.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "capabilityID");
		}

		// There is no tag check, so any following element, for example a NULL or a SEQUENCE, is
		// kept as it is in the open type.
		if (!context.expired()) {
			parameters = new Asn1OpenType();
			parameters.decode(buffer, true, 0);
		}

		// A length of -9999 means the body ends with an end-of-contents marker, which has to be
		// read here when this method read the outer tag.
		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		if (parameters != null) {
			len += parameters.encode(buffer, true);
		}

		// A null capabilityID throws after parameters, if set, has already been written.
		if (capabilityID != null) {
			len += capabilityID.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("capabilityID");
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
		if (capabilityID != null) capabilityID.print(out, "capabilityID", level + 1);
		if (parameters != null) parameters.print(out, "parameters", level + 1);
		indent(out, level);
		out.println("}");
	}
}
