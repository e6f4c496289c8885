/*
 * Derives symmetric keys by EC Diffie-Hellman with a hash-based key derivation. It checks that
 * both parties get the same key and that the key equals a derivation recomputed from the JDK's raw
 * ECDH secret. It also checks that a missing scheme, or a target cipher with no symmetric key
 * length, is refused with ArgErrorException.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;

import javax.crypto.SecretKey;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.KeyAgreementAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

public class GNUKeyAgreementTest {

    @Test
    public void bothSidesAgreeOnAKeyLongerThanOneDigest() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        // On the P-384 curve the shared secret is 48 bytes.
        generator.initialize(new ECGenParameterSpec("secp384r1"));
        KeyPair alice = generator.generateKeyPair();
        KeyPair bob = generator.generateKeyPair();

        GNUKeyAgreement a = new GNUKeyAgreement(KeyAgreementAlg.ECCDH_SHA1KDF);
        a.init(alice.getPrivate(), null);
        // Triple DES needs 24 key bytes, more than one 20-byte SHA-1 output.
        SecretKey keyA = a.generateKey(bob.getPublic(), CipherAlg.DES_EDE3_CBC);
        GNUKeyAgreement b = new GNUKeyAgreement(KeyAgreementAlg.ECCDH_SHA1KDF);
        b.init(bob.getPrivate(), null);
        // Bob's side swaps the roles: his private key with Alice's public key.
        SecretKey keyB = b.generateKey(alice.getPublic(), CipherAlg.DES_EDE3_CBC);

        assertEquals("DESede", keyA.getAlgorithm());
        assertArrayEquals(keyA.getEncoded(), keyB.getEncoded());
        // 24 bytes from SHA-1 take two rounds: SHA-1(Z || 1) and the first 4 bytes of SHA-1(Z || 2)
        javax.crypto.KeyAgreement jdk = javax.crypto.KeyAgreement.getInstance("ECDH");
        jdk.init(bob.getPrivate());
        jdk.doPhase(alice.getPublic(), true);
        // The raw shared secret Z, computed without the class under test.
        byte[] z = jdk.generateSecret();
        // ByteBuffer writes the counter big-endian, so each input is Z followed by 00 00 00 01 or
        // 00 00 00 02, 48 + 4 = 52 bytes.
        byte[] round1 = DigestUtil.digest(DigestAlg.SHA1, ByteBuffer.allocate(z.length + 4).put(z).putInt(1).array());
        byte[] round2 = DigestUtil.digest(DigestAlg.SHA1, ByteBuffer.allocate(z.length + 4).put(z).putInt(2).array());
        byte[] expected = Arrays.copyOf(round1, 24);
        // Key bytes 20 to 23 come from the second round.
        System.arraycopy(round2, 0, expected, 20, 4);
        assertArrayEquals(expected, keyA.getEncoded());
    }

    @Test
    public void refusesAMissingSchemeAndATargetWithoutKeyLength() throws Exception {
        assertThrows(ArgErrorException.class, () -> new GNUKeyAgreement(null));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair pair = generator.generateKeyPair();
        GNUKeyAgreement agreement = new GNUKeyAgreement(KeyAgreementAlg.ECDH_SHA256KDF);
        agreement.init(pair.getPrivate(), null);
        // RSA_PKCS1 gives no symmetric key length to derive, so generation is refused.
        assertThrows(ArgErrorException.class, () -> agreement.generateKey(pair.getPublic(), CipherAlg.RSA_PKCS1));
    }
}
