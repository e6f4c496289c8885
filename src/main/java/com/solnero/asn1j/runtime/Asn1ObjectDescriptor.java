/*
 * Gives ObjectDescriptor values universal tag 7 for BER and reuses the variable-width character
 * string base for all encoding logic. Only the BER buffer and stream paths are overridden here, so
 * PER handling comes entirely from the superclass.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * Class representing an ASN.1 ObjectDescriptor. This class is derived from
 * Asn1VarWidthCharString.
 *
 * @see Asn1CharString
 */
public class Asn1ObjectDescriptor extends Asn1VarWidthCharString {
	/**
	 * Tag used for BER encoding. Universal class with type ObjectDescriptor.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 7);

	/**
	 * Constructor. This creates an uninitialized object. To use the object,
	 * either one of the <I>encode</I> or <I>decode</I> methods must be called
	 * (in which case a live message is encoded or decoded) or its value field
	 * must be explicitly set.
	 */
	public Asn1ObjectDescriptor() {
		// The type code 7 passed up matches the tag number in TAG.
		super((short) 7);
	}

	/**
	 * Constructor. This creates an object and sets its value field from the
	 * specified string.
	 * 
	 * @param v
	 *            used with initialization.
	 */
	public Asn1ObjectDescriptor(String v) {
		super(v, (short) 7);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer encBuf, boolean implicit) {
		// Returns the count reported by the inherited buffer encoder for this value under TAG.
		return encode(encBuf, implicit, TAG);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer decBuf, boolean implicit, int explicitLen) {
		// Decoding uses the same TAG as encoding, so both directions agree on the expected tag.
		decode(decBuf, implicit, explicitLen, TAG);
	}

	@Override
	public void encode(Asn1BerOutputStream outs, boolean implicit) throws IOException {
		// The streamed encoding writes value through encodeCharString with TAG, and the implicit
		// flag is forwarded unchanged.
		outs.encodeCharString(value, implicit, TAG);
	}

}
