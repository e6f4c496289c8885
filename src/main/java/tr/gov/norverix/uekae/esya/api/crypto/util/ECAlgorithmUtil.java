package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.interfaces.ECPublicKey;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * Picks signature algorithms for EC keys.
 */
public class ECAlgorithmUtil {

    /**
     * ECDSA with the digest that fits the size of the curve of the certificate's key: SHA-256 for
     * an order of up to 256 bits, SHA-384 up to 384 bits, SHA-512 above.
     */
    public static SignatureAlg getConvenientECSignatureAlgForECCertificate(ECertificate aCertificate) {
        ECPublicKey key;
        try {
            key = (ECPublicKey) aCertificate.asX509Certificate().getPublicKey();
        } catch (Exception e) {
            throw new CryptoException("No EC public key in the certificate", e);
        }
        int bitLength = key.getParams().getOrder().bitLength();
        if (bitLength <= 256)
            return SignatureAlg.ECDSA_SHA256;
        if (bitLength <= 384)
            return SignatureAlg.ECDSA_SHA384;
        return SignatureAlg.ECDSA_SHA512;
    }
}
