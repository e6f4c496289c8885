/*
 * Picks the command set for a connected card. It reads the ATR from the transmitter and builds a
 * two-byte version code from fixed positions in the ATR and its historical bytes. It looks that
 * code up as a Version and maps the Version to one of the command classes. A Version outside that
 * mapping, or an ATR too short for the indices probed, ends in UnrecognizedCardException. Loading
 * the class first switches off the smartcardio provider's automatic GET RESPONSE handling.
 */
package norverix.akis.cif.commands;

import java.math.BigInteger;
import java.util.Arrays;

import javax.smartcardio.ATR;

import norverix.akis.cif.akisExceptions.UnrecognizedCardException;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ICommandTransmitter;

public class CIFFactory {

	protected static String V10_ATR = "";

	static {
		System.out.println("Set property");
		// Both T=0 and T=1 are covered, so 61xx status words reach the command classes unchanged
		// instead of being answered by the provider. Being in a static initializer, this runs
		// once, before getAkisCIFInstance can first run.
		System.setProperty("sun.security.smartcardio.t0GetResponse", "false");
		System.setProperty("sun.security.smartcardio.t1GetResponse", "false");
	}

	public static AbstractAkisCommands getAkisCIFInstance(ICommandTransmitter transmitter) {
		Version version;
		ATR atr = transmitter.atr();
		byte[] historicalBytes = atr.getHistoricalBytes();
		// The historical bytes are passed alongside the whole ATR because most branches of
		// resolveVersionFromATR probe them, and a few probe the whole ATR.
		version = resolveVersionFromATR(atr.getBytes(), historicalBytes);
		// GEZGIN_V20 is tested first and without the 'G' check that the other Gezgin versions need
		// below.
		if (version == Version.GEZGIN_V20_UEKAE_NXP) {
			return new CommandsGezgin20(transmitter, version);

		}

		else if ((historicalBytes[2] == (byte) 'G') && (version == Version.GEZGIN_V10_UEKAE_INF
				|| version == Version.GEZGIN_V10_UEKAE_NXP || version == Version.GEZGIN_V01_UEKAE_NXP
				|| version == Version.GEZGIN_V11_UEKAE_NXP || version == Version.GEZGIN_V11_UEKAE_INF)) {
			// Gezgin 1.x versions get CommandsGezgin10 only when the third historical byte is 'G'.
			// A Gezgin version reached any other way matches none of the later lists and is
			// rejected.
			return new CommandsGezgin10(transmitter, version);

		}

		else if (version == Version.V10_UEKAE) {
			return new CommandsV10(transmitter, version);

		} else if ((version == Version.V11_UEKAE_INF) || (version == Version.V12_UEKAE_INF)
				|| (version == Version.V12_UEKAE_NXP) || (version == Version.V121_UEKAE_INF)
				|| (version == Version.V121_UEKAE_NXP) || (version == Version.V122_UEKAE_INF)
				|| (version == Version.V122_UEKAE_NXP) || (version == Version.V122_UEKAE_UKiS_SMIC)
				|| (version == Version.V122_UEKAE_UKiS_HHNEC) || (version == Version.V12_UEKAE_UKiS)
				|| (version == Version.V121_UEKAE_UKiS) || (version == Version.V121_UEKAE_UKiS_SMIC)
				|| (version == Version.V121_UEKAE_UKIS_HHNEC) || (version == Version.V13_UEKAE_INF)) {
			return new CommandsV11(transmitter, version);

		} else if ((version == Version.V14_UEKAE_NXP) || (version == Version.V14_UEKAE_INF)) {
			return new CommandsV14(transmitter, version);

		} else if ((version == Version.V2_UEKAE_NXP) || (version == Version.V2_UEKAE_INF)
				|| (version == Version.V21_UEKAE_NXP) || (version == Version.V21_UEKAE_INF)
				|| (version == Version.V22_UEKAE_NXP) || (version == Version.V22_UEKAE_INF)
				|| (version == Version.V22_UEKAE_UKIS_HHNEC) || (version == Version.V22_UEKAE_UKIS_SMIC)) {
			return new CommandsV20(transmitter, version);

		} else if ((version == Version.V25_UEKAE_NXP) || (version == Version.V25_UEKAE_INF)) {
			// V25 and V26 share CommandsV25.
			return new CommandsV25(transmitter, version);

		} else if ((version == Version.V26_UEKAE_NXP) || (version == Version.V26_UEKAE_INF)) {
			return new CommandsV25(transmitter, version);

		} else if (version == Version.V30_UEKAE_INF) {
			// Command30Kimlik extends CommandsV25 but replaces its secure-messaging layer.
			return new Command30Kimlik(transmitter, version);

		} else {
			// Any Version not listed above, including whatever getVersion returns for an unmatched
			// code, is rejected here.
			throw new UnrecognizedCardException();
		}
	}

