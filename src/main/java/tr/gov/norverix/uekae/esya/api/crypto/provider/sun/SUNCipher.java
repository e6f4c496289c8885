/*
 * Wraps one JDK javax.crypto.Cipher, found by the algorithm's name, behind the library's Cipher
 * interface. Whether it encrypts or decrypts is fixed at construction. init must be called before
 * process or doFinal. JDK checked errors come out as CryptoException, or as UnknownElement for an
 * unknown algorithm.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import java.security.GeneralSecurityException;
import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Encryptor or decryptor over the JDK's Cipher engine.
 */
public class SUNCipher implements Cipher {

    private final javax.crypto.Cipher cipher;
    private final boolean encrypt;

    public SUNCipher(CipherAlg aCipherAlg, boolean aEncrypt) {
        encrypt = aEncrypt;
        try {
            // A name the installed providers don't know fails here, at construction, not later at
            // init.
            cipher = javax.crypto.Cipher.getInstance(aCipherAlg.getName());
        } catch (GeneralSecurityException e) {
            throw new UnknownElement("Unknown cipher algorithm: " + aCipherAlg, e);
        }
    }

    @Override
    public void init(Key key, AlgorithmParams params) {
        try {
            // Chosen from the constructor flag, so one instance only ever encrypts or only ever
            // decrypts.
            int mode = encrypt ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE;
            // The library's parameters, such as an IV, reach the JDK engine through
            // AlgorithmParams.specOf.
            cipher.init(mode, key, AlgorithmParams.specOf(params));
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    @Override
    public byte[] process(byte[] data) {
        byte[] output = cipher.update(data);
        // Cipher.update returns null when the input completes no new block, for example 10 bytes
        // fed to a 16-byte block cipher, so callers get an empty array instead.
        return output == null ? new byte[0] : output;
    }

    @Override
    public byte[] doFinal(byte[] data) {
        try {
            // A null argument finishes only the input already buffered by process; otherwise data
            // is fed first and then the JDK finishes the operation.
            return data == null ? cipher.doFinal() : cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }
}
