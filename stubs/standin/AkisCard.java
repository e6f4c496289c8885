package standin;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.smartcardio.CommandAPDU;

/**
 * Stand-in for the device: an AKIS V1.2 smart card. It is personalised with certificates, their
 * private keys and a PIN with a retry counter, and answers the APDUs of the card command layer from
 * its own state: SELECT (MF 3F00, the PKCS-15 DF by name, an EF by id with an FCI giving its
 * length), READ BINARY by offset, VERIFY (63Cx with the tries left, 6983 when blocked; P1 FF resets
 * the verified state), MSE (key to sign with) and PSO COMPUTE DIGITAL SIGNATURE (PKCS#1 v1.5 over
 * the DigestInfo sent, with the key). Anything else answers 6D00.
 */
public class AkisCard {

	/** T=1, nine historical bytes of a V1.2 card, TCK. */
	private static final byte[] ATR = withTck(new byte[] {0x3B, (byte) 0x89, (byte) 0x80, 0x01,
			0x00, 0x65, 0x13, 0x00, 0x12, 0x12, 0x00, 0x00, 0x00, 0x00});
	private static final byte[] PKCS15 = "PKCS-15".getBytes(StandardCharsets.US_ASCII);
	private static final int MF = 0x3F00, FIRST_CERTIFICATE = 0x2F10;

	private final Map<Integer, byte[]> files = new HashMap<>();
	private final Map<Integer, PrivateKey> keys = new HashMap<>();
	private final byte[] pin;
	private final int pinTries;
	private int triesLeft;

	private boolean inPkcs15, verified;
	private byte[] currentEf;
	private PrivateKey selectedKey;

	public AkisCard(String pin, int pinTries) {
		this.pin = pin.getBytes(StandardCharsets.US_ASCII);
		this.pinTries = pinTries;
		this.triesLeft = pinTries;
	}

	/** Writes a certificate to the next EF (2F10, 2F11, ...) of the PKCS-15 DF and its key under the next key number (1, 2, ...). */
	public synchronized void personalise(byte[] certificate, PrivateKey key) {
		keys.put(keys.size() + 1, key);
		files.put(FIRST_CERTIFICATE + files.size(), certificate.clone());
	}

	public byte[] getATR() {
		return ATR.clone();
	}

	public synchronized int getPinTriesLeft() {
		return triesLeft;
	}

	/** A power-on reset: the MF is current and the PIN is not verified. */
	public synchronized void reset() {
		inPkcs15 = verified = false;
		currentEf = null;
		selectedKey = null;
	}

	public synchronized byte[] transmit(byte[] command) {
		CommandAPDU apdu = new CommandAPDU(command);
		if (apdu.getCLA() != 0x00) {
			return sw(0x6E00);
		}
		int p1 = apdu.getP1(), p2 = apdu.getP2();
		byte[] data = apdu.getData();
		switch (apdu.getINS()) {
			case 0xA4:
				return select(p1, data);
			case 0xB0:
				return readBinary((p1 << 8) | p2, apdu.getNe() == 0 ? 256 : apdu.getNe());
			case 0x20:
				return p1 == 0xFF ? logout() : verify(data);
			case 0x22:
				if (p1 != 0xC3) {
					return sw(0x6A86);
				}
				selectedKey = keys.get(p2);
				return sw(selectedKey == null ? 0x6A88 : 0x9000);
			case 0x2A:
				return p1 == 0x9E && p2 == 0x9A ? computeSignature(data) : sw(0x6A86);
			default:
				return sw(0x6D00);
		}
	}

	private byte[] select(int p1, byte[] data) {
		if (p1 == 0x01) {
			if (!Arrays.equals(data, PKCS15)) {
				return sw(0x6A82);
			}
			inPkcs15 = true;
			currentEf = null;
			return ok(tlv(0x62, concat(tlv(0x82, new byte[] {0x38}), tlv(0x84, PKCS15))));
		}
		if (p1 != 0x00 || data.length != 2) {
			return sw(0x6A86);
		}
		int fid = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
		if (fid == MF) {
			inPkcs15 = false;
			currentEf = null;
			return ok(tlv(0x62, concat(tlv(0x82, new byte[] {0x38}), tlv(0x83, data))));
		}
		byte[] file = inPkcs15 ? files.get(fid) : null;
		if (file == null) {
			return sw(0x6A82);
		}
		currentEf = file;
		byte[] length = {(byte) (file.length >> 8), (byte) file.length};
		return ok(tlv(0x62, concat(tlv(0x80, length), tlv(0x82, new byte[] {0x01}), tlv(0x83, data))));
	}

	private byte[] readBinary(int offset, int length) {
		if (currentEf == null) {
			return sw(0x6986);
		}
		if (offset > currentEf.length) {
			return sw(0x6B00);
		}
		return ok(Arrays.copyOfRange(currentEf, offset, Math.min(currentEf.length, offset + length)));
	}

	private byte[] verify(byte[] candidate) {
		if (triesLeft == 0) {
			return sw(0x6983);
		}
		if (Arrays.equals(candidate, pin)) {
			triesLeft = pinTries;
			verified = true;
			return sw(0x9000);
		}
		verified = false;
		triesLeft--;
		return sw(triesLeft == 0 ? 0x6983 : 0x63C0 | triesLeft);
	}

	private byte[] logout() {
		verified = false;
		return sw(0x9000);
	}

	private byte[] computeSignature(byte[] data) {
		if (!verified) {
			return sw(0x6982);
		}
		if (selectedKey == null) {
			return sw(0x6985);
		}
		try {
			Signature engine = Signature.getInstance("RSA".equals(selectedKey.getAlgorithm()) ? "NONEwithRSA" : "NONEwithECDSA");
			engine.initSign(selectedKey);
			engine.update(data);
			return ok(engine.sign());
		} catch (GeneralSecurityException e) {
			return sw(0x6A80);
		}
	}

	private static byte[] tlv(int tag, byte[] value) {
		return concat(new byte[] {(byte) tag, (byte) value.length}, value);
	}

	private static byte[] ok(byte[] data) {
		return concat(data, sw(0x9000));
	}

	private static byte[] sw(int sw) {
		return new byte[] {(byte) (sw >> 8), (byte) sw};
	}

	private static byte[] concat(byte[]... parts) {
		byte[] out = new byte[0];
		for (byte[] part : parts) {
			int at = out.length;
			out = Arrays.copyOf(out, at + part.length);
			System.arraycopy(part, 0, out, at, part.length);
		}
		return out;
	}

	private static byte[] withTck(byte[] atr) {
		byte tck = 0;
		for (int i = 1; i < atr.length - 1; i++) {
			tck ^= atr[i];
		}
		atr[atr.length - 1] = tck;
		return atr;
	}
}
