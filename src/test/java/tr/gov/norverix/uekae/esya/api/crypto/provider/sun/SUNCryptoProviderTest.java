/*
 * Checks the SUN crypto provider end to end against fixed expectations. Digests are compared with
 * known values. Signatures, ciphertexts, wrapped keys and MACs are produced by one provider object
 * and then read back or checked by a second operation from the same provider. The shared provider
 * field and the "abc" data field are reused across tests, and each test builds its own keys.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.HexFormat;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.MAC;
import tr.gov.norverix.uekae.esya.api.crypto.Signer;
import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.Wrapper;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.MACAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.WrapAlg;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

public class SUNCryptoProviderTest {

    private final SUNCryptoProvider provider = new SUNCryptoProvider();
    /**
     * The three ASCII bytes "abc": the digest vectors below are for this input, and the sign and
     * encrypt tests split or pad around it.
     */
    private final byte[] data = "abc".getBytes(StandardCharsets.US_ASCII);

    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    /**
     * Delegates key generation to the provider's generator for the given algorithm, so key sizes
     * and curves come only from the params passed in.
     */
    private KeyPair keyPair(AsymmetricAlg alg, AlgorithmParams params) {
        return provider.getKeyPairGenerator(alg).generateKeyPair(params);
    }

    @Test
    public void digestsKnownValues() {
        // Expected SHA-256 and SHA-384 digests of "abc" as hex, parsed back to bytes so they
        // compare directly with the digest output.
        assertArrayEquals(hex("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"),
                DigestUtil.digest(DigestAlg.SHA256, data));
        assertArrayEquals(hex("cb00753f45a35e8bb5a03d699ac65007272c32ab0eded1631a8b605a43ff5bed"
                + "8086072ba1e7cc2358baeca134c825a7"), DigestUtil.digest(DigestAlg.SHA384, data));
    }

    @Test
    public void signsAndVerifiesRsaAndEcdsa() {
        KeyPair rsa = keyPair(AsymmetricAlg.RSA, new AlgorithmParams(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4)));
        KeyPair ec256 = keyPair(AsymmetricAlg.ECDSA, new AlgorithmParams(new ECGenParameterSpec("secp256r1")));
        KeyPair ec384 = keyPair(AsymmetricAlg.ECDSA, new AlgorithmParams(new ECGenParameterSpec("secp384r1")));
        // Each row pairs a signature algorithm with a key of matching type; ECDSA_SHA384 gets the
        // secp384r1 pair so the curve size matches the hash.
        Object[][] cases = {
                {SignatureAlg.RSA_SHA256, rsa}, {SignatureAlg.RSA_SHA384, rsa},
                {SignatureAlg.ECDSA_SHA256, ec256}, {SignatureAlg.ECDSA_SHA384, ec384}};
        for (Object[] c : cases) {
            SignatureAlg alg = (SignatureAlg) c[0];
            KeyPair pair = (KeyPair) c[1];
            Signer signer = provider.getSigner(alg);
            // Signing feeds "a" through update and "bc" through sign, while the verifier below
            // gets "abc" in one update, so verification only passes if update and sign input are
            // concatenated.
            signer.init(pair.getPrivate(), null);
            signer.update("a".getBytes(StandardCharsets.US_ASCII));
            byte[] signature = signer.sign("bc".getBytes(StandardCharsets.US_ASCII));

            Verifier verifier = provider.getVerifier(alg);
            verifier.init(pair.getPublic(), null);
            verifier.update(data);
            assertTrue(alg.toString(), verifier.verifySignature(signature));

            Verifier other = provider.getVerifier(alg);
            other.init(pair.getPublic(), null);
            // "abd" differs from the signed data in one byte, so a verifier that ignored its input
            // would fail this assertion.
            other.update("abd".getBytes(StandardCharsets.US_ASCII));
            assertFalse(alg.toString(), other.verifySignature(signature));
        }
    }

    @Test
    public void encryptsWrapsAndMacs() {
        SecretKey key = new SecretKeySpec(provider.getRandomGenerator().nextBytes(16), "AES");
        // The same random IV object is given to the encryptor and the decryptor; CBC decryption
        // needs the IV used for encryption.
        AlgorithmParams iv = new AlgorithmParams(new IvParameterSpec(provider.getRandomGenerator().nextBytes(16)));
        Cipher encryptor = provider.getEncryptor(CipherAlg.AES128_CBC);
        encryptor.init(key, iv);
        // process may hold back a partial block, so its output and doFinal's output are joined
        // before decryption.
        byte[] first = encryptor.process(new byte[20]);
        byte[] rest = encryptor.doFinal(data);
        byte[] encrypted = java.nio.ByteBuffer.allocate(first.length + rest.length).put(first).put(rest).array();
        // 20 zero bytes plus "abc" make 23 bytes, one full 16-byte block and part of a second, and
        // the padded ciphertext comes to exactly two blocks, 32 bytes.
        assertEquals(32, encrypted.length);
        Cipher decryptor = provider.getDecryptor(CipherAlg.AES128_CBC);
        decryptor.init(key, iv);
        byte[] decrypted = decryptor.doFinal(encrypted);
        // The plaintext is the 20 zero bytes followed by "abc", so bytes 20 to 22 of the decrypted
        // output must be "abc".
        assertArrayEquals(data, java.util.Arrays.copyOfRange(decrypted, 20, 23));

        Key kek = new SecretKeySpec(provider.getRandomGenerator().nextBytes(32), "AES");
        Wrapper wrapper = provider.getWrapper(WrapAlg.AES256_KEYWRAP);
        wrapper.init(kek, null);
        byte[] wrapped = wrapper.wrap(key);
        Wrapper unwrapper = provider.getUnwrapper(WrapAlg.AES256_KEYWRAP);
        unwrapper.init(kek, null);
        // unwrap takes a cipher algorithm to type the recovered key; comparing encoded bytes shows
        // the 16-byte AES key came back unchanged.
        assertArrayEquals(key.getEncoded(), unwrapper.unwrap(wrapped, CipherAlg.AES128_CBC).getEncoded());

        // RFC 4231 test case 2
        MAC mac = provider.getMAC(MACAlg.HMAC_SHA256);
        mac.init(new SecretKeySpec("Jefe".getBytes(StandardCharsets.US_ASCII), "HmacSHA256"), null);
        // The message is split over process and doFinal, and the MAC covers both parts joined.
        mac.process("what do ya want ".getBytes(StandardCharsets.US_ASCII));
        assertArrayEquals(hex("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843"),
                mac.doFinal("for nothing?".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void keyFactoryDecodesEncodedKeys() {
        // The pair is generated with null params, so the default choice is left to the generator.
        KeyPair ec = keyPair(AsymmetricAlg.ECDSA, null);
        // Each key is decoded from its own standard encoding and must compare equal to the
        // generated key.
        assertEquals(ec.getPublic(), provider.getKeyFactory().decodePublicKey(AsymmetricAlg.ECDSA, ec.getPublic().getEncoded()));
        assertEquals(ec.getPrivate(), provider.getKeyFactory().decodePrivateKey(AsymmetricAlg.ECDSA, ec.getPrivate().getEncoded()));
    }
}
