/*
 * Builds a block-type-01 padded message for a named algorithm. fromName resolves the name through
 * algo.Algorithms and accepts the algorithm only if its reported name is in a fixed set. The
 * private constructor then picks a byte prefix for that name. pad puts that prefix before the
 * message and wraps the result as 00 01, a run of 0xFF bytes, 00, then the prefixed message, so
 * that it fills the block length. Names and messages are held in a packed table that the static
 * initializer unpacks; decodeString unscrambles and caches one entry on demand, and
 * ControlFlag.current() is read in both the constructor and pad.
 */
package codec;

import java.io.ByteArrayOutputStream;

public class Envelope implements Cloneable {

	/**
	 * Resolved algorithm this instance was built from; clone reads its name to build a new
	 * instance.
	 */
	private algo.Algorithm source;
	/**
	 * Taken from the algorithm's mode() at construction.
	 */
	private int mode;
	/**
	 * Points at one of the shared static prefix arrays rather than a copy, so writing into it
	 * would affect every instance built for the same algorithm name; pad only reads it.
	 */
	private byte[] prefix;

	static {
		// Descifra la tabla de cadenas en dos pasadas; cada trozo va precedido de su longitud
		String[] decoded = new String[18];
		// Next free slot in decoded; each unpacked chunk is stored there and the counter advances.
		int count = 0;
		String packed = "";
		int packedLength = 121;
		int chunkLength = 3;
		int key = 76;
		int position = -1;
		boolean lastPass = false;
		int[] masks = {86, 123, 105, 2, 10, 16, 12};
		// The first pass uses the length, chunk size and key set above; once position reaches
		// packedLength, a second pass is set up with its own values.
		while (!packed.isEmpty()) {
			int start = position + 1;
			// A chunk starts one past the previous length marker and spans chunkLength chars.
			char[] chars = packed.substring(start, start + chunkLength).toCharArray();
			int index = 0;
			do {
				// Each char is XORed with the pass key mixed with one of the seven masks, cycling
				// by position within the chunk; because XOR undoes itself, the same step reverses
				// the packing.
				chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
				index++;
			} while (index < chars.length);
			// Interned so identical texts share one String object.
			decoded[count++] = new String(chars).intern();
			position = start + chunkLength;
			// While input remains, the char right after the chunk is read as the next chunk's
			// length.
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			// Once the second pass has ended, unpacking stops.
			if (lastPass) {
				break;
			}
			// Resets the cursor, length, chunk size and key for the second packed source.
			packed = "";
			packedLength = 15;
			chunkLength = 7;
			key = 13;
			position = -1;
			lastPass = true;
		}
		// The static finals declared below must each be assigned exactly once in the initializer,
		// so they are set here after unpacking.
		strings = decoded;
		// Same size as strings, so any index valid for one is valid for the other; slots start
		// null and decodeString fills them lazily.
		cache = new String[18];
		// Prefix arrays handed out by the constructor, one per algorithm name it checks.
		firstPrefix = new byte[]{};
		secondPrefix = new byte[]{};
		thirdPrefix = new byte[]{};
		fourthPrefix = new byte[]{};
		fifthPrefix = new byte[]{};
		sixthPrefix = new byte[]{};
		seventhPrefix = new byte[]{};
		eighthPrefix = new byte[0];
	}

