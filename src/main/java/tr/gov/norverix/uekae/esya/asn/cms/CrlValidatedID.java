/*
 * Reads and writes a CrlValidatedID sequence and keeps both of its components as unparsed
 * Asn1OpenType values. decode takes whatever element comes first as crlHash, then takes
 * crlIdentifier only if the next element is a universal SEQUENCE. encode writes crlIdentifier
 * before crlHash because the buffer fills from its end.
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
 * CrlValidatedID ::= SEQUENCE { crlHash OtherHash, crlIdentifier CrlIdentifier OPTIONAL } (RFC
 * 5126). Both are kept whole in an Asn1OpenType.
 */
public class CrlValidatedID extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1OpenType crlHash;

	public Asn1OpenType crlIdentifier;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public CrlValidatedID() {
		init();
	}

	public CrlValidatedID(Asn1OpenType crlHash, Asn1OpenType crlIdentifier) {
		this.crlHash = crlHash;
		this.crlIdentifier = crlIdentifier;
	}

	public void init() {
		crlHash = null;
		crlIdentifier = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// No tag is checked for crlHash, so any first element is accepted; only an empty sequence
		// counts as missing.
		if (!context.expired()) {
			crlHash = new Asn1OpenType();
			crlHash.decode(buffer, true, 0);
		} else {
			throw new Asn1MissingRequiredException(buffer, "crlHash");
		}

		// The expiry test comes first so that peekTag is not called once the sequence has ended;
		// without it, peekTag would look at whatever follows this sequence and could take it as
		// crlIdentifier.
		if (!context.expired() && (buffer.peekTag().equals((short) 0, (short) 0x20, 16))) {
			crlIdentifier = new Asn1OpenType();
			crlIdentifier.decode(buffer, true, 0);
		}

		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// crlIdentifier is optional and written only when set. crlHash is checked afterwards, so a
		// missing hash is reported only after the identifier bytes are already in the buffer.
		if (crlIdentifier != null) {
			len += crlIdentifier.encode(buffer, true);
		}

		if (crlHash != null) {
			len += crlHash.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("crlHash");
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
		if (crlHash != null) crlHash.print(out, "crlHash", level + 1);
		if (crlIdentifier != null) crlIdentifier.print(out, "crlIdentifier", level + 1);
		indent(out, level);
		out.println("}");
	}
}
