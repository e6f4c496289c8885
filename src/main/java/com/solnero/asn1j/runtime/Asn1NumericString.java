/*
 * Binds NumericString to universal tag 18 and a numeric PER character set. Each encode and decode
 * override forwards to the inherited routine and supplies TAG for BER or CHARSET for PER, so the
 * encoding logic itself lives in the superclass.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * Class representing an ASN.1 NumericString. This class is derived from
 * Asn18BitCharString.
 * @see Asn1CharSet
 */
public class Asn1NumericString extends Asn18BitCharString {

	/**
	 * Character set used for PER encoding and decoding.
	 * @see Asn1CharSet
	 */
	public static final Asn1CharSet CHARSET = new NumericCharSet();

	/**
	 * Tag used for BER encoding. Universal class with type NumericString.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 18);

	/**
	 * Constructor.
	 * @param value Character string to set the initial value of the object to.
	 */
	public Asn1NumericString(String value) {
		// The type code 18 given to the superclass matches the tag number in TAG.
		super(value, (short) 18);
	}

	/**
	 * Constructor. The object will be empty until one of the decode or
	 * encode methods is called or until the value field is explicitly set.
	 */
	public Asn1NumericString() {
		// The value stays unset until it is assigned or decoded.
		super((short) 18);
	}

	@Override
	public void encode(Asn1BerOutputStream outs, boolean implicit) throws IOException {
		// The implicit flag is forwarded unchanged with TAG to the stream's character-string
		// encoder.
		outs.encodeCharString(value, implicit, TAG);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer encBuf, boolean implicit) {
		// Returns whatever count the inherited buffer encoder reports for this value under TAG.
		return encode(encBuf, implicit, TAG);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer decBuf, boolean implicit, int explicitLen) {
		decode(decBuf, implicit, explicitLen, TAG);
	}

	@Override
	public void encode(Asn1PerEncodeBuffer pe) {
		encode(pe, CHARSET);
	}

	/**
	 * Not an override: the lower and upper bounds are passed through unchanged with CHARSET to the
	 * inherited bounded PER encoder.
	 */
	public void encode(Asn1PerEncodeBuffer pe, long lower, long upper) {
		encode(pe, CHARSET, lower, upper);
	}

	@Override
	public void decode(Asn1PerDecodeBuffer pd) {
		decode(pd, CHARSET);
	}

	/**
	 * The bounds passed to decode must match those used to encode, or the two PER routines will
	 * disagree on the layout.
	 */
	public void decode(Asn1PerDecodeBuffer pd, long lower, long upper) {
		decode(pd, CHARSET, lower, upper);
	}
}
