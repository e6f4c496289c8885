/*
 * Maps a BER SEQUENCE OF UTF8String to and from the public elements array. decode reads an
 * optional SEQUENCE header, then decodes tagged strings until the content length runs out. encode
 * writes the strings back, optionally with the header, and print labels each entry. elements is
 * the shared state: decode replaces it, while encode and getLength read it and need it non-null.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import java.io.PrintStream;
import java.util.LinkedList;

public class SuppLangTagsValue extends Asn1Type
{
    private static final long serialVersionUID = 55;

    static
    {
        // Runs once when the class loads, before any instance is built or decoded.
        setKey(CmpKeyHolder.key);
    }

    public Asn1UTF8String[] elements;

    public SuppLangTagsValue()
    {
        elements = null;
    }

    public SuppLangTagsValue(int count)
    {
        // Slots start null and must each be filled before encode, which calls encode on every
        // slot.
        elements = new Asn1UTF8String[count];
    }

    public SuppLangTagsValue(Asn1UTF8String[] values)
    {
        elements = values;
    }

    private static Asn1Exception passException (Asn1Exception asn1_e)
    {
        return asn1_e;
    }

    @Override
    public void decode (Asn1BerDecodeBuffer binbuf, boolean explicit, int implicitLen) {
        Asn1BerDecodeContext ctxt;
        LinkedList<Asn1UTF8String> vec = new LinkedList<Asn1UTF8String>();

        // decode tag and length if explicit
        if (explicit) {
            // When explicit is false, the caller has already consumed the header, so implicitLen
            // must already hold the content length.
            try {
                implicitLen = matchTag(binbuf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception asn1_e) {
                throw passException (asn1_e);
            }
        }

        // The context is bounded by implicitLen, so the loop stops at the end of this sequence's
        // content rather than the end of the buffer; empty content yields a zero-length array, not
        // null.
        ctxt = new Asn1BerDecodeContext (binbuf, implicitLen);

        while (!ctxt.expired()) {
            Asn1UTF8String a = new Asn1UTF8String();
            a.decode (binbuf, true, 0);
            vec.add (a);
        }

        elements = vec.toArray(new Asn1UTF8String[vec.size()]);
    } // decode

    @Override
    public int encode (Asn1BerEncodeBuffer binbuf, boolean explicitGiven)
    {
        int len = 0;
        // Elements are encoded last to first and the header after them; with a buffer filled from
        // its end backward, the bytes come out in array order with the header first.
        for (int i = elements.length - 1; i >= 0 ; i--)
        {
            len += elements[i].encode(binbuf, true);
        }

        return explicitGiven ? len + binbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, len) : len;
    }

    @Override
    public int getLength() {
        // Counts elements, not encoded bytes.
        return elements.length;
    }

    @Override
    public void print (PrintStream ps, String id, int indent) {
        int i;

        if (elements != null) {
            for (i = 0; i<elements.length; i++) {
                String a_id  = id + "[" + i + "]";
                elements[i].print (ps, a_id, indent);
            }
        }
    }
}
