/*
 * Reads and writes a BER SEQUENCE OF ArchiveTimeStamp as the elements array. decode matches an
 * optional SEQUENCE header, then lets each new ArchiveTimeStamp decode itself, tag included, until
 * the content length is consumed. encode calls each element's encode from last to first, then
 * optionally adds the header, so that a backward-filled buffer ends up in array order.
 * ArchiveTimeStampSequence nests this type as its own elements. print forwards to each element.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class ArchiveTimeStampChain extends Asn1Type
{
    private static final long serialVersionUID = 55;

    static
    {
        setKey(CmsKeys.key);
    }

    public ArchiveTimeStamp[] elements;

    public ArchiveTimeStampChain()
    {
        elements = null;
    }

    public ArchiveTimeStampChain(int count)
    {
        // Each slot must hold an ArchiveTimeStamp before encode runs.
        elements = new ArchiveTimeStamp[count];
    }

    public ArchiveTimeStampChain(ArchiveTimeStamp[] values)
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
        LinkedList<ArchiveTimeStamp> vec = new LinkedList<ArchiveTimeStamp>();

        // decode tag and length if explicit
        if (explicit) {
            try {
                // The explicit path reads the SEQUENCE tag here; the implicit path trusts the
                // caller's implicitLen.
                implicitLen = matchTag(binbuf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception asn1_e) {
                throw passException (asn1_e);
            }
        }

        // Elements are read only within implicitLen bytes, so a chain nested inside
        // ArchiveTimeStampSequence stops at its own end.
        ctxt = new Asn1BerDecodeContext (binbuf, implicitLen);

        while (!ctxt.expired()) {
            ArchiveTimeStamp a = new ArchiveTimeStamp();
            a.decode (binbuf, true, 0);
            vec.add (a);
        }

        elements = vec.toArray(new ArchiveTimeStamp[vec.size()]);
    } // decode

    @Override
    public int encode (Asn1BerEncodeBuffer binbuf, boolean explicitGiven)
    {
        int len = 0;
        for (int i = elements.length - 1; i >= 0 ; i--)
        {
            len += elements[i].encode(binbuf, true);
        }

        // Returns the total bytes written. For example, one 20-byte time stamp gives 20, or 22
        // with the two-byte header.
        return explicitGiven ? len + binbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, len) : len;
    }

    @Override
    public int getLength() {
        // Gives the element count; it requires a non-null elements.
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
