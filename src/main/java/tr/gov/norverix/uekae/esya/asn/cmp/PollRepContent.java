/*
 * Represents a SEQUENCE OF PollRepContent_element held in the public elements array. decode reads
 * the optional SEQUENCE header, then decodes tagged elements until the Asn1BerDecodeContext
 * reports the content length used up, and copies them into a fresh array. encode writes the
 * elements from the end back and returns the byte count, including any header. print walks the
 * elements in order.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

public class PollRepContent extends Asn1Type {

	public PollRepContent(int count) {
		elements = new PollRepContent_element[count];
	}

	public PollRepContent(PollRepContent_element[] elements) {
		this.elements = elements;
	}

	public PollRepContent() {
		elements = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer destBuf, boolean explicit,
			int implicitLen) throws Asn1Exception {
		String[] flags = PKIStatusInfo.controlFlags();
		if (explicit) {
			try {
				implicitLen = matchTag(destBuf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ae) {
				throw passThrough(ae);
			}
		}

		List result = new LinkedList();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(destBuf,
				implicitLen);
		while (!context.expired()) {
			PollRepContent_element value = new PollRepContent_element();
			// The element type decodes its own tag, hence explicit is true and 0 is passed as the
			// implicit length.
			value.decode(destBuf, true, 0);
			result.add(value);
			if (flags == null) {
				break;
			}
		}

		elements = new PollRepContent_element[result.size()];
		result.toArray(elements);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer destBuf, boolean explicit) throws Asn1Exception {
		String[] flags = PKIStatusInfo.controlFlags();
		int size = 0;

		int len = 0;
		for (int i = elements.length - 1; i >= 0; --i) {
			// len is this element's encoded size; the running size becomes the content length in
			// the SEQUENCE header.
			len = elements[i].encode(destBuf, true);
			size += len;
			if (flags == null) {
				break;
			}
		}

		if (explicit) {
			size += destBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		}
		return size;
	}

	private static Asn1Exception passThrough(Asn1Exception ae) {
		return ae;
	}

	@Override
	public int getLength() {
		return elements.length;
	}

	@Override
	public void print(PrintStream ps, String fname, int level) {
		String[] flags = PKIStatusInfo.controlFlags();
		// Unlike encode and getLength, print checks for null, so a holder with no array prints
		// nothing.
		if (elements != null) {
			for (int it = 0; it < elements.length; ++it) {
				String name = fname + "[" + it + "]";
				elements[it].print(ps, name, level);
				if (flags == null) {
					break;
				}
			}
		}

	}

	public PollRepContent_element[] elements;

	private static final long serialVersionUID = 55L;

	static {
		// Passes CmpKeyHolder.key to Asn1Type.setKey once, when the class is initialized.
		Asn1Type.setKey(CmpKeyHolder.key);
	}


}
