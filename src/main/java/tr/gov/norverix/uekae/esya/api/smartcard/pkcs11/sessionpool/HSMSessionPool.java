package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.sessionpool;

import java.security.GeneralSecurityException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import standin.HsmToken;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * A fixed number of sessions opened on a token's slot and shared by callers: each crypto
 * operation borrows a session, finds its key by label, runs, and hands the session back.
 */
public class HSMSessionPool {

	/** An operation run with a borrowed session and the handle of the key found by label. */
	public interface CryptoOp {
		byte[] execute(long session, long keyHandle, byte[] data) throws Exception;
	}

	private final HsmToken smartCard;
	private final long slotNo;
	private final BlockingQueue<Long> sessions;

	public HSMSessionPool(HsmToken smartCard, long slotNo, int size) throws GeneralSecurityException {
		this.smartCard = smartCard;
		this.slotNo = slotNo;
		this.sessions = new ArrayBlockingQueue<>(size);
		for (int i = 0; i < size; i++)
			sessions.add(smartCard.openSession(slotNo));
	}

	/** Waits for a free session, runs the operation with the key labelled so, and frees the session. */
	public byte[] executeCryptoOp(String label, byte[] data, CryptoOp op) throws Exception {
		Long session = sessions.take();
		try {
			long[] keyHandles = smartCard.findPrivateKeys(session, label);
			if (keyHandles.length == 0)
				throw new SmartCardException("No key labelled " + label + " on slot " + slotNo);
			return op.execute(session, keyHandles[0], data);
		} finally {
			sessions.put(session);
		}
	}

	public HsmToken getSmartCard() {
		return smartCard;
	}

	public long getSlotNo() {
		return slotNo;
	}
}
