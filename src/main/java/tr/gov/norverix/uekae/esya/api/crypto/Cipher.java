package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Encrypts or decrypts, as the provider made it.
 */
public interface Cipher {

    void init(Key key, AlgorithmParams params);

    /** Processes more data; returns the output it makes, which may be empty. */
    byte[] process(byte[] data);

    /** Processes the last data, if not null, and finishes. */
    byte[] doFinal(byte[] data);
}
