/*
 * Checks that CIFFactory picks the command class and version from the historical bytes of a card's
 * ATR, and that an ATR it cannot match raises UnrecognizedCardException. Each case wraps the
 * historical bytes in a full ATR. It hands that ATR to a ScriptedTransmitter with no scripted
 * commands, so the factory can only read the ATR.
 */
package norverix.akis.cif.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import norverix.akis.cif.akisExceptions.UnrecognizedCardException;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ScriptedTransmitter;

import org.junit.Test;

public class CIFFactoryTest {
	private static AbstractAkisCommands commandsFor(String historicalBytes) {
		// T0 is 8N, where N is the count of historical bytes and the 8 announces TD1. TD1 80 and
		// TD2 01 then announce T=0 and T=1, and offering T=1 means the ATR must end in a TCK byte.
		String atr = String.format("3B 8%X 80 01 ", ScriptedTransmitter.hex(historicalBytes).length) + historicalBytes;
		byte tck = 0;
		// TCK is the XOR of every byte from T0 onward, so substring(3) drops TS. For 00 65 13 00
		// 12 12 00 00 00 this gives 89^80^01^65^13^12^12 = 7E, the last byte of
		// PKCS11FunctionsTest.V12_ATR.
		for (byte b : ScriptedTransmitter.hex(atr.substring(3)))
			tck ^= b;
		return CIFFactory.getAkisCIFInstance(new ScriptedTransmitter(atr + String.format("%02X", tck)));
	}

	@Test
	public void picksTheCommandSetFromTheAtr() {
		AbstractAkisCommands v12 = commandsFor("00 65 13 00 12 12 00 00 00");
		// A V1.2 card gets the CommandsV11 class, so the class and the version are checked
		// separately.
		assertEquals(CommandsV11.class, v12.getClass());
		assertEquals(Version.V12_UEKAE_INF, v12.getVersion());

		AbstractAkisCommands v2 = commandsFor("00 00 00 00 20 20 93 00 00");
		assertEquals(CommandsV20.class, v2.getClass());
		assertEquals(Version.V2_UEKAE_NXP, v2.getVersion());

		AbstractAkisCommands gezgin = commandsFor("00 00 47 02 10 00 00 00 00");
		assertEquals(CommandsGezgin10.class, gezgin.getClass());
		assertEquals(Version.GEZGIN_V10_UEKAE_INF, gezgin.getVersion());

		// ATR bytes 9 and 10 give the version of a V1.4 card
		AbstractAkisCommands v14 = commandsFor("00 00 00 00 00 14 13 00 00");
		assertEquals(CommandsV14.class, v14.getClass());
	}

	@Test
	public void readsTheUekaeMarker() {
		// the marker leading the historical bytes is a V1.0 card
		AbstractAkisCommands v10 = commandsFor("55 45 4B 41 45 00 00 00 00");
		assertEquals(CommandsV10.class, v10.getClass());
		assertEquals(Version.V10_UEKAE, v10.getVersion());

		// after 00 and a byte, the marker is followed by the version
		AbstractAkisCommands v12 = commandsFor("00 00 55 45 4B 41 45 12 12");
		assertEquals(CommandsV11.class, v12.getClass());
		assertEquals(Version.V12_UEKAE_INF, v12.getVersion());
	}

	@Test
	public void refusesAnUnknownCard() {
		assertThrows(UnrecognizedCardException.class, () -> commandsFor("00 00 00 00 00 00 00 00 00"));
		// a foreign card whose ATR is shorter than the fixed indices
		assertThrows(UnrecognizedCardException.class, () -> commandsFor("00 00 47"));
	}
}
