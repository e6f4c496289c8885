/*
 * Maps a BER SEQUENCE OF OtherCertID to and from the public elements array. decode takes the
 * SEQUENCE header only when explicit is set, then decodes tagged OtherCertID values until the
 * bounded content runs out. encode writes the values in reverse order and the header last, so a
 * buffer filled backward holds them in array order. print prints each one as id[i]. elements must
 * be set and fully populated before encode.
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

public class AttributeCertificateRefs extends Asn1Type
{
    private static final long serialVersionUID = 55;

    static
    {
        setKey(CmsKeys.key);
    }

    public OtherCertID[] elements;

    public AttributeCertificateRefs()
    {
        elements = null;
    }

    public AttributeCertificateRefs(int count)
    {
        elements = new OtherCertID[count];
    }

    public AttributeCertificateRefs(OtherCertID[] values)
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
        LinkedList<OtherCertID> vec = new LinkedList<OtherCertID>();

        // decode tag and length if explicit
        if (explicit) {
            try {
                // Replaces implicitLen with the length read from the matched SEQUENCE header.
                implicitLen = matchTag(binbuf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception asn1_e) {
                throw passException (asn1_e);
            }
        }

        // The context limits decoding to this structure's content, so a following sibling in the
        // buffer is not read.
        ctxt = new Asn1BerDecodeContext (binbuf, implicitLen);

        while (!ctxt.expired()) {
            OtherCertID a = new OtherCertID();
            a.decode (binbuf, true, 0);
            vec.add (a);
        }

        // Even when there are no entries, decode leaves a zero-length array rather than null.
        elements = vec.toArray(new OtherCertID[vec.size()]);
    } // decode

    @Override
    public int encode (Asn1BerEncodeBuffer binbuf, boolean explicitGiven)
    {
        int len = 0;
        for (int i = elements.length - 1; i >= 0 ; i--)
        {
            len += elements[i].encode(binbuf, true);
        }

        // The result is len alone, or len plus header bytes; for 40 bytes of content the header is
        // 0x30 0x28, giving 42.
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
