package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.PublicKey;

import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Verifies a signature over the data given to update with a public key.
 */
public interface Verifier {

    void init(PublicKey key, AlgorithmParams params);

    void update(byte[] data);

    boolean verifySignature(byte[] signature);
}
