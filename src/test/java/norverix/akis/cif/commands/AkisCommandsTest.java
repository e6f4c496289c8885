package norverix.akis.cif.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.dataStructures.LifeCycle;

import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Crypto;
import norverix.akis.cif.functions.ScriptedTransmitter;

import org.junit.Test;

public class AkisCommandsTest {
	static final String V12_ATR = "3B 89 80 01 00 65 13 00 12 12 00 00 00 7E";

	@Test
	public void updatesALongBinaryFileChunkByChunkAtItsOffsets() {
		byte[] file = new byte[200];
		ScriptedTransmitter card = new ScriptedTransmitter(V12_ATR)
				.expect("00 D6 00 00 C4" + "00".repeat(196), "90 00")
				.expect("00 D6 00 C4 04 00 00 00 00", "90 00");

		new CommandsV11(card, Version.V12_UEKAE_INF).updateBinaryFile(file);

		card.assertDone();
	}

	@Test
	public void encryptsTheLeRightAfterTheCommandData() {
		byte[] key = ScriptedTransmitter.hex("0123456789ABCDEF FEDCBA9876543210 0123456789ABCDEF");
		CommandsV10 commands = new CommandsV10(new ScriptedTransmitter(V12_ATR), Version.V10_UEKAE);
		commands.secureMessagingKey_ABA = key;

		byte[] encrypted = commands.createEncryptedCommand(ScriptedTransmitter.hex("00 2A 00 00 01 AB 10"));

		byte[] cryptogram = new byte[8];
		System.arraycopy(encrypted, 5, cryptogram, 0, 8);
		// Le 10 goes in as the command rounds it, 18
		assertArrayEquals(ScriptedTransmitter.hex("86 01 AB 18 00 00 00 00"), Crypto.triDes(key, cryptogram, false));
	}

	@Test
	public void getLifeCycleToleratesOnlyTheActivationStatuses() {
		ScriptedTransmitter card = new ScriptedTransmitter(V12_ATR)
				.expect("00 CA 01 04 0B", "6D 00")
				.expect("00 CA 01 04 0B", "6A 88");
		AbstractAkisCommands commands = new CommandsV11(card, Version.V12_UEKAE_INF);

		assertEquals(LifeCycle.ACTIVATION, commands.getLifeCycle());
		// any other status is the card's error
		try {
			commands.getLifeCycle();
			fail();
		} catch (AkisSWException e) {
			assertEquals(0x6A88, e.getErrorCode());
		}
		card.assertDone();
	}
}
