/*
 * Represents an ASN.1 SEQUENCE of two required GeneralName values, service and ident, followed by
 * an optional OCTET STRING authInfo, and converts it to and from BER. decode clears the fields,
 * reads service and then ident, each from one of nine context-specific tags, and then an optional
 * universal OCTET STRING. encode writes the fields in reverse order and adds the SEQUENCE header
 * when asked. Error messages and print labels come from decodeString, which decodes entries of a
 * six-slot table filled by the static initializer and caches each result.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * The fields are public and are not checked on assignment; the required ones are only checked when
 * encode runs or decode finishes reading them.
 */
public class SvceAuthInfo extends Asn1Type {
	private static final long serialVersionUID = 0x37L;

	/**
	 * Required: encode throws Asn1MissingRequiredException when this is null, and so does decode
	 * when no acceptable tag starts the first element.
	 */
	public GeneralName service;
	public GeneralName ident;
	/**
	 * Optional: null means the element is absent, so encode skips it and decode leaves it null
	 * when no OCTET STRING tag follows ident.
	 */
	public Asn1OctetString authInfo;

	/**
	 * Goes through init so that all three fields start null, the same state decode begins from.
	 */
	public SvceAuthInfo() {
		init();
	}

	/**
	 * Returns its argument unchanged, so each catch block rethrows the same exception object with
	 * its type and buffer position intact.
	 */
	private static Asn1Exception passException(Asn1Exception ex) {
		return ex;
	}

	/**
	 * Does not call init; authInfo keeps Java's default null and is therefore left out when
	 * encoding.
	 */
	public SvceAuthInfo(
		GeneralName service,
		GeneralName ident) {
		this.service = service;
		this.ident = ident;
	}

	/**
	 * Holds the packed entries built by the static initializer; a slot the loader never fills
	 * stays null.
	 */
	private static final String[] encStr;
	/**
	 * Cache of decoded strings, parallel to encStr and filled lazily by decodeString.
	 */
	private static final String[] decStr;

