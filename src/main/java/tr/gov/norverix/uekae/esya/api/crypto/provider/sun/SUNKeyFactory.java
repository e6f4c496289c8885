/*
 * Decodes encoded keys into JDK key objects with a java.security.KeyFactory, looked up afresh by
 * the algorithm's name on each call. Public keys are read as X.509 SubjectPublicKeyInfo and
 * private keys as PKCS#8. Any lookup or decoding failure becomes a CryptoException.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import tr.gov.norverix.uekae.esya.api.crypto.KeyFactory;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * Key factory over the JDK's KeyFactory engine.
 */
public class SUNKeyFactory implements KeyFactory {

    @Override
    public PublicKey decodePublicKey(AsymmetricAlg alg, byte[] encoded) {
        try {
            // No engine is kept between calls, so the class holds no state and calls need no
            // order.
            return java.security.KeyFactory.getInstance(alg.getName()).generatePublic(new X509EncodedKeySpec(encoded));
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    @Override
    public PrivateKey decodePrivateKey(AsymmetricAlg alg, byte[] encoded) {
        try {
            // The bytes must be a PKCS#8 PrivateKeyInfo; a bare key value without that structure
            // fails to decode.
            return java.security.KeyFactory.getInstance(alg.getName()).generatePrivate(new PKCS8EncodedKeySpec(encoded));
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }
}
