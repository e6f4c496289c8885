/*
 * Reads and writes the OcspResponsesID sequence, holding both members as raw open types. decode
 * insists that the first element is a SEQUENCE, then takes any element that follows as the
 * optional hash without checking its tag. encode writes the hash first and the identifier second
 * because the buffer fills from its end, so the identifier comes out first on the wire.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * OcspResponsesID ::= SEQUENCE { ocspIdentifier OcspIdentifier, ocspRepHash OtherHash OPTIONAL }
 * (RFC 5126). Both are kept whole in an Asn1OpenType.
 */
public class OcspResponsesID extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1OpenType ocspIdentifier;

	public Asn1OpenType ocspRepHash;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public OcspResponsesID() {
		init();
	}

	public OcspResponsesID(Asn1OpenType ocspIdentifier, Asn1OpenType ocspRepHash) {
		this.ocspIdentifier = ocspIdentifier;
		this.ocspRepHash = ocspRepHash;
	}

	public void init() {
		ocspIdentifier = null;
		ocspRepHash = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// The identifier is accepted only when the next tag is a universal constructed SEQUENCE
		// (16). An empty body or any other tag throws Asn1MissingRequiredException.
		if (!context.expired() && (buffer.peekTag().equals((short) 0, (short) 0x20, 16))) {
			ocspIdentifier = new Asn1OpenType();
			ocspIdentifier.decode(buffer, true, 0);
		} else {
			throw new Asn1MissingRequiredException(buffer, "ocspIdentifier");
		}

		// Any element still left inside the sequence becomes ocspRepHash. With nothing left, it
		// stays null as init set it.
		if (!context.expired()) {
			ocspRepHash = new Asn1OpenType();
			ocspRepHash.decode(buffer, true, 0);
		}

		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		if (ocspRepHash != null) {
			len += ocspRepHash.encode(buffer, true);
		}

		// A null identifier throws only after ocspRepHash, if present, has already been written
		// into the buffer.
		if (ocspIdentifier != null) {
			len += ocspIdentifier.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("ocspIdentifier");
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
		if (ocspIdentifier != null) ocspIdentifier.print(out, "ocspIdentifier", level + 1);
		if (ocspRepHash != null) ocspRepHash.print(out, "ocspRepHash", level + 1);
		indent(out, level);
		out.println("}");
	}
}
