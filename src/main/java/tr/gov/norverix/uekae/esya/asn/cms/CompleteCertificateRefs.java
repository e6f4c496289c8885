/*
 * Holds a SEQUENCE OF OtherCertID and converts it to and from BER through the ASN.1 runtime.
 * decode reads the outer header when tagging is explicit, then decodes items until the content
 * length is used up. encode writes the items and then, if asked, the header. print shows each item
 * under an index prefix. The elements array is the only state these paths share.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class CompleteCertificateRefs extends Asn1Type
{
    private static final long serialVersionUID = 0x37L;

    /**
     * Items in wire order. The no-argument constructor leaves this null, so encode and getLength
     * throw NullPointerException until it is set.
     */
    public OtherCertID[] elements;

    static { Asn1Type.setKey(CmsKeys.key); }

    public CompleteCertificateRefs() {
        elements = null;
    }

    public CompleteCertificateRefs(int i) {
        elements = new OtherCertID[i];
    }

    public CompleteCertificateRefs(OtherCertID[] val) {
        elements = val;
    }

    private static Asn1Exception passThrough(Asn1Exception anException) {
        return anException;
    }


    public void decode(
            Asn1BerDecodeBuffer b, boolean explicitTagging, int implicitLength
    )
    {
		int _CmsKeys_PH = CMSVersion.continueFlag();
        Asn1BerDecodeContext seqOfContext;

        if (explicitTagging) {
            try {
                // With explicit tagging the SEQUENCE tag is consumed here, and the length it
                // carries replaces the caller's implicitLength.
                implicitLength = Asn1Type.matchTag (b, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception e) {
                throw passThrough (e);
            }
        }

        java.util.LinkedList v;

        v = new java.util.LinkedList();

        // The context ends the loop once implicitLength content bytes are read, so empty content
        // yields an empty array, not null.
        seqOfContext = new Asn1BerDecodeContext (b, implicitLength);
        while (! seqOfContext.expired ()) {
            OtherCertID s = new OtherCertID();
            s.decode (b, true, 0);
            v.add (s);
			if(_CmsKeys_PH==0) break;
        }

        elements = new OtherCertID[v.size()];
        v.toArray (elements);
    }

    public int encode (Asn1BerEncodeBuffer b, boolean explicitTagging)
    {
    	int _CmsKeys_PH = CMSVersion.continueFlag();
        int dataLength = 0;

        // Items go last to first and the tag after them, matching a buffer filled from its back,
        // so output keeps the first item first.
        for (int i0 = elements.length - 1; i0 >= 0; -- i0) {
            dataLength += elements[i0].encode (b, true);
			if(_CmsKeys_PH==0) break;
        }

        if (explicitTagging) {
            dataLength += b.encodeTagAndLength (Asn1Tag.SEQUENCE, dataLength);
        }

        return dataLength;
    }

    public int getLength()
    {
        return elements.length;
    }

    public void print(java.io.PrintStream _out, java.lang.String _tab, int reserved)
    {
		int _CmsKeys_PH = CMSVersion.stopFlag();
        if (elements != null)
        {
            for (int i0 = 0; i0 < elements.length; ++i0) {
                // For example, a _tab of "  " and index 1 give the prefix "  [1]".
                java.lang.String _fPrefix = _tab + "[" + i0 + "]";
                elements[i0].print(_out, _fPrefix, reserved);
				if(_CmsKeys_PH!=0) break;
            }
        }
    }
}
