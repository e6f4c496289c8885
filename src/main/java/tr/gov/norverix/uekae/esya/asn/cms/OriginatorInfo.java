/*
 * Converts the OriginatorInfo sequence, whose two members are both optional and carried under
 * context tags [0] and [1] in place of their own SET tags. decode tries [0] and then [1], in that
 * order, leaving a field null when its tag is absent, so an empty sequence decodes to two nulls.
 * encode writes crls before certs because the buffer fills from its end, then wraps each body in
 * its context tag.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * OriginatorInfo ::= SEQUENCE { certs [0] IMPLICIT CertificateSet OPTIONAL, crls [1] IMPLICIT
 * RevocationInfoChoices OPTIONAL } (RFC 5652).
 */
public class OriginatorInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CertificateSet certs;

	public RevocationInfoChoices crls;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public OriginatorInfo() {
		init();
	}

	public OriginatorInfo(CertificateSet certs, RevocationInfoChoices crls) {
		this.certs = certs;
		this.crls = crls;
	}

	public void init() {
		certs = null;
		crls = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// The true flag has the context-specific constructed [0] tag and its length read here.
		// CertificateSet therefore decodes with explicit false and reads no tag of its own.
		if (context.matchElemTag((short) 0x80, (short) 0x20, 0, elemLen, true)) {
			certs = new CertificateSet();
			certs.decode(buffer, false, elemLen.value);
			// An indefinite length (-9999) on [0] leaves an end-of-contents marker after the body.
			// The child, decoding with explicit false, does not read that marker, so it is taken
			// here.
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		if (context.matchElemTag((short) 0x80, (short) 0x20, 1, elemLen, true)) {
			crls = new RevocationInfoChoices();
			crls.decode(buffer, false, elemLen.value);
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

		if (crls != null) {
			int elemLen = crls.encode(buffer, false);
			// The body is written first, and its length then sizes the [1] tag. For a 120-byte
			// body, a one-byte tag and a one-byte length give len 122.
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, elemLen);
		}

		if (certs != null) {
			int elemLen = certs.encode(buffer, false);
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
		if (certs != null) certs.print(out, "certs", level + 1);
		if (crls != null) crls.print(out, "crls", level + 1);
		indent(out, level);
		out.println("}");
	}
}
