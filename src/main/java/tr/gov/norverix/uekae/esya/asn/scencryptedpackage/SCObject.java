package tr.gov.norverix.uekae.esya.asn.scencryptedpackage;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

/**
 * Template class for type SCObject.
 *
 */
public class SCObject extends Asn1Type {
    
	private static final long serialVersionUID = 55L;

	public SCObjectAttribute elements[];

    public SCObject() {
    }

    public SCObject(int size) {
        elements = new SCObjectAttribute[size];
    }

    public SCObject(SCObjectAttribute[] elements) {
        this.elements = elements;
    }

    /**
     * Returns the exception rather than throwing it, so callers write "throw passThrough(ex)".
     */
    private static Asn1Exception passThrough(Asn1Exception e) {

        // INLINE: Pass all detected exceptions through from this method. Can
        // follow this call with code that would handle them as appropriate.

        return e;
    }
	
    /**
     * When explicit is false, the caller must pass the content length already read. It bounds the
     * loop, which keeps decoding tagged attributes until that many bytes are used.
     */
    public void decode(
        Asn1BerDecodeBuffer decodeBuffer,
        boolean explicit,
        int explicitDecodeLength)
    {

        // INLINE: Decode the element tag if present.

        if (explicit) {
            try {
                explicitDecodeLength =
                    super.matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ex) {
                throw passThrough(ex);
            }
        }
        
        // INLINE: Begin decoding in iteration mode.

        LinkedList _v = new LinkedList ();
        Asn1BerDecodeContext context =
            new Asn1BerDecodeContext(decodeBuffer, explicitDecodeLength);
        SCObjectAttribute element;
        
        while (true) {
            if (context.expired())
                break;
            
            // Decode an element in the iteration

            element = new SCObjectAttribute();
            element.decode(decodeBuffer, true, 0);
            _v.add(element);
            
        }

        // INLINE: Convert the list to a generated type array
        elements = (SCObjectAttribute[])_v.toArray(
        		new SCObjectAttribute[_v.size()]);

    } // Decode()


    /**
     * Returns the number of bytes written. For example, 10 bytes of element data with a 2-byte
     * SEQUENCE tag and length returns 12.
     */
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
    {
        int _aal, _dataLen = 0;

        // INLINE: Encode each element in the array.

        int _i = elements.length - 1;

        // The encode buffer fills from its end, so encoding the last element first leaves the
        // elements in array order in the output.
        while (_i >= 0) {
            _dataLen += elements[_i].encode(encodeBuffer, true);
            _i--;
        }

        // INLINE: Back fill a size for the explicit tag

        if (explicit) {
            _aal = encodeBuffer.encodeTagAndLength(
                Asn1Tag.SEQUENCE, _dataLen);
            return (_dataLen + _aal);
        }

        return (_dataLen);

    } // encode()


    /**
     * Counts array elements, not encoded bytes. Like encode, it needs elements to be set.
     */
    public int getLength()
    {
        return elements.length;
    }

    public void print(PrintStream _ps, String _label, int _nestLevel)
    {
        // INLINE: Check if the array contains elements

        if (elements == null)
            return;

        // INLINE: Print each array element.

        for (int _i = 0; _i < elements.length; _i++) {
            String _sl = _label + "[" + _i + "]";
            elements[_i].print(_ps, _sl, _nestLevel);
        }

    }

	
} // SCObject
