/*
 * Holds a BER SEQUENCE OF CertificateTrustPoint values in the public elements array and converts
 * it to and from bytes with the asn1j runtime. decode fills elements from the buffer, encode
 * writes them out, and print dumps each one under an indexed name. All three first fetch the
 * wrappers from SignPolExtensions, and when that result is non-null each loop stops after its
 * first element.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * This class corresponds to Asn1 "CertificateTrustTrees".
 */
public class CertificateTrustTrees extends Asn1Type {
    private static final long serialVersionUID = 55L; //required by Serializable

    static {
        Asn1Type.setKey(SignPolKeys.key);
    }

    /**
     * A Java array class instance
     * @see CertificateTrustPoint
     */
    public CertificateTrustPoint elements[];

    /**
     * Leaves elements null; encode and getLength need it set first, while print returns at once on
     * null.
     */
    public CertificateTrustTrees() {
        elements = null;
    }


    public CertificateTrustTrees(
            int size){

        elements = new CertificateTrustPoint[size];
    }

    public CertificateTrustTrees(
            CertificateTrustPoint values_[] )  {

        elements = values_;
    }



    @Override
    public void decode(Asn1BerDecodeBuffer b,
                       boolean explicit, int len)
    {
        BaseASNWrapper[] wrappers = SignPolExtensions.getWrappers();


        // With explicit true the SEQUENCE tag is matched here and its length replaces len;
        // otherwise len must already hold the content length.
        if (explicit) {
            try {
                len = Asn1Type.matchTag(b, Asn1Tag.SEQUENCE) ;
            }
            catch (Asn1Exception e) { throw passException (e); }
        }

        java.util.LinkedList list = new java.util.LinkedList();
        Asn1Type tmp0 = null;
        Asn1BerDecodeContext con = new Asn1BerDecodeContext(b, len);
        // Each pass decodes one explicitly tagged CertificateTrustPoint until the context bounded
        // by len is used up, so a zero-length sequence yields an empty array.
        while (!con.expired()) {
            tmp0 = new CertificateTrustPoint();
            ((CertificateTrustPoint)tmp0).decode(b, true, 0);
            list.add(tmp0);

            if (wrappers != null)
                break;

        }
        elements = new CertificateTrustPoint[list.size()];
        list.toArray(elements);

    }

    private static Asn1Exception passException (Asn1Exception ex)
    {
        return ex;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer b, boolean explicit)
    {
        BaseASNWrapper[] wrappers = SignPolExtensions.getWrappers();

        int tlen = 0;
        int enc_len = 0;

        // Elements go last to first and the SEQUENCE header is added after their content, so the
        // buffer is filled from its end; for two items of 5 and 7 bytes enc_len is 12 before the
        // header.
        for(int i=elements.length-1; i>=0; i--) {

            tlen = elements[i].encode(b, true);
            enc_len += tlen;

            if (wrappers != null)
                break;
        }

        if (explicit) {
            enc_len += b.encodeTagAndLength(Asn1Tag.SEQUENCE, enc_len);

        }

        return(enc_len);
    }



    @Override
    public int getLength()  {

        // Gives the count of elements, not a byte length.
        return elements.length;
    }

    @Override
    public void print(java.io.PrintStream ps, String varName, int indent)  {

        BaseASNWrapper[] wrappers = SignPolExtensions.getWrappers();

        if (elements == null) return;

        for (int i=0 ; i < elements.length; i++)
        {
            elements[i].print(ps, varName+"["+i+"]", indent);

            if (wrappers != null)
                return;

        }

    }

}
