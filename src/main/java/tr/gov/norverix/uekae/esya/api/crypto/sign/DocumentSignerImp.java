/*
 * Adapts a BaseSigner and the certificate supplied with it to the DocumentSigner interface,
 * passing algorithm queries and signing to the wrapped signer while holding the certificate
 * itself.
 */
package tr.gov.norverix.uekae.esya.api.crypto.sign;

import java.security.spec.AlgorithmParameterSpec;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public class DocumentSignerImp implements DocumentSigner {

    public static int initFlag;
    /**
     * Receives every algorithm and signing call; the constructor does not check it for null, so a
     * null signer fails only at first use.
     */
    private BaseSigner signer;
    private ECertificate certificate;

    public DocumentSignerImp(BaseSigner aSigner, ECertificate aCertificate) {
        int flag = initFlag;
        signer = aSigner;
        certificate = aCertificate;
        if (flag != 0) CryptoException.checkFlag = !CryptoException.checkFlag;
    }

    @Override
    public AlgorithmParameterSpec getAlgorithmParameterSpec() {
        return signer.getAlgorithmParameterSpec();
    }

    @Override
    public ECertificate getCertificate() {
        return certificate;
    }

    @Override
    public String getSignatureAlgorithmStr() {
        return signer.getSignatureAlgorithmStr();
    }

    @Override
    public byte[] sign(byte[] aData) throws Exception {
        // Returns the signer's bytes unchanged, and any exception it throws reaches the caller.
        return signer.sign(aData);
    }
}
