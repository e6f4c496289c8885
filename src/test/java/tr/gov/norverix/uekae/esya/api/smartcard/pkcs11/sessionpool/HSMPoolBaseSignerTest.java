/*
 * Tests HSMPoolBaseSigner on an HsmToken that holds platform-generated key pairs. Signing runs
 * through an HSMSessionPool. The key is looked up by label, and the signature is checked with the
 * platform Signature API against the matching public key. A failed lookup must still return the
 * session so that the pool can run the next operation.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.sessionpool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;

import standin.HsmToken;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class HSMPoolBaseSignerTest {

	private static final byte[] DATA = "data to sign".getBytes(StandardCharsets.UTF_8);

	private static KeyPair keyPair(String algorithm, int size) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
		generator.initialize(size);
		return generator.generateKeyPair();
	}

	/**
	 * Verifies over the fixed DATA bytes with the platform Signature API, separately from the
	 * token.
	 */
	private static boolean verifies(String algorithm, KeyPair keyPair, byte[] signature) throws Exception {
		Signature verifier = Signature.getInstance(algorithm);
		verifier.initVerify(keyPair.getPublic());
		verifier.update(DATA);
		return verifier.verify(signature);
	}

	@Test
	public void signsWithTheKeyFoundByLabel() throws Exception {
		HsmToken token = new HsmToken(3);
		KeyPair rsa = keyPair("RSA", 2048), ec = keyPair("EC", 256);
		token.putKeyPair("rsa-key", rsa);
		token.putKeyPair("ec-key", ec);
		HSMSessionPool pool = new HSMSessionPool(token, 3, 2);

		// The label selects the EC key, so verifying with the EC public key shows the right key
		// from the token was used.
		byte[] signature = new HSMPoolBaseSigner(pool, "ec-key", "SHA384withECDSA", null).sign(DATA);

		assertTrue(verifies("SHA384withECDSA", ec, signature));
	}

	@Test
	public void unknownLabelFailsAndFreesTheSession() throws Exception {
		HsmToken token = new HsmToken(0);
		KeyPair rsa = keyPair("RSA", 2048);
		token.putKeyPair("rsa-key", rsa);
		HSMSessionPool pool = new HSMSessionPool(token, 0, 1);

		try {
			new HSMPoolBaseSigner(pool, "no-such-key", "SHA256withRSA", null).sign(DATA);
			fail("signed with a key that the token does not hold");
		} catch (RuntimeException e) {
			// Signing errors surface as a RuntimeException whose cause is the SmartCardException.
			assertTrue(e.getCause() instanceof SmartCardException);
		}
		// the pool's only session was handed back, so the next operation gets it
		byte[] result = pool.executeCryptoOp("rsa-key", DATA, (session, keyHandle, data) -> data);
		assertArrayEquals(DATA, result);
	}
}
