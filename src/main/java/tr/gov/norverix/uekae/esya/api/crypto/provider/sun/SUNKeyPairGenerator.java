/*
 * Generates key pairs through one JDK KeyPairGenerator, found at construction by the algorithm's
 * name. Each call may first initialise the engine with a parameter spec, such as a curve or a key
 * size, and then draws a pair. An unknown algorithm fails at construction as UnknownElement; other
 * failures come out as CryptoException.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.spec.AlgorithmParameterSpec;

import tr.gov.norverix.uekae.esya.api.crypto.KeyPairGenerator;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Key pair generator over the JDK's KeyPairGenerator engine.
 */
public class SUNKeyPairGenerator implements KeyPairGenerator {

    private final java.security.KeyPairGenerator generator;

    public SUNKeyPairGenerator(AsymmetricAlg aAsymmetricAlg) {
        try {
            generator = java.security.KeyPairGenerator.getInstance(aAsymmetricAlg.getName());
        } catch (GeneralSecurityException e) {
            throw new UnknownElement("Unknown key algorithm: " + aAsymmetricAlg, e);
        }
    }

    @Override
    public KeyPair generateKeyPair(AlgorithmParams params) {
        try {
            AlgorithmParameterSpec spec = AlgorithmParams.specOf(params);
            // With no spec the engine keeps whatever an earlier call set, or the provider's
            // default if nothing was ever set.
            if (spec != null)
                generator.initialize(spec);
            // The engine can be reused, and each call yields a fresh pair.
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }
}
