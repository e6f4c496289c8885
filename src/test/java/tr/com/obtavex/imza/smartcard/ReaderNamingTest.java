/*
 * Checks how ReaderNaming builds a display name from the USB manufacturer and product strings.
 * When both are empty after cleaning, it falls back to the reader type and ids.
 */
package tr.com.obtavex.imza.smartcard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReaderNamingTest {

	private static String name(String manufacturer, String product) {
		return ReaderNaming.INSTANCE.displayName(manufacturer, product, 0x72F, 0x90CC, SmartCardManager.ReaderType.CCID);
	}

	@Test
	public void namesJoinMakerAndModelOnce() {
		assertEquals("ACS ACR39U", name("ACS", "ACR39U"));
		// A product that already starts with the maker, in any case, is kept as it is.
		assertEquals("acs ACR39U", name("ACS", "acs ACR39U"));
		assertEquals("ACR39U", name(null, "ACR39U"));
		assertEquals("ACS", name("ACS", " \0 "));
	}

	@Test
	public void namesAreCleanedOfNulsAndSpaces() {
		assertEquals("Smart Card Reader", name(null, "  Smart \t Card   Reader \0\0"));
	}

	@Test
	public void aReaderWithoutNamesIsNamedByTypeAndIds() {
		// The ids print as four upper-case hex digits, so 0x72F becomes 072F.
		assertEquals("CCID 072F:90CC", name(null, "\0"));
		assertEquals("Atlantis 0001:000A", ReaderNaming.INSTANCE.displayName(null, null, 1, 10, SmartCardManager.ReaderType.ATLANTIS));
	}
}
