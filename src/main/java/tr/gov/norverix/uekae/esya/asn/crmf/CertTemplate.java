/*
 * Holds a certificate template as ten optional ASN.1 fields and converts it to and from BER as a
 * SEQUENCE of implicitly context-tagged elements. decode first clears every field with init, then
 * reads elements [0] through [9] in ascending order and creates only the fields whose tag is
 * present. It then rejects a leftover tag from that same set as out of order. encode writes the
 * non-null fields from [9] back to [0] and adds a SEQUENCE header when asked. print labels each
 * non-null field with a string from decodeString, which reads the static tables built once by the
 * static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class CertTemplate
		extends Asn1Type
{

	/**
	 * Context tag [0], primitive form; as with every field here, null means absent, so encode
	 * skips it and decode leaves it null when the tag does not appear.
	 */
	public Version version;

	/**
	 * Context tag [1], primitive form.
	 */
	public Asn1BigInteger serialNumber;

	/**
	 * Context tag [2], constructed form.
	 */
	public AlgorithmIdentifier signingAlg;

	/**
	 * Context tag [3], constructed form.
	 */
	public Name issuer;

	/**
	 * Context tag [4], constructed form.
	 */
	public OptionalValidity validity;

	/**
	 * Context tag [5], constructed form.
	 */
	public Name subject;

	/**
	 * Context tag [6], constructed form.
	 */
	public SubjectPublicKeyInfo publicKey;

	/**
	 * Context tag [7], primitive form.
	 */
	public Asn1BitString issuerUID;

	/**
	 * Context tag [8], primitive form.
	 */
	public Asn1BitString subjectUID;

	/**
	 * Context tag [9], constructed form.
	 */
	public Extensions extensions;

	static private final long serialVersionUID = 55;

	/**
	 * A slot left null here makes decodeString return an empty string for that index.
	 */
	private static final String[] stringTable = new String[11];

	/**
	 * Has the same length as stringTable, so one index addresses both; decodeString fills each
	 * entry on first use.
	 */
	private static final String[] stringCache;

	/** Builds the encoded string table from two length-prefixed blocks. */
	static {
		// count is the next stringTable slot to fill, and pos is the position just before the
		// current chunk, so the first chunk starts at position 0.
		int count = 0;
		String data = "";
		int limit = 81;
		int length = 6;
		int pos = -1;
		int key = 70;
		boolean secondBlock = false;

		// the table is blank: the loop is skipped and every string comes out empty
		while (!data.isEmpty()) {
			int start = pos + 1;
			char[] chars = data.substring(start, start + length).toCharArray();
			int j = 0;
			do {
				// j % 7 selects one of seven constants that are mixed with key, so the
				// per-character pattern repeats every seven characters.
				int r = j % 7;
				chars[j] = (char) (chars[j] ^ (key ^ (r != 0
						? r != 1 ? r != 2 ? r != 3 ? r != 4 ? r != 5 ? 61 : 3 : 97 : 74 : 119 : 104
						: 41)));
				j++;
			} while (j < chars.length);
			stringTable[count++] = new String(chars).intern();

			// The character right after a chunk holds the next chunk's length, and chunks are read
			// while that position is still inside limit.
			pos = start + length;
			if (pos < limit) {
				length = data.charAt(pos);
				continue;
			}
			// The first time limit is reached, the loop switches to the second block with its own
			// limit, first length and key; count is not reset, so the second block's entries
			// follow the first's.
			if (secondBlock)
				break;
			data = "";
			limit = 18;
			length = 8;
			pos = -1;
			key = 111;
			secondBlock = true;
		}

		stringCache = new String[11];

		// Runs once per class load, only after both string tables exist.
		Asn1Type.setKey(KeyHolder.key);
	}

	/**
	 * Returns its argument unchanged, so each catch below rethrows the same exception; since
	 * neither decode nor print declares it, Asn1Exception must be unchecked.
	 */
	private static Asn1Exception wrapException(Asn1Exception e) {
		return e;
	}

	/**
	 * Starts with every field null, the same state decode sets before it fills fields.
	 */
	public CertTemplate(){
		init();
	}

	/**
	 * Only version is wrapped, in a new Version; every other argument is stored by reference, so
	 * later changes to those objects show through this template, and null omits that element.
	 */
	public CertTemplate(long version, Asn1BigInteger serialNumber, AlgorithmIdentifier signingAlg, Name issuer, OptionalValidity validity, Name subject,
	                    SubjectPublicKeyInfo publicKey, Asn1BitString issuerUID, Asn1BitString subjectUID, Extensions extensions) {
		this.version = new Version(version);
		this.serialNumber = serialNumber;
		this.signingAlg = signingAlg;
		this.issuer = issuer;
		this.validity = validity;
		this.subject = subject;
		this.publicKey = publicKey;
		this.issuerUID = issuerUID;
		this.subjectUID = subjectUID;
		this.extensions = extensions;
	}

	/** Decodes and caches the table entry selected by y, using x as the seed. */
	private static String decodeString(int y, int x) {
		// The XOR with a constant followed by the 16-bit mask turns y into the slot index, which
		// must be below 11 (the table length) or the array access throws
		// ArrayIndexOutOfBoundsException.
		int index = (y ^ 0xffff803a ) & 0xffff;
		// An empty string is returned and nothing is cached, which is every call's path while the
		// initializer leaves all slots null.
		if (stringTable[index] == null) return "";
		if (stringCache[index] == null) {
			char[] c = stringTable[index].toCharArray();
			int key;
			// The low byte of the entry's first character selects the starting key from a 256-way
			// table, with default covering 255; this read needs a non-empty entry.
			switch (c[0] & 0xff) {
				case 0: key = 110; break;
				case 1: key = 0; break;
				case 2: key = 131; break;
				case 3: key = 192; break;
				case 4: key = 123; break;
				case 5: key = 159; break;
				case 6: key = 149; break;
				case 7: key = 37; break;
				case 8: key = 251; break;
				case 9: key = 128; break;
				case 10: key = 79; break;
				case 11: key = 33; break;
				case 12: key = 190; break;
				case 13: key = 43; break;
				case 14: key = 236; break;
				case 15: key = 171; break;
				case 16: key = 249; break;
				case 17: key = 144; break;
				case 18: key = 107; break;
				case 19: key = 218; break;
				case 20: key = 7; break;
				case 21: key = 3; break;
				case 22: key = 126; break;
				case 23: key = 177; break;
				case 24: key = 40; break;
				case 25: key = 127; break;
				case 26: key = 162; break;
				case 27: key = 136; break;
				case 28: key = 102; break;
				case 29: key = 23; break;
				case 30: key = 182; break;
				case 31: key = 214; break;
				case 32: key = 221; break;
				case 33: key = 253; break;
				case 34: key = 157; break;
				case 35: key = 229; break;
				case 36: key = 100; break;
				case 37: key = 216; break;
				case 38: key = 82; break;
				case 39: key = 132; break;
				case 40: key = 205; break;
				case 41: key = 196; break;
				case 42: key = 164; break;
				case 43: key = 245; break;
				case 44: key = 223; break;
				case 45: key = 129; break;
				case 46: key = 13; break;
				case 47: key = 21; break;
				case 48: key = 47; break;
				case 49: key = 168; break;
				case 50: key = 83; break;
				case 51: key = 103; break;
				case 52: key = 247; break;
				case 53: key = 56; break;
				case 54: key = 179; break;
				case 55: key = 28; break;
				case 56: key = 238; break;
				case 57: key = 210; break;
				case 58: key = 187; break;
				case 59: key = 119; break;
				case 60: key = 45; break;
				case 61: key = 73; break;
				case 62: key = 62; break;
				case 63: key = 78; break;
				case 64: key = 237; break;
				case 65: key = 211; break;
				case 66: key = 150; break;
				case 67: key = 104; break;
				case 68: key = 17; break;
				case 69: key = 167; break;
				case 70: key = 59; break;
				case 71: key = 220; break;
				case 72: key = 38; break;
				case 73: key = 95; break;
				case 74: key = 111; break;
				case 75: key = 142; break;
				case 76: key = 27; break;
				case 77: key = 197; break;
				case 78: key = 181; break;
				case 79: key = 29; break;
				case 80: key = 16; break;
				case 81: key = 135; break;
				case 82: key = 113; break;
				case 83: key = 244; break;
				case 84: key = 147; break;
				case 85: key = 194; break;
				case 86: key = 184; break;
				case 87: key = 154; break;
				case 88: key = 1; break;
				case 89: key = 77; break;
				case 90: key = 106; break;
				case 91: key = 169; break;
				case 92: key = 255; break;
				case 93: key = 70; break;
				case 94: key = 174; break;
				case 95: key = 75; break;
				case 96: key = 58; break;
				case 97: key = 241; break;
				case 98: key = 246; break;
				case 99: key = 108; break;
				case 100: key = 114; break;
				case 101: key = 41; break;
				case 102: key = 117; break;
				case 103: key = 55; break;
				case 104: key = 195; break;
				case 105: key = 69; break;
				case 106: key = 172; break;
				case 107: key = 94; break;
				case 108: key = 11; break;
				case 109: key = 15; break;
				case 110: key = 93; break;
				case 111: key = 146; break;
				case 112: key = 233; break;
				case 113: key = 5; break;
				case 114: key = 180; break;
				case 115: key = 230; break;
				case 116: key = 18; break;
				case 117: key = 203; break;
				case 118: key = 156; break;
				case 119: key = 51; break;
				case 120: key = 148; break;
				case 121: key = 226; break;
				case 122: key = 140; break;
				case 123: key = 97; break;
				case 124: key = 200; break;
				case 125: key = 133; break;
				case 126: key = 60; break;
				case 127: key = 213; break;
				case 128: key = 85; break;
				case 129: key = 141; break;
				case 130: key = 228; break;
				case 131: key = 14; break;
				case 132: key = 227; break;
				case 133: key = 188; break;
				case 134: key = 52; break;
				case 135: key = 224; break;
				case 136: key = 26; break;
				case 137: key = 74; break;
				case 138: key = 160; break;
				case 139: key = 80; break;
				case 140: key = 99; break;
				case 141: key = 91; break;
				case 142: key = 222; break;
				case 143: key = 32; break;
				case 144: key = 202; break;
				case 145: key = 22; break;
				case 146: key = 39; break;
				case 147: key = 185; break;
				case 148: key = 10; break;
				case 149: key = 24; break;
				case 150: key = 66; break;
				case 151: key = 112; break;
				case 152: key = 116; break;
				case 153: key = 49; break;
				case 154: key = 250; break;
				case 155: key = 235; break;
				case 156: key = 118; break;
				case 157: key = 30; break;
				case 158: key = 166; break;
				case 159: key = 138; break;
				case 160: key = 145; break;
				case 161: key = 87; break;
				case 162: key = 248; break;
				case 163: key = 243; break;
				case 164: key = 225; break;
				case 165: key = 68; break;
				case 166: key = 206; break;
				case 167: key = 155; break;
				case 168: key = 20; break;
				case 169: key = 209; break;
				case 170: key = 50; break;
				case 171: key = 12; break;
				case 172: key = 191; break;
				case 173: key = 8; break;
				case 174: key = 186; break;
				case 175: key = 193; break;
				case 176: key = 217; break;
				case 177: key = 115; break;
				case 178: key = 48; break;
				case 179: key = 201; break;
				case 180: key = 170; break;
				case 181: key = 122; break;
				case 182: key = 121; break;
				case 183: key = 234; break;
				case 184: key = 215; break;
				case 185: key = 25; break;
				case 186: key = 165; break;
				case 187: key = 153; break;
				case 188: key = 89; break;
				case 189: key = 92; break;
				case 190: key = 98; break;
				case 191: key = 124; break;
				case 192: key = 239; break;
				case 193: key = 81; break;
				case 194: key = 72; break;
				case 195: key = 240; break;
				case 196: key = 139; break;
				case 197: key = 143; break;
				case 198: key = 175; break;
				case 199: key = 109; break;
				case 200: key = 219; break;
				case 201: key = 4; break;
				case 202: key = 163; break;
				case 203: key = 252; break;
				case 204: key = 207; break;
				case 205: key = 152; break;
				case 206: key = 199; break;
				case 207: key = 183; break;
				case 208: key = 130; break;
				case 209: key = 204; break;
				case 210: key = 254; break;
				case 211: key = 19; break;
				case 212: key = 64; break;
				case 213: key = 137; break;
				case 214: key = 208; break;
				case 215: key = 158; break;
				case 216: key = 232; break;
				case 217: key = 231; break;
				case 218: key = 151; break;
				case 219: key = 101; break;
				case 220: key = 242; break;
				case 221: key = 84; break;
				case 222: key = 9; break;
				case 223: key = 125; break;
				case 224: key = 6; break;
				case 225: key = 71; break;
				case 226: key = 96; break;
				case 227: key = 86; break;
				case 228: key = 65; break;
				case 229: key = 36; break;
				case 230: key = 178; break;
				case 231: key = 57; break;
				case 232: key = 2; break;
				case 233: key = 120; break;
				case 234: key = 173; break;
				case 235: key = 31; break;
				case 236: key = 35; break;
				case 237: key = 198; break;
				case 238: key = 34; break;
				case 239: key = 53; break;
				case 240: key = 44; break;
				case 241: key = 54; break;
				case 242: key = 161; break;
				case 243: key = 88; break;
				case 244: key = 105; break;
				case 245: key = 134; break;
				case 246: key = 189; break;
				case 247: key = 90; break;
				case 248: key = 212; break;
				case 249: key = 46; break;
				case 250: key = 76; break;
				case 251: key = 63; break;
				case 252: key = 42; break;
				case 253: key = 176; break;
				case 254: key = 67; break;
				default: key = 61; break;
			}

			// The two starting masks come from the low and high bytes of x minus key, wrapped into
			// 0..255; for example, with x = 0x1234 and key 64, mask = 0x34 - 64 = -12 → 244 and m2
			// = 0x12 - 64 = -46 → 210.
			int mask = (x & 255) - key;
			if (mask < 0) mask+=256;
			int m2 = ((x&0xffff)>>>8) - key;
			if (m2 < 0) m2+=256;

			// Even and odd positions use separate masks, and each mask advances using the
			// character just decoded at its parity, so decoding must run left to right.
			for (int i = 0; i < c.length; i++) {
				if (i%2==0) {
					char decoded = (char) (c[i] ^ mask);
					c[i] = decoded;
					// mask >>> 3 | mask << 5 kept to 8 bits is a right rotation by three, and the
					// odd-position update is the same rotation written the other way.
					mask = (decoded ^ (mask >>> 3 | mask << 5)) & 0xff;
				} else {
					char decoded = (char) (c[i] ^ m2);
					c[i] = decoded;
					m2 = ((m2 << 5 | m2 >>> 3) ^ decoded) & 0xff;
				}
			}
			// The result is interned and cached per index, so only the first call for an index
			// runs the loop.
			stringCache[index] = new String(c).intern();
		}
		return stringCache[index];
	}

	/**
	 * Constructor for "CertTemplate"
	 */
	public CertTemplate(
			Version version,
			Asn1BigInteger serialNumber,
			AlgorithmIdentifier signingAlg,
			Name issuer,
			OptionalValidity validity,
			Name subject,
			SubjectPublicKeyInfo publicKey,
			Asn1BitString issuerUID,
			Asn1BitString subjectUID,
			Extensions extensions) {
		this.version = version;
		this.serialNumber = serialNumber;
		this.signingAlg = signingAlg;
		this.issuer = issuer;
		this.validity = validity;
		this.subject = subject;
		this.publicKey = publicKey;
		this.issuerUID = issuerUID;
		this.subjectUID = subjectUID;
		this.extensions = extensions;
	}

	/**
	 * Function to decode the Sequence
	 * @param decBuf
	 * 	  The decoding buffer
	 * @param explicit
	 * 		  Whether the sequence should be taged or not
	 * @param expTag
	 *         The length of the contents when the tag is implicit
	 */
	@Override
  public void decode(Asn1BerDecodeBuffer decBuf, boolean explicit, int expTag)
   {
		// The flags are read before decoding but used only at the end, and only if decoding did
		// not throw.
		final String[] flags = CertId.getFlags();
		try {
			if (explicit) {
				// When explicit, matchTag consumes the outer SEQUENCE tag and its returned content
				// length replaces expTag; otherwise the caller must pass the content length.
				expTag = matchTag(decBuf, Asn1Tag.SEQUENCE);
			}
			// Clearing first stops fields from an earlier decode on the same object from surviving
			// when their tags are absent now.
			init();
			// The context limits scanning to expTag content bytes, which lets dc.expired tell
			// whether anything is left after the ten elements.
			Asn1BerDecodeContext dc =
					new Asn1BerDecodeContext(decBuf, expTag);
			IntHolder elmLen = new IntHolder();

			// Decoding optional 'version' element
			if (dc.matchElemTag((short)0x80, (short)0x00, 0, elmLen, true)) {
				int bytes = decBuf.getByteCount();

				version = new Version();
				version.decode(decBuf, false, elmLen.value);

				// The nested decode must consume exactly the declared length, unless that length
				// is -9999; for example, a declared length of 5 with 4 bytes read throws
				// Asn1InvalidLengthException.
				bytes = decBuf.getByteCount() - bytes;
				if (bytes != elmLen.value && elmLen.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			}

			// Decoding optional 'serialNumber' element
			if (dc.matchElemTag((short)0x80, (short)0x00, 1, elmLen, true)) {
				// The primitive elements (serialNumber, issuerUID, subjectUID) do no
				// consumed-length check here and leave that to their own decode, which is given
				// elmLen.value.
				serialNumber = new Asn1BigInteger();
				serialNumber.decode(decBuf, false, elmLen.value);
			}

			// Decoding optional 'signingAlg' element
			if (dc.matchElemTag((short)0x80, (short)0x20, 2, elmLen, true)) {
				int bytes = decBuf.getByteCount();

				signingAlg = new AlgorithmIdentifier();
				signingAlg.decode(decBuf, false, elmLen.value);

				bytes = decBuf.getByteCount() - bytes;
				if (bytes != elmLen.value && elmLen.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			}

			// Decoding optional 'issuer' element
			if (dc.matchElemTag((short)0x80, (short)0x20, 3, elmLen, true)) {
				int bytes = decBuf.getByteCount();

				issuer = new Name();
				issuer.decode(decBuf, false, elmLen.value);

				bytes = decBuf.getByteCount() - bytes;
				if (bytes != elmLen.value && elmLen.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			}

			// Decoding optional 'validity' element
			if (dc.matchElemTag((short)0x80, (short)0x20, 4, elmLen, true)) {
				int bytes = decBuf.getByteCount();

				validity = new OptionalValidity();
				validity.decode(decBuf, false, elmLen.value);

				bytes = decBuf.getByteCount() - bytes;
				if (bytes != elmLen.value && elmLen.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			}

			// Decoding optional 'subject' element
			if (dc.matchElemTag((short)0x80, (short)0x20, 5, elmLen, true)) {
				int bytes = decBuf.getByteCount();

				subject = new Name();
				subject.decode(decBuf, false, elmLen.value);

				bytes = decBuf.getByteCount() - bytes;
				if (bytes != elmLen.value && elmLen.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			}

			// Decoding optional 'publicKey' element
			if (dc.matchElemTag((short)0x80, (short)0x20, 6, elmLen, true)) {
				int bytes = decBuf.getByteCount();

				publicKey = new SubjectPublicKeyInfo();
				publicKey.decode(decBuf, false, elmLen.value);

				bytes = decBuf.getByteCount() - bytes;
				if (bytes != elmLen.value && elmLen.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			}

			// Decoding optional 'issuerUID' element
			if (dc.matchElemTag((short)0x80, (short)0x00, 7, elmLen, true)) {
				issuerUID = new Asn1BitString();
				issuerUID.decode(decBuf, false, elmLen.value);
			}

			// Decoding optional 'subjectUID' element
			if (dc.matchElemTag((short)0x80, (short)0x00, 8, elmLen, true)) {
				subjectUID = new Asn1BitString();
				subjectUID.decode(decBuf, false, elmLen.value);
			}

			// Decoding optional 'extensions' element
			if (dc.matchElemTag((short)0x80, (short)0x20, 9, elmLen, true)) {
				int bytes = decBuf.getByteCount();

				extensions = new Extensions();
				extensions.decode(decBuf, false, elmLen.value);

				bytes = decBuf.getByteCount() - bytes;
				if (bytes != elmLen.value && elmLen.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			}

			// Elements are matched only in ascending order, so a known tag still waiting here,
			// such as [0] after [3], came too late and raises Asn1SeqOrderException; any other tag
			// passes without an error.
			if (dc.expired() == false) {
				Asn1Tag tmpTag = decBuf.peekTag();

				try {
					if (tmpTag.equals((short)0x80, (short)0x00, 0)) {
						throw new Asn1SeqOrderException();
					}
					if (tmpTag.equals((short)0x80, (short)0x00, 1)) {
						throw new Asn1SeqOrderException();
					}
					if (tmpTag.equals((short)0x80, (short)0x20, 2)) {
						throw new Asn1SeqOrderException();
					}
					if (tmpTag.equals((short)0x80, (short)0x20, 3)) {
						throw new Asn1SeqOrderException();
					}
					if (tmpTag.equals((short)0x80, (short)0x20, 4)) {
						throw new Asn1SeqOrderException();
					}
					if (tmpTag.equals((short)0x80, (short)0x20, 5)) {
						throw new Asn1SeqOrderException();
					}
					if (tmpTag.equals((short)0x80, (short)0x20, 6)) {
						throw new Asn1SeqOrderException();
					}
					if (tmpTag.equals((short)0x80, (short)0x00, 7)) {
						throw new Asn1SeqOrderException();
					}
					if (tmpTag.equals((short)0x80, (short)0x00, 8)) {
						throw new Asn1SeqOrderException();
					}
					if (tmpTag.equals((short)0x80, (short)0x20, 9)) {
						throw new Asn1SeqOrderException();
					}
				}
				catch (Asn1Exception  ex) { throw wrapException(ex);}
			}
		}
		catch (Asn1Exception  ex) { throw wrapException(ex);}
		// If CertId supplied no flags, BaseASNWrapper.setFlags receives a new three-element array
		// of zeros.
		if (flags == null) BaseASNWrapper.setFlags(new int[3]);
	}

	/**
	 * Function to encode the Sequence
	 * @param encBuf
	 *    The encoding buffer
	 * @param explicit
	 *    Should the sequence be tagged or not
	 */
	@Override
  public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit)
   {
		// bytes holds the current element's size including its tag and length, and totalBytes sums
		// them; the sum is the return value and the length given to the outer header.
		int bytes = 0, totalBytes = 0;

		// Fields are written from tag [9] down to [0], and each tag and length after its contents,
		// because the header needs the content size; this yields tag order only because the buffer
		// is filled from back to front.
		if (extensions != null) {
			bytes = extensions.encode(encBuf, false);
			// The field is encoded without its own tag, then wrapped in context tag [9] with 0x20
			// marking constructed form; for example, 10 content bytes plus a one-byte tag and a
			// one-byte length give bytes = 12.
			bytes += encBuf.encodeTagAndLength((short)0x80, (short)0x20, 9,
			bytes);
			totalBytes += bytes;
		}

		if (subjectUID != null) {
			bytes = subjectUID.encode(encBuf, false);
			bytes += encBuf.encodeTagAndLength((short)0x80, (short)0x00, 8,
			bytes);
			totalBytes += bytes;
		}

		if (issuerUID != null) {
			bytes = issuerUID.encode(encBuf, false);
			bytes += encBuf.encodeTagAndLength((short)0x80, (short)0x00, 7,
			bytes);
			totalBytes += bytes;
		}

		if (publicKey != null) {
			bytes = publicKey.encode(encBuf, false);
			bytes += encBuf.encodeTagAndLength((short)0x80, (short)0x20, 6,
			bytes);
			totalBytes += bytes;
		}

		if (subject != null) {
			bytes = subject.encode(encBuf, false);
			bytes += encBuf.encodeTagAndLength((short)0x80, (short)0x20, 5,
			bytes);
			totalBytes += bytes;
		}

		if (validity != null) {
			bytes = validity.encode(encBuf, false);
			bytes += encBuf.encodeTagAndLength((short)0x80, (short)0x20, 4,
			bytes);
			totalBytes += bytes;
		}

		if (issuer != null) {
			bytes = issuer.encode(encBuf, false);
			bytes += encBuf.encodeTagAndLength((short)0x80, (short)0x20, 3,
			bytes);
			totalBytes += bytes;
		}

		if (signingAlg != null) {
			bytes = signingAlg.encode(encBuf, false);
			bytes += encBuf.encodeTagAndLength((short)0x80, (short)0x20, 2,
			bytes);
			totalBytes += bytes;
		}

		if (serialNumber != null) {
			bytes = serialNumber.encode(encBuf, false);
			bytes += encBuf.encodeTagAndLength((short)0x80, (short)0x00, 1,
			bytes);
			totalBytes += bytes;
		}

		if (version != null) {
			bytes = version.encode(encBuf, false);
			bytes += encBuf.encodeTagAndLength((short)0x80, (short)0x00, 0,
			bytes);
			totalBytes += bytes;
		}

		// The SEQUENCE header is written last, so its length covers all element bytes written
		// before it.
		if (explicit) {
			totalBytes += encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE,
			totalBytes);
		}
		return totalBytes;
	}

	/**
	 * Shared by the no-argument constructor and decode, so both start with all ten fields absent.
	 */
	public void init() {
		version = null;
		serialNumber = null;
		signingAlg = null;
		issuer = null;
		validity = null;
		subject = null;
		publicKey = null;
		issuerUID = null;
		subjectUID = null;
		extensions = null;
	}

	@Override
  public void print(PrintStream ps, String varName, int level)
   {
		try {
			indent(ps, level);
			// The header line is varName followed by a label from decodeString, and each present
			// field then prints one level deeper under its own label.
			ps.println(varName + decodeString(-32709,12800));

			if (version != null) version.print(ps, decodeString(-32705, 12277), level + 1);
			if (serialNumber != null) serialNumber.print(ps, decodeString(-32707, 22989), level + 1);
			if (signingAlg != null) signingAlg.print(ps, decodeString(-32706, -7752), level + 1);
			if (issuer != null) issuer.print(ps, decodeString(-32710,-12333), level + 1);
			if (validity != null) validity.print(ps, decodeString(-32717,24857), level + 1);
			if (subject != null) subject.print(ps, decodeString(-32711,25747), level + 1);
			if (publicKey != null) publicKey.print(ps, decodeString(-32720,13224), level + 1);
			if (issuerUID != null) issuerUID.print(ps, decodeString(-32708,5881), level + 1);
			if (subjectUID != null) subjectUID.print(ps, decodeString(-32718,16861), level + 1);
			if (extensions != null) extensions.print(ps, decodeString(-32712,-31484), level + 1);

			indent(ps, level);
			// A closing empty line at the header's indent ends the block.
			ps.println("");
		} catch (Asn1InvalidLengthException ex) {throw wrapException(ex);}
	}

}
