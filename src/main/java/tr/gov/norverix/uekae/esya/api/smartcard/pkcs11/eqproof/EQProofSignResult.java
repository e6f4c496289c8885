/*
 * Holds an equality-proof signature result of two elliptic-curve points and an integer, and
 * converts between those parts and a DER encoding. Built from parts, getEncoded writes them as a
 * SEQUENCE of two OCTET STRINGs and an INTEGER and caches the bytes. Built from bytes, the getters
 * parse on first access and fill all three fields at once. Accessors are synchronized, so parsing
 * and encoding happen under the instance lock.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.eqproof;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.ECPoint;

import tr.gov.norverix.uekae.esya.api.asn.sun.security.util.DerInputStream;
import tr.gov.norverix.uekae.esya.api.asn.sun.security.util.DerOutputStream;
import tr.gov.norverix.uekae.esya.api.asn.sun.security.util.DerValue;
import tr.gov.norverix.uekae.esya.api.common.crypto.ec.ECPointUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class EQProofSignResult {
       /**
        * Shared by all instances; the parts constructor raises it by one only when
        * SmartCardException.flag is nonzero.
        */
       public static int count;
   
       private ECPoint a1;
       private ECPoint a2;
       private BigInteger w;
       /**
        * Cached DER form; null until getEncoded builds it or the byte constructor supplies it.
        */
       private byte encoded[];

    public EQProofSignResult(ECPoint a1, ECPoint a2, BigInteger w) {
        int current = count;
        encoded = null;

        this.a1 = a1;
        this.a2 = a2;
        this.w = w;

        if (SmartCardException.flag != 0) {
            current++;
            count = current;
        }
    }

    public EQProofSignResult(byte[] encoded)
    {
        a1 = null;
        a2 = null;
        w = null;

        this.encoded = encoded;
    }

    /**
     * Items 0 and 1 of the outer sequence are octet-string point encodings and item 2 is the
     * integer; one pass sets all three fields, so a parse from any getter also serves the others.
     */
    private synchronized void parseEncoded() throws IOException {
        DerInputStream derInputStream = new DerInputStream(encoded);

        DerValue seq[] = derInputStream.getSequence(0);

        a1 = ECPointUtil.getECPoint(seq[0].getOctetString());
        a2 = ECPointUtil.getECPoint(seq[1].getOctetString());
        w = seq[2].getBigInteger();
    }

    public synchronized ECPoint getA1() {
        try {
            if (a1 == null)
                parseEncoded();
        } catch (IOException e) {
            // An IOException from a malformed encoding escapes unchanged, though the getter
            // declares no checked exception.
            throw sneakyThrow(e);
        }

        return a1;
    }

    public synchronized ECPoint getA2() {
        try {
            if (a2 == null)
                parseEncoded();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }

        return a2;
    }

    public synchronized byte[] getEncoded() throws IOException {
        if(encoded == null)
        {
            byte a1enc[] = ECPointUtil.encodePointUnsafely(a1);
            byte a2enc[] = ECPointUtil.encodePointUnsafely(a2);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            DerOutputStream derOutputStream = new DerOutputStream();

            derOutputStream.putOctetString(a1enc);
            derOutputStream.putOctetString(a2enc);
            derOutputStream.putInteger(w);

            // Writes the three elements unframed into bos; the next steps wrap them as the content
            // of a SEQUENCE.
            derOutputStream.derEncode(bos);

            derOutputStream.reset();
            derOutputStream.putDerValue(
                    new DerValue(DerValue.tag_Sequence, bos.toByteArray())
            );

            // Drops the inner bytes so encoded holds only the outer SEQUENCE.
            bos.reset();
            derOutputStream.derEncode(bos);

            encoded = bos.toByteArray();
        }

        return encoded;
    }

    public synchronized BigInteger getW() {
        try {
            if (w == null)
                parseEncoded();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }

        return w;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original checked exception is thrown as-is; the return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
