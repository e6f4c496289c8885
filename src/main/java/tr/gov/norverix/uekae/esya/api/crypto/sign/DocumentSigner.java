package tr.gov.norverix.uekae.esya.api.crypto.sign;

import java.security.spec.AlgorithmParameterSpec;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * Signs documents with a key and gives the certificate of that key.
 */
public interface DocumentSigner {

    AlgorithmParameterSpec getAlgorithmParameterSpec();

    ECertificate getCertificate();

    String getSignatureAlgorithmStr();

    byte[] sign(byte[] aData) throws Exception;
}
