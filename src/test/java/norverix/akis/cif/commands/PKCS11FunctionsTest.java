/*
 * Drives PKCS11Functions against a scripted V1.2 card and checks the exact APDUs it sends to read
 * signature certificates, verify a PIN and sign. openedCard scripts the two SELECTs that
 * openSession sends, and each test appends its own steps after them. assertDone then proves that
 * every step was consumed, in order.
 */
package norverix.akis.cif.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Base64;
import java.util.List;

import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.ScriptedTransmitter;

import org.junit.Test;

public class PKCS11FunctionsTest {
	/** V1.2 card: historical bytes 00 65 13 00 12 12 00 00 00 */
	static final String V12_ATR = "3B 89 80 01 00 65 13 00 12 12 00 00 00 7E";

	/** A self-signed RSA certificate with the digitalSignature key usage, 478 bytes */
	static final byte[] CERT = Base64.getDecoder().decode("MIIB2jCCAUOgAwIBAgIJANWARvV/7ZoiMA0GCSqGSIb3DQEBCwUAMBYxFDASBgNVBAMTC1Rlc3QgU2lnbmVyMCAXDTI2MTIxODExMzQ0MloYDzIxMjYxMTI0MTEzNDQyWjAWMRQwEgYDVQQDEwtUZXN0IFNpZ25lcjCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAlAmr/FVaK159IcNlrT7ZCFO+EeM5uxA3fNIA+w2FkmzMpxYVs1cN3CSKJQvTu2iPmog8B4xRjWNSf5eAfw7T1u/WjAxxupkIsEoZXu6kxfbR9sAlVwjn9+DAUrPkZnAIdK9rQIb26DjlxXfmI49kM59xOPawt9VcHsrjxXG5IV8CAwEAAaMuMCwwHQYDVR0OBBYEFMm0rK0p1ux4geQRouxCxMVA4HKIMAsGA1UdDwQEAwIHgDANBgkqhkiG9w0BAQsFAAOBgQCFZeVEWpiLzcM0nmpCxh/kucijBdFVoUxy4ywHlkm1BETG+ybmCNQk8zH0PkB+Qiu9FfY0RgYrHNrLS2Ow0bND6UOtf841TVcvAIaOUxaUpMVVdqSDes0TN0mTTOCHj+jRXDZ0vVV5+u3SZwbIMx57vUzIr/hC5vtbHhdaAHUWVg==");

	/** A self-signed EC certificate with no extensions, so no key usage, 283 bytes */
	static final byte[] NO_KEY_USAGE_CERT = Base64.getDecoder().decode("MIIBFzCBvgIBBzAKBggqhkjOPQQDAjAXMRUwEwYDVQQDDAxObyBLZXkgVXNhZ2UwIBcNMjYxMjE5MDY0OTA3WhgPMjEyNjExMjUwNjQ5MDdaMBcxFTATBgNVBAMMDE5vIEtleSBVc2FnZTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABIh9+Bbu30I6ib1VYHlqpEjWDWV/Bh0AoHXz2+sJTWSdrtSItcbMc7MGCyirV/2NNwey+KE+RE7rVbnAst2bJBIwCgYIKoZIzj0EAwIDSAAwRQIhAKc6v++XIbANq0W0qF2Q48Iy7ltwhk2bzYPhCHoupHFLAiB4rEdpFqvDl3qqG7VX3BsZ5i3X2l3FSqqZHJlnLUjhAQ==");

	/**
	 * Opening a session selects the master file 3F00 and then the application by its name, and
	 * both get 90 00.
	 */
	private ScriptedTransmitter openedCard() {
		return new ScriptedTransmitter(V12_ATR)
				.expect("00 A4 00 00 02 3F 00", "90 00")
				.expect("00 A4 01 00 07 504B43532D3135 00", "90 00");
	}

	private PKCS11Functions open(ScriptedTransmitter card) {
		PKCS11Functions session = new PKCS11Functions();
		session.openSession(card);
		return session;
	}

