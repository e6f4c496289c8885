/*
 * Checks the byte helpers in Conversions, the top-level TLV lookup in TLVParser, and the ciphers,
 * MACs, padding and hashes in Crypto against fixed inputs, several of them published test vectors.
 * The hex fixtures come from ScriptedTransmitter.hex, so spaces inside them are ignored.
 */
package norverix.akis.cif.functions;

import static norverix.akis.cif.functions.ScriptedTransmitter.hex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class FunctionsTest {
	@Test
	public void conversions() {
		assertArrayEquals(hex("7F"), Conversions.GetBerLen(0x7F));
		// Lengths below 0x80 take one byte. From 0x80 up, a count byte 8N is followed by N length
		// bytes, so 478 = 0x01DE becomes 82 01 DE.
		assertArrayEquals(hex("81 80"), Conversions.GetBerLen(0x80));
		assertArrayEquals(hex("82 01 DE"), Conversions.GetBerLen(478));
		assertEquals(0x7F, Conversions.GetLenOfBerLen(hex("7F")));
		assertEquals(478, Conversions.GetLenOfBerLen(hex("82 01 DE")));

		// 0x81 has both its lowest and highest bits set. Setting bits[1] yields 0x83, which shows
		// that index 0 is the lowest bit and index 7 the highest.
		boolean[] bits = Conversions.byteTobitArray((byte) 0x81);
		assertEquals(true, bits[0]);
		assertEquals(false, bits[1]);
		assertEquals(true, bits[7]);
		bits[1] = true;
		assertEquals((byte) 0x83, Conversions.bitArraytoByte(bits));

		assertEquals("00A0FF", Conversions.hexBytetoHexString(hex("00 A0 FF")));
		assertArrayEquals(hex("50 4B"), Conversions.asciiStringtoHexArray("PK"));
		assertArrayEquals(hex("0F F0"), Conversions.xor(hex("FF FF"), hex("F0 0F")));
		// Tag 86 inside the 7F49 template holds 04 01 02 03 04, and the result is that value
		// without its leading 04.
		assertArrayEquals(hex("01 02 03 04"),
				Conversions.parseGenerateKeyPairResponse(hex("7F 49 07 86 05 04 01 02 03 04")));
	}

	@Test
	public void tlvParserReadsTopLevelTags() {
		// The 7F49 template is two bytes long, so the next top-level tag is 62, with eight bytes.
		byte[] fci = hex("7F 49 02 80 01 62 08 80 02 01 DE 83 02 2F 10");
		assertArrayEquals(hex("80 02 01 DE 83 02 2F 10"), TLVParser.getTagData(fci, (byte) 0x62));
		// tag 80 sits only inside the 7F49 and 62 templates
		assertNull(TLVParser.getTagData(fci, (byte) 0x80));
		assertArrayEquals(hex("2F 10"), TLVParser.getTagData(TLVParser.getTagData(fci, (byte) 0x62), (byte) 0x83));
		// 82 01 2C is the long form of 300, so the lookup must read lengths of more than one byte.
		assertArrayEquals(new byte[300], TLVParser.getTagData(concat(hex("53 82 01 2C"), new byte[300]), (byte) 0x53));
		assertNull(TLVParser.getTagData(null, (byte) 0x62));
	}

	@Test
	public void ciphersAndMacs() {
		// DES: key 0123456789ABCDEF, "Now is t"; a 16 byte key is K1 K2 K1
		byte[] des = hex("0123456789ABCDEF");
		// With K1 = K2 triple DES collapses to single DES, which is why the single DES vector
		// holds here and also for the 24-byte key K K K below.
		byte[] cipher = Crypto.triDes(concat(des, des), hex("4E6F772069732074"), true);
		assertArrayEquals(hex("3FA40E8A984D4815"), cipher);
		assertArrayEquals(hex("4E6F772069732074"), Crypto.triDes(concat(des, des, des), cipher, false));
		// One block in CBC mode gives the ECB result, so the chaining starts from a zero block.
		assertArrayEquals(cipher, Crypto.triDesCBC(concat(des, des), hex("4E6F772069732074"), true));
		// A two-byte key gives null rather than an exception.
		assertNull(Crypto.triDes(hex("0102"), new byte[8], true));

		// FIPS-197 C.1
		byte[] aesKey = hex("00CF3BA3E3CC6CC2887CA4115725F521");
		byte[] aes = Crypto.aes(aesKey, hex("00112233445566778899AABBCCDDEEFF"), true);
		assertArrayEquals(hex("69C4E0D86A7B0430D8CDB78070B4C55A"), aes);
		// With a zero IV, one CBC block equals the plain AES block.
		assertArrayEquals(aes, Crypto.aesCBC(aesKey, new byte[16], hex("00112233445566778899AABBCCDDEEFF"), true));
		// the MAC is the second CBC block: the padding block 80 00.. xor the first, enciphered
		assertArrayEquals(Crypto.aes(aesKey, Conversions.xor(aes, hex("80000000000000000000000000000000")), true),
				Crypto.retailMacAes(hex("00112233445566778899AABBCCDDEEFF"), aesKey));

		// ICAO 9303 basic access control example: MAC of eIFD with Kmac
		assertArrayEquals(hex("5F1448EEA8AD90A7"), Crypto.retailMacDes(
				hex("72C29C2371CC9BDB65B779B8E8D37B29ECC154AA56A8799FAE2F498F76ED92F2"),
				hex("7962D9ECE03D1ACD4C76089DCE131543")));
	}

	@Test
	public void paddingAndHash() {
		// Padding appends 80 and then zeros up to the next multiple of the block size. A full
		// block gains a whole 80 00.. block.
		assertArrayEquals(hex("01 02 80 00 00 00 00 00"), Crypto.padData(hex("01 02"), 8));
		assertArrayEquals(hex("0102030405060708 8000000000000000"), Crypto.padData(hex("0102030405060708"), 8));
		assertArrayEquals(hex("01 02"), Crypto.unPadData(hex("01 02 80 00 00 00 00 00")));
		// Without an 80 marker before the trailing zeros, unpadding returns null.
		assertNull(Crypto.unPadData(hex("01 02 00 00")));
		// These are the standard SHA-256 and SHA-1 digests of "abc".
		assertArrayEquals(hex("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD"),
				Crypto.computeHashValue("abc".getBytes(StandardCharsets.US_ASCII), "SHA-256"));
		assertArrayEquals(hex("A9993E364706816ABA3E25717850C26C9CD0D89D"),
				Crypto.computeHashValue("abc".getBytes(StandardCharsets.US_ASCII), "SHA-1"));
	}

	/**
	 * Writes each part in order into one new array.
	 */
	private static byte[] concat(byte[]... parts) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (byte[] part : parts)
			out.write(part, 0, part.length);
		return out.toByteArray();
	}
}
