package tr.gov.norverix.uekae.esya.api.common.crypto;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Something that signs with a private key it holds (a card, an HSM, a key in memory).
 */
public interface BaseSigner {

    /** The parameters of the signature algorithm, or null when it has none. */
    AlgorithmParameterSpec getAlgorithmParameterSpec();

    /** The signature algorithm's name, as SignatureAlg gives it. */
    String getSignatureAlgorithmStr();

    /** Signs the given data with the signature algorithm; failures are unchecked. */
    byte[] sign(byte[] aData);
}
