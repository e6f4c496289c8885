package norverix.akis.cif.commands;

import norverix.akis.cif.dataStructures.Version;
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
}
