/*
 * Holds a SEQUENCE OF PreferredSignatureAlgorithm values and converts it to and from BER through
 * the asn1j runtime buffers. Decoding reads elements into a list until the enclosing length is
 * used up, then stores them as the elements array. Encoding writes that array back last to first
 * and can prepend the SEQUENCE header. Boolean flags from OcspValues can stop decoding and
 * encoding after one element and limit printing to the first element.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class PreferredSignatureAlgorithms extends Asn1Type {
    private static final long serialVersionUID = 55;
    public PreferredSignatureAlgorithm[] elements;

    static {
        Asn1Type.setKey(KeyHolder.key);
    }


    public PreferredSignatureAlgorithms() {
        // With elements left null, encode and getLength throw NullPointerException until an array
        // is assigned; print checks for null.
        this.elements = null;
    }

    public PreferredSignatureAlgorithms(int i) {
        this.elements = new PreferredSignatureAlgorithm[i];
    }

    public PreferredSignatureAlgorithms(PreferredSignatureAlgorithm[] preferredSignatureAlgorithmArr) {
        this.elements = preferredSignatureAlgorithmArr;
    }

    private static Asn1Exception passThrough(Asn1Exception asn1Exception) {
        return asn1Exception;
    }

    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean z, int i) {
        boolean singleElement = OcspValues.singleElement();
        if (z) {
            try {
                // With explicit tagging, matchTag consumes the SEQUENCE tag and returns the
                // content length in place of the caller's i.
                i = Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw passThrough(e);
            }
        }
        LinkedList linkedList = new LinkedList();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, i);
        // A zero content length makes the context expire at once, so the loop is skipped and
        // elements becomes an empty array.
        boolean expired = asn1BerDecodeContext.expired();
        while (!expired) {
            PreferredSignatureAlgorithm preferredSignatureAlgorithm = new PreferredSignatureAlgorithm();
            preferredSignatureAlgorithm.decode(asn1BerDecodeBuffer, true, 0);
            linkedList.add(preferredSignatureAlgorithm);
            if (singleElement) {
                break;
            }
            expired = asn1BerDecodeContext.expired();
        }
        // The array is sized to the decoded count, so three decoded elements give length 3.
        linkedList.toArray(this.elements = new PreferredSignatureAlgorithm[linkedList.size()]);
    }

    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean z) {
        boolean singleElement = OcspValues.singleElement();
        int encodedLength = 0;
        // Elements are encoded in reverse order since the buffer is filled from the end
        for (int length = this.elements.length - 1; length >= 0; length--) {
            encodedLength += this.elements[length].encode(asn1BerEncodeBuffer, true);
            // With this flag set, only the last array element is written.
            if (singleElement) {
                break;
            }
        }
        // The returned count covers the header too, so 20 content bytes plus a one-byte tag and
        // one-byte short-form length return 22.
        return z ? encodedLength + asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLength) : encodedLength;
    }

    public int getLength() {
        return this.elements.length;
    }

    public void print(PrintStream printStream, String str, int i) {
        boolean repeatElements = OcspValues.repeatElements();
        if (this.elements != null) {
            int i2 = 0;
            do {
                if (i2 >= this.elements.length) {
                    return;
                }
                String str2 = str + "[" + i2 + "]";
                this.elements[i2].print(printStream, str2, i);
                i2++;
            } while (repeatElements);
        }
    }
}
