/*
 * Reads the next BER tag and length from a decode buffer and requires the tag to equal the
 * expected one.
 */
package tr.gov.norverix.uekae.esya.api.asn;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1TagMatchFailedException;

import java.io.IOException;

public class EAsnUtil {

    public static int decodeTagAndLengthWithCheckingTag(final Asn1BerDecodeBuffer buffer,
                                                        Asn1Tag tagExpected) throws IOException {
        Asn1Tag tagDecoded = new Asn1Tag();
        int length = buffer.decodeTagAndLength(tagDecoded);
        // On a mismatch, the expected and decoded tags both go into the thrown exception instead
        // of a length.
        if (!tagDecoded.equals(tagExpected))
            throw new Asn1TagMatchFailedException(buffer, tagExpected, tagDecoded);
        return length;
    }
}
