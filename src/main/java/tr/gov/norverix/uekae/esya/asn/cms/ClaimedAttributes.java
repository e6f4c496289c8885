/*
 * Holds an ASN.1 SEQUENCE OF Attribute in a public array and converts it to and from BER. decode
 * reads tagged attributes until the content length is used up, then stores them as a new array.
 * encode writes the array in reverse through the buffer and adds the SEQUENCE header when asked.
 * print labels each element with its index.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1Type;

import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class ClaimedAttributes extends Asn1Type {

    public ClaimedAttributes() {
        this.elements = null;
    }

    /**
     * Constructor for SEQUENCE OF which accepts 
     * sub-element array and loads it to local structure.
     */
    public ClaimedAttributes(Attribute[] elements) {
        this.elements = elements;
    }

    /**
     * Constructor for SEQUENCE OF which sets size of the 
     * array to create.
     */
    public ClaimedAttributes(int size) {
        // Creates an array of null slots, which encode cannot handle until every slot is set.
        elements = new Attribute[size];
    }

    /**
     * Gives back the same exception, so the catch below simply rethrows it.
     */
    private static com.solnero.asn1j.runtime.Asn1Exception
            passThrough(com.solnero.asn1j.runtime.Asn1Exception ex)
    {
        return ex;
    }
    public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buf, boolean explicit, int implen)
    {
        int cont = CMSVersion.continueFlag();

        /* 
         * If tagAndLength flag is true, decode and match tag/get length
         */
        if (explicit) {
            try {
                // With explicit false, the caller must supply the content length in implen,
                // because no tag is read.
                implen = com.solnero.asn1j.runtime.Asn1Type.matchTag(buf, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
            }
            catch (com.solnero.asn1j.runtime.Asn1Exception ex) {
                throw passThrough(ex);
            }
        }
        LinkedList list = new LinkedList();
        // The loop ends once implen bytes have been read, and an empty content gives an empty
        // array.
        com.solnero.asn1j.runtime.Asn1BerDecodeContext blkCtxt =
                new com.solnero.asn1j.runtime.Asn1BerDecodeContext(buf, implen);
        while (!blkCtxt.expired()) {
            Attribute o = new Attribute();
            o.decode(buf, true, 0);
            list.add(o);
            if (cont == 0) break;
        }

        // The list is copied into a new array, and any earlier array is dropped.
        elements = new Attribute[list.size()];
        elements = (Attribute[])list.toArray(elements);
    }

    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buf, boolean explicit)
    {
        int totlen = 0;
        int stop = CMSVersion.stopFlag();
        // The encode buffer is filled from the back, so walking from the last index keeps the
        // output in element order.
        for (int i = elements.length-1; i >= 0; i--) {
            totlen += elements[i].encode(buf, true);
            if (stop != 0) break;
        }

        /*
         * If sequence has tag and length flag also is set, encode tag/length
         */
        if (explicit) {
            // The tag and length go in front of the contents already written, and their size is
            // added to the returned count.
            totlen += buf.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, totlen);
        }
        return (totlen);
    }

    static {
        setKey(CmsKeys.key);
    }

    public int getLength() {
        // Fails with NullPointerException after the no-argument constructor, unlike print.
        return elements.length;
    }

    public void print(java.io.PrintStream ps, String varName, int level)
    {
        int stop = CMSVersion.stopFlag();
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                String pX = varName + "[" + i + "]";
                elements[i].print(ps, pX, level);
                if (stop != 0) break;
            }
        }
    }

    public Attribute[] elements;

    private static final long serialVersionUID = 55L;
}
