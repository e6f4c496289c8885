/*
 * Stores the crlsHashIndex entries, octet strings read from and written as a BER SEQUENCE OF OCTET
 * STRING. decode first handles an optional SEQUENCE header, then loops over tagged octet strings
 * within the content length. encode emits them in reverse array order, header last, which leaves
 * them in array order in a backward-filled buffer. print prints each entry under id[i]. elements
 * must be non-null for encode and getLength.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class ATSHashIndex_crlsHashIndex extends Asn1Type
{
    private static final long serialVersionUID = 55;

    static
    {
        setKey(CmsKeys.key);
    }

    public Asn1OctetString[] elements;

    public ATSHashIndex_crlsHashIndex()
    {
        // Null until decode or a caller assigns an array; print tolerates that, but encode and
        // getLength do not.
        elements = null;
    }

    public ATSHashIndex_crlsHashIndex(int count)
    {
        elements = new Asn1OctetString[count];
    }

    public ATSHashIndex_crlsHashIndex(Asn1OctetString[] values)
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
        LinkedList<Asn1OctetString> vec = new LinkedList<Asn1OctetString>();

        // decode tag and length if explicit
        if (explicit) {
            try {
                // Reads and checks the SEQUENCE tag, then takes the decoded length as the content
                // bound.
                implicitLen = matchTag(binbuf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception asn1_e) {
                throw passException (asn1_e);
            }
        }

        // Bounding by implicitLen keeps the loop inside this sequence when more data follows in
        // the buffer.
        ctxt = new Asn1BerDecodeContext (binbuf, implicitLen);

        while (!ctxt.expired()) {
            Asn1OctetString a = new Asn1OctetString();
            a.decode (binbuf, true, 0);
            vec.add (a);
        }

        // decode always replaces elements with a new array, even a zero-length one for empty
        // content.
        elements = vec.toArray(new Asn1OctetString[vec.size()]);
    } // decode

    @Override
    public int encode (Asn1BerEncodeBuffer binbuf, boolean explicitGiven)
    {
        int len = 0;
        for (int i = elements.length - 1; i >= 0 ; i--)
        {
            len += elements[i].encode(binbuf, true);
        }

        // With explicitGiven, the header is written after the content because the buffer fills
        // backward.
        return explicitGiven ? len + binbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, len) : len;
    }

    @Override
    public int getLength() {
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
