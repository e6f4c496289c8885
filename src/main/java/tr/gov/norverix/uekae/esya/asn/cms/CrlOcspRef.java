/*
 * Reads and writes the CrlOcspRef sequence, whose three components are all optional and each sit
 * inside an explicit context tag [0], [1] or [2]. decode tries the tags in schema order and leaves
 * a field null when its tag is not next, so an empty sequence decodes to three nulls. encode
 * writes the fields that are present in reverse order, each followed by its wrapper header, and
 * print shows only the non-null fields.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * CrlOcspRef ::= SEQUENCE { crlids [0] CRLListID OPTIONAL, ocspids [1] OcspListID OPTIONAL,
 * otherRev [2] OtherRevRefs OPTIONAL } (RFC 5126, explicit tags). otherRev is kept whole in an
 * Asn1OpenType.
 */
public class CrlOcspRef extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CRLListID crlids;

	public OcspListID ocspids;

	public Asn1OpenType otherRev;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public CrlOcspRef() {
		init();
	}

	public CrlOcspRef(CRLListID crlids, OcspListID ocspids, Asn1OpenType otherRev) {
		this.crlids = crlids;
		this.ocspids = ocspids;
		this.otherRev = otherRev;
	}

	public void init() {
		crlids = null;
		ocspids = null;
		otherRev = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// Each check looks only at the next element, so the components are recognised only in the
		// order [0], [1], [2].
		if (context.matchElemTag((short) 0x80, (short) 0x20, 0, elemLen, true)) {
			crlids = new CRLListID();
			crlids.decode(buffer, true, elemLen.value);
			// An indefinite-length [0] wrapper has its own end-of-contents marker after the inner
			// CRLListID, and that marker is consumed before the next tag is checked.
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		if (context.matchElemTag((short) 0x80, (short) 0x20, 1, elemLen, true)) {
			ocspids = new OcspListID();
			ocspids.decode(buffer, true, elemLen.value);
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		if (context.matchElemTag((short) 0x80, (short) 0x20, 2, elemLen, true)) {
			otherRev = new Asn1OpenType();
			// otherRev is stored as raw bytes, and its contents are not examined here.
			otherRev.decode(buffer, true, elemLen.value);
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// Fields go in from last to first because the buffer fills from its end. Each adds its
		// inner length plus the header size that encodeTagAndLength returns; for example, a
		// 20-byte OcspListID under a two-byte [1] header adds 22.
		if (otherRev != null) {
			int elemLen = otherRev.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 2, elemLen);
		}

		if (ocspids != null) {
			int elemLen = ocspids.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, elemLen);
		}

		if (crlids != null) {
			int elemLen = crlids.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, elemLen);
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
		if (crlids != null) crlids.print(out, "crlids", level + 1);
		if (ocspids != null) ocspids.print(out, "ocspids", level + 1);
		if (otherRev != null) otherRev.print(out, "otherRev", level + 1);
		indent(out, level);
		out.println("}");
	}
}
