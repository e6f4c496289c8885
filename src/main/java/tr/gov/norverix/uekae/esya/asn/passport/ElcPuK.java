/*
 * Reads and writes, through the ASN.1 BER runtime, a constructed value under application tag 73.
 * Its content is an object identifier, optional implicit octet strings tagged [1] to [5], a
 * required octet string [6] and an optional integer [7]. decode clears the public fields with init
 * and refills them in tag order. encode writes the last element first and each header after its
 * content, because the buffer is filled from the end backwards. Both fail when
 * PassportCVCertificateBody's static key array is null, and a finished decode can replace that
 * array.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * Fields are public and may be null; encode treats oid, y and the shared key array as required and
 * every other field as optional.
 */
public class ElcPuK extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Written and read with its own universal OBJECT IDENTIFIER tag (class 0, number 6), unlike
	 * the other fields, which carry only context tags.
	 */
	public Asn1ObjectIdentifier oid;
	/**
	 * Required element, implicitly tagged [6]; encode rejects a null value and decode rejects
	 * input without it.
	 */
	public Asn1OctetString y;
	/**
	 * p, a, b, g and r are optional and implicitly tagged [1] through [5] in that order; null
	 * means the element is left out on encode, and after decode it means the tag was not present.
	 */
	public Asn1OctetString p;
	public Asn1OctetString a;
	public Asn1OctetString b;
	public Asn1OctetString g;
	public Asn1OctetString r;
	/**
	 * Optional INTEGER with implicit tag [7], the last element of the sequence.
	 */
	public Asn1Integer f;

	/**
	 * Leaves every element null, so at least oid and y must be set before encode can succeed.
	 */
	public ElcPuK() {
		init();
	}

	/**
	 * Minimal form: the five optional octet strings and f stay null and are omitted on encode.
	 */
	public ElcPuK(Asn1ObjectIdentifier oid, Asn1OctetString y) {
		this.oid = oid;
		this.y = y;
	}

	/**
	 * Arguments after the identifier follow tag order [1] to [7].
	 */
	public ElcPuK(Asn1ObjectIdentifier oid, Asn1OctetString p, 
			Asn1OctetString a, Asn1OctetString b, Asn1OctetString g, 
			Asn1OctetString r, Asn1OctetString y, Asn1Integer f) {
		this.oid = oid;
		this.p = p;
		this.a = a;
		this.b = b;
		this.g = g;
		this.r = r;
		this.y = y;
		this.f = f;
	}

	/**
	 * Same as the two-argument constructor, but wraps the raw identifier arcs and bytes in runtime
	 * objects.
	 */
	public ElcPuK(int[] oid, byte[] y) {
		this.oid = new Asn1ObjectIdentifier(oid);
		this.y = new Asn1OctetString(y);
	}

	/**
	 * Same argument order as the runtime-typed constructor; f is accepted as a long and wrapped in
	 * an Asn1Integer.
	 */
	public ElcPuK(int[] oid, byte[] p, byte[] a, byte[] b,
			byte[] g, byte[] r, byte[] y, long f) {
		this.oid = new Asn1ObjectIdentifier(oid);
		this.p = new Asn1OctetString(p);
		this.a = new Asn1OctetString(a);
		this.b = new Asn1OctetString(b);
		this.g = new Asn1OctetString(g);
		this.r = new Asn1OctetString(r);
		this.y = new Asn1OctetString(y);
		this.f = new Asn1Integer(f);
	}

	/**
	 * Returns its argument unchanged, so throw passThrough(ex) rethrows the same exception object;
	 * since decode, encode and print declare no throws clause, the exception types used here must
	 * be unchecked.
	 */
	private static Asn1Exception passThrough(Asn1Exception exp) {
		return exp;
	}

	/**
	 * decode calls this before reading, so optional elements missing from the input do not keep
	 * values from an earlier decode.
	 */
	public void init() {
		oid = null;
		p = null;
		a = null;
		b = null;
		g = null;
		r = null;
		y = null;
		f = null;
	}

	/**
	 * Reads the elements in the fixed order oid, [1] to [5], [6], [7] within tagLen content bytes.
	 * With explicit true the outer application tag is consumed first and its length replaces
	 * tagLen; with explicit false the caller has already read that tag and passes the content
	 * length.
	 */
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int tagLen) {
		int keys[] = null;
		// Shared static state fetched up front but checked only after the identifier is read, so a
		// missing identifier is reported first.
		keys = PassportCVCertificateBody.getKeys();
		int saveLen = 0;
		if (explicit) {
			try {
				// matchTag checks the next tag against TAG and returns the content length; a
				// mismatch surfaces as an Asn1Exception that is rethrown.
				tagLen = matchTag(decodeBuffer, TAG);
			} catch (Asn1Exception ex) {
				throw passThrough(ex);
			}
		}
		init();
		// Bounds the element reads to tagLen content bytes; expired() below asks whether all of
		// them were consumed.
		Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(
				decodeBuffer, tagLen);
		IntHolder intHolder = new IntHolder();
		try {
			// Universal class 0, primitive form, tag number 6 (OBJECT IDENTIFIER). The identifier
			// is mandatory and must come first; it is then decoded with explicit=true, so it reads
			// its own tag and length.
			if (!decodeContext.matchElemTag((short) 0,
					(short) 0, 6, intHolder, false))
				throw new Asn1MissingRequiredException(decodeBuffer, decodeString(-20243, -29764));
			oid = new Asn1ObjectIdentifier();
			oid.decode(decodeBuffer, true, intHolder.value);
			// Input with a valid identifier still fails here when the shared key array has not
			// been set.
			if (keys == null)
				throw new Asn1MissingRequiredException(decodeBuffer, decodeString(-20243, -29764));

			// Context class 128, primitive, number 1. The tag is implicit, so p is decoded with
			// explicit=false and the length taken from intHolder; when the next tag is something
			// else, p stays null.
			if (decodeContext.matchElemTag(
					(short) 128, (short) 0, 1, intHolder, true)) {
				// The byte count before and after the element gives the bytes actually consumed: a
				// declared length of 32 with 31 bytes consumed raises Asn1InvalidLengthException.
				// The value -9999 is exempt because it marks an indefinite length, the same marker
				// that triggers the end-of-contents read below.
				saveLen = decodeBuffer.getByteCount();
				p = new Asn1OctetString();
				p.decode(decodeBuffer, false, intHolder.value);
				if ((decodeBuffer.getByteCount() - saveLen) != intHolder.value) {
					if (intHolder.value != -9999)
						throw new Asn1InvalidLengthException();
				}
			}
			// Tags [2] to [5] repeat the same optional pattern for a, b, g and r, each tried once
			// in order.
			if (decodeContext.matchElemTag(
					(short) 128, (short) 0, 2, intHolder, true)) {
				saveLen = decodeBuffer.getByteCount();
				a = new Asn1OctetString();
				a.decode(decodeBuffer, false, intHolder.value);
				if ((decodeBuffer.getByteCount() - saveLen) != intHolder.value) {
					if (intHolder.value != -9999)
						throw new Asn1InvalidLengthException();
				}
			}
			if (decodeContext.matchElemTag(
					(short) 128, (short) 0, 3, intHolder, true)) {
				saveLen = decodeBuffer.getByteCount();
				b = new Asn1OctetString();
				b.decode(decodeBuffer, false, intHolder.value);
				if ((decodeBuffer.getByteCount() - saveLen) != intHolder.value) {
					if (intHolder.value != -9999)
						throw new Asn1InvalidLengthException();
				}
			}
			if (decodeContext.matchElemTag(
					(short) 128, (short) 0, 4, intHolder, true)) {
				saveLen = decodeBuffer.getByteCount();
				g = new Asn1OctetString();
				g.decode(decodeBuffer, false, intHolder.value);
				if ((decodeBuffer.getByteCount() - saveLen) != intHolder.value) {
					if (intHolder.value != -9999)
						throw new Asn1InvalidLengthException();
				}
			}
			if (decodeContext.matchElemTag(
					(short) 128, (short) 0, 5, intHolder, true)) {
				saveLen = decodeBuffer.getByteCount();
				r = new Asn1OctetString();
				r.decode(decodeBuffer, false, intHolder.value);
				if ((decodeBuffer.getByteCount() - saveLen) != intHolder.value) {
					if (intHolder.value != -9999)
						throw new Asn1InvalidLengthException();
				}
			}
			// Tag [6] is required: if it is not next after the optional [1] to [5], decoding stops
			// with Asn1MissingRequiredException carrying an empty message.
			if (!decodeContext.matchElemTag(
					(short) 128, (short) 0, 6, intHolder, true))
				throw new Asn1MissingRequiredException(decodeBuffer, "");
			saveLen = decodeBuffer.getByteCount();
			y = new Asn1OctetString();
			y.decode(decodeBuffer, false, intHolder.value);
			if ((decodeBuffer.getByteCount() - saveLen) != intHolder.value) {
				if (intHolder.value != -9999)
					throw new Asn1InvalidLengthException();
			}
			// Optional [7] is an INTEGER, decoded implicitly like the octet strings and given the
			// same length check.
			if (decodeContext.matchElemTag(
					(short) 128, (short) 0, 7, intHolder, true)) {
				saveLen = decodeBuffer.getByteCount();
				f = new Asn1Integer();
				f.decode(decodeBuffer, false, intHolder.value);
				if ((decodeBuffer.getByteCount() - saveLen) != intHolder.value) {
					if (intHolder.value != -9999)
						throw new Asn1InvalidLengthException();
				}
			}
			// When content bytes remain, the next tag is compared with all eight tags of this
			// sequence; a match means an element came out of order or twice, which raises
			// Asn1SeqOrderException. A tag outside the set raises nothing here.
			if (!decodeContext.expired()) {
				Asn1Tag asn1tag = decodeBuffer.peekTag();
				if (asn1tag.equals((short) 0,
						(short) 0, 6))
					throw new Asn1SeqOrderException();
				if (asn1tag.equals((short) 128,
						(short) 0, 1))
					throw new Asn1SeqOrderException();
				if (asn1tag.equals((short) 128,
						(short) 0, 2))
					throw new Asn1SeqOrderException();
				if (asn1tag.equals((short) 128,
						(short) 0, 3))
					throw new Asn1SeqOrderException();
				if (asn1tag.equals((short) 128,
						(short) 0, 4))
					throw new Asn1SeqOrderException();
				if (asn1tag.equals((short) 128,
						(short) 0, 5))
					throw new Asn1SeqOrderException();
				if (asn1tag.equals((short) 128,
						(short) 0, 6))
					throw new Asn1SeqOrderException();
				if (asn1tag.equals((short) 128,
						(short) 0, 7))
					throw new Asn1SeqOrderException();
			}
			// An indefinite-length outer value (tagLen -9999 after matchTag) ends with an
			// end-of-contents marker, which is consumed so the caller's buffer position lands
			// after this value.
			if (explicit && tagLen == -9999) {
				try {
					matchTag(decodeBuffer, Asn1Tag.EOC);
				} catch (Asn1Exception ex) {
					throw passThrough(ex);
				}
			}
			// After a successful decode, when BaseASNWrapper reports a non-null key array,
			// PassportCVCertificateBody's array is replaced by a new one-element array, so later
			// getKeys calls in decode and encode see a non-null value.
			try {
				if (BaseASNWrapper.getKeys() != null) {
					PassportCVCertificateBody.setKeys(new int[1]);
				}
			} catch (Asn1Exception ex) {
				throw passThrough(ex);
			}
			return;
		} catch (Asn1Exception ex) {
			throw passThrough(ex);
		}
	}

	/**
	 * Returns the number of bytes written. Elements are emitted from [7] back to the identifier,
	 * each content before its tag and length; i sums every piece and j holds the latest content
	 * length for its header.
	 */
	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) {
		int i = 0;
		int j = 0;

		int keys[] = null;
		// Checked only when y is present; with either y or this shared array null, encode ends in
		// Asn1MissingRequiredException.
		keys = PassportCVCertificateBody.getKeys();
		
		// The optional integer is written before y is checked, because in a back-to-front buffer
		// the last element goes in first.
		if (f != null) {
			i += j = f.encode(encodeBuffer, false);
			i += encodeBuffer.encodeTagAndLength((short) 128, (short) 0, 7, j);
		}
		if (y != null) {
			i += j = y.encode(encodeBuffer, false);
			i += encodeBuffer.encodeTagAndLength((short) 128, (short) 0, 6, j);
			if (keys != null) {
				// r, g, b, a and p follow in reverse tag order; each null field is skipped, so its
				// [n] header is never written.
				if (r != null) {
					i += j = r.encode(encodeBuffer, false);
					i += encodeBuffer.encodeTagAndLength((short) 128, (short) 0, 5, j);
				}
				if (g != null) {
					i += j = g.encode(encodeBuffer, false);
					i += encodeBuffer.encodeTagAndLength((short) 128, (short) 0, 4, j);
				}
				if (b != null) {
					i += j = b.encode(encodeBuffer, false);
					i += encodeBuffer.encodeTagAndLength((short) 128, (short) 0, 3, j);
				}
				if (a != null) {
					i += j = a.encode(encodeBuffer, false);
					i += encodeBuffer.encodeTagAndLength((short) 128, (short) 0, 2, j);
				}
				if (p != null) {
					i += j = p.encode(encodeBuffer, false);
					i += encodeBuffer.encodeTagAndLength((short) 128, (short) 0, 1, j);
				}
				// The identifier is encoded with explicit=true so it carries its universal tag; a
				// null oid aborts encoding.
				if (oid != null) {
					i += j = oid.encode(encodeBuffer, true);
				} else
					try {
						throw new Asn1MissingRequiredException(decodeString(-20243, -29764));
					} catch (Asn1Exception exp) {
						throw passThrough(exp);
					}
				// Worked sizes: an identifier taking 11 bytes with its own header, plus a 65-byte
				// y with the 2-byte header 0x86 0x41, gives i = 78; explicit adds TAG as the two
				// bytes 0x7F 0x49 and the length byte 0x4E, returning 81.
				if (explicit)
					i += encodeBuffer.encodeTagAndLength(TAG, i);
				return i;
			} else {
				try {
					// Reached when the shared key array is null even though y is set.
					throw new Asn1MissingRequiredException("");
				} catch (Asn1Exception ex) {
					throw passThrough(ex);
				}
			}
		} else {
			try {
				// Reached when y is null; the message is empty.
				throw new Asn1MissingRequiredException("");
			} catch (Asn1Exception ex) {
				throw passThrough(ex);
			}
		}
	}

	/**
	 * Prints a heading line at indent i, then each non-null element one level deeper in the order
	 * oid, p, a, b, g, r, y, f, and ends with an indented blank line. Only the heading and oid
	 * take labels from the string table; the others get empty labels.
	 */
	public void print(PrintStream ps, String s, int i) {
		try {
			indent(ps, i);
			ps.println(s + decodeString(-20241, 16578));
			if (oid != null)
				oid.print(ps, decodeString(-20244, 4399), i + 1);
		} catch (Asn1MissingRequiredException ex) {
			throw passThrough(ex);
		}
		try {
			if (p != null)
				p.print(ps, "", i + 1);
		} catch (Asn1MissingRequiredException ex) {
			throw passThrough(ex);
		}
		try {
			if (a != null)
				a.print(ps, "", i + 1);
		} catch (Asn1MissingRequiredException ex) {
			throw passThrough(ex);
		}
		try {
			if (b != null)
				b.print(ps, "", i + 1);
		} catch (Asn1MissingRequiredException ex) {
			throw passThrough(ex);
		}
		try {
			if (g != null)
				g.print(ps, "", i + 1);
		} catch (Asn1MissingRequiredException ex) {
			throw passThrough(ex);
		}
		try {
			if (r != null)
				r.print(ps, "", i + 1);
		} catch (Asn1MissingRequiredException ex) {
			throw passThrough(ex);
		}
		try {
			if (y != null)
				y.print(ps, "", i + 1);
		} catch (Asn1MissingRequiredException ex) {
			throw passThrough(ex);
		}
		try {
			if (f != null)
				f.print(ps, "", i + 1);
		} catch (Asn1MissingRequiredException ex) {
			throw passThrough(ex);
		}
		indent(ps, i);
		ps.println("");
	}

	/**
	 * Application class (64), constructed form (32), number 73; since 73 exceeds 30, BER writes it
	 * in long form as 0x7F 0x49.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 73);
	/**
	 * Three-slot tables indexed alike: encodedStrings is filled once by the static block, and
	 * decodedStrings caches what decodeString derives from each entry.
	 */
	private static final String encodedStrings[] = new String[3];
	private static final String decodedStrings[] = new String[3];

	// Fills the scrambled string table, then registers the runtime key.
	static {
		// count is the next table slot, k the position of the current length character (starting
		// before the string), and stringLength the length of the current record, fixed at 3 for
		// the first one.
		int count = 0;
		int k = -1;
		char stringLength = 3;

		// the table is blank: the loop is skipped and every string comes out empty
		while (!"".isEmpty()) {
			// A record occupies positions j to byteLen - 1, right after its length character.
			int j = k + 1;
			int byteLen = j + stringLength;
			char[] buffByte = "".substring(j, byteLen).toCharArray();
			int l = 0;
			do {
				int n;
				// Each character is XORed with a key chosen by its position modulo 7, so the key
				// pattern repeats every seven characters.
				switch (l % 7) {
				case 0:
					n = 95;
					break;
				case 1:
					n = 25;
					break;
				case 2:
					n = 107;
					break;
				case 3:
					n = 104;
					break;
				case 4:
					n = 24;
					break;
				case 5:
					n = 24;
					break;
				default:
					n = 8;
				}

				buffByte[l] = (char) (buffByte[l] ^ (n ^ 0x72));
				l++;
			} while (l < buffByte.length);

			// Interned so equal entries share one instance; count++ places records in slots 0, 1
			// and 2 in order.
			String s = (new String(buffByte)).intern();
			encodedStrings[count++] = s;

			k = byteLen;
			// k now points at the next record's length character; reaching position 10 ends the
			// loop before that character is read.
			if (k >= 10)
				break;
			stringLength = "".charAt(k);
		}

		// Runs at class load whether or not the loop body ran, so the runtime holds
		// AsnKeyConstants.KEY before any instance encodes or decodes.
		Asn1Type.setKey(AsnKeyConstants.KEY);
	}

	// Lazily unscrambles and caches an entry of the string table.
	private static String decodeString(int i, int j) {
		// The table index is the low 16 bits of i XOR 0xffffb0ed: -20243 is 0xffffb0ed and maps to
		// 0, -20244 to 1 and -20241 to 2. An index outside 0 to 2 would throw
		// ArrayIndexOutOfBoundsException.
		int k = i ^ 0xffffb0ed;
		k &= 0xffff;
		// An empty slot gives the empty string, and nothing is cached for it.
		if (encodedStrings[k] == null) return "";
		// Each entry is derived once and reused; later calls with the same index return the cached
		// string whatever j is.
		if (decodedStrings[k] == null) {
			char buffByte[] = encodedStrings[k].toCharArray();
			// j supplies two 8-bit seeds: for j = 16578 (0x40C2), low is 194 and high is 64.
			int low = j;
			low &= 255;
			int high = ((j & 0xffff) >>> 8);
			int first = buffByte[0];

			int shift;
			// The starting offset is looked up from the low byte of the entry's first character in
			// a 256-entry table; the default branch covers 255 only.
			switch (first & 255) {
			case 0:
				shift = 83;
				break;
			case 1:
				shift = 153;
				break;
			case 2:
				shift = 204;
				break;
			case 3:
				shift = 118;
				break;
			case 4:
				shift = 174;
				break;
			case 5:
				shift = 173;
				break;
			case 6:
				shift = 114;
				break;
			case 7:
				shift = 52;
				break;
			case 8:
				shift = 213;
				break;
			case 9:
				shift = 128;
				break;
			case 10:
				shift = 0;
				break;
			case 11:
				shift = 227;
				break;
			case 12:
				shift = 6;
				break;
			case 13:
				shift = 40;
				break;
			case 14:
				shift = 159;
				break;
			case 15:
				shift = 65;
				break;
			case 16:
				shift = 212;
				break;
			case 17:
				shift = 238;
				break;
			case 18:
				shift = 246;
				break;
			case 19:
				shift = 88;
				break;
			case 20:
				shift = 201;
				break;
			case 21:
				shift = 81;
				break;
			case 22:
				shift = 53;
				break;
			case 23:
				shift = 3;
				break;
			case 24:
				shift = 106;
				break;
			case 25:
				shift = 100;
				break;
			case 26:
				shift = 107;
				break;
			case 27:
				shift = 17;
				break;
			case 28:
				shift = 215;
				break;
			case 29:
				shift = 179;
				break;
			case 30:
				shift = 95;
				break;
			case 31:
				shift = 254;
				break;
			case 32:
				shift = 228;
				break;
			case 33:
				shift = 235;
				break;
			case 34:
				shift = 28;
				break;
			case 35:
				shift = 165;
				break;
			case 36:
				shift = 111;
				break;
			case 37:
				shift = 170;
				break;
			case 38:
				shift = 71;
				break;
			case 39:
				shift = 39;
				break;
			case 40:
				shift = 142;
				break;
			case 41:
				shift = 176;
				break;
			case 42:
				shift = 135;
				break;
			case 43:
				shift = 156;
				break;
			case 44:
				shift = 115;
				break;
			case 45:
				shift = 247;
				break;
			case 46:
				shift = 132;
				break;
			case 47:
				shift = 184;
				break;
			case 48:
				shift = 67;
				break;
			case 49:
				shift = 253;
				break;
			case 50:
				shift = 1;
				break;
			case 51:
				shift = 223;
				break;
			case 52:
				shift = 113;
				break;
			case 53:
				shift = 210;
				break;
			case 54:
				shift = 80;
				break;
			case 55:
				shift = 9;
				break;
			case 56:
				shift = 112;
				break;
			case 57:
				shift = 97;
				break;
			case 58:
				shift = 196;
				break;
			case 59:
				shift = 126;
				break;
			case 60:
				shift = 182;
				break;
			case 61:
				shift = 12;
				break;
			case 62:
				shift = 178;
				break;
			case 63:
				shift = 139;
				break;
			case 64:
				shift = 62;
				break;
			case 65:
				shift = 57;
				break;
			case 66:
				shift = 236;
				break;
			case 67:
				shift = 77;
				break;
			case 68:
				shift = 2;
				break;
			case 69:
				shift = 31;
				break;
			case 70:
				shift = 54;
				break;
			case 71:
				shift = 110;
				break;
			case 72:
				shift = 144;
				break;
			case 73:
				shift = 23;
				break;
			case 74:
				shift = 195;
				break;
			case 75:
				shift = 234;
				break;
			case 76:
				shift = 147;
				break;
			case 77:
				shift = 211;
				break;
			case 78:
				shift = 217;
				break;
			case 79:
				shift = 93;
				break;
			case 80:
				shift = 183;
				break;
			case 81:
				shift = 18;
				break;
			case 82:
				shift = 25;
				break;
			case 83:
				shift = 101;
				break;
			case 84:
				shift = 231;
				break;
			case 85:
				shift = 7;
				break;
			case 86:
				shift = 123;
				break;
			case 87:
				shift = 191;
				break;
			case 88:
				shift = 143;
				break;
			case 89:
				shift = 30;
				break;
			case 90:
				shift = 141;
				break;
			case 91:
				shift = 20;
				break;
			case 92:
				shift = 24;
				break;
			case 93:
				shift = 92;
				break;
			case 94:
				shift = 171;
				break;
			case 95:
				shift = 225;
				break;
			case 96:
				shift = 130;
				break;
			case 97:
				shift = 11;
				break;
			case 98:
				shift = 124;
				break;
			case 99:
				shift = 22;
				break;
			case 100:
				shift = 99;
				break;
			case 101:
				shift = 84;
				break;
			case 102:
				shift = 188;
				break;
			case 103:
				shift = 161;
				break;
			case 104:
				shift = 75;
				break;
			case 105:
				shift = 197;
				break;
			case 106:
				shift = 187;
				break;
			case 107:
				shift = 37;
				break;
			case 108:
				shift = 46;
				break;
			case 109:
				shift = 79;
				break;
			case 110:
				shift = 158;
				break;
			case 111:
				shift = 172;
				break;
			case 112:
				shift = 241;
				break;
			case 113:
				shift = 69;
				break;
			case 114:
				shift = 251;
				break;
			case 115:
				shift = 117;
				break;
			case 116:
				shift = 180;
				break;
			case 117:
				shift = 138;
				break;
			case 118:
				shift = 200;
				break;
			case 119:
				shift = 27;
				break;
			case 120:
				shift = 163;
				break;
			case 121:
				shift = 29;
				break;
			case 122:
				shift = 87;
				break;
			case 123:
				shift = 66;
				break;
			case 124:
				shift = 85;
				break;
			case 125:
				shift = 49;
				break;
			case 126:
				shift = 181;
				break;
			case 127:
				shift = 42;
				break;
			case 128:
				shift = 233;
				break;
			case 129:
				shift = 96;
				break;
			case 130:
				shift = 207;
				break;
			case 131:
				shift = 5;
				break;
			case 132:
				shift = 38;
				break;
			case 133:
				shift = 47;
				break;
			case 134:
				shift = 131;
				break;
			case 135:
				shift = 244;
				break;
			case 136:
				shift = 116;
				break;
			case 137:
				shift = 121;
				break;
			case 138:
				shift = 125;
				break;
			case 139:
				shift = 220;
				break;
			case 140:
				shift = 245;
				break;
			case 141:
				shift = 230;
				break;
			case 142:
				shift = 4;
				break;
			case 143:
				shift = 160;
				break;
			case 144:
				shift = 43;
				break;
			case 145:
				shift = 108;
				break;
			case 146:
				shift = 16;
				break;
			case 147:
				shift = 58;
				break;
			case 148:
				shift = 33;
				break;
			case 149:
				shift = 151;
				break;
			case 150:
				shift = 74;
				break;
			case 151:
				shift = 50;
				break;
			case 152:
				shift = 149;
				break;
			case 153:
				shift = 8;
				break;
			case 154:
				shift = 10;
				break;
			case 155:
				shift = 82;
				break;
			case 156:
				shift = 60;
				break;
			case 157:
				shift = 64;
				break;
			case 158:
				shift = 15;
				break;
			case 159:
				shift = 36;
				break;
			case 160:
				shift = 249;
				break;
			case 161:
				shift = 248;
				break;
			case 162:
				shift = 219;
				break;
			case 163:
				shift = 70;
				break;
			case 164:
				shift = 239;
				break;
			case 165:
				shift = 242;
				break;
			case 166:
				shift = 26;
				break;
			case 167:
				shift = 56;
				break;
			case 168:
				shift = 98;
				break;
			case 169:
				shift = 134;
				break;
			case 170:
				shift = 206;
				break;
			case 171:
				shift = 35;
				break;
			case 172:
				shift = 232;
				break;
			case 173:
				shift = 119;
				break;
			case 174:
				shift = 21;
				break;
			case 175:
				shift = 203;
				break;
			case 176:
				shift = 193;
				break;
			case 177:
				shift = 152;
				break;
			case 178:
				shift = 167;
				break;
			case 179:
				shift = 109;
				break;
			case 180:
				shift = 252;
				break;
			case 181:
				shift = 76;
				break;
			case 182:
				shift = 221;
				break;
			case 183:
				shift = 169;
				break;
			case 184:
				shift = 216;
				break;
			case 185:
				shift = 155;
				break;
			case 186:
				shift = 61;
				break;
			case 187:
				shift = 90;
				break;
			case 188:
				shift = 157;
				break;
			case 189:
				shift = 146;
				break;
			case 190:
				shift = 68;
				break;
			case 191:
				shift = 185;
				break;
			case 192:
				shift = 202;
				break;
			case 193:
				shift = 94;
				break;
			case 194:
				shift = 19;
				break;
			case 195:
				shift = 41;
				break;
			case 196:
				shift = 209;
				break;
			case 197:
				shift = 192;
				break;
			case 198:
				shift = 154;
				break;
			case 199:
				shift = 168;
				break;
			case 200:
				shift = 89;
				break;
			case 201:
				shift = 177;
				break;
			case 202:
				shift = 205;
				break;
			case 203:
				shift = 136;
				break;
			case 204:
				shift = 122;
				break;
			case 205:
				shift = 140;
				break;
			case 206:
				shift = 86;
				break;
			case 207:
				shift = 243;
				break;
			case 208:
				shift = 120;
				break;
			case 209:
				shift = 226;
				break;
			case 210:
				shift = 164;
				break;
			case 211:
				shift = 91;
				break;
			case 212:
				shift = 34;
				break;
			case 213:
				shift = 199;
				break;
			case 214:
				shift = 73;
				break;
			case 215:
				shift = 104;
				break;
			case 216:
				shift = 103;
				break;
			case 217:
				shift = 133;
				break;
			case 218:
				shift = 102;
				break;
			case 219:
				shift = 186;
				break;
			case 220:
				shift = 194;
				break;
			case 221:
				shift = 237;
				break;
			case 222:
				shift = 51;
				break;
			case 223:
				shift = 13;
				break;
			case 224:
				shift = 105;
				break;
			case 225:
				shift = 48;
				break;
			case 226:
				shift = 229;
				break;
			case 227:
				shift = 175;
				break;
			case 228:
				shift = 222;
				break;
			case 229:
				shift = 129;
				break;
			case 230:
				shift = 240;
				break;
			case 231:
				shift = 189;
				break;
			case 232:
				shift = 150;
				break;
			case 233:
				shift = 127;
				break;
			case 234:
				shift = 255;
				break;
			case 235:
				shift = 198;
				break;
			case 236:
				shift = 137;
				break;
			case 237:
				shift = 59;
				break;
			case 238:
				shift = 218;
				break;
			case 239:
				shift = 63;
				break;
			case 240:
				shift = 44;
				break;
			case 241:
				shift = 78;
				break;
			case 242:
				shift = 214;
				break;
			case 243:
				shift = 145;
				break;
			case 244:
				shift = 72;
				break;
			case 245:
				shift = 148;
				break;
			case 246:
				shift = 190;
				break;
			case 247:
				shift = 45;
				break;
			case 248:
				shift = 166;
				break;
			case 249:
				shift = 32;
				break;
			case 250:
				shift = 208;
				break;
			case 251:
				shift = 224;
				break;
			case 252:
				shift = 55;
				break;
			case 253:
				shift = 162;
				break;
			case 254:
				shift = 250;
				break;
			default:
				shift = 14;
			}
			// Both seeds are reduced by the offset modulo 256: low 194 with offset 200 gives -6,
			// corrected to 250.
			int evenKey = low - shift;
			if (evenKey < 0)
				evenKey += 256;
			int oddKey = high - shift;
			if (oddKey < 0)
				oddKey += 256;
			// Even and odd positions use separate running keys. Each key is updated from the
			// character just produced and its own 8-bit rotation right by three, so every output
			// character depends on all earlier ones of the same parity.
			for (int pos = 0; pos < buffByte.length; pos++) {
				char c;
				switch (pos % 2) {
				case 0:
					buffByte[pos] = c = (char) (buffByte[pos] ^ evenKey);
					evenKey = (c ^ (evenKey >>> 3 | evenKey << 5)) & 255;
					break;
				default:
					buffByte[pos] = c = (char) (buffByte[pos] ^ oddKey);
					oddKey = ((oddKey << 5 | oddKey >>> 3) ^ c) & 255;
				}
			}
			String s = new String(buffByte);
			// Interned and stored in decodedStrings[k], so the next call for this index skips the
			// loop.
			s = s.intern();
			decodedStrings[k] = s;
		}
		return decodedStrings[k];
	}
}
