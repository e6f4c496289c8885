package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.PrivateKey;

import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Signs the data given to update with a private key.
 */
public interface Signer {

    void init(PrivateKey key, AlgorithmParams params);

    void update(byte[] data);

    /** Adds the given data, if not null, and signs all data given so far. */
    byte[] sign(byte[] data);
}