	/**
	 * Private, so instances come from fromName, or from clone, which calls fromName. It stores the
	 * algorithm and its mode, then tests the name against each known name in turn and stores the
	 * matching prefix.
	 */
	private Envelope(algo.Algorithm interpreter) {

		this.source = interpreter;

		// Read once and checked after each match: a non-zero value returns as soon as the prefix
		// is set.
		int flag = ControlFlag.current();

		mode = interpreter.mode();

		String name = interpreter.name();

		// Selecciona el prefijo según el nombre del algoritmo
		if (name.equals(decodeString(-15885, -12018))) {
			prefix = firstPrefix;
			if (flag != 0) {
				return;
			}
		}
		if (name.equals(decodeString(-15875, -24697))) {
			prefix = secondPrefix;
			if (flag != 0) {
				return;
			}
		}
		if (name.equals(decodeString(-15882, -3869))) {
			prefix = thirdPrefix;
			if (flag != 0) {
				return;
			}
		}
		if (name.equals(decodeString(-15878, -7869))) {
			prefix = fourthPrefix;
			if (flag != 0) {
				return;
			}
		}
		if (name.equals(decodeString(-15873, -6120))) {
			prefix = fifthPrefix;
			if (flag != 0) {
				return;
			}
		}
		if (name.equals(decodeString(-15874, -7471))) {
			prefix = sixthPrefix;
			if (flag != 0) {
				return;
			}
		}
		if (name.equals(decodeString(-15881, -18790))) {
			prefix = seventhPrefix;
			if (flag != 0) {
				return;
			}
		}
		if (name.equals(decodeString(-15886, -679))) {
			prefix = eighthPrefix;
			if (flag != 0) {
				return;
			}
		}

		// Reached when no check has returned, for example when the name matches none of the listed
		// names.
		throw new UnsupportedOperationException();
	}

	/**
	 * Unpacked but still scrambled texts, indexed by the slot decodeString derives from its id.
	 */
	private static final String[] strings;
	private static final byte[] firstPrefix;
	private static final byte[] secondPrefix;
	private static final byte[] thirdPrefix;
	private static final byte[] fourthPrefix;
	private static final byte[] fifthPrefix;
	private static final byte[] sixthPrefix;
	private static final byte[] seventhPrefix;
	private static final byte[] eighthPrefix;
	/**
	 * Finished texts per slot, so each entry is unscrambled at most once.
	 */
	private static final String[] cache;

