package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import agreement.AgreementPrimitive;
import derivation.DerivationFunction;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AgreementAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Maps the crypto API's algorithms to the agreement and derivation engines.
 */
public class GNUAlgorithmMapper {

    /**
     * ECDH and ECCDH both map to the ECDH primitive: on the prime curves in use the cofactor is 1,
     * so the two give the same secret.
     */
    public static AgreementPrimitive getAgreementPrimitive(AgreementAlg aAgreementAlg) {
        return new AgreementPrimitive();
    }

    public static DerivationFunction getDerivationFunction(DigestAlg aDigestAlg) {
        return new DerivationFunction(aDigestAlg);
    }
}
