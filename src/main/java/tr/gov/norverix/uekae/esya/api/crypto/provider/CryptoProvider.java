/*
 * Factory for the crypto engines of one implementation: each getter returns an engine for the
 * named algorithm, which the caller then initializes and feeds, e.g. a Verifier through init,
 * update and verifySignature. Crypto holds one SUNCryptoProvider and routes getDigester and
 * getVerifier through it.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider;

import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.Digester;
import tr.gov.norverix.uekae.esya.api.crypto.KeyAgreement;
import tr.gov.norverix.uekae.esya.api.crypto.KeyFactory;
import tr.gov.norverix.uekae.esya.api.crypto.KeyPairGenerator;
import tr.gov.norverix.uekae.esya.api.crypto.MAC;
import tr.gov.norverix.uekae.esya.api.crypto.RandomGenerator;
import tr.gov.norverix.uekae.esya.api.crypto.Signer;
import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.Wrapper;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.KeyAgreementAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.MACAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.WrapAlg;

/**
 * Makes the crypto engines of one implementation.
 */
public interface CryptoProvider {

    void destroyProvider();

    /**
     * Encryptor and decryptor come from separate getters for the same CipherAlg, as do wrapper and
     * unwrapper for a WrapAlg.
     */
    Cipher getDecryptor(CipherAlg cipherAlg);

    Digester getDigester(DigestAlg digestAlg);

    Cipher getEncryptor(CipherAlg cipherAlg);

    KeyAgreement getKeyAgreement(KeyAgreementAlg keyAgreementAlg);

    /**
     * KeyFactory and RandomGenerator take no algorithm; the key factory gets its AsymmetricAlg on
     * each decode call.
     */
    KeyFactory getKeyFactory();

    KeyPairGenerator getKeyPairGenerator(AsymmetricAlg asymmetricAlg);

    MAC getMAC(MACAlg macAlg);

    RandomGenerator getRandomGenerator();

    Signer getSigner(SignatureAlg signatureAlg);

    Wrapper getUnwrapper(WrapAlg wrapAlg);

    Verifier getVerifier(SignatureAlg signatureAlg);

    Wrapper getWrapper(WrapAlg wrapAlg);

    boolean isFipsMode();
}
