/*
 * Holds a list of TBSCertList_revokedCertificates_element values in a public array and reads or
 * writes it as a BER SEQUENCE OF through the asn1j runtime buffers. decode reads elements until
 * the decode context for the content length expires. encode adds the elements from last to first
 * and only then the SEQUENCE tag and length, because the length is the summed content size. Every
 * method first calls AlgorithmIdentifier.getWrappers(). When that returns null, the loop stops
 * after the first element it handles.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.util.LinkedList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class _SeqOfTBSCertList_revokedCertificates_element extends Asn1Type {
    private static final long serialVersionUID = 55;
    /**
     * Null after the no-argument constructor. The int constructor makes an array of null slots
     * that must be filled before encode, since encode calls encode on every slot it visits. The
     * array constructor keeps the caller's array itself.
     */
    public TBSCertList_revokedCertificates_element[] elements;

    /** Constructors **/
    public _SeqOfTBSCertList_revokedCertificates_element() {
        elements = null;
    }

    public _SeqOfTBSCertList_revokedCertificates_element(int length) {
        elements = new TBSCertList_revokedCertificates_element[length];
    }

    public _SeqOfTBSCertList_revokedCertificates_element(TBSCertList_revokedCertificates_element[] value) {
        elements = value;
    }

    static {
        // Runs once when the class loads and registers AsnKeyHolder.key with the runtime through
        // setKey.
        setKey(AsnKeyHolder.key);
    }

    // (SEQUENCE OF)
    // (SEQUENCE)
    // sequence of TBSCertList.revokedCertificates_element
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int implicitLength) {
        // Looked up on each call; a null result limits the loop below to one element.
        BaseASNWrapper[] wrappers = AlgorithmIdentifier.getWrappers();
        int len = implicitLength;
        Asn1BerDecodeContext context;
        List<TBSCertList_revokedCertificates_element> v;
        TBSCertList_revokedCertificates_element element;
        if (explicit) {
            // With explicit set, matchTag consumes the SEQUENCE tag and returns the content
            // length, replacing implicitLength. Otherwise the caller must pass the already known
            // length.
            len = matchTag(buffer, Asn1Tag.SEQUENCE);
        }
        v = new LinkedList<TBSCertList_revokedCertificates_element>();
        // The context counts bytes consumed against len, so expired() becomes true once the
        // content is read. With len 0 no element is read and the result is an empty array.
        context = new Asn1BerDecodeContext(buffer, len);
        while (!context.expired()) {
            element = new TBSCertList_revokedCertificates_element();
            // Each element is decoded with explicit true, so it reads its own tag and length.
            element.decode(buffer, true, 0);
            v.add(element);
            // without wrappers only one element is processed
            if (wrappers == null) {
                break;
            }
        }
        // The list is copied into an exactly sized array; three decoded elements give a length of
        // 3.
        elements = new TBSCertList_revokedCertificates_element[v.size()];
        v.toArray(elements);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)  {
        BaseASNWrapper[] wrappers = AlgorithmIdentifier.getWrappers();
        int size = 0;

        // The loop runs backwards from the last element; with wrappers null only the last element
        // is encoded.
        for (int i = elements.length - 1; i >= 0; i--) {
            size += elements[i].encode(buffer, true);
            if (wrappers == null) {
                break;
            }
        }

        if (explicit) {
            // size holds the content bytes, so the header is counted on top. Two elements of 40
            // and 35 bytes give 75, and the one-byte tag plus one-byte length bring the result to
            // 77.
            size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        }
        return size;
    }


    public int getLength() {
        // Returns the element count, not a byte length; a null array makes it throw
        // NullPointerException.
        return elements.length;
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
        // A null array prints nothing.
        if (elements == null)
            return;
        for (int i = 0; i < elements.length; i++) {
            newVar = varName + "[" + i + "]";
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
            if (!(obj instanceof _SeqOfTBSCertList_revokedCertificates_element))
                return false;
            _SeqOfTBSCertList_revokedCertificates_element other = (_SeqOfTBSCertList_revokedCertificates_element) obj;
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
                // Slots are compared by index, and a null slot matches only a null slot.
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
            // rethrow hands back the same exception, so it propagates unchanged.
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
                    // Folds element hashes with multiplier 31 and skips null slots. Hashes 5 and 7
                    // give (1*31+5)*31+7 = 1123. A null array hashes to 1.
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
