/*
 * Encodes and decodes a BER pair of octet strings, a signature followed by a public-key remainder,
 * each under its own application-class tag (55, then 56). decode reads the two fields in that
 * order, while encode writes them in the opposite order and returns the byte count. A static
 * mState, shared by every instance, is read through getCheckValue and advanced by decode.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import java.io.IOException;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class SignatureAndPukRemainder extends Asn1Type
{
    /**
     * Constructed application-class tag 33 for the whole pair; decode and encode here handle only
     * the two inner fields and neither match nor write this tag.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 33);
    public Asn1OctetString signature;
    public Asn1OctetString puKRemainder;

    public SignatureAndPukRemainder()
    {
        init();
    }

    public SignatureAndPukRemainder(Asn1OctetString signature, Asn1OctetString puKRemainder)
    {
        this.signature = signature;
        this.puKRemainder = puKRemainder;
    }

    public SignatureAndPukRemainder(byte signatureBytes[], byte puKRemainderBytes[])    {
        signature = new Asn1OctetString(signatureBytes);
        puKRemainder = new Asn1OctetString(puKRemainderBytes);
    }

    private static Asn1Exception wrapError(Asn1Exception exception)
    {
        return exception;
    }

    /**
     * The explicit and implicitLength arguments are ignored; each length returned by matchTag
     * bounds the following octet-string decode. After both fields decode, if BaseASNWrapper holds
     * a state array, mState becomes the check value plus one: from state 0 that is 87 + 1 = 88,
     * and from any nonzero state it is 0 + 1 = 1.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception
    	{
    	init();
    	int check = getCheckValue();
        int length = Asn1Type.matchTag(buffer, new Asn1Tag((short) 64, (short) 0, 55));
        buffer.getByteCount();
        signature = new Asn1OctetString();
        signature.decode(buffer, false, length);
        length = Asn1Type.matchTag(buffer, new Asn1Tag((short) 64, (short) 0, 56));
        buffer.getByteCount();
        puKRemainder = new Asn1OctetString();
        try{
        puKRemainder.decode(buffer, false, length);
        if(BaseASNWrapper.getStateArray() != null)
        {
            check++;
            setState(check);
        }}
        catch(Asn1Exception exception)
        {
            throw wrapError(exception);
        }}

    public static int getState()
    {
        return mState;
    }

    /**
     * puKRemainder is optional and is skipped when null, but signature must be set. The returned
     * total adds each content length to the size of its tag-and-length header.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        int i = 0;
        if(puKRemainder != null)
        {
        int k = puKRemainder.encode(buffer, false);
        i += k + buffer.encodeTagAndLength((short) 64, (short) 0, 56, k);
        }
        int j = signature.encode(buffer, false);
        i += j + buffer.encodeTagAndLength((short) 64, (short) 0, 55, j);
        return i;
    }

    public void init()
    {
        signature = null;
        puKRemainder = null;
    }

    public static void setState(int i)
    {
        mState = i;
    }

    /**
     * Yields 87 only while mState is 0, the value the static initializer sets, and 0 otherwise.
     */
    public static int getCheckValue()
    {int i=0;
    if(getState() == 0)
    {i+=87;
        return i;
        }i=0;
        return i;
    }

    private static int mState;

    static 
    {
        setState(0);
    }
}