	/**
	 * Returns the text for one entry. The id selects the slot, the first stored char selects a
	 * seed, and the two low bytes of scrambler, each reduced by that seed, key an alternating XOR
	 * over the chars.
	 */
	private static String decodeString(int id, int scrambler) {
		// Flips bits of id with a fixed mask and keeps the low 16 bits as the slot index; an index
		// past the table's 18 slots would throw ArrayIndexOutOfBoundsException.
		id = (id ^ 0xFFFFC1FB) & 0xffff;
		// Only the first request for a slot decodes; later calls return the cached String.
		if (cache[id] == null) {
			char[] chars = strings[id].toCharArray();
			int seed;
			// Only the low 8 bits of the still-scrambled first char pick the seed, so the cases
			// cover 0 to 254 and 255 falls to the default.
			switch (chars[0] & 0xff) {
				case 0 :
					seed = 168;
					break;
				case 1 :
					seed = 70;
					break;
				case 2 :
					seed = 151;
					break;
				case 3 :
					seed = 38;
					break;
				case 4 :
					seed = 161;
					break;
				case 5 :
					seed = 218;
					break;
				case 6 :
					seed = 53;
					break;
				case 7 :
					seed = 208;
					break;
				case 8 :
					seed = 196;
					break;
				case 9 :
					seed = 213;
					break;
				case 10 :
					seed = 125;
					break;
				case 11 :
					seed = 79;
					break;
				case 12 :
					seed = 85;
					break;
				case 13 :
					seed = 127;
					break;
				case 14 :
					seed = 45;
					break;
				case 15 :
					seed = 17;
					break;
				case 16 :
					seed = 104;
					break;
				case 17 :
					seed = 159;
					break;
				case 18 :
					seed = 156;
					break;
				case 19 :
					seed = 61;
					break;
				case 20 :
					seed = 9;
					break;
				case 21 :
					seed = 41;
					break;
				case 22 :
					seed = 47;
					break;
				case 23 :
					seed = 169;
					break;
				case 24 :
					seed = 216;
					break;
				case 25 :
					seed = 116;
					break;
				case 26 :
					seed = 56;
					break;
				case 27 :
					seed = 170;
					break;
				case 28 :
					seed = 139;
					break;
				case 29 :
					seed = 180;
					break;
				case 30 :
					seed = 210;
					break;
				case 31 :
					seed = 8;
					break;
				case 32 :
					seed = 88;
					break;
				case 33 :
					seed = 102;
					break;
				case 34 :
					seed = 23;
					break;
				case 35 :
					seed = 18;
					break;
				case 36 :
					seed = 172;
					break;
				case 37 :
					seed = 186;
					break;
				case 38 :
					seed = 224;
					break;
				case 39 :
					seed = 202;
					break;
				case 40 :
					seed = 72;
					break;
				case 41 :
					seed = 194;
					break;
				case 42 :
					seed = 106;
					break;
				case 43 :
					seed = 165;
					break;
				case 44 :
					seed = 138;
					break;
				case 45 :
					seed = 63;
					break;
				case 46 :
					seed = 97;
					break;
				case 47 :
					seed = 192;
					break;
				case 48 :
					seed = 58;
					break;
				case 49 :
					seed = 68;
					break;
				case 50 :
					seed = 124;
					break;
				case 51 :
					seed = 173;
					break;
				case 52 :
					seed = 179;
					break;
				case 53 :
					seed = 154;
					break;
				case 54 :
					seed = 84;
					break;
				case 55 :
					seed = 12;
					break;
				case 56 :
					seed = 226;
					break;
				case 57 :
					seed = 74;
					break;
				case 58 :
					seed = 115;
					break;
				case 59 :
					seed = 136;
					break;
				case 60 :
					seed = 37;
					break;
				case 61 :
					seed = 42;
					break;
				case 62 :
					seed = 52;
					break;
				case 63 :
					seed = 89;
					break;
				case 64 :
					seed = 78;
					break;
				case 65 :
					seed = 62;
					break;
				case 66 :
					seed = 48;
					break;
				case 67 :
					seed = 119;
					break;
				case 68 :
					seed = 211;
					break;
				case 69 :
					seed = 83;
					break;
				case 70 :
					seed = 251;
					break;
				case 71 :
					seed = 181;
					break;
				case 72 :
					seed = 246;
					break;
				case 73 :
					seed = 99;
					break;
				case 74 :
					seed = 49;
					break;
				case 75 :
					seed = 1;
					break;
				case 76 :
					seed = 13;
					break;
				case 77 :
					seed = 120;
					break;
				case 78 :
					seed = 231;
					break;
				case 79 :
					seed = 21;
					break;
				case 80 :
					seed = 135;
					break;
				case 81 :
					seed = 235;
					break;
				case 82 :
					seed = 82;
					break;
				case 83 :
					seed = 250;
					break;
				case 84 :
					seed = 126;
					break;
				case 85 :
					seed = 108;
					break;
				case 86 :
					seed = 185;
					break;
				case 87 :
					seed = 98;
					break;
				case 88 :
					seed = 150;
					break;
				case 89 :
					seed = 40;
					break;
				case 90 :
					seed = 81;
					break;
				case 91 :
					seed = 162;
					break;
				case 92 :
					seed = 225;
					break;
				case 93 :
					seed = 234;
					break;
				case 94 :
					seed = 7;
					break;
				case 95 :
					seed = 51;
					break;
				case 96 :
					seed = 228;
					break;
				case 97 :
					seed = 255;
					break;
				case 98 :
					seed = 237;
					break;
				case 99 :
					seed = 217;
					break;
				case 100 :
					seed = 96;
					break;
				case 101 :
					seed = 252;
					break;
				case 102 :
					seed = 238;
					break;
				case 103 :
					seed = 187;
					break;
				case 104 :
					seed = 19;
					break;
				case 105 :
					seed = 30;
					break;
				case 106 :
					seed = 253;
					break;
				case 107 :
					seed = 75;
					break;
				case 108 :
					seed = 240;
					break;
				case 109 :
					seed = 35;
					break;
				case 110 :
					seed = 11;
					break;
				case 111 :
					seed = 93;
					break;
				case 112 :
					seed = 24;
					break;
				case 113 :
					seed = 57;
					break;
				case 114 :
					seed = 39;
					break;
				case 115 :
					seed = 204;
					break;
				case 116 :
					seed = 198;
					break;
				case 117 :
					seed = 92;
					break;
				case 118 :
					seed = 148;
					break;
				case 119 :
					seed = 219;
					break;
				case 120 :
					seed = 80;
					break;
				case 121 :
					seed = 27;
					break;
				case 122 :
					seed = 145;
					break;
				case 123 :
					seed = 155;
					break;
				case 124 :
					seed = 183;
					break;
				case 125 :
					seed = 184;
					break;
				case 126 :
					seed = 15;
					break;
				case 127 :
					seed = 90;
					break;
				case 128 :
					seed = 189;
					break;
				case 129 :
					seed = 133;
					break;
				case 130 :
					seed = 22;
					break;
				case 131 :
					seed = 31;
					break;
				case 132 :
					seed = 190;
					break;
				case 133 :
					seed = 109;
					break;
				case 134 :
					seed = 0;
					break;
				case 135 :
					seed = 113;
					break;
				case 136 :
					seed = 143;
					break;
				case 137 :
					seed = 212;
					break;
				case 138 :
					seed = 182;
					break;
				case 139 :
					seed = 241;
					break;
				case 140 :
					seed = 195;
					break;
				case 141 :
					seed = 123;
					break;
				case 142 :
					seed = 227;
					break;
				case 143 :
					seed = 221;
					break;
				case 144 :
					seed = 32;
					break;
				case 145 :
					seed = 141;
					break;
				case 146 :
					seed = 60;
					break;
				case 147 :
					seed = 229;
					break;
				case 148 :
					seed = 111;
					break;
				case 149 :
					seed = 6;
					break;
				case 150 :
					seed = 4;
					break;
				case 151 :
					seed = 66;
					break;
				case 152 :
					seed = 73;
					break;
				case 153 :
					seed = 129;
					break;
				case 154 :
					seed = 164;
					break;
				case 155 :
					seed = 214;
					break;
				case 156 :
					seed = 163;
					break;
				case 157 :
					seed = 91;
					break;
				case 158 :
					seed = 110;
					break;
				case 159 :
					seed = 200;
					break;
				case 160 :
					seed = 71;
					break;
				case 161 :
					seed = 101;
					break;
				case 162 :
					seed = 95;
					break;
				case 163 :
					seed = 76;
					break;
				case 164 :
					seed = 69;
					break;
				case 165 :
					seed = 236;
					break;
				case 166 :
					seed = 87;
					break;
				case 167 :
					seed = 205;
					break;
				case 168 :
					seed = 130;
					break;
				case 169 :
					seed = 50;
					break;
				case 170 :
					seed = 209;
					break;
				case 171 :
					seed = 146;
					break;
				case 172 :
					seed = 117;
					break;
				case 173 :
					seed = 34;
					break;
				case 174 :
					seed = 191;
					break;
				case 175 :
					seed = 223;
					break;
				case 176 :
					seed = 86;
					break;
				case 177 :
					seed = 44;
					break;
				case 178 :
					seed = 103;
					break;
				case 179 :
					seed = 199;
					break;
				case 180 :
					seed = 178;
					break;
				case 181 :
					seed = 160;
					break;
				case 182 :
					seed = 26;
					break;
				case 183 :
					seed = 153;
					break;
				case 184 :
					seed = 188;
					break;
				case 185 :
					seed = 220;
					break;
				case 186 :
					seed = 247;
					break;
				case 187 :
					seed = 254;
					break;
				case 188 :
					seed = 131;
					break;
				case 189 :
					seed = 147;
					break;
				case 190 :
					seed = 201;
					break;
				case 191 :
					seed = 233;
					break;
				case 192 :
					seed = 5;
					break;
				case 193 :
					seed = 107;
					break;
				case 194 :
					seed = 121;
					break;
				case 195 :
					seed = 33;
					break;
				case 196 :
					seed = 118;
					break;
				case 197 :
					seed = 239;
					break;
				case 198 :
					seed = 36;
					break;
				case 199 :
					seed = 100;
					break;
				case 200 :
					seed = 230;
					break;
				case 201 :
					seed = 206;
					break;
				case 202 :
					seed = 222;
					break;
				case 203 :
					seed = 43;
					break;
				case 204 :
					seed = 175;
					break;
				case 205 :
					seed = 64;
					break;
				case 206 :
					seed = 149;
					break;
				case 207 :
					seed = 232;
					break;
				case 208 :
					seed = 174;
					break;
				case 209 :
					seed = 177;
					break;
				case 210 :
					seed = 94;
					break;
				case 211 :
					seed = 46;
					break;
				case 212 :
					seed = 144;
					break;
				case 213 :
					seed = 29;
					break;
				case 214 :
					seed = 193;
					break;
				case 215 :
					seed = 3;
					break;
				case 216 :
					seed = 114;
					break;
				case 217 :
					seed = 243;
					break;
				case 218 :
					seed = 171;
					break;
				case 219 :
					seed = 140;
					break;
				case 220 :
					seed = 158;
					break;
				case 221 :
					seed = 134;
					break;
				case 222 :
					seed = 28;
					break;
				case 223 :
					seed = 105;
					break;
				case 224 :
					seed = 142;
					break;
				case 225 :
					seed = 128;
					break;
				case 226 :
					seed = 215;
					break;
				case 227 :
					seed = 55;
					break;
				case 228 :
					seed = 207;
					break;
				case 229 :
					seed = 167;
					break;
				case 230 :
					seed = 203;
					break;
				case 231 :
					seed = 122;
					break;
				case 232 :
					seed = 248;
					break;
				case 233 :
					seed = 2;
					break;
				case 234 :
					seed = 112;
					break;
				case 235 :
					seed = 77;
					break;
				case 236 :
					seed = 65;
					break;
				case 237 :
					seed = 152;
					break;
				case 238 :
					seed = 14;
					break;
				case 239 :
					seed = 197;
					break;
				case 240 :
					seed = 242;
					break;
				case 241 :
					seed = 16;
					break;
				case 242 :
					seed = 67;
					break;
				case 243 :
					seed = 54;
					break;
				case 244 :
					seed = 166;
					break;
				case 245 :
					seed = 244;
					break;
				case 246 :
					seed = 249;
					break;
				case 247 :
					seed = 176;
					break;
				case 248 :
					seed = 25;
					break;
				case 249 :
					seed = 59;
					break;
				case 250 :
					seed = 132;
					break;
				case 251 :
					seed = 20;
					break;
				case 252 :
					seed = 157;
					break;
				case 253 :
					seed = 245;
					break;
				case 254 :
					seed = 10;
					break;
				default :
					seed = 137;
					break;
			}
			// Key for even positions: the low byte of scrambler minus the seed, wrapped into
			// 0..255. For example, a low byte of 16 with seed 168 gives 16-168 = -152, plus 256 =
			// 104.
			int sc = scrambler & 0xFF;
			sc -= seed;
			if (sc < 0) {
				sc += 256;
			}
			// Key for odd positions: the second byte of scrambler, reduced by the same seed and
			// wrapped the same way; only the low 16 bits of scrambler are used, so its sign does
			// not matter.
			int od = (scrambler & 0xFFFF) >>> 8;
			od -= seed;
			if (od < 0) {
				od += 256;
			}
			// Each key changes after every use, so a char's result depends on all earlier chars of
			// the same parity and decoding has to run from the first char forward.
			for (int c = 0; c < chars.length; ++c) {
				if (c % 2 == 0) {
					chars[c] = (char) (chars[c] ^ sc);
					// The next even key XORs the char just produced with the old key rotated right
					// by 3 within a byte.
					sc = (chars[c] ^ ((sc >>> 3) | (sc << 5))) & 0xFF;
				} else {
					chars[c] = (char) (chars[c] ^ od);
					// The next odd key rotates the old key left by 5 within a byte, which is the
					// same pattern as right by 3, and XORs in the char just produced.
					od = (((od << 5) | (od >>> 3)) ^ chars[c]) & 0xFF;
				}
			}
			// Interned before caching so repeated lookups share one object.
			cache[id] = new String(chars).intern();
		}
		return cache[id];
	}

