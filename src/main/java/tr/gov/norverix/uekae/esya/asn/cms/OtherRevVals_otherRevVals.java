/*
 * Holds a sequence of opaque ASN.1 values as an array of open types and converts it to and from
 * BER. Decoding reads an optional SEQUENCE header, then decodes whole open-type elements until the
 * header's content length is used up. Encoding writes the elements and, when explicit is set,
 * wraps them in a SEQUENCE header. print writes each element under an indexed name such as "x[0]".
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

public class OtherRevVals_otherRevVals extends Asn1Type {

	private static final long serialVersionUID = 55L;
    /**
     * Null after the no-argument constructor; encode and getLength read its length, so it must be
     * set before either is called.
     */
    public Asn1OpenType[] elements;
    static {
        Asn1Type.setKey(CmsKeys.key);
    }

    public OtherRevVals_otherRevVals() {
        elements = null;
    }

    public OtherRevVals_otherRevVals(int initialSize) {
        elements = new Asn1OpenType[initialSize];
    }

    public OtherRevVals_otherRevVals(Asn1OpenType[] initValue) {
        elements = initValue;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
    	final int flag = CMSVersion.getControlFlag();
        if (explicit) {
            try {
                // The SEQUENCE header's content length replaces implicitLength, so the loop below
                // stops at the end of this SEQUENCE rather than at the end of the buffer.
                implicitLength = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw unwrapException(e);
            }
        }

        LinkedList<Asn1OpenType> list =  new LinkedList<Asn1OpenType>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
        while (!context.expired()) {
            Asn1OpenType element = new Asn1OpenType();
            element.decode(buffer, true, 0);
            list.add(element);
        if (flag != 0) break;
        }
        // An empty SEQUENCE content yields a zero-length array, not null.
        elements = (Asn1OpenType[]) list.toArray(new Asn1OpenType[list.size()]);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
    	final int flag = CMSVersion.getControlFlag();
        int totalLength = 0;
        // The SEQUENCE header is written after its content, so the buffer fills back to front;
        // going from the last element keeps the elements in their original order.
        for (int i = elements.length - 1; i >= 0; i--) {
            totalLength += elements[i].encode(buffer, true);
        if (flag != 0) break;
        }
        if (explicit)
            totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(java.io.PrintStream ps, String varName, int indent) {
    	final int flag = CMSVersion.getControlFlag();
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                String elemName = varName + '[' + i + ']';
                elements[i].print(ps, elemName, indent);
            if (flag != 0) break;
            }
        }
    }

    /**
     * Returns the element count, not an encoded byte length.
     */
    @Override
    public int getLength( ){
        return elements.length;
    }
    private static Asn1Exception unwrapException(Asn1Exception aex) {
        return aex;
    }
}
