package norverix.akis.cif.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.dataStructures.LifeCycle;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ScriptedTransmitter;

import org.junit.Test;

public class AbstractAkisCommandsTest {
	@Test
	public void getLifeCycleToleratesOnlyTheActivationStatuses() {
		ScriptedTransmitter card = new ScriptedTransmitter(PKCS11FunctionsTest.V12_ATR)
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
