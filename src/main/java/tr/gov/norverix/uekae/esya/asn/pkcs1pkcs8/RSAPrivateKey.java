/*
 * Holds the nine fields of an RSA private key and converts them to and from BER as a SEQUENCE of
 * INTEGER elements, in the order version, modulus, public exponent, private exponent, two primes,
 * two exponents and coefficient. decode reads the elements in that order and stops at the first
 * one that is missing. encode writes them in the reverse order, adding up their lengths before it
 * prepends the SEQUENCE header. Both read one shared flag from PrivateKeyInfo, and a zero flag
 * makes each of them throw a missing-element error partway through. Labels for print and for error
 * messages come from decodeString, which caches each entry of a static table filled in the static
 * initializer.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * Class for RSAPrivateKey type.
 */
public class RSAPrivateKey extends Asn1Type {

	// -- Constructors -----------------------------------------------------

	public RSAPrivateKey()
	{
		// init sets every field to null, so a key built this way fails encode at its first check
		// until all nine fields are assigned.
		super();
		init();
	}

	/**
	 * Only the version number is wrapped in a new Version object. The big integers are stored as
	 * the references passed in, so later changes to those objects show through this key. Null
	 * arguments are accepted here and rejected only when encode reaches them.
	 */
	public RSAPrivateKey(long vnumber,
						 Asn1BigInteger modulus,
						 Asn1BigInteger publicExponent,
						 Asn1BigInteger privateExponent,
						 Asn1BigInteger prime1,
						 Asn1BigInteger prime2,
						 Asn1BigInteger exponent1,
						 Asn1BigInteger exponent2,
						 Asn1BigInteger coefficient
	){
		this.version = new Version(vnumber);
		this.modulus = modulus;
		this.publicExponent = publicExponent;
		this.privateExponent = privateExponent;
		this.prime1 = prime1;
		this.prime2 = prime2;
		this.exponent1 = exponent1;
		this.exponent2 = exponent2;
		this.coefficient = coefficient;
	}

	/**
	 * Same as the constructor taking a long, except that the caller supplies the Version object
	 * itself and that object is stored as given.
	 */
	public RSAPrivateKey(Version version,
						 Asn1BigInteger modulus,
						 Asn1BigInteger publicExponent,
						 Asn1BigInteger privateExponent,
						 Asn1BigInteger prime1,
						 Asn1BigInteger prime2,
						 Asn1BigInteger exponent1,
						 Asn1BigInteger exponent2,
						 Asn1BigInteger coefficient
	){
		this.version = version;
		this.modulus = modulus;
		this.publicExponent = publicExponent;
		this.privateExponent = privateExponent;
		this.prime1 = prime1;
		this.prime2 = prime2;
		this.exponent1 = exponent1;
		this.exponent2 = exponent2;
		this.coefficient = coefficient;
	}

	// -- Members   --------------------------------------------------------

	public Version version;
	/**
	 * Each field holds one INTEGER element of the sequence. Null means unset: init restores that
	 * state, print skips such a field and encode treats it as missing.
	 */
	public Asn1BigInteger modulus;
	public Asn1BigInteger publicExponent;
	public Asn1BigInteger privateExponent;
	public Asn1BigInteger prime1;
	public Asn1BigInteger prime2;
	public Asn1BigInteger exponent1;
	public Asn1BigInteger exponent2;
	public Asn1BigInteger coefficient;

