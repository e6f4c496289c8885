/*
 * Represents the unsignedAttrsHashIndex list as a BER SEQUENCE OF OCTET STRING held in elements.
 * decode matches the SEQUENCE header when explicit is set, then decodes tagged octet strings until
 * the content length runs out. encode walks elements from last to first and writes the header
 * last, matching a buffer filled from its end backward. print labels entries id[0], id[1] and so
 * on. encode and getLength assume elements is set.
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

public class ATSHashIndex_unsignedAttrsHashIndex extends Asn1Type
{
    private static final long serialVersionUID = 55;

    static
    {
        setKey(CmsKeys.key);
    }

    public Asn1OctetString[] elements;

    public ATSHashIndex_unsignedAttrsHashIndex()
    {
        elements = null;
    }

    public ATSHashIndex_unsignedAttrsHashIndex(int count)
    {
        elements = new Asn1OctetString[count];
    }

    public ATSHashIndex_unsignedAttrsHashIndex(Asn1OctetString[] values)
    {
        // Uses the given array directly rather than copying it.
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
                // The returned length replaces implicitLen, so both paths reach the loop with the
                // content length.
                implicitLen = matchTag(binbuf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception asn1_e) {
                throw passException (asn1_e);
            }
        }

        ctxt = new Asn1BerDecodeContext (binbuf, implicitLen);

        // An empty sequence (length 0) expires at once and leaves elements as an empty array.
        while (!ctxt.expired()) {
            Asn1OctetString a = new Asn1OctetString();
            a.decode (binbuf, true, 0);
            vec.add (a);
        }

        elements = vec.toArray(new Asn1OctetString[vec.size()]);
    } // decode

    @Override
    public int encode (Asn1BerEncodeBuffer binbuf, boolean explicitGiven)
    {
        int len = 0;
        for (int i = elements.length - 1; i >= 0 ; i--)
        {
            // Each element writes its own tag and length, and its byte count is added to len.
            len += elements[i].encode(binbuf, true);
        }

        // For example, three 4-byte entries give len 12; with the header (0x30 plus one length
        // byte) the call returns 14.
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
