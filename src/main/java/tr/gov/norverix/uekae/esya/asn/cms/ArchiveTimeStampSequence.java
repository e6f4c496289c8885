/*
 * Builds a two-level BER structure: a SEQUENCE OF ArchiveTimeStampChain, where each chain is
 * itself a SEQUENCE OF ArchiveTimeStamp. decode matches an optional outer SEQUENCE header, then
 * calls each chain's decode with explicit true so that it reads its own SEQUENCE header and
 * content. encode mirrors this from last to first, with the outer header added only on request.
 * print gives the chains ids id[i], and each chain extends its id to id[i][j] for its own entries.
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

public class ArchiveTimeStampSequence extends Asn1Type
{
    private static final long serialVersionUID = 55;

    static
    {
        setKey(CmsKeys.key);
    }

    public ArchiveTimeStampChain[] elements;

    public ArchiveTimeStampSequence()
    {
        // Stays null until it is decoded or assigned; encode and getLength would then fail.
        elements = null;
    }

    public ArchiveTimeStampSequence(int count)
    {
        elements = new ArchiveTimeStampChain[count];
    }

    public ArchiveTimeStampSequence(ArchiveTimeStampChain[] values)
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
        LinkedList<ArchiveTimeStampChain> vec = new LinkedList<ArchiveTimeStampChain>();

        // decode tag and length if explicit
        if (explicit) {
            try {
                // Consumes the outer SEQUENCE tag and length; each inner chain header is left for
                // the chain's own decode.
                implicitLen = matchTag(binbuf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception asn1_e) {
                throw passException (asn1_e);
            }
        }

        // Bounded by the outer length, so the chains are read one after another until the outer
        // content is spent.
        ctxt = new Asn1BerDecodeContext (binbuf, implicitLen);

        while (!ctxt.expired()) {
            ArchiveTimeStampChain a = new ArchiveTimeStampChain();
            a.decode (binbuf, true, 0);
            vec.add (a);
        }

        elements = vec.toArray(new ArchiveTimeStampChain[vec.size()]);
    } // decode

    @Override
    public int encode (Asn1BerEncodeBuffer binbuf, boolean explicitGiven)
    {
        int len = 0;
        for (int i = elements.length - 1; i >= 0 ; i--)
        {
            // Each chain writes its own header, so len counts the full chain encodings. For
            // example, chains of 22 and 30 bytes give 52.
            len += elements[i].encode(binbuf, true);
        }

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
