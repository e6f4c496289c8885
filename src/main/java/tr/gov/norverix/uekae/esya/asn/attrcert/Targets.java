/*
 * Holds a list of Target values and converts it to and from BER as a SEQUENCE OF. Decoding reads
 * Target items until the content length is used up. Encoding writes items from last to first and
 * adds the SEQUENCE header afterwards.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class Targets
	extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	static {
		setKey(AsnKeyHolder.KEY);
	}


	public Target[] elements;


	public Targets()
	{
		this.elements = null;
	}


	public Targets(int count)
	{
		this.elements = new Target[count];
	}


	public Targets(Target[] elements)
	{
		this.elements = elements;
	}


	// returns the given exception unchanged so that it can be rethrown
	private static Asn1Exception passThrough(com.solnero.asn1j.runtime.Asn1Exception ex)
	{
		return ex;
	}


	@Override
	public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buffer,
	                   boolean explicit,
	                   int implicitTagValue)
	{

		int len1;
		// With an explicit tag, the SEQUENCE tag is matched and its length read. Otherwise the
		// caller's value is taken as the content length.
		if (explicit) {
			try {
				len1 = matchTag(buffer, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
			}

			catch (final com.solnero.asn1j.runtime.Asn1Exception e) {
				throw passThrough(e);
			}



		} else {
			len1 = implicitTagValue;
		}

		// decode content
		java.util.LinkedList vlist = new java.util.LinkedList();
		Asn1BerDecodeContext loopContext = new Asn1BerDecodeContext(buffer, len1);


		// An empty SEQUENCE ends at once and leaves a zero-length array. Each item is decoded with
		// its own tag.
		while (!loopContext.expired()) {
			Target val = new Target();
			val.decode(buffer, true, 0);
			vlist.add(val);
		}
		elements = new Target[vlist.size()];
		vlist.toArray(elements);

	}


	@Override
	public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer,
	                  boolean explicit)
	{
		int size = 0;
		// The header comes after the content because its length is the sum of the item sizes.
		for (int elemInd1 = elements.length - 1; elemInd1 >= 0; elemInd1--) {
			final Target element1 = elements[elemInd1];
			size += element1.encode(buffer, true);
		}

		if (explicit) {
			size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		}
		return size;
	}


	@Override
	public int getLength()
	{
		// Gives the element count, not the encoded byte size.
		return elements.length;
	}


	@Override
	public void print(java.io.PrintStream ps, String instantiatedName, int level)
	{
		if (elements != null) {
			for (int elemInd1 = 0; elemInd1 < elements.length; elemInd1++) {
				// Each item is labelled with its index, e.g. "targets[0]".
				final String idx1 = instantiatedName + "[" + elemInd1 + "]";
				elements[elemInd1].print(ps, idx1, level);
			}
		}

	}
}
