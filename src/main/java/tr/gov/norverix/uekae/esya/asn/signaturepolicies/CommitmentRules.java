/*
 * Holds a BER SEQUENCE OF CommitmentRule values in the public elements array, which decode reads,
 * encode writes and print dumps element by element. Each of these three first fetches the wrappers
 * from SignPolExtensions, and a non-null result ends its loop after the first element.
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
 * This class corresponds to Asn1 "CommitmentRules".
 */
public class CommitmentRules extends Asn1Type {
    private static final long serialVersionUID = 55L; //required by Serializable

    static {
        Asn1Type.setKey(SignPolKeys.key);
    }

    /**
     * A Java array class instance
     * @see CommitmentRule
     */
    public CommitmentRule elements[];

    public CommitmentRules() {
        elements = null;
    }


    public CommitmentRules(
            int size){

        elements = new CommitmentRule[size];
    }

    /**
     * Keeps the given array itself as elements, so later changes to that array show up in what is
     * encoded or printed.
     */
    public CommitmentRules(
            CommitmentRule values_[] )  {

        elements = values_;
    }



    @Override
    public void decode(Asn1BerDecodeBuffer b,
                       boolean explicit, int len)
    {
        BaseASNWrapper[] wrappers = SignPolExtensions.getWrappers();


        if (explicit) {
            try {
                // matchTag consumes the SEQUENCE tag and length and returns that length, which
                // bounds the decode loop below.
                len = Asn1Type.matchTag(b, Asn1Tag.SEQUENCE) ;
            }
            catch (Asn1Exception e) { throw passException (e); }
        }

        java.util.LinkedList list = new java.util.LinkedList();
        Asn1Type tmp0 = null;
        Asn1BerDecodeContext con = new Asn1BerDecodeContext(b, len);
        while (!con.expired()) {
            tmp0 = new CommitmentRule();
            ((CommitmentRule)tmp0).decode(b, true, 0);
            list.add(tmp0);

            if (wrappers != null)
                break;

        }
        // The LinkedList is copied into a fresh array of exact size, replacing any earlier
        // elements.
        elements = new CommitmentRule[list.size()];
        list.toArray(elements);

    }

    /**
     * Returns the exception unchanged so the catch above can throw it as an expression.
     */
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

        for(int i=elements.length-1; i>=0; i--) {

            tlen = elements[i].encode(b, true);
            enc_len += tlen;

            if (wrappers != null)
                break;
        }

        // The tag and length bytes are counted into the returned total along with the content
        // length.
        if (explicit) {
            enc_len += b.encodeTagAndLength(Asn1Tag.SEQUENCE, enc_len);

        }

        return(enc_len);
    }



    @Override
    public int getLength()  {

        return elements.length;
    }

    @Override
    public void print(java.io.PrintStream ps, String varName, int indent)  {

        BaseASNWrapper[] wrappers = SignPolExtensions.getWrappers();

        // A null elements array prints nothing; each element prints under a name such as
        // varName[0].
        if (elements == null) return;

        for (int i=0 ; i < elements.length; i++)
        {
            elements[i].print(ps, varName+"["+i+"]", indent);

            if (wrappers != null)
                return;

        }

    }

}
