/*
 * Holds an ordered list of RelativeDistinguishedName values and converts it to and from a BER
 * SEQUENCE OF. decode reads items until the counted length is used up, gathering them in a list
 * and then copying them into the array. encode writes the items from last to first and adds the
 * SEQUENCE tag and length only afterwards. equals and hashCode compare and hash the array element
 * by element.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class RDNSequence extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Stays null after the no-argument constructor until decode or a caller fills it; print,
	 * equals and hashCode each treat a null array as its own case.
	 */
	public RelativeDistinguishedName elements[];

	static {
		Asn1Type.setKey(AsnKeyHolder.key);
	}

    public RDNSequence () { 
		elements = null;
    }

    /**
     * Allocates n empty slots, which callers must fill before encode, since encode calls encode on
     * every slot.
     */
    public RDNSequence (int	n) { 
		elements = new RelativeDistinguishedName [n];
    }

    public RDNSequence			
			(RelativeDistinguishedName [] elements) {
		// Keeps the caller's array itself, so later writes to that array show up in this sequence.
		this.elements = elements;
    }

	private static Asn1Exception passException (Asn1Exception e) {
		return e;
	}

	public void decode (Asn1BerDecodeBuffer per,
		boolean explicitTagging,
		int implicitLength) {

		LinkedList list	= new LinkedList ();		

		// With explicit tagging, matchTag consumes the SEQUENCE tag and returns its content
		// length, which replaces implicitLength; otherwise the caller's length bounds the content.
		if (explicitTagging) {
			implicitLength = matchTag (per, Asn1Tag.SEQUENCE);
		}

		Asn1BerDecodeContext context = new Asn1BerDecodeContext (per, implicitLength);
		// Each item is decoded with explicit tagging, so it reads its own tag and length; empty
		// content gives a zero-length array rather than null.
		while (!context.expired()) {
			RelativeDistinguishedName list_item =
						new RelativeDistinguishedName ();
			list_item.decode (per, true, 0);
			list.add (list_item);
		}

		elements = new RelativeDistinguishedName [list.size()];
		list.toArray(elements);

	}

	public int encode (Asn1BerEncodeBuffer per, boolean explicitTagging) {
		int size = 0;

		// Elements go in reverse, and the tag and length come after the contents, which fits a
		// buffer filled from its end toward its start.
		for (int i = elements.length-1; i >= 0; i--) {
			size += elements[i].encode (per, true);
		}
		if (explicitTagging)	{
			// The result is content bytes plus header bytes, e.g. 20 content bytes with a 2-byte
			// header returns 22.
			return size + per.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		}
		return size;
	}

	public void print (PrintStream ps, String varName, int indent)
	{
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				String next_name = varName + "[" + i + "]";
				elements[i].print (ps, next_name, indent );
			}
		}
	}

	public boolean equals (Object obj) {
		if (this == obj)
			return true;

		try {
			if (!(obj instanceof RDNSequence))
				return false;

			Object[] oe = ((RDNSequence)obj).elements;
            
            Object[] te = this.elements;
			if ((te == null) && (oe != null))
				return false;
			else if ((te != null) && (oe == null))
				return false;
			else if ((te == null) && (oe == null))
				return true;

			if (te.length != oe.length)
				return false;

			// A null slot matches only a null slot at the same index; elements are compared with
			// their own equals.
			for (int idx = 0; idx < this.elements.length; idx++) {
				if ((this.elements[idx] == null) && (oe[idx] != null))
					return false;
				else if ((this.elements[idx] != null) && (oe[idx] == null))
					return false;
				else if ((this.elements[idx] == null) && (oe[idx] == null))
					continue;
				else if (!this.elements[idx].equals(oe[idx]))
					return false;
			}
		} catch (Asn1Exception e) {
			throw passException (e);
		}

		return true;
	}

	public int hashCode() {
		int result = 1;
		if (this.elements != null) {
			for (int idx = 0; idx < this.elements.length; idx++) {
				if (this.elements[idx] != null) {
					// Null slots are skipped, so [a, null] and [a] both hash to 31 * 1 +
					// a.hashCode().
					result = 31 * result + this.elements[idx].hashCode();
				}
			}
		}

		return result;
	}

	public int getLength() {
		return this.elements.length;
	}

}
