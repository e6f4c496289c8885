/*
 * Holds an ASN.1 SEQUENCE OF Certificate as a public array and converts it to and from BER. decode
 * collects elements into a list until the content length is used up and then replaces the array.
 * encode writes the array back and returns the byte count. The array can be null after the
 * no-argument constructor.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1Type;

import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CertificateValues extends Asn1Type {

    public CertificateValues() {
        this.elements = null;
    }

    /**
     * Constructor for SEQUENCE OF which accepts 
     * sub-element array and loads it to local structure.
     */
    public CertificateValues(Certificate[] elements) {
        this.elements = elements;
    }

    /**
     * Constructor for SEQUENCE OF which sets size of the 
     * array to create.
     */
    public CertificateValues(int size) {
        // The slots start as null and must be filled before encode is called.
        elements = new Certificate[size];
    }

    /**
     * Returns its argument unchanged, so the catch below rethrows the same exception.
     */
    private static com.solnero.asn1j.runtime.Asn1Exception
            passThrough(com.solnero.asn1j.runtime.Asn1Exception ex)
    {
        return ex;
    }
    public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buf, boolean explicit, int implen)
    {
        int stop = CMSVersion.stopFlag();

        /* 
         * If tagAndLength flag is true, decode and match tag/get length
         */
        if (explicit) {
            try {
                // When explicit is set, the SEQUENCE tag is checked and its length replaces the
                // caller's implen.
                implen = com.solnero.asn1j.runtime.Asn1Type.matchTag(buf, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
            }
            catch (com.solnero.asn1j.runtime.Asn1Exception ex) {
                throw passThrough(ex);
            }
        }
        LinkedList list = new LinkedList();
        com.solnero.asn1j.runtime.Asn1BerDecodeContext blkCtxt =
                new com.solnero.asn1j.runtime.Asn1BerDecodeContext(buf, implen);
        // The context counts the bytes read against implen, so an empty sequence gives a
        // zero-length array.
        while (!blkCtxt.expired()) {
            Certificate o = new Certificate();
            // Each element carries its own tag, so it is decoded with explicit true and a length
            // of 0.
            o.decode(buf, true, 0);
            list.add(o);
            if (stop != 0) break;
        }

        elements = new Certificate[list.size()];
        elements = (Certificate[])list.toArray(elements);
    }

    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buf, boolean explicit)
    {
        int totlen = 0;
        int cont = CMSVersion.continueFlag();
        // The loop runs backwards because the encode buffer fills from its end, which leaves the
        // bytes in array order.
        for (int i = elements.length-1; i >= 0; i--) {
            totlen += elements[i].encode(buf, true);
            if (cont == 0) break;
        }

        /*
         * If sequence has tag and length flag also is set, encode tag/length
         */
        if (explicit) {
            // The header is written after the contents because its length field needs totlen. For
            // example, 300 content bytes get 30 82 01 2C in front, giving a total of 304.
            totlen += buf.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, totlen);
        }
        return (totlen);
    }

    static {
        setKey(CmsKeys.key);
    }

    public int getLength() {
        // Throws NullPointerException when elements is null.
        return elements.length;
    }

    public void print(java.io.PrintStream ps, String varName, int level)
    {
        int cont = CMSVersion.continueFlag();
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                String pX = varName + "[" + i + "]";
                elements[i].print(ps, pX, level);
                if (cont == 0) break;
            }
        }
    }

    public Certificate[] elements;

    private static final long serialVersionUID = 55L;
}
