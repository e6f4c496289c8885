package agreement;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.KeyAgreement;

/**
 * The elliptic curve Diffie-Hellman primitive (SEC 1, 3.3.1) over the JDK's "ECDH" KeyAgreement:
 * the shared secret (the x coordinate of the shared point) of a private key and a partner's public key.
 */
public class AgreementPrimitive {

    public byte[] computeSharedSecret(Key ownPrivateKey, Key partnerPublicKey) throws GeneralSecurityException {
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(ownPrivateKey);
        agreement.doPhase(partnerPublicKey, true);
        return agreement.generateSecret();
    }
}
