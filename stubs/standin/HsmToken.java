package standin;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.Signature;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the device: a hardware security module, a PKCS#11 token in one slot. It holds key
 * pairs under their labels, opens sessions on its slot, finds a private key's handle by
 * its label within a session, and signs with a key handle and a named signature algorithm (its JCA
 * name) through the JDK.
 */
public class HsmToken {

	private final long slotNo;
	private final Map<Long, KeyPair> keys = new HashMap<>();
	private final Map<String, Long> labels = new HashMap<>();
	private final Set<Long> sessions = new HashSet<>();
	private long nextHandle = 1;

	public HsmToken(long slotNo) {
		this.slotNo = slotNo;
	}

	/** Stores the key pair under the label, replacing a key pair stored under it before. */
	public synchronized void putKeyPair(String label, KeyPair keyPair) {
		Long handle = labels.get(label);
		if (handle == null) {
			handle = nextHandle++;
			labels.put(label, handle);
		}
		keys.put(handle, keyPair);
	}

	public synchronized long openSession(long slot) throws GeneralSecurityException {
		if (slot != slotNo)
			throw new GeneralSecurityException("No token in slot " + slot);
		long session = nextHandle++;
		sessions.add(session);
		return session;
	}

	/** The handles of the private keys with the label: one, or none when no key has it. */
	public synchronized long[] findPrivateKeys(long session, String label) throws GeneralSecurityException {
		checkSession(session);
		Long handle = labels.get(label);
		return handle == null ? new long[0] : new long[] {handle};
	}

	public byte[] sign(long session, long keyHandle, String algorithm, AlgorithmParameterSpec spec, byte[] data)
			throws GeneralSecurityException {
		KeyPair keyPair;
		synchronized (this) {
			checkSession(session);
			keyPair = keys.get(keyHandle);
		}
		if (keyPair == null)
			throw new GeneralSecurityException("No key with handle " + keyHandle);
		Signature signature = Signature.getInstance(algorithm);
		signature.initSign(keyPair.getPrivate());
		if (spec != null)
			signature.setParameter(spec);
		signature.update(data);
		return signature.sign();
	}

	private void checkSession(long session) throws GeneralSecurityException {
		if (!sessions.contains(session))
			throw new GeneralSecurityException("Session " + session + " is not open");
	}
}
