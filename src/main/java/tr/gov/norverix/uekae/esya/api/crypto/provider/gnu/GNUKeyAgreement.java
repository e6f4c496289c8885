/*
 * Adapts the library's ECDH key agreement to the KeyAgreement interface. The constructor checks
 * the requested algorithm, looks up its agreement primitive and derivation function through
 * GNUAlgorithmMapper, and builds one ECDHKeyAgreement. init and generateKey then forward to that
 * object unchanged, so any call order they need comes from the wrapped agreement.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import java.security.Key;

import javax.crypto.SecretKey;

import agreement.AgreementPrimitive;
import derivation.DerivationFunction;
import ecdh.ECDHKeyAgreement;
import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.crypto.KeyAgreement;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AgreementAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.alg.KeyAgreementAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class GNUKeyAgreement implements KeyAgreement
{
    /**
     * Message for the ArgErrorException raised on a null algorithm; the static initializer below
     * sets it once and interns it.
     */
    private static final String errorMessage;

    // Decodes the obfuscated message string with a repeating 7-byte XOR key
    static {
        char[] chars = "".toCharArray();
        for (int i = 0, length = chars.length; length > i; ++i) {
            int n = 0;
            switch (i % 7) {
                case 0:
                    n = 48;
                    break;
                case 1:
                    n = 54;
                    break;
                case 2:
                    n = 115;
                    break;
                case 3:
                    n = 4;
                    break;
                case 4:
                    n = 77;
                    break;
                case 5:
                    n = 47;
                    break;
                default:
                    n = 38;
                    break;
            }
            chars[i] = (char)(chars[i] ^ (0x2e ^ n));
        }
        errorMessage = new String(chars).intern();
    }

    /**
     * Delegate built once by the constructor; both interface methods forward to it.
     */
    private KeyAgreement agreement;

    /**
     * Accepts only ECCDH or ECDH. A null alg raises ArgErrorException, and any other agreement
     * algorithm raises UnknownElement before any mapping is done.
     */
    public GNUKeyAgreement(KeyAgreementAlg alg) throws Exception
    {
        if (alg == null)
            throw new ArgErrorException(GNUKeyAgreement.errorMessage);

        if ((alg.getAgreementAlg() != AgreementAlg.ECCDH) && (alg.getAgreementAlg() != AgreementAlg.ECDH))
            throw new UnknownElement(GenelDil.AGREEMENTALG_BILINMIYOR);

        // The primitive comes from the agreement algorithm and the derivation function from the
        // derivation algorithm of the same alg, so both halves of the scheme follow one
        // descriptor.
        AgreementPrimitive agreementKey = GNUAlgorithmMapper.getAgreementPrimitive(alg.getAgreementAlg());
        DerivationFunction derivationKey = GNUAlgorithmMapper.getDerivationFunction(alg.getDerivationFunctionAlg());

        if (alg.getAgreementAlg() == AgreementAlg.ECCDH || alg.getAgreementAlg() == AgreementAlg.ECDH)
            agreement = new ECDHKeyAgreement(agreementKey, derivationKey);
    }

    @Override
    public SecretKey generateKey(Key partnerPublicKey, Algorithm algorithm) throws Exception
    {
        // Passes the partner's public key and target algorithm through unchanged; the returned
        // secret key is whatever the delegate derives.
        return agreement.generateKey(partnerPublicKey, algorithm);
    }

    @Override
    public void init(Key ownPrivateKey, AlgorithmParams params) throws Exception
    {
        // Forwards the own private key and parameters unchanged to the delegate; this class keeps
        // no key state of its own.
        agreement.init(ownPrivateKey, params);
    }
}
