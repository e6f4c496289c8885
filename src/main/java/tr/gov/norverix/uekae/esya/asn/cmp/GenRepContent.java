/*
 * Holds the InfoTypeAndValue list of a general response and maps it to and from a BER SEQUENCE in
 * the same way as GenMsgContent. decode builds the elements array, encode writes it back and
 * returns the byte count, and print dumps it with indexed labels. encode and getLength need
 * elements set, which the no-argument constructor does not do.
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

public class GenRepContent extends Asn1Type {

    static {
        Asn1Type.setKey(CmpKeyHolder.key);
    }

    private static final long serialVersionUID = 55L;
    public InfoTypeAndValue elements[];

    public GenRepContent() {
        this.elements = null;
    }

    /**
     * Allocates n null slots that must be filled before encoding.
     */
    public GenRepContent(final int n) {
        this.elements = new InfoTypeAndValue[n];
    }

    public GenRepContent(final InfoTypeAndValue[] a) {
        this.elements = a;
    }

    /**
     * Returns the exception untouched, so the catch below rethrows the original Asn1Exception.
     */
    private static Asn1Exception passThrough(final Asn1Exception e) {
        return e;
    }

    @Override
    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean b, int n) {
        final String[] controlStrings = PKIStatusInfo.getControlStrings();
        // With b true the tag is consumed here and n becomes the SEQUENCE content length; with b
        // false the caller supplies that length.
        if (b) {
            try {
                n = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ex) {
                throw passThrough(ex);
            }
        }
        final LinkedList list = new LinkedList();
        // Limits decoding to the n content bytes, so later data in the buffer is not read as more
        // entries.
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, n);
        while (!asn1BerDecodeContext.expired()) {
            final InfoTypeAndValue e = new InfoTypeAndValue();
            // Each entry is decoded with its own tag, passing 0 because the entry reads its length
            // from that tag.
            e.decode(asn1BerDecodeBuffer, true, 0);
            list.add(e);
            if (controlStrings == null) {
                break;
            }
        }
        // Copies the collected entries into a new array; no entries gives length zero.
        this.elements = new InfoTypeAndValue[list.size()];
        list.toArray(this.elements);
    }

    @Override
    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean b) {
        final String[] controlStrings = PKIStatusInfo.getControlStrings();
        int n = 0;
        // Walks from the last element down, summing the byte count each encode returns.
        int n2 = this.elements.length - 1;
        while (n2 >= 0) {
            n += this.elements[n2].encode(asn1BerEncodeBuffer, true);
            --n2;
            if (controlStrings == null) {
                break;
            }
        }
        // The returned total includes the outer tag and length only when b is true.
        return b ? n + asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, n) : n;
    }

    @Override
    public int getLength() {
        // Counts entries and fails if elements was never set.
        return this.elements.length;
    }

    @Override
    public void print(final PrintStream printStream, final String s, final int n) {
        final String[] controlStrings = PKIStatusInfo.getControlStrings();
        if (this.elements != null) {
            int n2 = 0;
            do {
                if (n2 >= this.elements.length) {
                    return;
                }
                final String string = s + "[" + n2 + "]";
                this.elements[n2].print(printStream, string, n);
                ++n2;
            } while (controlStrings != null);
        }
    }
}
