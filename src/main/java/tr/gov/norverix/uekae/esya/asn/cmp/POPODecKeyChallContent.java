/*
 * Keeps a SEQUENCE OF Challenge as a public array and converts it to and from BER through the
 * asn1j runtime. decode reads each Challenge into a list until the content length runs out, then
 * copies the list into elements. encode writes those elements back and adds the SEQUENCE header
 * last. encode and getLength read elements directly, so an instance from the no-arg constructor
 * must be decoded or given an array before they are called.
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

public class POPODecKeyChallContent extends Asn1Type {

	public POPODecKeyChallContent(int count) {
		elements = new Challenge[count];
	}

	public POPODecKeyChallContent(Challenge[] elements) {
		this.elements = elements;
	}

	public POPODecKeyChallContent() {
		elements = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer destBuf, boolean explicit,
			int implicitLen) throws Asn1Exception {
		String[] flags = PKIStatusInfo.controlFlags();
		if (explicit) {
			try {
				// In explicit mode matchTag consumes the SEQUENCE tag and length. The content
				// length it returns replaces implicitLen, so the loop below stops at the end of
				// this value.
				implicitLen = matchTag(destBuf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ae) {
				throw passThrough(ae);
			}
		}

		List result = new LinkedList();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(destBuf,
				implicitLen);
		while (!context.expired()) {
			Challenge value = new Challenge();
			value.decode(destBuf, true, 0);
			result.add(value);
			if (flags == null) {
				break;
			}
		}

		elements = new Challenge[result.size()];
		result.toArray(elements);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer destBuf, boolean explicit) throws Asn1Exception {
		String[] flags = PKIStatusInfo.controlFlags();
		int size = 0;

		int len = 0;
		// The header is added after the contents, so the buffer fills toward its front; going from
		// the last element back leaves the elements in array order.
		for (int i = elements.length - 1; i >= 0; --i) {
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

	public Challenge[] elements;

	private static final long serialVersionUID = 55L;

	static {
		// Runs once when the class is initialized, handing CmpKeyHolder.key to Asn1Type.setKey.
		Asn1Type.setKey(CmpKeyHolder.key);
	}
}
