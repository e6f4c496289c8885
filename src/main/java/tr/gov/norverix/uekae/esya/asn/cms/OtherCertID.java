/*
 * Decodes and encodes OtherCertID, keeping the hash and the optional issuerSerial as raw open
 * types. decode takes the first element whatever its tag, then takes a second element only if it
 * is a SEQUENCE, so the hash choice itself is not checked here. encode writes issuerSerial before
 * the hash because the buffer fills from its end.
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
 * OtherCertID ::= SEQUENCE { otherCertHash OtherHash, issuerSerial IssuerSerial OPTIONAL } (RFC
 * 5126). The OtherHash choice and issuerSerial are kept whole in an Asn1OpenType.
 */
public class OtherCertID extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1OpenType otherCertHash;

	public Asn1OpenType issuerSerial;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public OtherCertID() {
		init();
	}

	public OtherCertID(Asn1OpenType otherCertHash, Asn1OpenType issuerSerial) {
		this.otherCertHash = otherCertHash;
		this.issuerSerial = issuerSerial;
	}

	public void init() {
		otherCertHash = null;
		issuerSerial = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// Only an empty body fails here. Any tag is accepted as otherCertHash, since the open type
		// stores the element whole.
		if (!context.expired()) {
			otherCertHash = new Asn1OpenType();
			otherCertHash.decode(buffer, true, 0);
		} else {
			throw new Asn1MissingRequiredException(buffer, "otherCertHash");
		}

		// A second element counts as issuerSerial only when its tag is universal constructed
		// SEQUENCE (16). Otherwise issuerSerial stays null.
		if (!context.expired() && (buffer.peekTag().equals((short) 0, (short) 0x20, 16))) {
			issuerSerial = new Asn1OpenType();
			issuerSerial.decode(buffer, true, 0);
		}

		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		if (issuerSerial != null) {
			len += issuerSerial.encode(buffer, true);
		}

		// This check is reached after issuerSerial has been written, so a null hash throws with
		// issuerSerial's bytes already in the buffer.
		if (otherCertHash != null) {
			len += otherCertHash.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("otherCertHash");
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
		if (otherCertHash != null) otherCertHash.print(out, "otherCertHash", level + 1);
		if (issuerSerial != null) issuerSerial.print(out, "issuerSerial", level + 1);
		indent(out, level);
		out.println("}");
	}
}
