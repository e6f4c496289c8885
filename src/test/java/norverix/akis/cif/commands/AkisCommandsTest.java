/*
 * Drives the card command classes against a ScriptedTransmitter that pairs each expected command
 * APDU, written in hex, with the response it returns. The tests check how commands are built:
 * chunked binary updates, Lc and Le above 127, file-creation lengths, and the secure-messaging
 * paths that encrypt commands and decrypt and check responses. Status-word handling is tested by
 * scripting error responses and reading the code that AkisSWException carries.
 */
package norverix.akis.cif.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.dataStructures.LifeCycle;
import norverix.akis.cif.dataStructures.P1P2;

import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.Crypto;
import norverix.akis.cif.functions.ScriptedTransmitter;

import org.junit.Test;

public class AkisCommandsTest {
	/**
	 * Every transmitter here starts from this ATR; the version is passed to each command class
	 * separately.
	 */
	static final String V12_ATR = "3B 89 80 01 00 65 13 00 12 12 00 00 00 7E";

	@Test
	public void updatesALongBinaryFileChunkByChunkAtItsOffsets() {
		byte[] file = new byte[200];
		// The 200-byte file goes out as one 0xC4 = 196-byte write at offset 0, then a 4-byte write
		// whose P1 P2 of 00 C4 is offset 196.
		ScriptedTransmitter card = new ScriptedTransmitter(V12_ATR)
				.expect("00 D6 00 00 C4" + "00".repeat(196), "90 00")
				.expect("00 D6 00 C4 04 00 00 00 00", "90 00");

		new CommandsV11(card, Version.V12_UEKAE_INF).updateBinaryFile(file);

		card.assertDone();
	}

