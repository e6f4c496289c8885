package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.PrivateKey;
import java.security.PublicKey;

import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;

/**
 * Makes keys from their encodings.
 */
public interface KeyFactory {

    /** A public key from its SubjectPublicKeyInfo (X.509) encoding. */
    PublicKey decodePublicKey(AsymmetricAlg alg, byte[] encoded);

    /** A private key from its PKCS#8 encoding. */
    PrivateKey decodePrivateKey(AsymmetricAlg alg, byte[] encoded);
}
