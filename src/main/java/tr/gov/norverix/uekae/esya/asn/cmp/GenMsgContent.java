/*
 * Holds a list of InfoTypeAndValue entries and converts it to and from a BER SEQUENCE. decode
 * fills the public elements array from a buffer, encode writes that array back and returns its
 * byte count, and print writes an indexed dump. All three work on the same elements array, so
 * encode and getLength need it set first; the no-argument constructor leaves it null.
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

public class GenMsgContent extends Asn1Type {

    static {
        Asn1Type.setKey(CmpKeyHolder.key);
    }

    private static final long serialVersionUID = 55L;
    public InfoTypeAndValue elements[];

    public GenMsgContent() {
        this.elements = null;
    }

    /**
     * Creates n empty slots that must be filled before encode is called.
     */
    public GenMsgContent(final int n) {
        this.elements = new InfoTypeAndValue[n];
    }

    public GenMsgContent(final InfoTypeAndValue[] a) {
        this.elements = a;
    }

    /**
     * Hands back the same exception, so the catch below rethrows the Asn1Exception from matchTag
     * unchanged.
     */
    private static Asn1Exception passThrough(final Asn1Exception e) {
        return e;
    }

    @Override
    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean b, int n) {
        final String[] controlStrings = PKIStatusInfo.getControlStrings();
        // When b is true, matchTag reads the SEQUENCE tag and its length replaces n; otherwise the
        // caller's n is taken as the content length.
        if (b) {
            try {
                n = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ex) {
                throw passThrough(ex);
            }
        }
        final LinkedList list = new LinkedList();
        // Bounds reading to n content bytes from the current buffer position, so the loop ends at
        // the end of this SEQUENCE rather than the end of the buffer.
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, n);
        while (!asn1BerDecodeContext.expired()) {
            final InfoTypeAndValue e = new InfoTypeAndValue();
            e.decode(asn1BerDecodeBuffer, true, 0);
            list.add(e);
            if (controlStrings == null) {
                break;
            }
        }
        // An empty SEQUENCE yields a zero-length array, not null.
        this.elements = new InfoTypeAndValue[list.size()];
        list.toArray(this.elements);
    }

    @Override
    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean b) {
        final String[] controlStrings = PKIStatusInfo.getControlStrings();
        int n = 0;
        // Elements are written from last to first, and n adds up the bytes each one reports.
        int n2 = this.elements.length - 1;
        while (n2 >= 0) {
            n += this.elements[n2].encode(asn1BerEncodeBuffer, true);
            --n2;
            if (controlStrings == null) {
                break;
            }
        }
        // If b is true, the SEQUENCE header is added to the count: content of 22 bytes gets tag
        // 0x30 and a one-byte length, so 24 is returned.
        return b ? n + asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, n) : n;
    }

    @Override
    public int getLength() {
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
                // Labels carry the index, so prefix "body" gives "body[0]", "body[1]".
                final String string = s + "[" + n2 + "]";
                this.elements[n2].print(printStream, string, n);
                ++n2;
            } while (controlStrings != null);
        }
    }
}