	@Test
	public void encryptsTheLeRightAfterTheCommandData() {
		// A 24-byte triple-DES key whose third 8-byte part repeats the first.
		byte[] key = ScriptedTransmitter.hex("0123456789ABCDEF FEDCBA9876543210 0123456789ABCDEF");
		CommandsV10 commands = new CommandsV10(new ScriptedTransmitter(V12_ATR), Version.V10_UEKAE);
		commands.secureMessagingKey_ABA = key;

		// Header 00 2A 00 00, Lc 01, data AB, then Le 10.
		byte[] encrypted = commands.createEncryptedCommand(ScriptedTransmitter.hex("00 2A 00 00 01 AB 10"));

		byte[] cryptogram = new byte[8];
		// The 8-byte cryptogram follows the five header bytes of the secured command, and
		// deciphering it must give the data with the Le right after.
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

		// Both exchanges answer the same command; 6D 00 maps to ACTIVATION instead of raising an
		// exception.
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

	@Test
	public void controlCommandsFailOnAnErrorStatusInTheClearAndUnderSecureMessaging() {
		byte[] command = ScriptedTransmitter.hex("00 20 00 81 00");
		ScriptedTransmitter card = new ScriptedTransmitter(V12_ATR).expect("00 20 00 81 00", "6E 00");
		CommandsV10 commands = new CommandsV10(card, Version.V10_UEKAE);
		commands.secureMessagingKey_ABA = ScriptedTransmitter.hex("0123456789ABCDEF FEDCBA9876543210 0123456789ABCDEF");
		try {
			commands.sendCommandWithControl(command);
			fail();
		} catch (AkisSWException e) {
			assertEquals(0x6E00, e.getErrorCode());
		}
		commands.isSecureMessagingActive = true;
		// The expected APDU comes from the same createEncryptedCommand, so the script matches only
		// if that method gives identical bytes for the same command on each call.
		card.expect(Conversions.hexBytetoHexString(commands.createEncryptedCommand(command)), "6D 00");
		try {
			commands.sendCommandWithControl(command);
			fail();
		} catch (AkisSWException e) {
			assertEquals(0x6D00, e.getErrorCode());
		}
		card.assertDone();
	}

	@Test
	public void putsDataOfMoreThan127Bytes() {
		ScriptedTransmitter card = new ScriptedTransmitter(V12_ATR);
		for (AbstractAkisCommands commands : new AbstractAkisCommands[] {
				new CommandsGezgin10(card, Version.GEZGIN_V10_UEKAE_INF), new CommandsV14(card, Version.V14_UEKAE_INF),
				new CommandsV20(card, Version.V2_UEKAE_INF), new CommandsV25(card, Version.V25_UEKAE_INF)}) {
			// One transmitter serves all four command sets, and each pass adds the single exchange
			// it uses; 200 = 0xC8 still fits a one-byte Lc.
			card.expect("00 DA 01 06 C8" + "00".repeat(200), "90 00");
			commands.putData(new P1P2((byte) 0x01, (byte) 0x06), new byte[200]);
		}
		card.assertDone();
	}

	@Test
	public void createsFilesWhoseLcCountsTheirData() {
		// The EF body of 15 = 0F bytes is the 62 template, with length 0D = 13, plus its two
		// header bytes.
		ScriptedTransmitter card = new ScriptedTransmitter(V12_ATR)
				.expect("00 E0 00 00 02 3F 01", "90 00")
				.expect("00 E0 00 00 0F 62 0D 82 01 01 83 02 2F 01 86 01 30 88 01 08", "90 00");

		new CommandsV11(card, Version.V12_UEKAE_INF).createDFbyFID(ScriptedTransmitter.hex("3F 01"), null, null);
		new CommandsV14(card, Version.V14_UEKAE_INF).createBinaryEFbySFI(ScriptedTransmitter.hex("2F 01"), (byte) 1, null, null);

		card.assertDone();
	}

	@Test
	public void securesCommandsWhoseLeOrLcIsOver127() {
		// Only the total lengths of the secured commands are checked: 14 bytes for a read with Le
		// 0x80 = 128, and 141 for a write of 128 data bytes.
		CommandsV11 commands = new CommandsV11(new ScriptedTransmitter(V12_ATR), Version.V12_UEKAE_INF);
		commands.secureMessagingKey_ABA = ScriptedTransmitter.hex("0123456789ABCDEF FEDCBA9876543210 0123456789ABCDEF");

		// Le 80 goes enciphered in a 96 block
		assertEquals(14, commands.createEncryptedCommand(ScriptedTransmitter.hex("00 B0 00 00 80")).length);
		// 128 bytes of data with no Le
		assertEquals(141, commands.createEncryptedCommand(ScriptedTransmitter.hex("00 D6 00 00 80" + "00".repeat(128))).length);
	}

	@Test
	public void decryptsASecureResponseWithATwoByteLength() {
		// keys and send sequence counter as they start, zero; the counter is 1 for the first response
		byte[] key = new byte[32];
		byte[] ssc = new byte[16];
		ssc[15] = 1;
		byte[] data = new byte[300];
		data[299] = 7;
		// The 300 data bytes are padded and AES-CBC-encrypted, with the counter, itself
		// AES-encrypted under the key, as the IV.
		byte[] cryptogram = Crypto.aesCBC(key, Crypto.aes(key, ssc, true), Crypto.padData(data, 16), true);
		// After the 87 object the response carries 99 02 90 00 and 8E 10 with a 16-byte MAC, 22
		// bytes in all.
		byte[] response = new byte[5 + cryptogram.length + 22];
		// The two-byte length 0x0131 = 305 counts the 01 indicator plus a 304-byte cryptogram,
		// which is 300 padded to a multiple of 16.
		System.arraycopy(ScriptedTransmitter.hex("87 82 01 31 01"), 0, response, 0, 5);
		System.arraycopy(cryptogram, 0, response, 5, cryptogram.length);
		System.arraycopy(ScriptedTransmitter.hex("99 02 90 00 8E 10"), 0, response, 5 + cryptogram.length, 6);
		// The MAC input is the 16-byte counter followed by the first response.length - 20 bytes of
		// the response; the MAC fills the last 16 bytes.
		byte[] macText = new byte[response.length - 4];
		System.arraycopy(ssc, 0, macText, 0, 16);
		System.arraycopy(response, 0, macText, 16, macText.length - 16);
		System.arraycopy(Crypto.retailMacAes(macText, key), 0, response, response.length - 16, 16);

		// Decryption must return the 300 data bytes followed by the status 90 00, whose last byte
		// is left zero.
		byte[] expected = new byte[302];
		System.arraycopy(data, 0, expected, 0, 300);
		expected[300] = (byte) 0x90;
		// Two command classes must turn the same response into the same plaintext.
		assertArrayEquals(expected, new Command30Kimlik(new ScriptedTransmitter(V12_ATR), Version.V30_UEKAE_INF)
				.createDecryptedCommand(response));
		assertArrayEquals(expected, new CommandsV20(new ScriptedTransmitter(V12_ATR), Version.V2_UEKAE_INF)
				.createDecryptedCommand(response));
	}
}
