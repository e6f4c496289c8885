package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import agreement.AgreementPrimitive;
import derivation.DerivationFunction;
import ecdh.ECDHKeyAgreement;
import tr.gov.norverix.uekae.esya.api.crypto.alg.KeyAgreementAlg;

/**
 * Key agreement of the SUN provider: the JDK's ECDH primitive and the X9.63 derivation function
 * with the scheme's digest.
 */
public class SUNKeyAgreement extends ECDHKeyAgreement {

    public SUNKeyAgreement(KeyAgreementAlg aKeyAgreementAlg) {
        super(new AgreementPrimitive(), new DerivationFunction(aKeyAgreementAlg.getDerivationFunctionAlg()));
    }
}