	@Test
	public void readsCertificatesInChunksUntilThreeFilesAreMissing() {
		String cert = Conversions.hexBytetoHexString(CERT);
		String other = Conversions.hexBytetoHexString(NO_KEY_USAGE_CERT);
		// File 2F10 holds 0x01DE = 478 bytes, read in blocks of 0xD0 = 208 at offsets 0, 208 and
		// 416 (01 A0), with a last block of 478 - 416 = 62 = 0x3E bytes. 2F11 holds 0x011B = 283
		// bytes, read as 208 plus 0x4B = 75. In the hex strings, 208 bytes are 416 characters.
		// After the third 6A 82, at 2F14, the scan must stop, because a fourth SELECT would find
		// the script empty.
		ScriptedTransmitter card = openedCard()
				// the FCI comes after 61xx through GET RESPONSE
				.expect("00 A4 00 00 02 2F 10", "61 06")
				.expect("00 C0 00 00 06", "62 04 80 02 01 DE 90 00")
				.expect("00 B0 00 00 D0", cert.substring(0, 416) + "9000")
				.expect("00 B0 00 D0 D0", cert.substring(416, 832) + "9000")
				.expect("00 B0 01 A0 3E", cert.substring(832) + "9000")
				// a certificate without key usage is left out
				.expect("00 A4 00 00 02 2F 11", "62 04 80 02 01 1B 90 00")
				.expect("00 B0 00 00 D0", other.substring(0, 416) + "9000")
				.expect("00 B0 00 D0 4B", other.substring(416) + "9000")
				.expect("00 A4 00 00 02 2F 12", "6A 82")
				.expect("00 A4 00 00 02 2F 13", "6A 82")
				.expect("00 A4 00 00 02 2F 14", "6A 82");
		PKCS11Functions session = open(card);

		List<byte[]> certificates = session.getSignatureCertificates();

		card.assertDone();
		// Two certificates are read, but only CERT, the one with a key usage, is returned.
		assertEquals(1, certificates.size());
		assertArrayEquals(CERT, certificates.get(0));
	}

	@Test
	public void verifiesThePin() {
		// VERIFY carries the PIN as its ASCII digits with Lc 04, so "1234" becomes 31 32 33 34.
		ScriptedTransmitter card = openedCard()
				.expect("00 20 00 00 04 31 32 33 34", "90 00")
				.expect("00 20 00 00 04 31 31 31 31", "63 C2");
		PKCS11Functions session = open(card);

		session.login("1234");
		try {
			session.login("1111");
			fail();
		} catch (AkisSWException e) {
			// The status word 63 C2 reaches the caller as an AkisSWException whose error code is
			// 0x63C2.
			assertEquals(0x63C2, e.getErrorCode());
		}
		card.assertDone();
	}

	@Test
	public void signsWithMseAndPsoThenLogsOut() {
		// With key 1 the MSE command is 00 22 C3 01 with no data. PSO 00 2A 9E 9A sends the three
		// bytes with Le 00, and the last command, 00 20 FF 00, is what logout sends.
		ScriptedTransmitter card = openedCard()
				.expect("00 22 C3 01", "90 00")
				.expect("00 2A 9E 9A 03 AA BB CC 00", "11 22 33 90 00")
				.expect("00 20 FF 00", "90 00");
		PKCS11Functions session = open(card);

		byte[] signature = session.commands.sign(new byte[] {(byte) 0xAA, (byte) 0xBB, (byte) 0xCC}, (byte) 1);
		session.commands.logout();
		session.closeSession();

		// The trailing 90 00 is stripped, so sign returns only the data bytes 11 22 33.
		assertArrayEquals(new byte[] {0x11, 0x22, 0x33}, signature);
		// Only closeCardTerminal sets closed, so closeSession must reach it.
		assertTrue(card.closed);
		card.assertDone();
	}
}