	/**
	 * Unpacks the encoded string table: two packed strings, each a run of
	 * length-prefixed parts, every part xored with a repeating key.
	 */
	static {
		// Six slots, which matches the slots that decodeString's ids reach.
		String[] strings = new String[6];
		int count = 0;
		String packed = "";
		int length = 7;
		int pos = 0;
		int end = 28;
		int mask = 111;
		// the table is blank: the loop is skipped and every string comes out empty
		while (!packed.isEmpty()) {
			String part = packed.substring(pos, pos + length);
			char[] chars = part.toCharArray();
			int j = 0;
			do {
				int k = j % 7;
				// The per-character key cycles through seven constants by position (j % 7), and
				// each constant is xored with the current segment's mask.
				chars[j] ^= (k == 0 ? 110 : k == 1 ? 33 : k == 2 ? 63 : k == 3 ? 40 : k == 4 ? 88 : k == 5 ? 105 : 28) ^ mask;
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			pos += length;
			// While inside the current segment, the character after a part gives the length of the
			// next part.
			if (pos < end) {
				length = packed.charAt(pos);
				pos++;
			}
			else if (mask == 111) {
				packed = "";
				end = 10;
				length = 2;
				pos = 0;
				mask = 91;
			}
			else {
				break;
			}
		}
		// Slots left null here make decodeString return early for that id.
		encStr = strings;
		decStr = new String[6];
		// Runs once at class load, before any encode or decode on this type can use the runtime.
		Asn1Type.setKey(RuntimeKey.key);
	}

	/**
	 * Resolves an id to a table slot and decodes that slot once, storing the interned result in
	 * decStr. Later calls for the same id return the cached string, so the seed only has an effect
	 * on the first call for each slot.
	 */
	private static String decodeString(int id, int seed) {
		char[] encoded = null;
		int key = 0;
		int i = 0;
		// The low 16 bits of id xor the mask give the slot: -21193 gives 0 and -21198 gives 5, so
		// the ids used in this class reach slots 0 through 5.
		int idx = (id ^ 0xffffad37) & 0xffff;
		// A slot with no packed entry returns at once and stores nothing in the cache.
		if (encStr[idx] == null) return "";
		if (decStr[idx] == null) {
			encoded = encStr[idx].toCharArray();
			// The low byte of the first encoded char selects a key byte from a 256-entry table,
			// and the default branch covers byte 255.
			switch (encoded[0] & 0xff) {
			case 0: 
				key = 191;
				break;
			case 1: 
				key = 231;
				break;
			case 2: 
				key = 72;
				break;
			case 3: 
				key = 17;
				break;
			case 4: 
				key = 190;
				break;
			case 5: 
				key = 221;
				break;
			case 6: 
				key = 150;
				break;
			case 7: 
				key = 172;
				break;
			case 8: 
				key = 18;
				break;
			case 9: 
				key = 186;
				break;
			case 10: 
				key = 156;
				break;
			case 11: 
				key = 216;
				break;
			case 12: 
				key = 40;
				break;
			case 13: 
				key = 229;
				break;
			case 14: 
				key = 111;
				break;
			case 15: 
				key = 164;
				break;
			case 16: 
				key = 166;
				break;
			case 17: 
				key = 44;
				break;
			case 18: 
				key = 248;
				break;
			case 19: 
				key = 22;
				break;
			case 20: 
				key = 196;
				break;
			case 21: 
				key = 179;
				break;
			case 22: 
				key = 210;
				break;
			case 23: 
				key = 11;
				break;
			case 24: 
				key = 50;
				break;
			case 25: 
				key = 238;
				break;
			case 26: 
				key = 138;
				break;
			case 27: 
				key = 12;
				break;
			case 28: 
				key = 178;
				break;
			case 29: 
				key = 70;
				break;
			case 30: 
				key = 117;
				break;
			case 31: 
				key = 252;
				break;
			case 32: 
				key = 15;
				break;
			case 33: 
				key = 9;
				break;
			case 34: 
				key = 122;
				break;
			case 35: 
				key = 181;
				break;
			case 36: 
				key = 152;
				break;
			case 37: 
				key = 54;
				break;
			case 38: 
				key = 193;
				break;
			case 39: 
				key = 26;
				break;
			case 40: 
				key = 45;
				break;
			case 41: 
				key = 215;
				break;
			case 42: 
				key = 223;
				break;
			case 43: 
				key = 162;
				break;
			case 44: 
				key = 88;
				break;
			case 45: 
				key = 141;
				break;
			case 46: 
				key = 175;
				break;
			case 47: 
				key = 20;
				break;
			case 48: 
				key = 184;
				break;
			case 49: 
				key = 105;
				break;
			case 50: 
				key = 135;
				break;
			case 51: 
				key = 133;
				break;
			case 52: 
				key = 83;
				break;
			case 53: 
				key = 250;
				break;
			case 54: 
				key = 244;
				break;
			case 55: 
				key = 107;
				break;
			case 56: 
				key = 209;
				break;
			case 57: 
				key = 155;
				break;
			case 58: 
				key = 36;
				break;
			case 59: 
				key = 153;
				break;
			case 60: 
				key = 118;
				break;
			case 61: 
				key = 188;
				break;
			case 62: 
				key = 199;
				break;
			case 63: 
				key = 147;
				break;
			case 64: 
				key = 225;
				break;
			case 65: 
				key = 239;
				break;
			case 66: 
				key = 254;
				break;
			case 67: 
				key = 159;
				break;
			case 68: 
				key = 23;
				break;
			case 69: 
				key = 80;
				break;
			case 70: 
				key = 74;
				break;
			case 71: 
				key = 233;
				break;
			case 72: 
				key = 35;
				break;
			case 73: 
				key = 43;
				break;
			case 74: 
				key = 49;
				break;
			case 75: 
				key = 192;
				break;
			case 76: 
				key = 59;
				break;
			case 77: 
				key = 207;
				break;
			case 78: 
				key = 79;
				break;
			case 79: 
				key = 124;
				break;
			case 80: 
				key = 57;
				break;
			case 81: 
				key = 174;
				break;
			case 82: 
				key = 169;
				break;
			case 83: 
				key = 2;
				break;
			case 84: 
				key = 195;
				break;
			case 85: 
				key = 104;
				break;
			case 86: 
				key = 201;
				break;
			case 87: 
				key = 25;
				break;
			case 88: 
				key = 55;
				break;
			case 89: 
				key = 197;
				break;
			case 90: 
				key = 249;
				break;
			case 91: 
				key = 75;
				break;
			case 92: 
				key = 81;
				break;
			case 93: 
				key = 227;
				break;
			case 94: 
				key = 237;
				break;
			case 95: 
				key = 114;
				break;
			case 96: 
				key = 61;
				break;
			case 97: 
				key = 228;
				break;
			case 98: 
				key = 173;
				break;
			case 99: 
				key = 67;
				break;
			case 100: 
				key = 246;
				break;
			case 101: 
				key = 236;
				break;
			case 102: 
				key = 58;
				break;
			case 103: 
				key = 139;
				break;
			case 104: 
				key = 110;
				break;
			case 105: 
				key = 8;
				break;
			case 106: 
				key = 32;
				break;
			case 107: 
				key = 85;
				break;
			case 108: 
				key = 154;
				break;
			case 109: 
				key = 230;
				break;
			case 110: 
				key = 165;
				break;
			case 111: 
				key = 84;
				break;
			case 112: 
				key = 115;
				break;
			case 113: 
				key = 142;
				break;
			case 114: 
				key = 101;
				break;
			case 115: 
				key = 218;
				break;
			case 116: 
				key = 38;
				break;
			case 117: 
				key = 60;
				break;
			case 118: 
				key = 204;
				break;
			case 119: 
				key = 200;
				break;
			case 120: 
				key = 212;
				break;
			case 121: 
				key = 217;
				break;
			case 122: 
				key = 149;
				break;
			case 123: 
				key = 98;
				break;
			case 124: 
				key = 226;
				break;
			case 125: 
				key = 10;
				break;
			case 126: 
				key = 180;
				break;
			case 127: 
				key = 140;
				break;
			case 128: 
				key = 34;
				break;
			case 129: 
				key = 198;
				break;
			case 130: 
				key = 24;
				break;
			case 131: 
				key = 53;
				break;
			case 132: 
				key = 30;
				break;
			case 133: 
				key = 42;
				break;
			case 134: 
				key = 73;
				break;
			case 135: 
				key = 219;
				break;
			case 136: 
				key = 157;
				break;
			case 137: 
				key = 112;
				break;
			case 138: 
				key = 205;
				break;
			case 139: 
				key = 222;
				break;
			case 140: 
				key = 148;
				break;
			case 141: 
				key = 129;
				break;
			case 142: 
				key = 52;
				break;
			case 143: 
				key = 144;
				break;
			case 144: 
				key = 187;
				break;
			case 145: 
				key = 245;
				break;
			case 146: 
				key = 102;
				break;
			case 147: 
				key = 82;
				break;
			case 148: 
				key = 99;
				break;
			case 149: 
				key = 232;
				break;
			case 150: 
				key = 126;
				break;
			case 151: 
				key = 56;
				break;
			case 152: 
				key = 143;
				break;
			case 153: 
				key = 160;
				break;
			case 154: 
				key = 128;
				break;
			case 155: 
				key = 235;
				break;
			case 156: 
				key = 137;
				break;
			case 157: 
				key = 3;
				break;
			case 158: 
				key = 136;
				break;
			case 159: 
				key = 63;
				break;
			case 160: 
				key = 211;
				break;
			case 161: 
				key = 194;
				break;
			case 162: 
				key = 170;
				break;
			case 163: 
				key = 241;
				break;
			case 164: 
				key = 121;
				break;
			case 165: 
				key = 90;
				break;
			case 166: 
				key = 62;
				break;
			case 167: 
				key = 151;
				break;
			case 168: 
				key = 213;
				break;
			case 169: 
				key = 206;
				break;
			case 170: 
				key = 16;
				break;
			case 171: 
				key = 77;
				break;
			case 172: 
				key = 108;
				break;
			case 173: 
				key = 161;
				break;
			case 174: 
				key = 130;
				break;
			case 175: 
				key = 13;
				break;
			case 176: 
				key = 91;
				break;
			case 177: 
				key = 21;
				break;
			case 178: 
				key = 109;
				break;
			case 179: 
				key = 33;
				break;
			case 180: 
				key = 96;
				break;
			case 181: 
				key = 66;
				break;
			case 182: 
				key = 242;
				break;
			case 183: 
				key = 132;
				break;
			case 184: 
				key = 168;
				break;
			case 185: 
				key = 116;
				break;
			case 186: 
				key = 127;
				break;
			case 187: 
				key = 113;
				break;
			case 188: 
				key = 78;
				break;
			case 189: 
				key = 29;
				break;
			case 190: 
				key = 255;
				break;
			case 191: 
				key = 28;
				break;
			case 192: 
				key = 134;
				break;
			case 193: 
				key = 224;
				break;
			case 194: 
				key = 31;
				break;
			case 195: 
				key = 37;
				break;
			case 196: 
				key = 64;
				break;
			case 197: 
				key = 177;
				break;
			case 198: 
				key = 4;
				break;
			case 199: 
				key = 131;
				break;
			case 200: 
				key = 100;
				break;
			case 201: 
				key = 71;
				break;
			case 202: 
				key = 163;
				break;
			case 203: 
				key = 27;
				break;
			case 204: 
				key = 65;
				break;
			case 205: 
				key = 202;
				break;
			case 206: 
				key = 125;
				break;
			case 207: 
				key = 1;
				break;
			case 208: 
				key = 93;
				break;
			case 209: 
				key = 251;
				break;
			case 210: 
				key = 41;
				break;
			case 211: 
				key = 145;
				break;
			case 212: 
				key = 46;
				break;
			case 213: 
				key = 95;
				break;
			case 214: 
				key = 167;
				break;
			case 215: 
				key = 14;
				break;
			case 216: 
				key = 243;
				break;
			case 217: 
				key = 94;
				break;
			case 218: 
				key = 171;
				break;
			case 219: 
				key = 86;
				break;
			case 220: 
				key = 69;
				break;
			case 221: 
				key = 234;
				break;
			case 222: 
				key = 123;
				break;
			case 223: 
				key = 247;
				break;
			case 224: 
				key = 208;
				break;
			case 225: 
				key = 7;
				break;
			case 226: 
				key = 119;
				break;
			case 227: 
				key = 146;
				break;
			case 228: 
				key = 183;
				break;
			case 229: 
				key = 89;
				break;
			case 230: 
				key = 106;
				break;
			case 231: 
				key = 92;
				break;
			case 232: 
				key = 51;
				break;
			case 233: 
				key = 158;
				break;
			case 234: 
				key = 120;
				break;
			case 235: 
				key = 176;
				break;
			case 236: 
				key = 47;
				break;
			case 237: 
				key = 19;
				break;
			case 238: 
				key = 6;
				break;
			case 239: 
				key = 240;
				break;
			case 240: 
				key = 76;
				break;
			case 241: 
				key = 182;
				break;
			case 242: 
				key = 48;
				break;
			case 243: 
				key = 103;
				break;
			case 244: 
				key = 39;
				break;
			case 245: 
				key = 189;
				break;
			case 246: 
				key = 0;
				break;
			case 247: 
				key = 203;
				break;
			case 248: 
				key = 214;
				break;
			case 249: 
				key = 68;
				break;
			case 250: 
				key = 253;
				break;
			case 251: 
				key = 220;
				break;
			case 252: 
				key = 185;
				break;
			case 253: 
				key = 5;
				break;
			case 254: 
				key = 87;
				break;
			default:
				key = 97;
				break;
			}
			// Starting key for even positions: the seed's low byte minus the table key, wrapped
			// into 0..255. For seed -16632 the low byte is 8, so a table key of 10 gives 8 - 10 +
			// 256 = 254.
			int k0 = (seed & 0xff) - key;
			if (k0 < 0)
				k0 += 256;
			// Starting key for odd positions, taken from bits 8 to 15 of the seed. For seed -16632
			// that byte is 191, so a table key of 10 gives 181.
			int k1 = (((seed & 0xffff) >>> 8) - key);
			if (k1 < 0)
				k1 += 256;
			// Two separate key streams alternate: even indexes use k0 and odd indexes use k1.
			for (i = 0; i < encoded.length; i++) {
				switch (i % 2) {
				case 0:
					encoded[i] ^= k0;
					// Rotates the 8-bit key left by 5 and xors it with the char just decoded; the
					// mask on the next line keeps the key within a byte. Each output char
					// therefore depends on every earlier char in the same stream.
					k0 = ((k0 << 5) | (k0 >>> 3)) ^  encoded[i];
					k0 &= 0xff;
					break;
				default:
					encoded[i] ^= k1;
					k1 = (((k1 << 5) | (k1 >>> 3)) ^  encoded[i]);
					k1 &= 0xff;
					break;
				}
			}
			// Interning means repeated lookups of the same id share one String instance.
			decStr[idx] = new String(encoded).intern();
		}
		return decStr[idx];
	}

	public SvceAuthInfo(GeneralName service, GeneralName ident,
			Asn1OctetString authInfo) {
		this.service = service;
		this.ident = ident;
		this.authInfo = authInfo;
	}

	/**
	 * Wraps the raw bytes in a new Asn1OctetString, so the caller passes plain content bytes
	 * rather than a BER-encoded octet string.
	 */
	public SvceAuthInfo(GeneralName service, GeneralName ident, byte[] authInfo) {
		this.service = service;
		this.ident = ident;
		this.authInfo = new Asn1OctetString(authInfo);
	}

	/**
	 * Decode method for BER for the SvceAuthInfo.
	*/
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
	{
		// With explicit set, the outer SEQUENCE tag is consumed here, and its length replaces
		// implicitLength as the bound on the contents.
		if (explicit) {
			try {
				implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw passException(ex);
			}
		}

		// Clears fields left by an earlier decode, so that the null checks after each element
		// reflect only this input.
		init();
		// The context tracks how much of the SEQUENCE contents remain, so expired() tells when
		// every element has been read.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
		IntHolder elemLength = new IntHolder ();

		if (! (context.expired())) {
			// peekTag does not consume the tag, so GeneralName.decode reads it again itself, which
			// is why it is called with explicit true.
			Asn1Tag tag = buffer.peekTag ();

			try {
				// Tags 0, 3, 4 and 5 are accepted only in constructed form and 1, 2, 6, 7 and 8
				// only in primitive form; any other tag leaves service null and leads to the
				// missing-required error below.
				if (tag.equals ((short)128, (short)32, 0)) {
					service = new GeneralName ();
					service.decode (buffer, true, elemLength.value);
				}
				else if (tag.equals ((short)128, (short)0, 1)) {
					service = new GeneralName ();
					service.decode (buffer, true, elemLength.value);
				}
				else if (tag.equals ((short)128, (short)0, 2)) {
					service = new GeneralName ();
					service.decode (buffer, true, elemLength.value);
				}
				else if (tag.equals ((short)128, (short)32, 3)) {
					service = new GeneralName ();
					service.decode (buffer, true, elemLength.value);
				}
				else if (tag.equals ((short)128, (short)32, 4)) {
					service = new GeneralName ();
					service.decode (buffer, true, elemLength.value);
				}
				else if (tag.equals ((short)128, (short)32, 5)) {
					service = new GeneralName ();
					service.decode (buffer, true, elemLength.value);
				}
				else if (tag.equals ((short)128, (short)0, 6)) {
					service = new GeneralName ();
					service.decode (buffer, true, elemLength.value);
				}
				else if (tag.equals ((short)128, (short)0, 7)) {
					service = new GeneralName ();
					service.decode (buffer, true, elemLength.value);
				}
				else if (tag.equals ((short)128, (short)0, 8)) {
					service = new GeneralName ();
					service.decode (buffer, true, elemLength.value);
				}
			}
			catch (Asn1Exception x) {
				throw passException (x);
			}
		}

		// The same slot and seed are used for the print label of service.
		if ((service == null)) {
			throw new Asn1MissingRequiredException (buffer, decodeString (-21193, -16632));
		}

		// ident accepts the same nine tags, so the two names are told apart only by their position
		// in the stream: the first is always service.
		if (!(context.expired ())) {
			Asn1Tag identTag = buffer.peekTag ();

			try {
				if (identTag.equals ((short)128, (short)32, 0)) {
					ident = new GeneralName ();
					ident.decode (buffer, true, elemLength.value);
				}
				else if (identTag.equals ((short)128, (short)0, 1)) {
					ident = new GeneralName ();
					ident.decode (buffer, true, elemLength.value);
				}
				else if (identTag.equals ((short)128, (short)0, 2)) {
					ident = new GeneralName ();
					ident.decode (buffer, true, elemLength.value);
				}
				else if (identTag.equals ((short)128, (short)32, 3)) {
					ident = new GeneralName ();
					ident.decode (buffer, true, elemLength.value);
				}
				else if (identTag.equals ((short)128, (short)32, 4)) {
					ident = new GeneralName ();
					ident.decode (buffer, true, elemLength.value);
				}
				else if (identTag.equals ((short)128, (short)32, 5)) {
					ident = new GeneralName ();
					ident.decode (buffer, true, elemLength.value);
				}
				else if (identTag.equals ((short)128, (short)0, 6)) {
					ident = new GeneralName ();
					ident.decode (buffer, true, elemLength.value);
				}
				else if (identTag.equals ((short)128, (short)0, 7)) {
					ident = new GeneralName ();
					ident.decode (buffer, true, elemLength.value);
				}
				else if (identTag.equals ((short)128, (short)0, 8)) {
					ident = new GeneralName ();
					ident.decode (buffer, true, elemLength.value);
				}
			}
			catch (Asn1Exception x) {
				throw passException (x);
			}
		}

		if ((ident == null)) {
			// The same slot and seed are used for the print label of ident.
			throw new Asn1MissingRequiredException (buffer, decodeString (-21194, 8907));
		}

		try {
			// Matches a universal primitive tag 4, which is OCTET STRING. If the next element has
			// any other tag, authInfo stays null and decoding continues.
			if (context.matchElemTag ((short)0, (short)0, 4,
					elemLength, false)) {
				authInfo = new Asn1OctetString ();
				authInfo.decode (buffer, true, elemLength.value);
			}
		}
		catch (Asn1Exception ex) {
			throw passException (ex);
		}

		// Only a second OCTET STRING is rejected here, as being out of order; a leftover element
		// with any other tag is not examined.
		if (!(context.expired())) {
			Asn1Tag nextTag = buffer.peekTag();

			try {
				if (nextTag.equals((short)0, (short)0, 4)) {
					throw new Asn1SeqOrderException();
				}
			}
			catch (Asn1Exception ex) {
				throw passException(ex);
			}
		}

	}

	/**
	 * Encode method for BER for the SvceAuthInfo.
	*/
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	{
		int length = 0;

		// Elements are encoded last to first. The SEQUENCE header is added afterwards using the
		// accumulated length, so the buffer must fill from the end for the bytes to read service,
		// ident, authInfo.
		if (authInfo != null) {
			length += authInfo.encode (buffer, true);
		}
		if ((ident != null)) {
			length += ident.encode (buffer, true);
		}
		else {
			// Thrown after authInfo may already have been written into the buffer.
			throw new Asn1MissingRequiredException (decodeString (-21195, -19611));
		}
		if ((service != null)) {
			length += service.encode (buffer, true);
		}
		else {
			throw new Asn1MissingRequiredException (decodeString (-21198, 3853));
		}
		// Example: contents of 29 bytes get a two-byte header (tag and short-form length), so
		// encode returns 31.
		if (explicit) {
			length += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, length);
		}

		return length;
	}

