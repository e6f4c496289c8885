package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Computes a message authentication code with a secret key.
 */
public interface MAC {

    void init(Key key, AlgorithmParams params);

    void process(byte[] data);

    /** Adds the given data, if not null, and returns the code of all data given so far. */
    byte[] doFinal(byte[] data);
}
