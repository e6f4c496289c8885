/*
 * Checks signatures with a public key through the shared JDK Signature engine. init sets the key
 * and any parameters, and the base class's update feeds the signed data. verifySignature then
 * checks the given value against that data.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Verifier over the JDK's Signature engine.
 */
public class SUNVerifier extends SUNSignature implements Verifier {

    public SUNVerifier(SignatureAlg aSignatureAlg) {
        super(aSignatureAlg);
    }

    @Override
    public void init(PublicKey key, AlgorithmParams params) {
        try {
            signature.initVerify(key);
            setParameters(params);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    @Override
    public boolean verifySignature(byte[] signatureValue) {
        try {
            // A signature that does not match gives false. A malformed signature encoding may
            // instead throw SignatureException, which comes out as CryptoException. Either way the
            // engine is reset for the next check with the same key.
            return signature.verify(signatureValue);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }
}