	/**
	 * Called by the no-arg constructor and at the start of each decode; it drops all three
	 * references without touching the objects they pointed to.
	 */
	public void init ()
	{
		service = null;
		ident = null;
		authInfo = null;
	}

	/**
	 * Print method for the SvceAuthInfo.
	 */
	@Override
	public void print(PrintStream out, String name, int level)
	{
		try {
			indent(out, level);
			// The header line is indented at the caller's level, and each present field is printed
			// one level deeper.
			out.println(name + decodeString (-21197, 18838));
			if ((service != null)) {
				// The labels reuse the same table slots as the decode error messages, so a change
				// to one entry affects both uses.
				service.print(out, decodeString (-21193, -16632), level + 1);
			}
		}
		catch (Asn1MissingRequiredException ex) {
			throw passException(ex);
		}
		try {
			if ((ident != null)) {
				ident.print(out, decodeString (-21194, 8907), level + 1);
			}
		}
		catch (Asn1MissingRequiredException ex) {
			throw passException(ex);
		}
		try {
			if ((authInfo != null)) {
				authInfo.print(out, decodeString (-21196, -28235), level + 1);
			}
		}
		catch (Asn1MissingRequiredException ex) {
			throw passException(ex);
		}
		indent(out, level);
		// Ends the dump with an indented empty line, which separates it from whatever is printed
		// next.
		out.println("");
	}

}
