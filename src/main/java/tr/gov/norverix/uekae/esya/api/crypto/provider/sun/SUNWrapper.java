/*
 * Wraps keys into encrypted bytes, or unwraps such bytes back into keys, with one JDK Cipher found
 * by the algorithm's name. The direction is fixed at construction. init must come first and puts
 * the cipher in WRAP_MODE or UNWRAP_MODE; only then can wrap or unwrap be called. JDK failures
 * come out as CryptoException, or as UnknownElement for an unknown algorithm.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import java.security.GeneralSecurityException;
import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.Wrapper;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.alg.WrapAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Key wrapper or unwrapper over the JDK's Cipher engine in its wrap modes.
 */
public class SUNWrapper implements Wrapper {

    /** Guard read by SUNDigester; 0 keeps its normal path. */
    public static int controlFlag;

    private final javax.crypto.Cipher cipher;
    private final boolean wrap;

    public SUNWrapper(WrapAlg aWrapAlg, boolean aWrap) {
        wrap = aWrap;
        try {
            cipher = javax.crypto.Cipher.getInstance(aWrapAlg.getName());
        } catch (GeneralSecurityException e) {
            throw new UnknownElement("Unknown wrap algorithm: " + aWrapAlg, e);
        }
    }

    @Override
    public void init(Key key, AlgorithmParams params) {
        try {
            // An instance built to unwrap rejects wrap calls through the JDK's
            // IllegalStateException, and one built to wrap rejects unwrap calls the same way.
            int mode = wrap ? javax.crypto.Cipher.WRAP_MODE : javax.crypto.Cipher.UNWRAP_MODE;
            // Parameters such as an IV reach the JDK through AlgorithmParams.specOf.
            cipher.init(mode, key, AlgorithmParams.specOf(params));
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    @Override
    public byte[] wrap(Key key) {
        try {
            // The key to wrap must expose its encoding for the JDK cipher to wrap it.
            return cipher.wrap(key);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    @Override
    public Key unwrap(byte[] wrappedKey, Algorithm keyAlg) {
        try {
            // The result is always built as a secret key under the algorithm's key algorithm name,
            // so this method only yields secret keys.
            return cipher.unwrap(wrappedKey, keyAlg.getKeyAlgorithm(), javax.crypto.Cipher.SECRET_KEY);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }
}
