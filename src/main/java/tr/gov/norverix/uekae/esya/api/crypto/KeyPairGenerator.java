package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.KeyPair;

import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Generates key pairs.
 */
public interface KeyPairGenerator {

    /** A new key pair; params (e.g. a key size or curve spec) may be null for the defaults. */
    KeyPair generateKeyPair(AlgorithmParams params);
}