	/**
	 * Resolves name through algo.Algorithms.forName and checks the name the resolved algorithm
	 * reports, not the argument, against the accepted names. Every accepted branch builds the
	 * instance the same way; any other name throws UnsupportedOperationException with a message
	 * from the same string table.
	 */
	public static final Envelope fromName(String name) {

		algo.Algorithm interpreter = algo.Algorithms.forName(name);

		String iname = interpreter.name();

		Envelope result = null;

		// This first branch accepts either of two names.
		if (iname.equals(decodeString(-15879, 30220))
				|| iname.equals(decodeString(-15877, -12715))) {

			result = new Envelope(interpreter);
		}
		else if (iname.equals(decodeString(-15893, -29158))) {

			result = new Envelope(interpreter);
		}
		else if (iname.equals(decodeString(-15876, 14201))) {

			result = new Envelope(interpreter);
		}
		else if (iname.equals(decodeString(-15884, 32250))) {

			result = new Envelope(interpreter);
		}
		else if (iname.equals(decodeString(-15894, -32494))) {

			result = new Envelope(interpreter);
		}
		else if (iname.equals(decodeString(-15888, 22183))) {

			result = new Envelope(interpreter);
		}
		else if (iname.equals(decodeString(-15883, 15297))) {

			result = new Envelope(interpreter);
		}
		else {

			throw new UnsupportedOperationException(decodeString(-15887, -27868));
		}

		return result;
	}

