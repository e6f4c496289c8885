/*
 * Holds the certificatesHashIndex list as a BER SEQUENCE OF OCTET STRING in the elements array.
 * decode optionally matches the SEQUENCE header and then reads tagged octet strings until the
 * content length is spent. encode writes the strings from last to first, so that a backward-filled
 * buffer keeps array order, and adds the header only when asked. print gives each entry an id of
 * the form name[i]. encode and getLength read elements without a null check.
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

public class ATSHashIndex_certificatesHashIndex extends Asn1Type
{
    private static final long serialVersionUID = 55;

    static
    {
        // Static setup that runs once per class load, ahead of every decode or encode.
        setKey(CmsKeys.key);
    }

    public Asn1OctetString[] elements;

    public ATSHashIndex_certificatesHashIndex()
    {
        elements = null;
    }

    public ATSHashIndex_certificatesHashIndex(int count)
    {
        // Leaves count null slots; encode would hit the first null one it reaches, which is the
        // last index.
        elements = new Asn1OctetString[count];
    }

    public ATSHashIndex_certificatesHashIndex(Asn1OctetString[] values)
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
                // Only in the explicit case is the header read here; otherwise implicitLen comes
                // in as the already-known content length.
                implicitLen = matchTag(binbuf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception asn1_e) {
                throw passException (asn1_e);
            }
        }

        ctxt = new Asn1BerDecodeContext (binbuf, implicitLen);

        while (!ctxt.expired()) {
            Asn1OctetString a = new Asn1OctetString();
            // Octet strings are decoded with their own tag and length, one per pass, until the
            // context bounded by implicitLen expires.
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
            len += elements[i].encode(binbuf, true);
        }

        // Returns the content length alone, or the content length plus the header bytes when
        // explicitGiven is set.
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
