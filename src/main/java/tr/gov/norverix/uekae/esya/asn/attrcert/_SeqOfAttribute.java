/*
 * Holds a SEQUENCE OF Attribute as a plain array and converts it to and from BER. decode reads
 * element after element until the decode context reports its length used up, gathers them in a
 * list, then copies the list into elements. encode writes the elements last to first, then adds
 * the SEQUENCE tag and length when explicit tagging is requested. print walks the array with
 * indexed prefixes. Each loop calls IssuerSerial.flowGuard(), and a non-null result stops the loop
 * after its first element.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class _SeqOfAttribute extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Null after the no-argument constructor; getLength and encode read elements.length, so the
     * array must be set before either runs.
     */
    public Attribute[] elements;
    static {
        setKey(AsnKeyHolder.KEY);
    }

    public _SeqOfAttribute() {           //  constructor
        this.elements = null;
    }

    public _SeqOfAttribute(int n) {           //  constructor
        elements = new Attribute[n];
    }

    public _SeqOfAttribute(Attribute[] elements) {
        this.elements = elements;
    }

    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging, int implicitLength) throws Asn1Exception {
        // when non-null, loops stop after their first pass
        String[] guard = IssuerSerial.flowGuard();
        java.util.List tmpArray = null;
        try {
            // Without explicit tagging, implicitLength is taken as the content length; with it,
            // matchTag consumes the SEQUENCE tag and returns the length that follows it.
            int decodeLength = implicitLength;
            if (explicitTagging == true) {
                decodeLength = matchTag(buffer, Asn1Tag.SEQUENCE);
            }
            tmpArray = new java.util.LinkedList();
            Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buffer, decodeLength);
            while (!ctxt.expired())  // collect list of element values
            {
                Attribute elemVal = new Attribute();
                // Each element carries its own tag, so it is decoded with explicit tagging and no
                // implied length.
                elemVal.decode(buffer, true, 0);
                tmpArray.add(elemVal);
                if (guard != null) {
                    break;
                }
            }
            // convert back into raw value
            elements = new Attribute[tmpArray.size()];
            tmpArray.toArray(elements);
            return;
        } catch (Asn1Exception e) {
            // rethrow returns the same exception object, so callers see the original decoding
            // failure unchanged.
            throw rethrow(e);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging) throws Asn1Exception {
        String[] guard = IssuerSerial.flowGuard();
        int totalLength = 0;
        int i;

        // Elements go last to first because the buffer is filled from its end: the tag and length
        // are written after the content yet must come before it.
        for (i = elements.length - 1; i >= 0; i--) {
            totalLength += elements[i].encode(buffer, true);
            if (guard != null) {
                break;
            }
        }
        if (explicitTagging == true) {
            // For example, elements encoding to 10 and 12 bytes give 22; a one-byte tag plus a
            // one-byte length bring the total to 24.
            totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        }
        return totalLength;
    }

    @Override
    public void print(java.io.PrintStream _ps_, String _prefix_, int _level_) {
        String[] guard = IssuerSerial.flowGuard();
        if (elements != null) {
            for (int i = 0; i < elements.length; ++i) {
                String nextPrefix = _prefix_ + "[" + i + "]";
                elements[i].print(_ps_, nextPrefix, _level_);
                if (guard != null) {
                    break;
                }
            }
        }
    }

    static private Asn1Exception rethrow(Asn1Exception e) {
        return e;
    }

}
