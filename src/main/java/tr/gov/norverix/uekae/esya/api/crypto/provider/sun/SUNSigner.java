/*
 * Signs with a private key through the shared JDK Signature engine. init sets the key and then any
 * parameters. The base class's update feeds data, and sign adds an optional last piece and returns
 * the signature bytes.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;

import tr.gov.norverix.uekae.esya.api.crypto.Signer;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Signer over the JDK's Signature engine.
 */
public class SUNSigner extends SUNSignature implements Signer {

    public SUNSigner(SignatureAlg aSignatureAlg) {
        super(aSignatureAlg);
    }

    @Override
    public void init(PrivateKey key, AlgorithmParams params) {
        try {
            signature.initSign(key);
            // Set only after initSign, because setParameters expects an engine that is already
            // initialised.
            setParameters(params);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    @Override
    public byte[] sign(byte[] data) {
        try {
            // A null argument signs only what update already fed. After sign the JDK engine is
            // reset for another signature with the same key.
            if (data != null)
                signature.update(data);
            return signature.sign();
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }
}
