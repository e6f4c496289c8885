/*
 * Handles a SET OF revocation choices held in a plain array. decode reads members in wire order
 * until the SET body is used up, each member picking its own option from its tag, and an empty set
 * yields a zero-length array. encode DER-encodes every member on its own, sorts those encodings
 * and writes them in sorted order, so the array's order does not reach the wire. SignedData and
 * OriginatorInfo place this type under an implicit [1] tag and call it with explicit false.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * RevocationInfoChoices ::= SET OF RevocationInfoChoice (RFC 5652). DER wants the members sorted
 * by their encodings, so encode sorts them before writing.
 */
public class RevocationInfoChoices extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public RevocationInfoChoice[] elements;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public RevocationInfoChoices() {
		elements = null;
	}

	public RevocationInfoChoices(int size) {
		elements = new RevocationInfoChoice[size];
	}

	public RevocationInfoChoices(RevocationInfoChoice[] elements) {
		this.elements = elements;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SET) : implicitLength;
		LinkedList<RevocationInfoChoice> list = new LinkedList<RevocationInfoChoice>();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		while (!context.expired()) {
			RevocationInfoChoice element = new RevocationInfoChoice();
			// Each choice peeks at the next tag to select crl or other, and an unknown tag throws
			// inside it.
			element.decode(buffer, true, 0);
			list.add(element);
		}
		elements = list.toArray(new RevocationInfoChoice[list.size()]);
		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		Asn1DerEncodeBuffer memberBuffer = new Asn1DerEncodeBuffer();
		Asn1OctetString[] encodings = new Asn1OctetString[elements.length];
		for (int i = 0; i < elements.length; i++) {
			// Every member goes into the same DER buffer, is copied out, and the buffer is then
			// reset. Each entry in encodings therefore holds exactly one member's tag, length and
			// body.
			elements[i].encode(memberBuffer, true);
			encodings[i] = new Asn1OctetString(memberBuffer.getMsgCopy());
			memberBuffer.reset();
		}
		Arrays.sort(encodings);
		int len = 0;
		// the buffer fills from its end, so the last encoding goes in first
		for (int i = encodings.length - 1; i >= 0; i--) {
			// explicit false writes only the copied bytes, which already carry each member's tag.
			// With three members the loop writes [2], [1] and then [0], so the first encoding in
			// sorted order ends up first.
			len += encodings[i].encode(buffer, false);
		}
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SET, len);
		}
		return len;
	}

	@Override
	public int getLength() {
		// Counts members, not bytes.
		return elements.length;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				elements[i].print(out, varName + "[" + i + "]", level);
			}
		}
	}
}
