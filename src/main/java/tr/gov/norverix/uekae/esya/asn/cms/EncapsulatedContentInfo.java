/*
 * Reads and writes EncapsulatedContentInfo: a required content-type identifier followed by the
 * content octets inside an optional explicit [0] tag. decode requires the identifier first and
 * takes the [0] element only when it comes next, leaving eContent null otherwise. encode writes
 * the content and its [0] wrapper first, then the identifier, then the outer header, since the
 * buffer fills from its end.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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
 * EncapsulatedContentInfo ::= SEQUENCE { eContentType ContentType,
 * eContent [0] EXPLICIT OCTET STRING OPTIONAL } (RFC 5652). A detached signature leaves eContent null.
 */
public class EncapsulatedContentInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier eContentType;

	public Asn1OctetString eContent;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public EncapsulatedContentInfo() {
		init();
	}

	public EncapsulatedContentInfo(Asn1ObjectIdentifier eContentType, Asn1OctetString eContent) {
		this.eContentType = eContentType;
		this.eContent = eContent;
	}

	/**
	 * A null eContent array gives a null field, so the [0] component is left out when encoding; an
	 * empty array gives a zero-length OCTET STRING that is still written.
	 */
	public EncapsulatedContentInfo(int[] eContentType, byte[] eContent) {
		this.eContentType = new Asn1ObjectIdentifier(eContentType);
		this.eContent = eContent == null ? null : new Asn1OctetString(eContent);
	}

	public void init() {
		eContentType = null;
		eContent = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		if (!context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
			throw new Asn1MissingRequiredException(buffer, "eContentType");
		}
		eContentType = new Asn1ObjectIdentifier();
		eContentType.decode(buffer, true, elemLen.value);

		// The inner OCTET STRING is decoded with its own tag inside the [0] wrapper. A wrapper
		// length of -9999 means indefinite length, and the wrapper's end-of-contents marker is
		// consumed right after.
		if (context.matchElemTag((short) 0x80, (short) 0x20, 0, elemLen, true)) {
			eContent = new Asn1OctetString();
			eContent.decode(buffer, true, elemLen.value);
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
		if (eContent != null) {
			// Plain assignment is enough because nothing has been written yet; len then grows by
			// the size of the [0] header. For example, 32 content bytes give a 34-byte OCTET
			// STRING, and a two-byte [0] header brings the component to 36.
			len = eContent.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
		}
		// The identifier is checked only after the optional content has already been written into
		// the buffer.
		if (eContentType == null) {
			throw new Asn1MissingRequiredException("eContentType");
		}
		len += eContentType.encode(buffer, true);
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (eContentType != null) eContentType.print(out, "eContentType", level + 1);
		if (eContent != null) eContent.print(out, "eContent", level + 1);
		indent(out, level);
		out.println("}");
	}
}
