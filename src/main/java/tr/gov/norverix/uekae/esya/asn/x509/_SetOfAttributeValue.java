/*
 * Holds a set of open-type values in a public array and reads or writes it as a BER SET OF,
 * sorting the element encodings on the way out. decode reads elements until the context for the
 * content length expires. encode DER-encodes each element alone into a scratch buffer, keeps a
 * copy of the bytes as an octet string, and sorts those copies by their natural ordering. It then
 * writes the copies into the caller's buffer, so the output order depends on the encoded bytes,
 * not on array order. Every method calls AlgorithmIdentifier.getWrappers(); when that returns
 * null, each loop stops after one element.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.util.LinkedList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class _SetOfAttributeValue extends Asn1Type
{
    private static final long serialVersionUID = 55;
    /**
     * Each open type keeps a whole encoded value, whatever its tag. Null after the no-argument
     * constructor. The int constructor leaves null slots that must be filled before encode. The
     * array constructor keeps the caller's array itself.
     */
    public Asn1OpenType elements[];

    /** Constructors **/
    public _SetOfAttributeValue()
    {
        elements = null;
    }

    public _SetOfAttributeValue(int length)
    {
        elements = new Asn1OpenType[length];
    }

    public _SetOfAttributeValue(Asn1OpenType value[])
    {
        elements = value;
    }

    static {
        // Registers AsnKeyHolder.key with the runtime once, when the class loads.
        setKey(AsnKeyHolder.key);
    }

    // (SET OF)
    // (SET)
    // set of AttributeTypeAndValue.value
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int implicitLength) {
        // A null result here limits every loop in this call to one element.
        BaseASNWrapper[] wrappers = AlgorithmIdentifier.getWrappers();
        int len = implicitLength;
        Asn1BerDecodeContext context;
        List v;
        Asn1OpenType element;
        if (explicit) {
            // With explicit set, matchTag consumes the SET tag and returns the content length.
            // Otherwise implicitLength must already hold it.
            len = matchTag(buffer, Asn1Tag.SET);
        }
        v = new LinkedList();
        // expired() turns true once len bytes are consumed; a zero length yields an empty array.
        context = new Asn1BerDecodeContext(buffer, len);
        while (!context.expired()) {
            element = new Asn1OpenType();
            // Each element is decoded with explicit true, reading its own tag and length.
            element.decode(buffer, true,0);
            v.add(element);
            // without wrappers only one element is processed
            if (wrappers == null) {
                break;
            }
        }
        // The list is copied into an array of exactly the decoded count.
        elements = new Asn1OpenType[v.size()];
        v.toArray(elements);

    }


    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    {
        BaseASNWrapper[] wrappers = AlgorithmIdentifier.getWrappers();
        int size = 0;
        int i;
        // Encode each element in DER
        Asn1BerEncodeBuffer derbuf = new
                Asn1DerEncodeBuffer();

        // First we must encode each element and put it in an array of bytes
        // We then sort the array and encode it to the buffer
        // Make the array to hold the encoded bytes
        Asn1OctetString elementArray[] = new Asn1OctetString[elements.length];
        // Elements are visited from last to first; with wrappers null only the last one is
        // handled.
        for (i = elements.length - 1; i >= 0; i--) {
            // size adds each element's full encoding, which is the same number of bytes later
            // copied into buffer.
            size += elements[i].encode(derbuf, true);
            // Add the encoded data to the array
            elementArray[i] = new Asn1OctetString(derbuf.getMsgCopy());
            // Clear the buffer for reuse
            derbuf.reset();
            if (wrappers == null) {
                break;
            }
        }
        // sort the array
        java.util.Arrays.sort ( elementArray );

        // Now encode the data into the buffer
        for (i = elements.length - 1; i >= 0; i--) {
            // explicit false writes only the stored bytes, with no OCTET STRING tag or length.
            // This keeps the output matching what size already counted.
            elementArray[i].encode(buffer, false);
            if (wrappers == null) {
                break;
            }
        }

        if (explicit) {
            // The header is added after the content size is known. Content of 10 bytes gets a
            // one-byte SET tag and a one-byte length, returning 12.
            size += buffer.encodeTagAndLength(Asn1Tag.SET, size);
        }
        return size;
    }


    /**
     * Prints each element.
     *
     * @param out
     *            output stream
     * @param varName
     *            name prefix; each element is printed as varName[index]
     * @param tabSize
     *            indentation level passed to each element
     */

    public void print(java.io.PrintStream out, String varName, int tabSize) {
        BaseASNWrapper[] wrappers = AlgorithmIdentifier.getWrappers();
        String newVar;
        if (elements == null)
            return;
        for (int i = 0; i < elements.length; i++) {
            newVar = varName + "[" + i + "]";
            // Each element prints under its index, such as name[0], at the same indentation.
            elements[i].print(out, newVar, tabSize);
            if (wrappers == null)
                break;
        }
    }

    /**
     * Override of Object.equals
     **/
    public boolean equals(Object obj) {
        BaseASNWrapper[] wrappers = AlgorithmIdentifier.getWrappers();
        try {
            if (this == obj)
                return true;
            if (!(obj instanceof _SetOfAttributeValue))
                return false;
            _SetOfAttributeValue other = (_SetOfAttributeValue) obj;
            // A null array is equal only to another null array.
            if ((elements == null) && (other.elements != null))
                return false;
            else if ((elements != null) && (other.elements == null))
                return false;
            else if ((elements == null) && (other.elements == null))
                return true;
            if (this.elements.length != other.elements.length) {
                return false;
            }
            for (int i = 0; i < elements.length; ++i) {
                // Slots are compared index by index, so the same values in a different order are
                // not equal, even though encode sorts them.
                if ((elements[i] == null) && (other.elements[i] != null))
                    return false;
                else if ((other.elements[i] == null) && (elements[i] != null))
                    return false;
                else if ((other.elements[i] != null) && (elements[i] != null)) {
                    if (!elements[i].equals(other.elements[i]))
                        return false;
                }
                if (wrappers == null)
                    break;
            }
            return true;
        } catch (Asn1Exception ex) {
            // rethrow returns the same exception, so it propagates unchanged.
            throw rethrow(ex);
        }
    }

    /**
     * Override of Object.hashCode
     **/
    public int hashCode() {
        BaseASNWrapper[] wrappers = AlgorithmIdentifier.getWrappers();
        int result = 1;
        if (this.elements != null) {

            for (int i = 0; i < this.elements.length; i++) {
                if (this.elements[i] != null) {
                    // Folds element hashes with multiplier 31 and skips null slots; hashes 2 and 3
                    // give (31+2)*31+3 = 1026. A null array hashes to 1.
                    result = result * 31 + this.elements[i].hashCode();
                }
                if (wrappers == null) {
                    break;
                }
            }
        }
        return result;
    }

    private static Asn1Exception rethrow(
            Asn1Exception paramAsn1Exception) {
        return paramAsn1Exception;
    }
}
