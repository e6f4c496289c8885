/*
 * Holds a sequence of CertificateList values and converts it to and from BER. Decoding reads one
 * child after another until the enclosing content length is used up, then stores them in elements.
 * Encoding writes the elements back behind an optional SEQUENCE header, and print lists them by
 * index. All three work on the same elements array, which must be filled before encode or
 * getLength is called.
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

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

public class CRLAnnContent
    extends Asn1Type {

	private static final long serialVersionUID = 55;
    /**
     * Null after the no-argument constructor; decode replaces it with a new array sized to the
     * number of children it read.
     */
    public CertificateList    elements[];

    public CRLAnnContent() {
        elements = null;
    }

    /**
     * Allocates i empty slots; the caller must fill every slot before encode, which calls encode
     * on each one.
     */
    public CRLAnnContent(int i) {
        elements = new CertificateList[i];
    }

    public CRLAnnContent(CertificateList certificateLists[]) {
        elements = certificateLists;
    }

    /**
     * Returns the exception unchanged, so the catch below rethrows the original matchTag failure.
     */
    private static Asn1Exception passThrough(Asn1Exception exception) {
        return exception;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception
   {
        String[] guard = PKIStatusInfo.getLoopGuard();
        // With explicit true the SEQUENCE tag is read here and the length it carries replaces
        // implicitLength; with false the caller's implicitLength gives the content size.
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
        // Loops until the context reports the content length consumed; each child has its own tag,
        // hence decode(buffer, true, 0), and a zero-length content yields an empty array.
        for(Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength); !context.expired();)
        {
            CertificateList certificateList = new CertificateList();
            certificateList.decode(buffer, true, 0);
            list.add(certificateList);
            if(guard == null)
                break;
        }

        elements = new CertificateList[list.size()];
        list.toArray(elements);
    }
    @Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        String[] guard = PKIStatusInfo.getLoopGuard();
        int len = 0;
        // Elements are encoded from last to first and their sizes summed; the header follows
        // because it needs that total, e.g. children of 40 and 50 bytes give len 90 before the tag
        // and length are added.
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
        // Returns the element count, not a byte length.
        return elements.length;
    }

    @Override
    public void print(PrintStream stream, String elemName, int level)
   {
        String[] guard = PKIStatusInfo.getLoopGuard();
        // Prints nothing for a null array; otherwise each element is labelled elemName plus its
        // index, e.g. x[0], x[1].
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
        // Runs once when the class loads, passing CmpKeyHolder.key to setKey.
        setKey(CmpKeyHolder.key);
    }
}