	/**
	 * Returns exactly blockLength bytes: 00, 01, a 0xFF run, 00, then the algorithm prefix
	 * followed by the message. For example, blockLength 128 with a 15-byte prefix and a 20-byte
	 * message gives t_len 35, passes the check since 128 >= 46, and gives padLen 128-35-3 = 90,
	 * for 2+90+1+35 = 128 bytes.
	 */
	public byte[] pad(byte[] message, int blockLength) {
		// Read once per call and tested inside the fill loop below.
		int flag = ControlFlag.current();
		/**
		 * Relleno EME-PKCS1-V1_5 (BT 01)
		 */
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Prefix and message are joined first, so the length check and the final copy both cover
		// the pair.
		bos.write(prefix, 0, prefix.length);
		bos.write(message, 0, message.length);
		byte[] t = bos.toByteArray();
		int t_len = t.length;
		// Needs room for the three marker bytes plus at least eight padding bytes, so padLen below
		// is never below 8; a shorter block raises IllegalArgumentException.
		if (blockLength < (t_len + 11)) {
			throw new IllegalArgumentException(decodeString(-15880, -8615));
		}
		// Whatever blockLength leaves after t and the three marker bytes becomes padding.
		int padLen = blockLength - t_len - 3;
		byte[] padding = new byte[padLen];
		int p = 0;
		while (p < padLen) {
			padding[p] = (byte) (0xFF);
			++p;
			if (flag == 0)
				break;
		}
		// Reuses the same stream for the output; reset drops the joined bytes, which t already
		// holds.
		bos.reset();
		// write(int) keeps only the low byte, so these calls emit the leading markers 00 and 01.
		bos.write((byte) (0x00));
		bos.write((byte) (1));
		bos.write(padding, 0, padding.length);
		// Zero separator that marks where the 0xFF run ends and the prefixed data begins.
		bos.write((byte) (0x00));
		bos.write(t, 0, t.length);
		byte[] result = bos.toByteArray();
		// toByteArray has already returned its own array, so clearing the stream leaves result
		// intact.
		bos.reset();
		return result;
	}

	/**
	 * Builds a fresh instance through fromName instead of calling super.clone, so mode and prefix
	 * are derived again and the same name checks and exceptions apply.
	 */
	@Override
	public Object clone() {
		return Envelope.fromName(source.name());
	}
}