	/**
	 * Resolves the card version from the ATR bytes and the historical bytes of
	 * the ATR.
	 * 
	 * @param atrBytes
	 *            whole ATR of the card
	 * @param historicalBytes
	 *            historical bytes of the ATR
	 * @return version of the card
	 */
	public static Version resolveVersionFromATR(byte[] atrBytes, byte[] historicalBytes) {
		byte[] empty = new byte[] {0x55, 0x45, 0x4B, 0x41, 0x45}; // the UEKAE marker, as Version.getVersion(byte[]) reads it
		// If no branch below matches, both bytes stay zero and that code is what goes to
		// Version.getVersion.
		byte[] version = new byte[2];

		// Short ATRs that the fixed indices below run past are reported as unrecognized cards.
		try {
		if (Arrays.equals(empty, Arrays.copyOfRange(historicalBytes, 0, 5))) {
			if (
			!Arrays.equals(empty, Arrays.copyOfRange(historicalBytes, 0, 5))) {
				throw new UnrecognizedCardException();
			}

			// A fixed code is used here; no byte of the ATR beyond the marker affects it.
			version[0] = 0x10;
			version[1] = 0x12;
		}
		else if (historicalBytes[2] == 'G')
		{
			// Packs the high nibble of byte 4, its low three bits shifted left and the top bit of
			// byte 5 into one byte. For example, byte 4 = 0x21 and byte 5 = 0x80 give vb1 = (1 <<
			// 1) + 1 = 3, so version[0] = 0x23.
			byte b5 = historicalBytes[4];
			byte vb1 = ((byte) (((b5 & 0x07) << 1) + ((historicalBytes[5] >> 7) & 0x01)));
			version[0] = ((byte) ((b5 & 0xF0) | vb1));

			byte b3 = historicalBytes[3];
			// Keeps the low six bits of byte 3 and forces 0x30 on; byte 3 = 0x47 gives 0x37.
			version[1] = ((byte) ((b3 & 0x3F) | 0x30));
		}
		else if (historicalBytes[3] == (byte) '2')
		{
			// A '2' in the fourth historical byte gives a fixed code, whatever follows.
			version[0] = 0x30;
			version[1] = 0x12;
		}

		else if ((historicalBytes[7] == (byte) 0x20) && (historicalBytes[8] == (byte) 0x12))
		{
			// Byte pairs 0x20 0x12 and 0x20 0x13 at offsets 7 and 8 are taken as the code itself.
			version[0] = historicalBytes[7];
			version[1] = historicalBytes[8];
		}

		else if ((historicalBytes[7] == (byte) 0x20) && (historicalBytes[8] == (byte) 0x13))
		{
			version[0] = historicalBytes[7];
			version[1] = historicalBytes[8];
		}

		else if (historicalBytes[5] == (byte) 0x20)
		{
			// Byte 5 = 0x20 gives two layouts. If byte 4 is also 0x20, the code is 0x20 followed
			// by byte 6's low six bits. Otherwise it is the packed form with byte 4 as the low
			// byte.
			if (historicalBytes[4] == (byte) 0x20)
			{
				version[0] = historicalBytes[5];
				version[1] = ((byte) (historicalBytes[6] & 0x3F));
			}
			else
			{
				// With byte 5 exactly 0x20, the low three bits are zero, so version[0] is 0x20 or
				// 0x21 depending only on the top bit of byte 6.
				byte b5 = historicalBytes[5];
				byte vb1 = ((byte) (((b5 & 0x07) << 1) + ((historicalBytes[6] >> 7) & 0x01)));
				version[0] = ((byte) ((b5 & 0xF0) | vb1));
				version[1] = historicalBytes[4];
			}
		}
		else if (((byte) (historicalBytes[5] & 0xF0)) == (byte) 0x20)
		{
			// Reached only when byte 5 is 0x2X but not 0x20. For example, byte 5 = 0x25 and byte 6
			// = 0x00 give vb1 = 5 << 1 = 0x0A, so version[0] = 0x2A.
			byte b5 = historicalBytes[5];
			byte vb1 = ((byte) (((b5 & 0x07) << 1) + ((historicalBytes[6] >> 7) & 0x01)));
			version[0] = ((byte) ((b5 & 0xF0) | vb1));
			version[1] = ((byte) (historicalBytes[4] & 0x3F));
		}

		else if ((atrBytes[9] == (byte) 0x14) && (atrBytes[10] == (byte) 0x13))
		{
			// These two cases index the whole ATR, not the historical bytes.
			version[0] = atrBytes[9];
			version[1] = atrBytes[10];
		}

		else if ((atrBytes[9] == (byte) 0x14) && (atrBytes[10] == (byte) 0x12))
		{
			version[0] = atrBytes[9];
			version[1] = atrBytes[10];
		}

		else if ((historicalBytes[0] == 0x00) || ((historicalBytes[0] & 0xFF) == 0x80))
		{
			// A historical byte 0 of 0x00 or 0x80 allows two layouts. The marker at offsets 2 to 6
			// puts the code at offsets 7 and 8. The bytes 0x65 0x13 at offsets 1 and 2 put it at
			// offsets 4 and 5. If neither matches, the code stays zero.
			if (Arrays.equals(empty, Arrays.copyOfRange(historicalBytes, 2, 7)))
			{
				version[0] = historicalBytes[7];
				version[1] = historicalBytes[8];
			}
			else if ((historicalBytes[1] == 0x65) && (historicalBytes[2] == 0x13))
			{
				version[0] = historicalBytes[4];
				version[1] = historicalBytes[5];
			}
		}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			// Arrays.copyOfRange pads with zeros past the end. The marker comparisons therefore
			// land here only when their start offset exceeds the array length, while any plain
			// index past the end always does.
			throw new UnrecognizedCardException();
		}

		// BigInteger reads the two bytes as a signed big-endian number: {0x10, 0x12} becomes
		// 0x1012 = 4114. A first byte of 0x80 or more gives a negative value.
		return Version.getVersion(new BigInteger(version).intValue());
	}

}