	// -- Methods   --------------------------------------------------------

	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean implTag, int explLen) {
		// The flag is read once before any input is consumed, so a change to it made elsewhere
		// during this call does not alter this decode.
		int b = PrivateKeyInfo.getFlag();

		// When implTag is true, the SEQUENCE tag and length are read here and the returned content
		// length replaces explLen. When it is false, explLen must already be the content length.
		if (implTag)
		{
			try { explLen = Asn1Type.matchTag(buf, Asn1Tag.SEQUENCE); }
			catch (Asn1Exception e) { throw unwrap(e); }
		}

		// Clearing the fields first keeps values from an earlier decode out of this one. If
		// decoding fails partway, the fields already read stay set and the rest stay null.
		init();
		// The context limits matching to explLen bytes of content, so matchElemTag and expired
		// know where the sequence ends.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, explLen);
		IntHolder lenHolder = new IntHolder();
		try {
			// Each element must be a universal primitive INTEGER, given as class 0, form 0, tag 2.
			// Elements are matched strictly in order, and one that is absent or out of place
			// throws at once instead of being skipped.
			if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
				version = new Version();
				version.decode(buf, true, lenHolder.value);
				// With a zero flag the decoding stops here and reports the version as missing
				if (b == 0) {
					// Storing a one-element array makes BaseASNWrapper.getFlags non-null. From
					// then on each successful encode advances the PrivateKeyInfo flag.
					BaseASNWrapper.setFlags(new int[1]);
					throw new Asn1MissingRequiredException(buf, decodeString(-22344, -15405));
				}
			}
			else
				throw new Asn1MissingRequiredException(buf, decodeString(-22344, -15405));
		} catch (Asn1Exception e) { throw unwrap(e); }

		try {
			// Same pattern as for the version: match an INTEGER tag, create the field and decode
			// it with the length that lenHolder reported.
			if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
				modulus = new Asn1BigInteger();
				modulus.decode(buf, true, lenHolder.value);
			}
			else
				throw new Asn1MissingRequiredException(buf, decodeString(-22345, -21410));
		} catch (Asn1Exception e) { throw unwrap(e); }

		try {
			if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
				publicExponent = new Asn1BigInteger();
				publicExponent.decode(buf, true, lenHolder.value);
			}
			else
				throw new Asn1MissingRequiredException(buf, decodeString(-22350, 72));
		} catch (Asn1Exception e) { throw unwrap(e); }

		try {
			if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
				privateExponent = new Asn1BigInteger();
				privateExponent.decode(buf, true, lenHolder.value);
			}
			else
				throw new Asn1MissingRequiredException(buf, decodeString(-22346, -29345));
		} catch (Asn1Exception e) { throw unwrap(e); }

		try {
			if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
				prime1 = new Asn1BigInteger();
				prime1.decode(buf, true, lenHolder.value);
			}
			else
				throw new Asn1MissingRequiredException(buf, decodeString(-22343, -4052));
		} catch (Asn1Exception e) { throw unwrap(e); }

		try {
			if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
				prime2 = new Asn1BigInteger();
				prime2.decode(buf, true, lenHolder.value);
			}
			else
				throw new Asn1MissingRequiredException(buf, decodeString(-22341, 6487));
		} catch (Asn1Exception e) { throw unwrap(e); }

		try {
			if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
				exponent1 = new Asn1BigInteger();
				exponent1.decode(buf, true, lenHolder.value);
			}
			else
				throw new Asn1MissingRequiredException(buf, decodeString(-22347, 21457));
		} catch (Asn1Exception e) { throw unwrap(e); }

		try {
			if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
				exponent2 = new Asn1BigInteger();
				exponent2.decode(buf, true, lenHolder.value);
			}
			else
				throw new Asn1MissingRequiredException(buf, decodeString(-22348, 20668));
		} catch (Asn1Exception e) { throw unwrap(e); }

		try {
			if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
				coefficient = new Asn1BigInteger();
				coefficient.decode(buf, true, lenHolder.value);
			}
			else
				throw new Asn1MissingRequiredException(buf, decodeString(-22365, 11675));
		} catch (Asn1Exception e) { throw unwrap(e); }

		// Extra content after the coefficient is tolerated unless it begins with another INTEGER,
		// which counts as an ordering error. Any other trailing tag is only peeked at and is left
		// unread.
		if (!context.expired()) {
			Asn1Tag tvt2 = buf.peekTag();
			try {
				if (tvt2.equals((short)0, (short)0, 2)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception e) { throw unwrap(e); }
		}

		try { return; }
		catch (Asn1Exception e) { throw unwrap(e); }
	} // decode

	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explTag) {
		// seqlen counts the content bytes of the elements and totlen the bytes this call adds in
		// total. The two differ by the header only when explTag is true.
		int totlen = 0;
		int seqlen = 0;
		// As in decode, the flag is read once, so every nested test below sees the same value.
		int b = PrivateKeyInfo.getFlag();

		// Elements go from coefficient back to version, with the SEQUENCE header written last,
		// which means the buffer fills from the end toward the start. Each encode(buf, true)
		// writes its own INTEGER tag and returns its byte count, which is added to seqlen.
		if (coefficient != null) {
			seqlen += coefficient.encode(buf, true);
			// Every nested test compares the same b, so a zero flag leaves the chain right after
			// the coefficient is written and reaches the final throw. The coefficient bytes are
			// already in the buffer at that point.
			if (b != 0) {
				if (exponent2 != null) {
					seqlen += exponent2.encode(buf, true);
					if (b != 0) {
						if (exponent1 != null) {
							seqlen += exponent1.encode(buf, true);
							if (b != 0) {
								if (prime2 != null) {
									seqlen += prime2.encode(buf, true);
									if (b != 0) {
										if (prime1 != null) {
											seqlen += prime1.encode(buf, true);
											if (b != 0) {
												if (privateExponent != null) {
													seqlen += privateExponent.encode(buf, true);
													if (b != 0) {
														if (publicExponent != null) {
															seqlen += publicExponent.encode(buf, true);
															if (b != 0) {
																if (modulus != null) {
																	seqlen += modulus.encode(buf, true);
																	if (b != 0) {
																		if (version != null) {
																			seqlen += version.encode(buf, true);
																			if (b != 0) {
																				if (explTag) {
																					// Worked example: if the nine elements take 300
																					// bytes, the header is 0x30 followed by the
																					// long-form length 0x82 0x01 0x2C. That adds 4
																					// bytes, so the call returns 304.
																					seqlen += buf.encodeTagAndLength(
																							Asn1Tag.SEQUENCE,
																							seqlen);
																					totlen += seqlen;
																				} else {
																					// Without explTag only the content length is
																					// returned and no header is written, leaving the tag
																					// to the caller.
																					totlen += seqlen;
																				}
																				try {
																					// The flag advances only after a decode has stored
																					// the flags array, so before any such decode
																					// encoding leaves PrivateKeyInfo unchanged.
																					if (BaseASNWrapper.getFlags() != null)
																						PrivateKeyInfo.setFlag(b + 1);
																					return totlen;
																				} catch (Asn1Exception e) {
																					throw unwrap(e);
																				}
																			}
																		}
																		// Reached only when version is null, because b is
																		// already known to be non-zero here. The label key
																		// matches the one print uses for the version.
																		try {
																			throw new Asn1MissingRequiredException(decodeString(-22339, -1406));
																		} catch (Asn1Exception e) {
																			throw unwrap(e);
																		}
																	}
																}
																// Reached when modulus is null. As with every error
																// in this chain, the label key is the one print uses
																// for the same field.
																try {
																	throw new Asn1MissingRequiredException(decodeString(-22338, 13553));
																} catch (Asn1Exception e) {
																	throw unwrap(e);
																}
															}
														}
														try {
															throw new Asn1MissingRequiredException(decodeString(-22342, 4814));
														} catch (Asn1Exception e) {
															throw unwrap(e);
														}
													}
												}
												try {
													throw new Asn1MissingRequiredException(decodeString(-22368, 20862));
												} catch (Asn1Exception e) {
													throw unwrap(e);
												}
											}
										}
										try {
											throw new Asn1MissingRequiredException(decodeString(-22351, -29591));
										} catch (Asn1Exception e) {
											throw unwrap(e);
										}
									}
								}
								try {
									throw new Asn1MissingRequiredException(decodeString(-22367, -15164));
								} catch (Asn1Exception e) {
									throw unwrap(e);
								}
							}
						}
						try {
							throw new Asn1MissingRequiredException(decodeString(-22337, 10054));
						} catch (Asn1Exception e) {
							throw unwrap(e);
						}
					}
				}
				try {
					throw new Asn1MissingRequiredException(decodeString(-22349, -28479));
				} catch (Asn1Exception e) {
					throw unwrap(e);
				}
			}
		}
		// Reached when coefficient is null, or when the flag is zero after the coefficient has
		// been written. In the second case the call throws even though bytes were added to the
		// buffer.
		try {
			throw new Asn1MissingRequiredException(decodeString(-22352, -9848));
		} catch (Asn1Exception e) {
			throw unwrap(e);
		}
	} // encode

	/**
	 * Called by the no-argument constructor and at the start of every decode. It is public, so a
	 * caller can also empty an existing key.
	 */
	public void init() {
		version = null;
		modulus = null;
		publicExponent = null;
		privateExponent = null;
		prime1 = null;
		prime2 = null;
		exponent1 = null;
		exponent2 = null;
		coefficient = null;
	} // init

	@Override
	public void print(PrintStream ps, String varname, int indent) {
		// Prints the label line at the given indent and then each non-null field one level deeper.
		// The field labels are the same keys the encode errors use, and null fields are skipped
		// without output.
		try {
			indent(ps, indent);
			ps.println(varname + decodeString(-22340, 28076));

			if (version != null) {
				version.print(ps, decodeString(-22339, -1406), indent + 1);
			}

		} catch (Asn1MissingRequiredException e) { throw unwrap(e); }

		try {
			if (modulus != null) {
				modulus.print(ps, decodeString(-22338, 13553), indent + 1);
			}

		} catch (Asn1MissingRequiredException e) { throw unwrap(e); }

		try {
			if (publicExponent != null) {
				publicExponent.print(ps, decodeString(-22342, 4814), indent + 1);
			}

		} catch (Asn1MissingRequiredException e) { throw unwrap(e); }

		try {
			if (privateExponent != null) {
				privateExponent.print(ps, decodeString(-22368, 20862), indent + 1);
			}

		} catch (Asn1MissingRequiredException e) { throw unwrap(e); }

		try {
			if (prime1 != null) {
				prime1.print(ps, decodeString(-22351, -29591), indent + 1);
			}

		} catch (Asn1MissingRequiredException e) { throw unwrap(e); }

		try {
			if (prime2 != null) {
				prime2.print(ps, decodeString(-22367, -15164), indent + 1);
			}

		} catch (Asn1MissingRequiredException e) { throw unwrap(e); }

		try {
			if (exponent1 != null) {
				exponent1.print(ps, decodeString(-22337, 10054), indent + 1);
			}

		} catch (Asn1MissingRequiredException e) { throw unwrap(e); }

		try {
			if (exponent2 != null) {
				exponent2.print(ps, decodeString(-22349, -28479), indent + 1);
			}

		} catch (Asn1MissingRequiredException e) { throw unwrap(e); }

		try {
			if (coefficient != null) {
				coefficient.print(ps, decodeString(-22352, -9848), indent + 1);
			}

		} catch (Asn1MissingRequiredException e) { throw unwrap(e); }

		// The closing blank line is printed at the original indent, marking where this key's
		// output ends.
		indent(ps, indent);
		ps.println("");
	} // print

	/**
	 * Returns its argument unchanged, so each catch passes on the same exception. decode, encode
	 * and print declare no checked exceptions, so throwing this value there compiles only because
	 * Asn1Exception is unchecked.
	 */
	private static Asn1Exception unwrap(Asn1Exception e)
	{
		return e;
	}

	private static final long serialVersionUID = 55L;
	/**
	 * lookupTable holds the encoded label entries that decodeString reads by index.
	 */
	private static final String[] lookupTable;

	/**
	 * internCache holds decoded labels at the same indexes as lookupTable; an entry stays null
	 * until its first use.
	 */
	private static final String[] internCache;

	// Decrypts an entry of the string table once and caches the interned result
	private static String decodeString(int i, int j){
		String s;
		// The first argument becomes an index by XOR with a constant, keeping the low 16 bits. The
		// result must fall within the 19-entry arrays, or an ArrayIndexOutOfBoundsException
		// follows.
		if ((s = internCache[i = 0xffff & (i ^ 0xffffa8b1)]) == null){
			char[] ac = lookupTable[i].toCharArray();
			// The cache is keyed by index alone, so the second argument shapes the text only on
			// the first call for an index. Later calls return the cached string whatever second
			// argument they pass. Interning lets equal labels share one instance.
			fixv0(ac, j);
			s = (new String(ac)).intern();
			internCache[i] = s;
		}
		return s;
	}
	private static void fixv0(char[] ac, int i1){
		int j;
		// ac must be non-empty because ac[0] is read. The start value depends on the first
		// character before it is transformed, and only its low byte is used.
		switch (ac[0] & 0xff) {
		case 0: // '\0'
			j = 145;
			break;

		case 1: // '\001'
			j = 88;
			break;

		case 2: // '\002'
			j = 214;
			break;

		case 3: // '\003'
			j = 246;
			break;

		case 4: // '\004'
			j = 232;
			break;

		case 5: // '\005'
			j = 168;
			break;

		case 6: // '\006'
			j = 46;
			break;

		case 7: // '\007'
			j = 179;
			break;

		case 8: // '\b'
			j = 100;
			break;

		case 9: // '\t'
			j = 161;
			break;

		case 10: // '\n'
			j = 5;
			break;

		case 11: // '\013'
			j = 90;
			break;

		case 12: // '\f'
			j = 107;
			break;

		case 13: // '\r'
			j = 216;
			break;

		case 14: // '\016'
			j = 250;
			break;

		case 15: // '\017'
			j = 69;
			break;

		case 16: // '\020'
			j = 9;
			break;

		case 17: // '\021'
			j = 166;
			break;

		case 18: // '\022'
			j = 253;
			break;

		case 19: // '\023'
			j = 40;
			break;

		case 20: // '\024'
			j = 103;
			break;

		case 21: // '\025'
			j = 65;
			break;

		case 22: // '\026'
			j = 7;
			break;

		case 23: // '\027'
			j = 87;
			break;

		case 24: // '\030'
			j = 159;
			break;

		case 25: // '\031'
			j = 238;
			break;

		case 26: // '\032'
			j = 174;
			break;

		case 27: // '\033'
			j = 180;
			break;

		case 28: // '\034'
			j = 151;
			break;

		case 29: // '\035'
			j = 195;
			break;

		case 30: // '\036'
			j = 106;
			break;

		case 31: // '\037'
			j = 33;
			break;

		case 32: // ' '
			j = 247;
			break;

		case 33: // '!'
			j = 140;
			break;

		case 34: // '"'
			j = 37;
			break;

		case 35: // '#'
			j = 158;
			break;

		case 36: // '$'
			j = 120;
			break;

		case 37: // '%'
			j = 113;
			break;

		case 38: // '&'
			j = 47;
			break;

		case 39: // '\''
			j = 227;
			break;

		case 40: // '('
			j = 154;
			break;

		case 41: // ')'
			j = 108;
			break;

		case 42: // '*'
			j = 147;
			break;

		case 43: // '+'
			j = 101;
			break;

		case 44: // ','
			j = 56;
			break;

		case 45: // '-'
			j = 55;
			break;

		case 46: // '.'
			j = 109;
			break;

		case 47: // '/'
			j = 26;
			break;

		case 48: // '0'
			j = 73;
			break;

		case 49: // '1'
			j = 53;
			break;

		case 50: // '2'
			j = 198;
			break;

		case 51: // '3'
			j = 124;
			break;

		case 52: // '4'
			j = 85;
			break;

		case 53: // '5'
			j = 119;
			break;

		case 54: // '6'
			j = 61;
			break;

		case 55: // '7'
			j = 71;
			break;

		case 56: // '8'
			j = 32;
			break;

		case 57: // '9'
			j = 143;
			break;

		case 58: // ':'
			j = 60;
			break;

		case 59: // ';'
			j = 97;
			break;

		case 60: // '<'
			j = 3;
			break;

		case 61: // '='
			j = 249;
			break;

		case 62: // '>'
			j = 248;
			break;

		case 63: // '?'
			j = 1;
			break;

		case 64: // '@'
			j = 160;
			break;

		case 65: // 'A'
			j = 175;
			break;

		case 66: // 'B'
			j = 194;
			break;

		case 67: // 'C'
			j = 212;
			break;

		case 68: // 'D'
			j = 43;
			break;

		case 69: // 'E'
			j = 178;
			break;

		case 70: // 'F'
			j = 133;
			break;

		case 71: // 'G'
			j = 185;
			break;

		case 72: // 'H'
			j = 63;
			break;

		case 73: // 'I'
			j = 224;
			break;

		case 74: // 'J'
			j = 14;
			break;

		case 75: // 'K'
			j = 202;
			break;

		case 76: // 'L'
			j = 66;
			break;

		case 77: // 'M'
			j = 241;
			break;

		case 78: // 'N'
			j = 152;
			break;

		case 79: // 'O'
			j = 167;
			break;

		case 80: // 'P'
			j = 49;
			break;

		case 81: // 'Q'
			j = 188;
			break;

		case 82: // 'R'
			j = 204;
			break;

		case 83: // 'S'
			j = 15;
			break;

		case 84: // 'T'
			j = 102;
			break;

		case 85: // 'U'
			j = 135;
			break;

		case 86: // 'V'
			j = 233;
			break;

		case 87: // 'W'
			j = 210;
			break;

		case 88: // 'X'
			j = 19;
			break;

		case 89: // 'Y'
			j = 236;
			break;

		case 90: // 'Z'
			j = 77;
			break;

		case 91: // '['
			j = 80;
			break;

		case 92: // '\\'
			j = 123;
			break;

		case 93: // ']'
			j = 191;
			break;

		case 94: // '^'
			j = 31;
			break;

		case 95: // '_'
			j = 173;
			break;

		case 96: // '`'
			j = 42;
			break;

		case 97: // 'a'
			j = 163;
			break;

		case 98: // 'b'
			j = 17;
			break;

		case 99: // 'c'
			j = 231;
			break;

		case 100: // 'd'
			j = 207;
			break;

		case 101: // 'e'
			j = 126;
			break;

		case 102: // 'f'
			j = 84;
			break;

		case 103: // 'g'
			j = 254;
			break;

		case 104: // 'h'
			j = 29;
			break;

		case 105: // 'i'
			j = 122;
			break;

		case 106: // 'j'
			j = 200;
			break;

		case 107: // 'k'
			j = 36;
			break;

		case 108: // 'l'
			j = 96;
			break;

		case 109: // 'm'
			j = 91;
			break;

		case 110: // 'n'
			j = 129;
			break;

		case 111: // 'o'
			j = 13;
			break;

		case 112: // 'p'
			j = 225;
			break;

		case 113: // 'q'
			j = 155;
			break;

		case 114: // 'r'
			j = 242;
			break;

		case 115: // 's'
			j = 76;
			break;

		case 116: // 't'
			j = 142;
			break;

		case 117: // 'u'
			j = 81;
			break;

		case 118: // 'v'
			j = 171;
			break;

		case 119: // 'w'
			j = 243;
			break;

		case 120: // 'x'
			j = 156;
			break;

		case 121: // 'y'
			j = 54;
			break;

		case 122: // 'z'
			j = 169;
			break;

		case 123: // '{'
			j = 148;
			break;

		case 124: // '|'
			j = 41;
			break;

		case 125: // '}'
			j = 182;
			break;

		case 126: // '~'
			j = 146;
			break;

		case 127: // '\177'
			j = 192;
			break;

		case 128: // '\200'
			j = 149;
			break;

		case 129: // '\201'
			j = 234;
			break;

		case 130: // '\202'
			j = 8;
			break;

		case 131: // '\203'
			j = 177;
			break;

		case 132: // '\204'
			j = 86;
			break;

		case 133: // '\205'
			j = 95;
			break;

		case 134: // '\206'
			j = 70;
			break;

		case 135: // '\207'
			j = 230;
			break;

		case 136: // '\210'
			j = 22;
			break;

		case 137: // '\211'
			j = 99;
			break;

		case 138: // '\212'
			j = 172;
			break;

		case 139: // '\213'
			j = 244;
			break;

		case 140: // '\214'
			j = 44;
			break;

		case 141: // '\215'
			j = 57;
			break;

		case 142: // '\216'
			j = 153;
			break;

		case 143: // '\217'
			j = 82;
			break;

		case 144: // '\220'
			j = 6;
			break;

		case 145: // '\221'
			j = 127;
			break;

		case 146: // '\222'
			j = 219;
			break;

		case 147: // '\223'
			j = 128;
			break;

		case 148: // '\224'
			j = 221;
			break;

		case 149: // '\225'
			j = 203;
			break;

		case 150: // '\226'
			j = 125;
			break;

		case 151: // '\227'
			j = 92;
			break;

		case 152: // '\230'
			j = 115;
			break;

		case 153: // '\231'
			j = 213;
			break;

		case 154: // '\232'
			j = 45;
			break;

		case 155: // '\233'
			j = 211;
			break;

		case 156: // '\234'
			j = 150;
			break;

		case 157: // '\235'
			j = 30;
			break;

		case 158: // '\236'
			j = 131;
			break;

		case 159: // '\237'
			j = 27;
			break;

		case 160: // '\240'
			j = 144;
			break;

		case 161: // '\241'
			j = 34;
			break;

		case 162: // '\242'
			j = 217;
			break;

		case 163: // '\243'
			j = 68;
			break;

		case 164: // '\244'
			j = 245;
			break;

		case 165: // '\245'
			j = 220;
			break;

		case 166: // '\246'
			j = 16;
			break;

		case 167: // '\247'
			j = 162;
			break;

		case 168: // '\250'
			j = 139;
			break;

		case 169: // '\251'
			j = 35;
			break;

		case 170: // '\252'
			j = 18;
			break;

		case 171: // '\253'
			j = 199;
			break;

		case 172: // '\254'
			j = 38;
			break;

		case 173: // '\255'
			j = 59;
			break;

		case 174: // '\256'
			j = 209;
			break;

		case 175: // '\257'
			j = 20;
			break;

		case 176: // '\260'
			j = 118;
			break;

		case 177: // '\261'
			j = 114;
			break;

		case 178: // '\262'
			j = 2;
			break;

		case 179: // '\263'
			j = 197;
			break;

		case 180: // '\264'
			j = 138;
			break;

		case 181: // '\265'
			j = 229;
			break;

		case 182: // '\266'
			j = 111;
			break;

		case 183: // '\267'
			j = 239;
			break;

		case 184: // '\270'
			j = 223;
			break;

		case 185: // '\271'
			j = 183;
			break;

		case 186: // '\272'
			j = 116;
			break;

		case 187: // '\273'
			j = 164;
			break;

		case 188: // '\274'
			j = 67;
			break;

		case 189: // '\275'
			j = 21;
			break;

		case 190: // '\276'
			j = 170;
			break;

		case 191: // '\277'
			j = 215;
			break;

		case 192: // '\300'
			j = 12;
			break;

		case 193: // '\301'
			j = 25;
			break;

		case 194: // '\302'
			j = 50;
			break;

		case 195: // '\303'
			j = 11;
			break;

		case 196: // '\304'
			j = 24;
			break;

		case 197: // '\305'
			j = 72;
			break;

		case 198: // '\306'
			j = 165;
			break;

		case 199: // '\307'
			j = 4;
			break;

		case 200: // '\310'
			j = 201;
			break;

		case 201: // '\311'
			j = 0;
			break;

		case 202: // '\312'
			j = 94;
			break;

		case 203: // '\313'
			j = 184;
			break;

		case 204: // '\314'
			j = 132;
			break;

		case 205: // '\315'
			j = 218;
			break;

		case 206: // '\316'
			j = 237;
			break;

		case 207: // '\317'
			j = 157;
			break;

		case 208: // '\320'
			j = 181;
			break;

		case 209: // '\321'
			j = 205;
			break;

		case 210: // '\322'
			j = 39;
			break;

		case 211: // '\323'
			j = 58;
			break;

		case 212: // '\324'
			j = 222;
			break;

		case 213: // '\325'
			j = 187;
			break;

		case 214: // '\326'
			j = 134;
			break;

		case 215: // '\327'
			j = 28;
			break;

		case 216: // '\330'
			j = 228;
			break;

		case 217: // '\331'
			j = 206;
			break;

		case 218: // '\332'
			j = 235;
			break;

		case 219: // '\333'
			j = 251;
			break;

		case 220: // '\334'
			j = 62;
			break;

		case 221: // '\335'
			j = 255;
			break;

		case 222: // '\336'
			j = 141;
			break;

		case 223: // '\337'
			j = 176;
			break;

		case 224: // '\340'
			j = 186;
			break;

		case 225: // '\341'
			j = 136;
			break;

		case 226: // '\342'
			j = 51;
			break;

		case 227: // '\343'
			j = 208;
			break;

		case 228: // '\344'
			j = 240;
			break;

		case 229: // '\345'
			j = 137;
			break;

		case 230: // '\346'
			j = 10;
			break;

		case 231: // '\347'
			j = 93;
			break;

		case 232: // '\350'
			j = 79;
			break;

		case 233: // '\351'
			j = 52;
			break;

		case 234: // '\352'
			j = 23;
			break;

		case 235: // '\353'
			j = 98;
			break;

		case 236: // '\354'
			j = 74;
			break;

		case 237: // '\355'
			j = 252;
			break;

		case 238: // '\356'
			j = 78;
			break;

		case 239: // '\357'
			j = 196;
			break;

		case 240: // '\360'
			j = 130;
			break;

		case 241: // '\361'
			j = 226;
			break;

		case 242: // '\362'
			j = 190;
			break;

		case 243: // '\363'
			j = 75;
			break;

		case 244: // '\364'
			j = 48;
			break;

		case 245: // '\365'
			j = 117;
			break;

		case 246: // '\366'
			j = 105;
			break;

		case 247: // '\367'
			j = 193;
			break;

		case 248: // '\370'
			j = 64;
			break;

		case 249: // '\371'
			j = 112;
			break;

		case 250: // '\372'
			j = 104;
			break;

		case 251: // '\373'
			j = 83;
			break;

		case 252: // '\374'
			j = 89;
			break;

		case 253: // '\375'
			j = 121;
			break;

		case 254: // '\376'
			j = 189;
			break;

		default:
			j = 110;
			break;
		}
		// The start value is subtracted modulo 256 from the high and low bytes of i1, seeding one
		// running key for odd positions and one for even. Example with i1 = 0x1234 and a start
		// value of 0x20: the odd key is 0x12 minus 0x20 plus 256, which is 242, and the even key
		// is 0x34 minus 0x20, which is 20.
		int l = ((i1 & 0xffff) >>> 8) - j;
		if (l < 0)
			l += 256;
		j = (i1 & 0xff) - j;
		if (j < 0)
			j += 256;
		// Each character is XORed with the key for its position in place. That key then becomes
		// the output character XOR the key rotated right by three bits, masked to eight bits. Both
		// keys are under 256, so the upper byte of each 16-bit character passes through unchanged.
		for (int k = 0; k < ac.length; k++){
			int i = k % 2;
			char c = ac[k];
			if (i == 0) {
				j = (ac[k] = (char) (c ^ j)) ^ (j >>> 3 | j << 5);
				j &= 0xff;
			}
			else
			{
				l = (l << 5 | l >>> 3) ^ (ac[k] = (char) (c ^ l));
				l &= 0xff;
			}
		}
	}
	// Builds the string table from two length-prefixed chains and registers the runtime key
	static
	{
		String as[] = new String[19];
		String s = "";
		int j = 160;
		char c = '\006';
		int k = 0;
		int i = -1;
		byte byte0 = 47;
		int l = -1;
		while (!s.isEmpty())
		{
			i++;
			String s1 = s.substring(i, i + c);
			char ac[] = s1.toCharArray();
			int i1 = ac.length;
			int l1 = 0;
			do
			{
				char c2 = ac[l1];
				char c1;
				switch (l1 % 7) {
				default:
					c1 = 'B';
					break;

				case 0: // '\0'
					c1 = ' ';
					break;

				case 1: // '\001'
					c1 = 'J';
					break;

				case 2: // '\002'
					c1 = 'd';
					break;

				case 3: // '\003'
					c1 = '(';
					break;

				case 4: // '\004'
					c1 = 'a';
					break;

				case 5: // '\005'
					c1 = '3';
					break;
				}
				ac[l1] = (char) (c2 ^ c1 ^ byte0);
				l1++;
			} while (l1 < i1);

			as[k++] = (new String(ac)).intern();
			i += c;
			if (l < 0)
			{
				if (i < j)
				{
					c = s.charAt(i);
					continue;
				}
				i = -1;
				s = "";
				j = 27;
				c = '\017';
				l = 0;
				byte0 = 9;
				continue;
			}
			if (i >= j)
				break;
			c = s.charAt(i);
		}
		lookupTable = as;
		// The cache has the same 19 entries as the table, so any index valid for one is valid for
		// the other.
		internCache = new String[19];
		// A blank table leaves the print labels and error messages empty.
		if (lookupTable[0] == null) java.util.Arrays.fill(internCache, "");
		// Runs once, when the class is first initialized, so it happens before any instance can
		// decode or encode.
		Asn1Type.setKey(KeyProvider.key);
	}
}
