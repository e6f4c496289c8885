/*
 * Keeps readers in a static map by device name, and open looks them up there after the manager's
 * permission check. connect resets the card and returns a Session whose basic Channel passes APDUs
 * through exchange. exchange fails once the session is disconnected, or when another card, or
 * none, has been inserted since.
 */
package standin;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardNotPresentException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

/**
 * Stand-in for the device: a USB smart-card reader with its slot, seen through javax.smartcardio.
 * A reader is plugged in under its {@link UsbDevice} (the host's part); the reader driver stand-ins
 * find it there when they open the device. The slot holds a stand-in {@link AkisCard} or nothing.
 */
public class UsbCardReader extends CardTerminal {

	private static final Map<String, UsbCardReader> PLUGGED = new ConcurrentHashMap<>();

	public static void plug(UsbDevice device, UsbCardReader reader) {
		PLUGGED.put(device.getDeviceName(), reader);
	}

	public static void unplug(UsbDevice device) {
		PLUGGED.remove(device.getDeviceName());
	}

	/** The reader plugged in under the device, or null when none is. */
	public static UsbCardReader at(UsbDevice device) {
		return PLUGGED.get(device.getDeviceName());
	}

	/** What a driver's open does: refused without the USB permission, as Android refuses it; fails when the reader is gone. */
	public static CardTerminal open(UsbManager manager, UsbDevice device) throws IOException {
		if (!manager.hasPermission(device)) {
			throw new SecurityException("No USB permission for " + device.getDeviceName());
		}
		UsbCardReader reader = at(device);
		if (reader == null) {
			throw new IOException("Reader not attached: " + device.getDeviceName());
		}
		return reader;
	}

	private final String name;
	private volatile AkisCard card;

	public UsbCardReader(String name, AkisCard card) {
		this.name = name;
		this.card = card;
	}

	public void insert(AkisCard card) {
		this.card = card;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isCardPresent() {
		return card != null;
	}

	@Override
	public Card connect(String protocol) throws CardException {
		AkisCard present = card;
		if (present == null) {
			throw new CardNotPresentException("No card in " + name);
		}
		present.reset();
		return new Session(present);
	}

	/**
	 * Answers at once from the slot without waiting, unlike javax.smartcardio, where it blocks
	 * until a card is present or the timeout ends.
	 */
	@Override
	public boolean waitForCardPresent(long timeout) {
		return isCardPresent();
	}

	@Override
	public boolean waitForCardAbsent(long timeout) {
		return !isCardPresent();
	}

	private class Session extends Card {
		private final AkisCard sessionCard;
		private final CardChannel basic = new Channel(this);
		private boolean connected = true;

		Session(AkisCard sessionCard) {
			this.sessionCard = sessionCard;
		}

		@Override
		public ATR getATR() {
			return new ATR(sessionCard.getATR());
		}

		@Override
		public String getProtocol() {
			return "T=1";
		}

		@Override
		public CardChannel getBasicChannel() {
			return basic;
		}

		@Override
		public CardChannel openLogicalChannel() throws CardException {
			throw new CardException("The reader has no logical channels");
		}

		@Override
		public void beginExclusive() {
		}

		@Override
		public void endExclusive() {
		}

		@Override
		public byte[] transmitControlCommand(int controlCode, byte[] command) throws CardException {
			throw new CardException("Control code not supported: " + controlCode);
		}

		@Override
		public void disconnect(boolean reset) {
			connected = false;
		}

		byte[] exchange(byte[] command) throws CardException {
			if (!connected) {
				throw new IllegalStateException("Card has been disconnected");
			}
			if (card != sessionCard) {
				throw new CardException("Card removed from " + name);
			}
			return sessionCard.transmit(command);
		}
	}

	private static class Channel extends CardChannel {
		private final Session session;

		Channel(Session session) {
			this.session = session;
		}

		@Override
		public Card getCard() {
			return session;
		}

		@Override
		public int getChannelNumber() {
			return 0;
		}

		@Override
		public ResponseAPDU transmit(CommandAPDU command) throws CardException {
			return new ResponseAPDU(session.exchange(command.getBytes()));
		}

		@Override
		public int transmit(ByteBuffer command, ByteBuffer response) throws CardException {
			byte[] in = new byte[command.remaining()];
			command.get(in);
			byte[] out = session.exchange(in);
			response.put(out);
			return out.length;
		}

		@Override
		public void close() {
			throw new IllegalStateException("The basic channel cannot be closed");
		}
	}
}
