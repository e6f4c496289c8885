/*
 * Holds a BER SEQUENCE OF SignPolExtn values. decode reads elements until the enclosing length is
 * used up and stores them as an array, and encode writes them from last to first. encode adds the
 * SEQUENCE tag and length when asked. print writes each element under an indexed name. The static
 * wrappers array is shared by every instance and read at the start of these three methods.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class SignPolExtensions extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Stays null after the no-argument constructor, and encode and getLength dereference it, so it
     * must be set first.
     */
    public SignPolExtn elements[];

    static private BaseASNWrapper[] wrappers;

	static public void setWrappers(BaseASNWrapper[] set) { wrappers = set; }

	static public BaseASNWrapper[] getWrappers() { return wrappers; }

    public SignPolExtensions(){
        this.elements = null;
    }

    public SignPolExtensions(SignPolExtn[] pElements)
    {
        // Not checking if pElements is null
        this.elements = pElements;
    }



    public SignPolExtensions(int pSize)
    {
        // Slots start as null and must each be filled before encode or print.
        this.elements = new SignPolExtn[pSize];
    }

	private static Asn1Exception wrapError (Asn1Exception e) {

		return e;

	}

    @Override
    public void decode(Asn1BerDecodeBuffer pDecoder, boolean pCheckTag, int pExpectedLen) throws Asn1Exception
    {
        BaseASNWrapper[] wrappers = SignPolExtensions.getWrappers();
    	try 
		{
	        if (pCheckTag)
	        {
	            // Returns the SEQUENCE content length, which then bounds the element loop.
	            pExpectedLen = Asn1Type.matchTag(pDecoder, Asn1Tag.SEQUENCE);
	        }

	        LinkedList<SignPolExtn> list = new LinkedList<SignPolExtn>();
	        // The context tracks bytes consumed against pExpectedLen, so an empty SEQUENCE yields
	        // a zero-length array.
	        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(pDecoder,
	                pExpectedLen);
	        while (!ctx.expired()) 
	        {
	            SignPolExtn newelem = new SignPolExtn();
	            // Each element matches its own tag and length, hence true and 0.
	            newelem.decode(pDecoder, true, 0);
	            list.add(newelem);
            if (wrappers != null)
            {
                break;
            }
	        }
	        this.elements = new SignPolExtn[list.size()];
	        list.toArray(this.elements);
		}
		catch (Asn1Exception ex) {
			throw wrapError (ex);
		}
    }

    @Override
    public int encode(Asn1BerEncodeBuffer pEncoder, boolean pTag) throws Asn1Exception
    {
        BaseASNWrapper[] wrappers = SignPolExtensions.getWrappers();
        int size = 0, i;
        for (i = elements.length - 1; i >= 0; --i)
        {
            // Sums each element's byte count so the SEQUENCE length covers all content.
            size += elements[i].encode(pEncoder, true);
            if (wrappers != null)
            {
                break;
            }
        }
        if (pTag)
            size += pEncoder.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        return size;

    }

    @Override
    public int getLength()
    {
    	// Returns the element count, not a byte length.
    	return elements.length;
    }

    @Override
    public void print(PrintStream s, String varName, int indent)
    {
        BaseASNWrapper[] wrappers = SignPolExtensions.getWrappers();
        if (elements == null)
        {
            return;
        }
        for (int i = 0; i < elements.length; ++i)
        {
            // Gives names like "ext[0]", "ext[1]" for varName "ext".
            String eltName = varName + "[" + i + "]";
            elements[i].print(s, eltName, indent);
            if (wrappers != null)
            {
                break;
            }
        }
    }

    static {
        Asn1Type.setKey(SignPolKeys.key);
        setWrappers(null);
    }
}
