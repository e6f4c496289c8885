/*
 * Implements the CryptoProvider factory by building a new SUN-prefixed object for each request,
 * usually keyed by the requested algorithm. The provider has no fields, so every getter is a plain
 * constructor call and nothing is shared between the objects it hands out. Ciphers and wrappers
 * each use one class for both directions, told apart by a boolean passed at construction: true for
 * encrypting or wrapping, false for decrypting or unwrapping.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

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
import tr.gov.norverix.uekae.esya.api.crypto.provider.CryptoProvider;

public class SUNCryptoProvider implements CryptoProvider
{
    @Override
    public void destroyProvider()
    {
    }

    @Override
    public Cipher getDecryptor(CipherAlg cipherAlg)
    {
        // The false flag selects decryption; getEncryptor passes true to the same class.
        return new SUNCipher(cipherAlg, false);
    }

    @Override
    public Digester getDigester(DigestAlg digestAlg)
    {
        return new SUNDigester(digestAlg);
    }

    @Override
    public Cipher getEncryptor(CipherAlg cipherAlg)
    {
        return new SUNCipher(cipherAlg, true);
    }

    @Override
    public KeyAgreement getKeyAgreement(KeyAgreementAlg keyAgreementAlg)
    {
        // Returns a new agreement object for the given algorithm on each call.
        return new SUNKeyAgreement(keyAgreementAlg);
    }

    @Override
    public KeyFactory getKeyFactory()
    {
        // Unlike the other getters, the key factory takes no algorithm, so one object serves every
        // key type it supports.
        return new SUNKeyFactory();
    }

    @Override
    public KeyPairGenerator getKeyPairGenerator(AsymmetricAlg asymmetricAlg)
    {
        return new SUNKeyPairGenerator(asymmetricAlg);
    }

    @Override
    public MAC getMAC(MACAlg macAlg)
    {
        return new SUNMAC(macAlg);
    }

    @Override
    public RandomGenerator getRandomGenerator()
    {
        // Takes no algorithm; a new generator is built on each call.
        return new SUNRandomGenerator();
    }

    @Override
    public Signer getSigner(SignatureAlg signatureAlg)
    {
        return new SUNSigner(signatureAlg);
    }

    @Override
    public Wrapper getUnwrapper(WrapAlg wrapAlg)
    {
        // The false flag selects unwrapping; getWrapper passes true to the same class.
        return new SUNWrapper(wrapAlg, false);
    }

    @Override
    public Verifier getVerifier(SignatureAlg signatureAlg)
    {
        return new SUNVerifier(signatureAlg);
    }

    @Override
    public Wrapper getWrapper(WrapAlg wrapAlg)
    {
        return new SUNWrapper(wrapAlg, true);
    }

    @Override
    public boolean isFipsMode() {
        // Always reports that FIPS mode is off for this provider.
        return false;
    }
}
