package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Wraps keys with a key encryption key, or unwraps them, as the provider made it.
 */
public interface Wrapper {

    void init(Key key, AlgorithmParams params);

    byte[] wrap(Key key);

    /** Unwraps a secret key for the given algorithm. */
    Key unwrap(byte[] wrappedKey, Algorithm keyAlg);
}
