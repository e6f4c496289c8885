/*
 * Holds the JDK Signature engine, found by the algorithm's name at construction, that SUNSigner
 * and SUNVerifier drive. Subclasses first initialise it with a key and then set any parameters
 * through setParameters. Data is then fed with update before signing or verifying. Engine errors
 * come out as CryptoException, or as UnknownElement for an unknown algorithm.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.spec.AlgorithmParameterSpec;

import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * The JDK's Signature engine that SUNSigner and SUNVerifier share.
 */
abstract class SUNSignature {

    protected final Signature signature;

    SUNSignature(SignatureAlg aSignatureAlg) {
        try {
            signature = Signature.getInstance(aSignatureAlg.getName());
        } catch (GeneralSecurityException e) {
            throw new UnknownElement("Unknown signature algorithm: " + aSignatureAlg, e);
        }
    }

    /** Sets the parameters, if any, on the engine once it is initialised. */
    void setParameters(AlgorithmParams params) throws GeneralSecurityException {
        AlgorithmParameterSpec spec = AlgorithmParams.specOf(params);
        // With no spec nothing is set, so the engine's own defaults stay in force.
        if (spec != null)
            signature.setParameter(spec);
    }

    public void update(byte[] data) {
        try {
            // If the engine has not been initialised, the JDK's SignatureException surfaces as a
            // CryptoException.
            signature.update(data);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }
}
