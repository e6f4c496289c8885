/*
 * Converts a BER SEQUENCE OF CertResponse to and from the public elements array. decode takes an
 * optional SEQUENCE header, then asks a fresh CertResponse to decode itself, tag included, until
 * the content length is used up. encode walks the array back to front and can prepend the header.
 * print delegates to each element. encode and getLength need elements to be set.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class _SeqOfCertResponse extends Asn1Type
{
    private static final long serialVersionUID = 55;

    static
    {
        setKey(CmpKeyHolder.key);
    }

    public CertResponse[] elements;

    public _SeqOfCertResponse()
    {
        elements = null;
    }

    public _SeqOfCertResponse(int count)
    {
        elements = new CertResponse[count];
    }

    public _SeqOfCertResponse(CertResponse[] values)
    {
        // Keeps the caller's array itself, so later changes to it show up in what is encoded.
        elements = values;
    }

    private static Asn1Exception passException (Asn1Exception asn1_e)
    {
        return asn1_e;
    }

    @Override
    public void decode (Asn1BerDecodeBuffer binbuf, boolean explicit, int implicitLen) {
        Asn1BerDecodeContext ctxt;
        LinkedList<CertResponse> vec = new LinkedList<CertResponse>();

        // decode tag and length if explicit
        if (explicit) {
            try {
                // matchTag reads the SEQUENCE tag and returns the content length, replacing the
                // implicitLen passed in.
                implicitLen = matchTag(binbuf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception asn1_e) {
                throw passException (asn1_e);
            }
        }

        ctxt = new Asn1BerDecodeContext (binbuf, implicitLen);

        // Each element decodes with its own tag (explicit true), which moves the buffer forward
        // until the bounded context expires.
        while (!ctxt.expired()) {
            CertResponse a = new CertResponse();
            a.decode (binbuf, true, 0);
            vec.add (a);
        }

        elements = vec.toArray(new CertResponse[vec.size()]);
    } // decode

    @Override
    public int encode (Asn1BerEncodeBuffer binbuf, boolean explicitGiven)
    {
        int len = 0;
        for (int i = elements.length - 1; i >= 0 ; i--)
        {
            len += elements[i].encode(binbuf, true);
        }

        // The result is the byte count. For example, elements of 5 and 7 bytes give len 12, and
        // explicitGiven adds tag 0x30 plus a one-byte length, returning 14.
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
