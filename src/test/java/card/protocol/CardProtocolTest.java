package card.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Test;

import com.scdroid.smartcard.c_2;

public class CardProtocolTest {
	/** Records the blocks sent and answers each with the next scripted block. */
	static class ScriptedProtocol extends CardProtocol {
		final List<Apdu> sent = new ArrayList<>();
		final Deque<Apdu> answers = new ArrayDeque<>();

		ScriptedProtocol() {
			super(0x80, 0x30, 0);
		}

		@Override
		protected Apdu exchange(Apdu cmd) {
			sent.add(cmd);
			return answers.poll();
		}
	}

	private static byte[] bytes(int from, int count) {
		byte[] data = new byte[count];
		for (int i = 0; i < count; i++)
			data[i] = (byte) (from + i);
		return data;
	}

	@Test
	public void chainsALongCommandIntoBlocksAndJoinsAChainedAnswer() {
		ScriptedProtocol protocol = new ScriptedProtocol();
		protocol.answers.add(new Apdu(0x80, 0x30, 1, 0x90, null)); // R(1): send the next block
		protocol.answers.add(new Apdu(0x80, 0x30, 1, 0x80, null)); // R(0)
		protocol.answers.add(new Apdu(0x80, 0x30, 1, 0x20, bytes(100, 3))); // I(0), more follows
		protocol.answers.add(new Apdu(0x80, 0x30, 1, 0x40, bytes(103, 2))); // I(1), last

		byte[] answer = protocol.send(bytes(0, 70));

		assertArrayEquals(bytes(100, 5), answer);
		assertEquals(4, protocol.sent.size());
		// I(0) chained, I(1) chained, I(0) last: 32 + 32 + 6 bytes
		int[] pcbs = {0x20, 0x60, 0x00, 0x90};
		int[] lengths = {32, 32, 6, 0};
		for (int i = 0; i < 4; i++) {
			Apdu block = protocol.sent.get(i);
			assertEquals(pcbs[i], block.getPcb());
			assertEquals(lengths[i], block.getLength());
		}
		assertArrayEquals(bytes(32, 32), protocol.sent.get(1).getData());
		// the R(1) asks for the rest of the answer
		assertArrayEquals(new byte[] {(byte) 0x80, 0x30, 1, (byte) 0x90, 0}, protocol.sent.get(3).getBytes());
		assertEquals(Arrays.toString(bytes(64, 6)), Arrays.toString(protocol.sent.get(2).getData()));
	}

	@Test
	public void negotiatesTheBlockSizeAndChainsInBlocksOfThatSize() {
		ScriptedProtocol protocol = new ScriptedProtocol();
		protocol.answers.add(new Apdu(0x80, 0x30, 1, 0xE1, new byte[] {16})); // S(IFS response)
		protocol.answers.add(new Apdu(0x80, 0x30, 1, 0x90, null)); // R(1)
		protocol.answers.add(new Apdu(0x80, 0x30, 1, 0x80, null)); // R(0)
		protocol.answers.add(new Apdu(0x80, 0x30, 1, 0x00, bytes(100, 2))); // I(0), last

		protocol.negotiateBlockSize((byte) 0, (byte) 16);
		// S(IFS request) carries the new size as its one INF byte
		assertEquals(0xC1, protocol.sent.get(0).getPcb());
		assertArrayEquals(new byte[] {16}, protocol.sent.get(0).getData());

		assertArrayEquals(bytes(100, 2), protocol.send(bytes(0, 40)));
		int[] lengths = {16, 16, 8};
		for (int i = 0; i < 3; i++)
			assertEquals(lengths[i], protocol.sent.get(i + 1).getLength());
	}

	@Test
	public void failsWhenTheCardOrTheReaderKeepsFailing() {
		// an I-block out of sequence, then receive-ready blocks only: three tries, then the reader's error
		ScriptedProtocol looping = new ScriptedProtocol() {
			@Override
			protected Apdu exchange(Apdu cmd) {
				sent.add(cmd);
				return new Apdu(0x80, 0x30, 1, sent.size() == 1 ? 0x40 : 0x80, null);
			}
		};
		assertThrows(c_2.class, () -> looping.send(bytes(0, 4)));
		assertEquals(3, looping.sent.size());

		ScriptedProtocol broken = new ScriptedProtocol() {
			@Override
			protected Apdu exchange(Apdu cmd) {
				throw new TransportException();
			}
		};
		assertThrows(TransportException.class, () -> broken.send(bytes(0, 4)));
	}
}
