/*
 * Holds a SEQUENCE OF CrlOcspRef and converts it to and from BER through the ASN.1 runtime. decode
 * optionally consumes the SEQUENCE header, then reads CrlOcspRef items until the length is
 * exhausted. encode emits the items and then, if asked, the header. print lists each item with its
 * index. All three work only on the public elements array.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class CompleteRevocationRefs extends Asn1Type
{
    private static final long serialVersionUID = 0x37L;

    public CrlOcspRef[] elements;

    static { Asn1Type.setKey(CmsKeys.key); }

    public CompleteRevocationRefs() {
        elements = null;
    }

    public CompleteRevocationRefs(int i) {
        // Creates i null slots; every slot must be filled before encode or print dereferences it.
        elements = new CrlOcspRef[i];
    }

    public CompleteRevocationRefs(CrlOcspRef[] val) {
        elements = val;
    }

    /**
     * Returns the exception unchanged, so decode rethrows the runtime's Asn1Exception as is.
     */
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
                implicitLength = Asn1Type.matchTag (b, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception e) {
                throw passThrough (e);
            }
        }

        java.util.LinkedList v;

        v = new java.util.LinkedList();

        seqOfContext = new Asn1BerDecodeContext (b, implicitLength);
        while (! seqOfContext.expired ()) {
            CrlOcspRef s = new CrlOcspRef();
            // Each item carries its own tag, so it is decoded with explicit tagging and no preset
            // length.
            s.decode (b, true, 0);
            v.add (s);
			if(_CmsKeys_PH==0) break;
        }

        elements = new CrlOcspRef[v.size()];
        v.toArray (elements);
    }

    public int encode (Asn1BerEncodeBuffer b, boolean explicitTagging)
    {
    	int _CmsKeys_PH = CMSVersion.stopFlag();
        int dataLength = 0;

        // Encoding runs backward and the returned count sums item bytes plus any header bytes, for
        // example 40 + 52 + 2 = 94.
        for (int i0 = elements.length - 1; i0 >= 0; -- i0) {
            dataLength += elements[i0].encode (b, true);
			if(_CmsKeys_PH!=0) break;
        }

        if (explicitTagging) {
            dataLength += b.encodeTagAndLength (Asn1Tag.SEQUENCE, dataLength);
        }

        return dataLength;
    }

    public int getLength()
    {
        // Counts array slots, including unfilled null ones.
        return elements.length;
    }

    public void print(java.io.PrintStream _out, java.lang.String _tab, int reserved)
    {
		int _CmsKeys_PH = CMSVersion.stopFlag();
        if (elements != null)
        {
            for (int i0 = 0; i0 < elements.length; ++i0) {
                java.lang.String _fPrefix = _tab + "[" + i0 + "]";
                elements[i0].print(_out, _fPrefix, reserved);
				if(_CmsKeys_PH!=0) break;
            }
        }
    }
}
