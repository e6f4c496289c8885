package derivation;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

/**
 * The ANSI X9.63 key derivation function (SEC 1, 3.6.1) with the given digest: the hashes of
 * Z || counter, for a 32-bit big-endian counter from 1, joined and cut to the key length.
 */
public class DerivationFunction {

    private final DigestAlg digestAlg;

    public DerivationFunction(DigestAlg aDigestAlg) {
        digestAlg = aDigestAlg;
    }

    public byte[] deriveKey(byte[] sharedSecret, int keyLength) {
        ByteArrayOutputStream keyData = new ByteArrayOutputStream();
        for (int counter = 1; keyData.size() < keyLength; counter++) {
            byte[] input = ByteBuffer.allocate(sharedSecret.length + 4).put(sharedSecret).putInt(counter).array();
            byte[] hash = DigestUtil.digest(digestAlg, input);
            keyData.write(hash, 0, hash.length);
        }
        return Arrays.copyOf(keyData.toByteArray(), keyLength);
    }
}
