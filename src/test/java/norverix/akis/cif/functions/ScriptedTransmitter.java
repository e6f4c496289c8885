/*
 * Stands in for a card reader in tests, with the ATR fixed at construction. expect queues command
 * and reply pairs, and each transmit or control call takes the next pair and returns its scripted
 * reply. A call fails the test if its command differs from the next pair or none is left.
 */
package norverix.akis.cif.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.smartcardio.ATR;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

/**
 * A card reader that expects an exact sequence of APDUs and answers each with its scripted reply.
 */
public class ScriptedTransmitter implements ICommandTransmitter {
	private final ATR atr;
	/**
	 * Holds pairs of command hex and response hex with spaces removed, taken first in, first out.
	 */
	private final Deque<String[]> script = new ArrayDeque<>();
	public boolean closed;

	public ScriptedTransmitter(String atrHex) {
		atr = new ATR(hex(atrHex));
	}

	/** Expects the command (hex, spaces ignored) and answers with the response. */
	public ScriptedTransmitter expect(String command, String response) {
		script.add(new String[] {command.replace(" ", ""), response.replace(" ", "")});
		return this;
	}

	public void assertDone() {
		assertEquals("commands not sent", 0, script.size());
	}

	public ATR atr() {
		return atr;
	}

	public ResponseAPDU transmit(CommandAPDU command) {
		assertFalse("unexpected " + Conversions.hexBytetoHexString(command.getBytes()), script.isEmpty());
		String[] step = script.poll();
		// Commands are compared with the output of hexBytetoHexString, which is upper case with no
		// spaces, so scripted commands must use upper-case hex.
		assertEquals(step[0], Conversions.hexBytetoHexString(command.getBytes()));
		return new ResponseAPDU(hex(step[1]));
	}

	public byte[] control(byte[] command) {
		return transmit(new CommandAPDU(command)).getBytes();
	}

	public void closeCardTerminal() {
		closed = true;
	}

	public static byte[] hex(String text) {
		text = text.replace(" ", "");
		// An odd trailing digit is dropped, and a pair that is not hex throws
		// NumberFormatException.
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}
}
