/*
 * Holds a BER SEQUENCE OF open-type values as an array, and encodes, decodes and prints it. Each
 * of these switches on CMSVersion.getFlag(). Decode gathers elements in a list until the decode
 * context for the expected length expires, then copies them into the array. Encode writes the
 * elements back to front and can prefix a SEQUENCE tag and length.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class OtherRevRefs_otherRevRefs extends Asn1Type {

	static {
		// Runs once when the class loads, before any instance exists.
		setKey(CmsKeys.key);
	}

	/**
	 * This is null after the no-argument constructor, and encode and getLength read it without a
	 * null check, so it must be set before they are called.
	 */
	public Asn1OpenType elements[];
	private static final long serialVersionUID = 55L;

	public OtherRevRefs_otherRevRefs() {
		elements = null;
	}
	public OtherRevRefs_otherRevRefs(Asn1OpenType elements[]) {
		this.elements = elements;
	}
	
	public OtherRevRefs_otherRevRefs(int arraySize) {
		elements = new Asn1OpenType[arraySize];
	}

	/**
	 * This function takes the Asn1Exceptions thrown by this class and lets the user
	 * define how these exceptions will be treated.
	 */
	private static Asn1Exception passException(Asn1Exception ae) {

		return ae;
	}

	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicitTagging,
		int expectedLength) {
		if (CMSVersion.getFlag() == 0) {
			if (explicitTagging) {
				try {
					// With explicit tagging, matchTag consumes the SEQUENCE tag and returns its
					// content length, which replaces the caller's expectedLength.
					expectedLength = Asn1Type.matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
				}
				catch (Asn1Exception ae) {
					throw passException(ae);
				}
			}
			LinkedList linkedlist = new LinkedList();
			Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(decodeBuffer, expectedLength);
			// with the flag cleared at most one element is decoded
			do {
				if (decodeContext.expired()) {
					break;
				}
				Asn1OpenType elem = new Asn1OpenType();
				// Each element is decoded together with its own tag, so the open type keeps
				// whichever tagged value appears.
				elem.decode(decodeBuffer, true, 0);
				linkedlist.add(elem);
			} while (false);
			// Empty content gives a zero-length array, not null.
			elements = new Asn1OpenType[linkedlist.size()];
			linkedlist.toArray(elements);
		}
		else {
			if (explicitTagging) {
				try {
					expectedLength = Asn1Type.matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
				}
				catch (Asn1Exception ae) {
					throw passException(ae);
				}
			}
			LinkedList linkedlist = new LinkedList();
			Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(decodeBuffer, expectedLength);
			while (!decodeContext.expired()) {
				Asn1OpenType elem = new Asn1OpenType();
				elem.decode(decodeBuffer, true, 0);
				linkedlist.add(elem);
			}
			elements = new Asn1OpenType[linkedlist.size()];
			linkedlist.toArray(elements);
		}
	}

	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicitTagging) {
		if (CMSVersion.getFlag() == 0) {
			int i = 0;

			// with the flag cleared only the last element is encoded
			for (int idx = elements.length - 1; idx >= 0; idx--) {
				i += elements[idx].encode(encodeBuffer, true);
				break;
			}

			if (explicitTagging) {
				i += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
			}
			return i;
		}
		else {
			int i = 0;

			// The index runs from last to first because the BER encode buffer fills from back to
			// front, so the bytes end up in forward order.
			for (int idx = elements.length - 1; idx >= 0; idx--) {
				i += elements[idx].encode(encodeBuffer, true);
			}

			if (explicitTagging) {
				// The length is i, the content bytes just written: two elements of 5 and 7 bytes
				// give a length of 12.
				i += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
			}
			return i;
		}
	}
	
	/**
	 * Returns the element count, not an encoded byte length.
	 */
	public int getLength(){
		return elements.length;
	}

	public void print(PrintStream _pstream, String fieldName, int indent) {
		if (CMSVersion.getFlag() == 0) {
			if (elements != null) {
				// with the flag cleared only the first element is printed
				for (int i = 0; i < elements.length; i++) {
					// Each element is labelled with its index, so a fieldName of "refs" prints as
					// "refs[0]".
					elements[i].print(_pstream, fieldName + "[" + i + "]", indent);
					break;
				}
			}
		}
		else {
			if (elements != null) {
				for (int i = 0; i < elements.length; i++) {
					elements[i].print(_pstream, fieldName + "[" + i + "]", indent);
				}
			}
		}
	}
}
