/*
 * Holds one BER-encoded SEQUENCE of nine elements and converts it to and from bytes. decode reads
 * the elements in a fixed order through a decode context. encode writes them back from last to
 * first, so each length is known before its tag is written. print dumps the present fields as an
 * indented tree. Five elements are required (an INTEGER version, a SET of recipient infos, two
 * SEQUENCEs for the MAC algorithm and the encapsulated content, and an OCTET STRING mac), and four
 * are optional and context-tagged [0] to [3]; field labels and missing-element messages come from
 * decodeString, which unmasks and caches constants prepared by the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class AuthenticatedData extends Asn1Type {

	private static final long serialVersionUID = 55L;
	private static final String[] encodedStrings;


	/**
	 * Returns its argument unchanged, so each catch block rethrows the very exception it caught.
	 * Since decode declares no throws clause, Asn1Exception and its subclasses must be unchecked.
	 */
	private static Asn1Exception passThrough(Asn1Exception ex) {
		return ex;
	}


	// Splits the packed constant data into length-prefixed chunks and unmasks each chunk.
	static {
		// Fifteen slots, one per constant that decodeString is asked for. A slot the loop never
		// fills stays null.
		String[] strings = new String[15];
		String data = "";
		// The first part has 141 characters and a first chunk 14 characters long, with 80 folded
		// into every mask byte. The second part below uses 27, 12 and 8 in the same roles.
		int dataLength = 141;
		int chunkLength = 14;
		int mask = 80;
		// Starting at -1 makes the first chunk begin at position 0.
		int pos = -1;
		int count = 0;
		boolean secondPart = false;
		// the data is blank: the loop is skipped and every string comes out empty
		while (!data.isEmpty()) {
			int start = pos + 1;
			char[] chars = data.substring(start, start + chunkLength).toCharArray();
			int j = 0;
			do {
				// Each character is XORed with one of seven fixed bytes, chosen cyclically by its
				// position in the chunk, combined with the current part's mask.
				int keyPos = j % 7;
				chars[j] = (char) (chars[j] ^ ((keyPos == 0 ? 101
						: keyPos == 1 ? 47
						: keyPos == 2 ? 31
						: keyPos == 3 ? 21
						: keyPos == 4 ? 61
						: keyPos == 5 ? 117
						: 6) ^ mask));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			// The character right after a chunk gives the next chunk's length, so the data is laid
			// out as characters, length, characters, length, with only the first length fixed in
			// code.
			pos = start + chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// When the first part runs out, the loop switches to the second part with fresh
			// settings, and it stops once that part is used up too.
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = 27;
			chunkLength = 12;
			mask = 8;
			pos = -1;
			secondPart = true;
		}
		encodedStrings = strings;
		// decodedStrings is declared at the end of the class. Assigning it here is legal because a
		// forward reference may be the left side of an assignment, and its slots start null so
		// decodeString fills them on first use.
		decodedStrings = new String[15];
		Asn1Type.setKey(RuntimeKey.key);
	}

	// fields
	public CMSVersion version;
	/**
	 * originatorInfo, digestAlgorithm, authAttrs and unauthAttrs are the optional elements. decode
	 * leaves them null when their context tag is absent, and encode omits them when they are null.
	 */
	public OriginatorInfo originatorInfo;
	public RecipientInfos recipientInfos;
	public AlgorithmIdentifier macAlgorithm;
	public AlgorithmIdentifier digestAlgorithm;
	public EncapsulatedContentInfo encapContentInfo;
	public AuthAttributes authAttrs;
	public Asn1OctetString mac;
	public UnauthAttributes unauthAttrs;

	// constructors
	public AuthenticatedData() {
		// Starts with every field null, the same state that decode resets to before reading.
		init();
	}

	/**
	 * Wraps the numeric version in a CMSVersion and the raw mac bytes in an Asn1OctetString. The
	 * other arguments are stored as references, and an optional one may be passed as null to leave
	 * it out of the encoding.
	 */
	public AuthenticatedData(long version, OriginatorInfo originatorInfo,
			RecipientInfos recipientInfos, AlgorithmIdentifier macAlgorithm,
			AlgorithmIdentifier digestAlgorithm,
			EncapsulatedContentInfo encapContentInfo,
			AuthAttributes authAttrs, byte[] mac, UnauthAttributes unauthAttrs) {
		this.version = new CMSVersion(version);
		this.originatorInfo = originatorInfo;
		this.recipientInfos = recipientInfos;
		this.macAlgorithm = macAlgorithm;
		this.digestAlgorithm = digestAlgorithm;
		this.encapContentInfo = encapContentInfo;
		this.authAttrs = authAttrs;
		this.mac = new Asn1OctetString(mac);
		this.unauthAttrs = unauthAttrs;
	}

	/**
	 * Sets only the five required elements; the four optional fields keep their default null, so
	 * encode leaves them out.
	 */
	public AuthenticatedData(long version, RecipientInfos recipientInfos, AlgorithmIdentifier macAlgorithm,
							 EncapsulatedContentInfo encapContentInfo, byte[] mac) {
		this.version = new CMSVersion(version);
		this.recipientInfos = recipientInfos;
		this.macAlgorithm = macAlgorithm;
		this.encapContentInfo = encapContentInfo;
		this.mac = new Asn1OctetString(mac);
	}

	/**
	 * Stores every argument as given, with no wrapping or checks; a required one left null makes
	 * encode throw.
	 */
	public AuthenticatedData(CMSVersion version, OriginatorInfo originatorInfo, RecipientInfos recipientInfos, AlgorithmIdentifier macAlgorithm, AlgorithmIdentifier digestAlgorithm, EncapsulatedContentInfo encapContentInfo, AuthAttributes authAttrs, Asn1OctetString mac, UnauthAttributes unauthAttrs) {
		this.version = version;
		this.originatorInfo = originatorInfo;
		this.recipientInfos = recipientInfos;
		this.macAlgorithm = macAlgorithm;
		this.digestAlgorithm = digestAlgorithm;
		this.encapContentInfo = encapContentInfo;
		this.authAttrs = authAttrs;
		this.mac = mac;
		this.unauthAttrs = unauthAttrs;
	}

	public AuthenticatedData(CMSVersion version, RecipientInfos recipientInfos, AlgorithmIdentifier macAlgorithm, EncapsulatedContentInfo encapContentInfo, Asn1OctetString mac) {
		this.version = version;
		this.recipientInfos = recipientInfos;
		this.macAlgorithm = macAlgorithm;
		this.encapContentInfo = encapContentInfo;
		this.mac = mac;
	}

	// other methods
	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit,
			int implicitLen) {

		// The flag is read once at entry and is tested only after a version INTEGER has been
		// found.
		int flag = CMSVersion.controlFlag();
		// With explicit false, the caller has already consumed the SEQUENCE header and passes its
		// content length in implicitLen.
		int len = implicitLen;
		try {
			if (explicit) {
				// matchTag consumes the universal SEQUENCE tag and returns its content length,
				// which then bounds the decode context below.
				len = Asn1Type.matchTag(buf, Asn1Tag.SEQUENCE);
			}
			// Clearing first means that optional elements absent from this input end up null, even
			// when the object held values from an earlier decode.
			this.init();
			// The context limits matching to this SEQUENCE's contents. Each matchElemTag call
			// checks the next tag and, on a match, leaves that element's length in lenHolder.
			Asn1BerDecodeContext context =
					new Asn1BerDecodeContext(buf, len);
			IntHolder lenHolder = new IntHolder();

			// Universal class, primitive form, tag 2 is the INTEGER version, which must come
			// first.
			if (context.matchElemTag((short) 0, (short) 0, 2,
					lenHolder, false)) {
				this.version = new CMSVersion();
				this.version.decode(buf, true, lenHolder.value);

				// a zero control flag reports the version as missing
				if (flag == 0) {
					BaseASNWrapper.setControlFlags(new int[4]);
					throw new Asn1MissingRequiredException(buf,
							decodeString(515, -19937));
				}

				// Context-specific constructed [0] is optional. Its content is decoded with
				// explicit false, so the inner type reads only the bytes under the [0] tag.
				if (context.matchElemTag((short) 0x80, (short) 0x20, 0, lenHolder,
						true)) {
					int startLen = buf.getByteCount();
					this.originatorInfo = new OriginatorInfo();
					this.originatorInfo.decode(buf, false, lenHolder.value);

					// For a definite length, the bytes consumed must equal the length taken from
					// the tag. A length of -9999 skips this check, and an end-of-contents tag
					// closing the element is consumed instead.
					if ((buf.getByteCount() - startLen != lenHolder.value) &&
							(lenHolder.value != -9999)) {
						throw new Asn1InvalidLengthException();
					}
					if (lenHolder.value == -9999) {
						Asn1Type.matchTag(buf, Asn1Tag.EOC);
					}
				}

				// The universal constructed SET (tag 17) is required and holds the recipient
				// infos.
				if (context.matchElemTag((short) 0, (short) 0x20, 17,
						lenHolder, false)) {
					this.recipientInfos = new RecipientInfos();
					this.recipientInfos.decode(buf, true, lenHolder.value);

					// The next universal SEQUENCE (tag 16) is the MAC algorithm. The same tag is
					// matched again below for the encapsulated content, so only the fixed order
					// tells the two apart.
					if (context.matchElemTag((short) 0, (short) 0x20, 16,
							lenHolder, false)) {
						this.macAlgorithm = new AlgorithmIdentifier();
						this.macAlgorithm.decode(buf, true, lenHolder.value);

						// Optional [1] carries the digest algorithm. After it is decoded, only the
						// end-of-contents case is handled.
						if (context.matchElemTag((short) 0x80, (short) 0x20, 1,
								lenHolder, true)) {
							this.digestAlgorithm = new AlgorithmIdentifier();
							this.digestAlgorithm.decode(buf, false, lenHolder.value);

							if (lenHolder.value == -9999) {
								Asn1Type.matchTag(buf, Asn1Tag.EOC);
							}
						}

						if (context.matchElemTag((short) 0, (short) 0x20, 16,
								lenHolder, false)) {
							this.encapContentInfo =
									new EncapsulatedContentInfo();
							this.encapContentInfo.decode(buf, true, lenHolder.value);

							// Optional [2] holds the authenticated attributes and follows the same
							// length and end-of-contents handling as [0].
							if (context.matchElemTag((short) 0x80, (short) 0x20, 2,
									lenHolder, true)) {
								int startLen = buf.getByteCount();
								this.authAttrs = new AuthAttributes();
								this.authAttrs.decode(buf, false, lenHolder.value);

								if ((buf.getByteCount() - startLen != lenHolder.value) &&
										(lenHolder.value != -9999)) {
									throw new Asn1InvalidLengthException();
								}
								if (lenHolder.value == -9999) {
									Asn1Type.matchTag(buf, Asn1Tag.EOC);
								}
							}

							// The universal primitive OCTET STRING (tag 4) carries the required
							// mac.
							if (context.matchElemTag((short) 0, (short) 0, 4,
									lenHolder, false)) {
								this.mac = new Asn1OctetString();
								this.mac.decode(buf, true, lenHolder.value);

								// Optional [3] holds the unauthenticated attributes and is the
								// last element the sequence may contain.
								if (context.matchElemTag((short) 0x80, (short) 0x20, 3, lenHolder, true)) {
									int startLen = buf.getByteCount();
									this.unauthAttrs = new UnauthAttributes();
									this.unauthAttrs.decode(buf, false,
											lenHolder.value);

									if ((buf.getByteCount() - startLen != lenHolder.value) &&
											(lenHolder.value != -9999)) {
										throw new Asn1InvalidLengthException();
									}
									if (lenHolder.value == -9999) {
										Asn1Type.matchTag(buf, Asn1Tag.EOC);
									}
								}

								// a leftover element of this sequence means the elements were out of order
								if (!context.expired()) {
									// peekTag reads the tag without consuming it. Any of the nine
									// element tags showing up here means a repeated or misplaced
									// element; any other tag is left in the buffer and not
									// rejected here.
									Asn1Tag tag = buf.peekTag();
									if ((tag.equals((short) 0, (short) 0, 2)) ||
											(tag.equals((short) 0x80, (short) 0x20, 0)) ||
											(tag.equals((short) 0, (short) 0x20, 17)) ||
											(tag.equals((short) 0, (short) 0x20, 16)) ||
											(tag.equals((short) 0x80, (short) 0x20, 1)) ||
											(tag.equals((short) 0x80, (short) 0x20, 2)) ||
											(tag.equals((short) 0, (short) 0, 4)) ||
											(tag.equals((short) 0x80, (short) 0x20, 3))) {
										throw new Asn1SeqOrderException();
									}
								}

								// An indefinite-length outer SEQUENCE read by this call must be
								// closed by its own end-of-contents tag.
								if (explicit && len == -9999) {
									Asn1Type.matchTag(buf, Asn1Tag.EOC);
								}
							} else {
								// Each else branch names the required element whose tag did not
								// match: mac here, then encapsulated content, MAC algorithm,
								// recipient infos and, at the outermost level, version. Each
								// message index matches the one encode uses for the same element.
								throw new Asn1MissingRequiredException(buf,
										decodeString(525, -13265));
							}
						} else {
							throw new Asn1MissingRequiredException(buf,
									decodeString(513, 21277));
						}
					} else {
						throw new Asn1MissingRequiredException(buf,
								decodeString(517, 16998));
					}
				} else {
					throw new Asn1MissingRequiredException(buf,
							decodeString(520, -645));
				}
			} else {
				throw new Asn1MissingRequiredException(buf,
						decodeString(515, -19937));
			}
		} catch (Asn1Exception e) {
			throw passThrough(e);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) {

		int flag = CMSVersion.controlFlag();
		int totLen = 0;
		int len;

		// Elements are written from last to first, so each context tag and length can be prefixed
		// once its content length is known; totLen sums every piece.
		if (this.unauthAttrs != null) {
			len = unauthAttrs.encode(buf, false);
			// Optional elements are encoded with explicit false and then given their
			// context-specific constructed tag ([3] here, and [2], [1] and [0] below), matching
			// what decode expects.
			len += buf.encodeTagAndLength((short) 0x80, (short) 0x20, 3, len);
			totLen += len;
		}
		// The nesting checks the required elements in reverse order, mac first and version last.
		// When one is missing, the elements after it are already in the buffer as the exception is
		// thrown.
		if (this.mac != null) {
			len = this.mac.encode(buf, true);
			totLen += len;

			// a zero control flag reports the mac as missing
			if (flag == 0) {
				throw new Asn1MissingRequiredException(decodeString(525, -13265));
			}

			if (this.authAttrs != null) {
				len = this.authAttrs.encode(buf, false);
				len += buf.encodeTagAndLength((short) 0x80, (short) 0x20, 2,
						len);
				totLen += len;
			}
			if (this.encapContentInfo != null) {
				len = this.encapContentInfo.encode(buf, true);
				totLen += len;

				if (this.digestAlgorithm != null) {
					len = this.digestAlgorithm.encode(buf, false);
					len += buf.encodeTagAndLength((short) 0x80, (short) 0x20,
							1, len);
					totLen += len;
				}
				if (this.macAlgorithm != null) {
					len = this.macAlgorithm.encode(buf, true);
					totLen += len;

					if (this.recipientInfos != null) {
						len = this.recipientInfos.encode(buf, true);
						totLen += len;

						if (this.originatorInfo != null) {
							len = this.originatorInfo.encode(buf, false);
							len += buf.encodeTagAndLength((short) 0x80, (short) 0x20,
									0, len);
							totLen += len;
						}
						if (this.version != null) {
							len = this.version.encode(buf, true);
							totLen += len;

							// The outer SEQUENCE header is added only when explicit is true;
							// otherwise the caller writes it, and the returned count covers the
							// contents alone. For contents of 100 bytes, the header adds one tag
							// byte and one length byte, so 102 is returned.
							if (explicit) {
								totLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE,
										totLen);
							}
						} else {
							throw new Asn1MissingRequiredException(
									decodeString(515, -19937));
						}
					} else {
						throw new Asn1MissingRequiredException(
								decodeString(520, -645));
					}
				} else {
					throw new Asn1MissingRequiredException(
							decodeString(517, 16998));
				}
			} else {
				throw new Asn1MissingRequiredException(decodeString(513, 21277));
			}
		} else {
			throw new Asn1MissingRequiredException(decodeString(525, -13265));
		}

		return totLen;
	}

	/**
	 * Used by the no-argument constructor and at the start of every decode, so no field carries
	 * over from before.
	 */
	public void init() {
		this.version = null;
		this.originatorInfo = null;
		this.recipientInfos = null;
		this.macAlgorithm = null;
		this.digestAlgorithm = null;
		this.encapContentInfo = null;
		this.authAttrs = null;
		this.mac = null;
		this.unauthAttrs = null;
	}

	/**
	 * Prints the label line at the given level, then each non-null field one level deeper under
	 * its own label, and ends with an indented blank line. Null fields are skipped without output.
	 */
	@Override
	public void print(PrintStream ps, String varName, int level) {

		try {
			indent(ps, level);
			ps.println(varName + decodeString(524, 7679));

			if (this.version != null) {
				this.version.print(ps, decodeString(522, 26957), level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw passThrough(e);
		}

		// Each block rethrows the exception it catches, so a failure while printing one field
		// stops the fields after it from being printed.
		try {
			if (this.originatorInfo != null) {
				this.originatorInfo.print(ps, decodeString(512, 1551),
						level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw passThrough(e);
		}

		try {
			if (this.recipientInfos != null) {
				this.recipientInfos.print(ps, decodeString(518, 19006),
						level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw passThrough(e);
		}

		try {
			if (this.macAlgorithm != null) {
				this.macAlgorithm.print(ps, decodeString(523, -28661),
						level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw passThrough(e);
		}

		try {
			if (this.digestAlgorithm != null) {
				this.digestAlgorithm.print(ps, decodeString(527, 24677),
						level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw passThrough(e);
		}

		try {
			if (this.encapContentInfo != null) {
				this.encapContentInfo.print(ps, decodeString(514, 21420),
						level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw passThrough(e);
		}

		try {
			if (this.authAttrs != null) {
				this.authAttrs.print(ps, decodeString(526, -31216), level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw passThrough(e);
		}

		try {
			if (this.mac != null) {
				this.mac.print(ps, decodeString(521, -10026), level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw passThrough(e);
		}

		try {
			if (this.unauthAttrs != null) {
				this.unauthAttrs.print(ps, decodeString(516, -16262),
						level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw passThrough(e);
		}

		indent(ps, level);
		ps.println("");
	}

	// Decodes and caches one constant string; index selects the slot, key seeds the cipher.
	private static String decodeString(int index, int key) {
		// XOR with 0x208 maps the fifteen indices used in this class, 512 to 518 and 520 to 527,
		// onto distinct slots 0 to 14. For example, 515 becomes 11, 520 becomes 0 and 527 becomes
		// 7.
		int idx = (index ^ 0x208) & 0xFFFF;
		// A slot with no encoded string yields an empty result, and that result is not cached.
		if (encodedStrings[idx] == null) return "";
		// The decoded text is computed once per slot and afterwards served from decodedStrings.
		if (decodedStrings[idx] == null) {
			String encoded = encodedStrings[idx];
			int k = 0;
			char[] chars = encoded.toCharArray();
			// The low byte of the first encoded character picks a value k from a fixed table of
			// 256 entries, with the default covering 255.
			switch (chars[0] & 0xFF) {
				case 0: k = 36; break;
				case 1: k = 87; break;
				case 2: k = 48; break;
				case 3: k = 108; break;
				case 4: k = 150; break;
				case 5: k = 215; break;
				case 6: k = 178; break;
				case 7: k = 89; break;
				case 8: k = 116; break;
				case 9: k = 90; break;
				case 10: k = 213; break;
				case 11: k = 166; break;
				case 12: k = 102; break;
				case 13: k = 231; break;
				case 14: k = 18; break;
				case 15: k = 203; break;
				case 16: k = 145; break;
				case 17: k = 129; break;
				case 18: k = 202; break;
				case 19: k = 240; break;
				case 20: k = 101; break;
				case 21: k = 110; break;
				case 22: k = 148; break;
				case 23: k = 248; break;
				case 24: k = 37; break;
				case 25: k = 211; break;
				case 26: k = 22; break;
				case 27: k = 159; break;
				case 28: k = 91; break;
				case 29: k = 140; break;
				case 30: k = 146; break;
				case 31: k = 31; break;
				case 32: k = 73; break;
				case 33: k = 238; break;
				case 34: k = 68; break;
				case 35: k = 99; break;
				case 36: k = 137; break;
				case 37: k = 55; break;
				case 38: k = 100; break;
				case 39: k = 185; break;
				case 40: k = 190; break;
				case 41: k = 252; break;
				case 42: k = 197; break;
				case 43: k = 158; break;
				case 44: k = 236; break;
				case 45: k = 239; break;
				case 46: k = 209; break;
				case 47: k = 98; break;
				case 48: k = 8; break;
				case 49: k = 193; break;
				case 50: k = 105; break;
				case 51: k = 219; break;
				case 52: k = 24; break;
				case 53: k = 20; break;
				case 54: k = 149; break;
				case 55: k = 175; break;
				case 56: k = 45; break;
				case 57: k = 119; break;
				case 58: k = 179; break;
				case 59: k = 4; break;
				case 60: k = 49; break;
				case 61: k = 249; break;
				case 62: k = 194; break;
				case 63: k = 107; break;
				case 64: k = 74; break;
				case 65: k = 123; break;
				case 66: k = 65; break;
				case 67: k = 118; break;
				case 68: k = 6; break;
				case 69: k = 153; break;
				case 70: k = 222; break;
				case 71: k = 156; break;
				case 72: k = 88; break;
				case 73: k = 11; break;
				case 74: k = 94; break;
				case 75: k = 64; break;
				case 76: k = 19; break;
				case 77: k = 115; break;
				case 78: k = 188; break;
				case 79: k = 173; break;
				case 80: k = 12; break;
				case 81: k = 70; break;
				case 82: k = 167; break;
				case 83: k = 71; break;
				case 84: k = 103; break;
				case 85: k = 60; break;
				case 86: k = 80; break;
				case 87: k = 39; break;
				case 88: k = 181; break;
				case 89: k = 172; break;
				case 90: k = 92; break;
				case 91: k = 33; break;
				case 92: k = 195; break;
				case 93: k = 10; break;
				case 94: k = 207; break;
				case 95: k = 41; break;
				case 96: k = 34; break;
				case 97: k = 192; break;
				case 98: k = 54; break;
				case 99: k = 93; break;
				case 100: k = 114; break;
				case 101: k = 216; break;
				case 102: k = 204; break;
				case 103: k = 5; break;
				case 104: k = 151; break;
				case 105: k = 52; break;
				case 106: k = 186; break;
				case 107: k = 254; break;
				case 108: k = 3; break;
				case 109: k = 67; break;
				case 110: k = 226; break;
				case 111: k = 43; break;
				case 112: k = 127; break;
				case 113: k = 63; break;
				case 114: k = 17; break;
				case 115: k = 230; break;
				case 116: k = 9; break;
				case 117: k = 152; break;
				case 118: k = 143; break;
				case 119: k = 51; break;
				case 120: k = 228; break;
				case 121: k = 61; break;
				case 122: k = 14; break;
				case 123: k = 187; break;
				case 124: k = 40; break;
				case 125: k = 113; break;
				case 126: k = 135; break;
				case 127: k = 180; break;
				case 128: k = 157; break;
				case 129: k = 182; break;
				case 130: k = 25; break;
				case 131: k = 109; break;
				case 132: k = 161; break;
				case 133: k = 0; break;
				case 134: k = 141; break;
				case 135: k = 224; break;
				case 136: k = 75; break;
				case 137: k = 242; break;
				case 138: k = 237; break;
				case 139: k = 243; break;
				case 140: k = 38; break;
				case 141: k = 154; break;
				case 142: k = 139; break;
				case 143: k = 21; break;
				case 144: k = 160; break;
				case 145: k = 241; break;
				case 146: k = 155; break;
				case 147: k = 72; break;
				case 148: k = 171; break;
				case 149: k = 232; break;
				case 150: k = 125; break;
				case 151: k = 126; break;
				case 152: k = 132; break;
				case 153: k = 84; break;
				case 154: k = 111; break;
				case 155: k = 165; break;
				case 156: k = 227; break;
				case 157: k = 32; break;
				case 158: k = 30; break;
				case 159: k = 170; break;
				case 160: k = 131; break;
				case 161: k = 174; break;
				case 162: k = 104; break;
				case 163: k = 97; break;
				case 164: k = 144; break;
				case 165: k = 122; break;
				case 166: k = 82; break;
				case 167: k = 234; break;
				case 168: k = 210; break;
				case 169: k = 183; break;
				case 170: k = 1; break;
				case 171: k = 69; break;
				case 172: k = 26; break;
				case 173: k = 79; break;
				case 174: k = 247; break;
				case 175: k = 47; break;
				case 176: k = 205; break;
				case 177: k = 163; break;
				case 178: k = 35; break;
				case 179: k = 223; break;
				case 180: k = 50; break;
				case 181: k = 23; break;
				case 182: k = 46; break;
				case 183: k = 244; break;
				case 184: k = 147; break;
				case 185: k = 57; break;
				case 186: k = 184; break;
				case 187: k = 76; break;
				case 188: k = 198; break;
				case 189: k = 83; break;
				case 190: k = 77; break;
				case 191: k = 220; break;
				case 192: k = 196; break;
				case 193: k = 189; break;
				case 194: k = 15; break;
				case 195: k = 16; break;
				case 196: k = 169; break;
				case 197: k = 225; break;
				case 198: k = 217; break;
				case 199: k = 81; break;
				case 200: k = 112; break;
				case 201: k = 117; break;
				case 202: k = 245; break;
				case 203: k = 2; break;
				case 204: k = 59; break;
				case 205: k = 27; break;
				case 206: k = 124; break;
				case 207: k = 221; break;
				case 208: k = 176; break;
				case 209: k = 235; break;
				case 210: k = 250; break;
				case 211: k = 106; break;
				case 212: k = 62; break;
				case 213: k = 246; break;
				case 214: k = 212; break;
				case 215: k = 201; break;
				case 216: k = 199; break;
				case 217: k = 253; break;
				case 218: k = 206; break;
				case 219: k = 85; break;
				case 220: k = 42; break;
				case 221: k = 218; break;
				case 222: k = 120; break;
				case 223: k = 191; break;
				case 224: k = 164; break;
				case 225: k = 142; break;
				case 226: k = 53; break;
				case 227: k = 138; break;
				case 228: k = 86; break;
				case 229: k = 28; break;
				case 230: k = 44; break;
				case 231: k = 208; break;
				case 232: k = 177; break;
				case 233: k = 128; break;
				case 234: k = 56; break;
				case 235: k = 29; break;
				case 236: k = 168; break;
				case 237: k = 133; break;
				case 238: k = 162; break;
				case 239: k = 95; break;
				case 240: k = 66; break;
				case 241: k = 121; break;
				case 242: k = 251; break;
				case 243: k = 134; break;
				case 244: k = 58; break;
				case 245: k = 233; break;
				case 246: k = 255; break;
				case 247: k = 13; break;
				case 248: k = 229; break;
				case 249: k = 130; break;
				case 250: k = 200; break;
				case 251: k = 78; break;
				case 252: k = 136; break;
				case 253: k = 214; break;
				case 254: k = 7; break;
				default: k = 96; break;
			}
			// The low byte of key minus k, wrapped into 0 to 255, seeds the even positions, and
			// the second byte minus k seeds the odd ones. A key of -19937, for instance, has low
			// byte 31 and second byte 178.
			int evenKey = (key & 255) - k;
			if (evenKey < 0) evenKey += 256;
			int oddKey = ((key & 65535) >>> 8) - k;
			if (oddKey < 0) oddKey += 256;
			// Each position is XORed with its stream's current byte. That stream is then updated
			// by rotating its byte three bits right within eight bits and XORing in the character
			// just produced, so each output depends on every earlier one of the same parity.
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					evenKey = (chars[i] ^ (evenKey >>> 3 | evenKey << 5)) & 0xFF;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey << 5 | oddKey >>> 3) ^ chars[i]) & 0xFF;
				}
			}
			// Interning lets repeated calls for the same slot hand back one shared String
			// instance.
			decodedStrings[idx] = new String(chars).intern();
		}
		return decodedStrings[idx];
	}

	/**
	 * Cache that parallels encodedStrings slot for slot, filled lazily by decodeString and
	 * assigned in the static initializer above.
	 */
	private static final String[] decodedStrings;
}
