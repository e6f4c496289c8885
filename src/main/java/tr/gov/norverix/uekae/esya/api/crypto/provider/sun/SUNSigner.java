package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.AlgorithmParameterSpec;

import tr.gov.norverix.uekae.esya.api.crypto.Signer;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Signer over the JDK's Signature engine.
 */
public class SUNSigner implements Signer {

    private final Signature signature;

    public SUNSigner(SignatureAlg aSignatureAlg) {
        try {
            signature = Signature.getInstance(aSignatureAlg.getName());
        } catch (GeneralSecurityException e) {
            throw new UnknownElement("Unknown signature algorithm: " + aSignatureAlg, e);
        }
    }

    @Override
    public void init(PrivateKey key, AlgorithmParams params) {
        try {
            signature.initSign(key);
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
    public byte[] sign(byte[] data) {
        try {
            if (data != null)
                signature.update(data);
            return signature.sign();
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }
}
