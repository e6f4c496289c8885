/*
 * Derives a symmetric key from an elliptic-curve agreement. init only stores the own private key
 * and ignores params, so it must run before generateKey. generateKey asks the AgreementPrimitive
 * for the raw shared secret with the partner's public key, then stretches that secret with the
 * DerivationFunction to the target algorithm's key length.
 */
package ecdh;

import java.security.Key;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import agreement.AgreementPrimitive;
import derivation.DerivationFunction;
import tr.gov.norverix.uekae.esya.api.crypto.KeyAgreement;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * ECDH key agreement: the primitive's shared secret turned into a key for the target algorithm by
 * the derivation function.
 */
public class ECDHKeyAgreement implements KeyAgreement {

    private final AgreementPrimitive primitive;
    private final DerivationFunction derivationFunction;
    private Key ownPrivateKey;

    public ECDHKeyAgreement(AgreementPrimitive aPrimitive, DerivationFunction aDerivationFunction) {
        primitive = aPrimitive;
        derivationFunction = aDerivationFunction;
    }

    @Override
    public void init(Key aOwnPrivateKey, AlgorithmParams params) {
        ownPrivateKey = aOwnPrivateKey;
    }

    @Override
    public SecretKey generateKey(Key partnerPublicKey, Algorithm algorithm) throws Exception {
        // With a zero length, deriveKey would run no rounds and return an empty array, so such
        // algorithms are refused before any secret is computed.
        if (algorithm.getKeyLength() == 0)
            throw new ArgErrorException("No key length for " + algorithm);
        byte[] secret = primitive.computeSharedSecret(ownPrivateKey, partnerPublicKey);
        return new SecretKeySpec(derivationFunction.deriveKey(secret, algorithm.getKeyLength()), algorithm.getKeyAlgorithm());
    }
}
