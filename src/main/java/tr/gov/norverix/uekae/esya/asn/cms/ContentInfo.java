/*
 * Reads and writes the outer ContentInfo wrapper: an object identifier that names the content
 * type, followed by the content inside an explicit [0] tag. The content is not parsed here;
 * Asn1OpenType keeps its bytes so the caller can decode them according to contentType. Both fields
 * are required in both directions. encode builds the sequence from its last component to its first
 * because the buffer fills from its end.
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
 * ContentInfo ::= SEQUENCE { contentType ContentType, content [0] EXPLICIT ANY DEFINED BY contentType }
 * (RFC 5652). content holds the whole encoding of the inner value.
 */
public class ContentInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier contentType;

	public Asn1OpenType content;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public ContentInfo() {
		init();
	}

	public ContentInfo(Asn1ObjectIdentifier contentType, Asn1OpenType content) {
		this.contentType = contentType;
		this.content = content;
	}

	/**
	 * Takes the identifier as an array of arcs, one int per component.
	 */
	public ContentInfo(int[] contentType, Asn1OpenType content) {
		this.contentType = new Asn1ObjectIdentifier(contentType);
		this.content = content;
	}

	public void init() {
		contentType = null;
		content = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// Universal tag 6 is OBJECT IDENTIFIER, and the content type must come first.
		if (!context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
			throw new Asn1MissingRequiredException(buffer, "contentType");
		}
		contentType = new Asn1ObjectIdentifier();
		contentType.decode(buffer, true, elemLen.value);

		// Class 0x80 with the constructed flag 0x20 and number 0 is the explicit [0] wrapper
		// around the content.
		if (!context.matchElemTag((short) 0x80, (short) 0x20, 0, elemLen, true)) {
			throw new Asn1MissingRequiredException(buffer, "content");
		}
		content = new Asn1OpenType();
		content.decode(buffer, true, elemLen.value);
		// When the [0] wrapper itself has indefinite length (-9999), its end-of-contents marker
		// follows the inner value and is consumed here, before the outer sequence's own marker.
		if (elemLen.value == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}

		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// content is written first because it is the last component. Its length then sizes the [0]
		// header, and the returned header size is added to give the wrapper's total. An instance
		// missing both fields therefore reports content, not contentType.
		if (content == null) {
			throw new Asn1MissingRequiredException("content");
		}
		int len = content.encode(buffer, true);
		len += buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);

		if (contentType == null) {
			throw new Asn1MissingRequiredException("contentType");
		}
		len += contentType.encode(buffer, true);

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (contentType != null) contentType.print(out, "contentType", level + 1);
		if (content != null) content.print(out, "content", level + 1);
		indent(out, level);
		out.println("}");
	}
}
