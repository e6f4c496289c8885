package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.AlgorithmParameterSpec;

import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Verifier over the JDK's Signature engine.
 */
public class SUNVerifier implements Verifier {

    private final Signature signature;

    public SUNVerifier(SignatureAlg aSignatureAlg) {
        try {
            signature = Signature.getInstance(aSignatureAlg.getName());
        } catch (GeneralSecurityException e) {
            throw new UnknownElement("Unknown signature algorithm: " + aSignatureAlg, e);
        }
    }

    @Override
    public void init(PublicKey key, AlgorithmParams params) {
        try {
            signature.initVerify(key);
            AlgorithmParameterSpec spec = AlgorithmParams.specOf(params);
            if (spec != null)
                signature.setParameter(spec);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    @Override
    public void update(byte[] data) {
        try {
            signature.update(data);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    @Override
    public boolean verifySignature(byte[] signatureValue) {
        try {
            return signature.verify(signatureValue);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }
}
