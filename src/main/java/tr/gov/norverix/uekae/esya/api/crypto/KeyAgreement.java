package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import javax.crypto.SecretKey;

import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Agrees on a secret key with a partner's public key.
 */
public interface KeyAgreement {

    void init(Key ownPrivateKey, AlgorithmParams params) throws Exception;

    /** The secret key for the given algorithm (its key algorithm and length) agreed with the partner. */
    SecretKey generateKey(Key partnerPublicKey, Algorithm algorithm) throws Exception;
}
