/*
 * Handles a SEQUENCE OF octet strings held in a plain array. decode collects members into a list
 * until the sequence body is used up, then turns the list into an array, so an empty sequence
 * gives a zero-length array rather than null. encode walks the array backwards because the buffer
 * fills from its end, which keeps wire order equal to array order. print emits each member under
 * the name varName[i], with no surrounding braces.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

/**
 * PartialHashtree ::= SEQUENCE OF OCTET STRING (RFC 4998).
 */
public class PartialHashtree extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1OctetString[] elements;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public PartialHashtree() {
		elements = null;
	}

	public PartialHashtree(int size) {
		// Every slot starts as null and must be set before encode, which calls encode on each
		// element.
		elements = new Asn1OctetString[size];
	}

	public PartialHashtree(Asn1OctetString[] elements) {
		this.elements = elements;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		LinkedList<Asn1OctetString> list = new LinkedList<Asn1OctetString>();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		while (!context.expired()) {
			Asn1OctetString element = new Asn1OctetString();
			// Each member reads its own tag and length because explicit is true.
			element.decode(buffer, true, 0);
			list.add(element);
		}
		elements = list.toArray(new Asn1OctetString[list.size()]);
		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;
		// With three members the loop writes [2], [1] and then [0], so [0] ends up first on the
		// wire.
		for (int i = elements.length - 1; i >= 0; i--) {
			len += elements[i].encode(buffer, true);
		}
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public int getLength() {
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
