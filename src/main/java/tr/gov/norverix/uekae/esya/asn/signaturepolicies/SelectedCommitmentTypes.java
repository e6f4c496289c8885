/*
 * Holds an ASN.1 SEQUENCE OF SelectedCommitmentTypes_element values and converts it to and from
 * BER through the asn1j runtime. decode collects elements until the length context expires, then
 * copies them into the array. encode walks the array from last to first and sums the bytes each
 * element writes. When SignPolExtensions.getWrappers() returns non-null, decode, encode and print
 * each stop after one element.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class SelectedCommitmentTypes extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	// Registers the key used by the ASN.1 runtime
	static
	{
		Asn1Type.setKey(SignPolKeys.key);
	}

	/**
	 * Null after the no-arg constructor until decode replaces it; print checks for null.
	 */
	public SelectedCommitmentTypes_element[] elements;

	public SelectedCommitmentTypes()
	{
		elements = null;
	}

	public SelectedCommitmentTypes(int size)
	{
		// Slots start as null and must be filled before encode or print.
		elements = new SelectedCommitmentTypes_element[size];
	}

	public SelectedCommitmentTypes(SelectedCommitmentTypes_element[] element)
	{
		elements = element;
	}

	private static Asn1Exception passException(Asn1Exception e) {
		return e;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer binBuf, boolean explicitTag, int implicitLen)
	{
		BaseASNWrapper[] wrappers = SignPolExtensions.getWrappers();
		Asn1BerDecodeContext xdc;
		if (explicitTag) {
			try {
				// matchTag checks for the SEQUENCE tag and returns the content length, which
				// replaces the caller's implicitLen.
				implicitLen = Asn1Type.matchTag(binBuf, Asn1Tag.SEQUENCE);
			} 
			catch (Asn1Exception ae) {
				throw passException(ae);
			}
		}
		// A list is used because the element count is known only once the context expires.
		List ar = new LinkedList();
		xdc = new Asn1BerDecodeContext(binBuf, implicitLen);
		while (! xdc.expired()) {
			SelectedCommitmentTypes_element ev = new SelectedCommitmentTypes_element();
			ev.decode(binBuf, true, 0);
			ar.add(ev);
			if (wrappers != null)
				break;
		}
		elements = new SelectedCommitmentTypes_element[ar.size()];
		ar.toArray(elements);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer binBuf, boolean explicitTag)
	{
		BaseASNWrapper[] wrappers = SignPolExtensions.getWrappers();
		int size = 0;
		int _i;
		for (_i = elements.length -1; _i >= 0; _i--) {
			size += elements[_i].encode(binBuf, true);
			if (wrappers != null)
				break;
		}
		// size counts content bytes only; for example, two 5-byte elements give 10, and
		// explicitTag adds the length of the header that encodeTagAndLength writes.
		return explicitTag ? size + binBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, size) : size;
	}

	@Override
	public int getLength()
	{
		// Returns the element count, not a byte length.
		return elements.length;
	}

	@Override
	public void print(PrintStream out, String varName, int indent)
	{
		BaseASNWrapper[] wrappers = SignPolExtensions.getWrappers();
		String newRef;
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				newRef = varName + "[" + i + "]";
				elements[i].print(out, newRef, indent);
				if (wrappers != null)
					break;
			}
		}
	}
}
