/*
 * Hashes a byte array in one call, with a digester that Crypto supplies for the algorithm.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.Digester;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * One-call hashing.
 */
public class DigestUtil {

    public static byte[] digest(DigestAlg aDigestAlg, byte[] aData) {
        Digester digester = Crypto.getDigester(aDigestAlg);
        digester.update(aData);
        // Only aData is fed before digest, so the hash covers exactly those bytes.
        return digester.digest();
    }
}
