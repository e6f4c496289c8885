/*
 * Holds a sequence of CertStatus entries and moves it between BER bytes and an array. decode fills
 * elements from the buffer, encode writes them back with an optional SEQUENCE tag and length, and
 * print writes each entry with an indexed name. The array is the only state and is shared by every
 * method, so it must be set through a constructor or decode before encode or getLength runs.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class CertConfirmContent extends Asn1Type {

	private static final long serialVersionUID = 55;
    /**
     * Stays null until a constructor supplies an array or decode builds one.
     */
    public CertStatus         elements[];

    public CertConfirmContent() {
        elements = null;
    }

    public CertConfirmContent(int i) {
        elements = new CertStatus[i];
    }

    /**
     * Keeps the caller's array itself as elements.
     */
    public CertConfirmContent(CertStatus certStatuses[]) {
        elements = certStatuses;
    }

    /**
     * Hands back its argument as is, letting the catch below throw the same matchTag error.
     */
    private static Asn1Exception passThrough(Asn1Exception exception) {
        return exception;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception
   {
        String[] guard = PKIStatusInfo.getLoopGuard();
        // An explicit encoding starts with a SEQUENCE tag whose length, returned by matchTag,
        // overrides implicitLength; an implicit one relies on the length passed in.
        if(explicit)
        {
            try
            {
                implicitLength = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
            }
            catch(Asn1Exception exception)
            {
                throw passThrough(exception);
            }
        }
        LinkedList list = new LinkedList();
        // Each CertStatus is decoded with its own tag until the context reports the given length
        // used; the list is then copied into a fresh array, empty when nothing was read.
        for(Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength); !context.expired();)
        {
            CertStatus certStatus = new CertStatus();
            certStatus.decode(buffer, true, 0);
            list.add(certStatus);
            if(guard == null)
                break;
        }

        elements = new CertStatus[list.size()];
        list.toArray(elements);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
   {
        String[] guard = PKIStatusInfo.getLoopGuard();
        int len = 0;
        // Encodes entries starting at the last index, adding each byte count to len; with three
        // entries of 12 bytes each len is 36 when the optional SEQUENCE tag and length are
        // written.
        int index = elements.length;
        do
        {
            index--;
            if(index < 0)
                break;
            len += elements[index].encode(buffer, true);
        } while(guard != null);
        if(explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }


    @Override
    public int getLength() {
        // Counts entries rather than encoded bytes.
        return elements.length;
    }

    @Override
    public void print(PrintStream stream, String elemName, int level)
   {
        String[] guard = PKIStatusInfo.getLoopGuard();
        // A null array prints nothing; entry i is printed under elemName followed by "[i]".
        if(elements == null)
            return;
        int index = 0;
        do
        {
            if(index >= elements.length)
                break;
            String name = elemName + "[" + index + "]";
            elements[index].print(stream, name, level);
            index++;
        } while(guard != null);
    }

    static
    {
        // Passes CmpKeyHolder.key to setKey once, at class initialisation.
        setKey(CmpKeyHolder.key);
    }
}
