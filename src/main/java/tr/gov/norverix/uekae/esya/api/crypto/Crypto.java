/*
 * Static entry to hashing and signature verification: one SUNCryptoProvider is built when the
 * class loads and each call is passed on to it.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.provider.CryptoProvider;
import tr.gov.norverix.uekae.esya.api.crypto.provider.sun.SUNCryptoProvider;

/**
 * The static entry to the crypto engines, over the SUN (JDK) provider.
 */
public class Crypto {

    /**
     * Created once and shared by every caller of both methods.
     */
    private static final CryptoProvider provider = new SUNCryptoProvider();

    public static Digester getDigester(DigestAlg aDigestAlg) {
        return provider.getDigester(aDigestAlg);
    }

    public static Verifier getVerifier(SignatureAlg aSignatureAlg) {
        return provider.getVerifier(aSignatureAlg);
    }
}
