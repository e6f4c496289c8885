/*
 * Encodes OID-IRI values through the UTF-8 string routines. Whitespace is stripped from value
 * before every encode, and decoding stores the UTF-8 text as read. The tag comes from the
 * overridable getTag and getTagNumber, so a subclass using the protected constructors can override
 * them to change the tag and keep this logic. The PER stream variants encode into the stream's
 * encodeBuffer and then flush it.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Base class for OID-IRI strings. This class is derived from
 * Asn1CharString. Values are encoded as UTF-8 strings with whitespace
 * removed.
 *
 * @see Asn1CharString
 * @see Asn1UTF8String
 */
public class Asn1OID_IRI extends Asn1CharString {

	/**
	 * Tag used for BER encoding. Universal class with type OID-IRI.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 35);

	/**
	 * Constructor. This creates an uninitialized object. To use the object,
	 * either one of the <I>encode</I> or <I>decode</I> methods must be called
	 * (in which case a live message is encoded or decoded) or its value field
	 * must be explicitly set.
	 */
	public Asn1OID_IRI() {
		// The type code 35 matches the tag number in TAG and the value returned by getTagNumber.
		super((short) 35);
	}

	/**
	 * Constructor for derived classes with their own type code.
	 *
	 * @param t The class ASN.1 type/tag.
	 */
	protected Asn1OID_IRI(short t) {
		super(t);
	}

	/**
	 * Constructor. This creates an object and sets its value field from the
	 * specified string.
	 * 
	 * @param v
	 *            used with initialization.
	 */
	public Asn1OID_IRI(String v) {
		super(v, (short) 35);
	}

	/**
	  * Constructor for derived classes with their own type code.
	  * @param v Class value field.
	  * @param t The class ASN.1 type/tag.
	  */
	 protected Asn1OID_IRI(String v, short t) {
	 	super(v, t);
	 }

	@Override
	public void encode(Asn1PerOutputStream per) throws IOException {
		// The value is encoded into the stream's encodeBuffer first, then flushBuffer(false) is
		// called, so the stream's buffer is flushed after each value.
		encode(per.encodeBuffer);
		per.flushBuffer(false);
	}

	public void encode(Asn1PerOutputStream per, long lower, long upper) throws IOException {
		// The bounds reach the buffer encoder, which ignores them, so this writes the same bytes
		// as the unbounded variant.
		encode(per.encodeBuffer, lower, upper);
		per.flushBuffer(false);
	}

	protected short getTagNumber() {
		return 35;
	}

	protected Asn1Tag getTag() {
		return TAG;
	}

	@Override
	public void encode(Asn1BerOutputStream outs, boolean implicit) throws IOException {

		// The stripped copy is encoded while value itself is left unchanged; for example, a value
		// of " /ISO/A " is encoded as "/ISO/A".
		String strValue = Asn1Util.stripWhitespace(value);
		// implicit selects getTag(); otherwise null is passed in place of a tag.
		Asn1UTF8String.encode(outs, (implicit) ? getTag() : null, strValue);

	}

	@Override
	public int encode(Asn1BerEncodeBuffer encBuf, boolean implicit) {
		String strValue = Asn1Util.stripWhitespace(value);
		return Asn1UTF8String.encode(encBuf, (implicit) ? getTag() : null, strValue);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer decBuf, boolean implicit, int explicitLen) {
		// The decoded text is stored as read, so encoding a value and then decoding it yields the
		// whitespace-stripped form.
		value = Asn1UTF8String.decode(decBuf, (implicit) ? getTag() : null, explicitLen);
	}

	@Override
	public void encode(Asn1PerEncodeBuffer pe) {
		Asn1UTF8String.encode(pe, Asn1Util.stripWhitespace(value));
	}

	/**
	 * lower and upper are not used; the value is encoded exactly as in the unbounded variant.
	 */
	public void encode(Asn1PerEncodeBuffer pe, long lower, long upper) {
		Asn1UTF8String.encode(pe, Asn1Util.stripWhitespace(value));
	}

	@Override
	public void decode(Asn1PerDecodeBuffer pd) {

		value = Asn1UTF8String.decodeUTF8(pd);
		// The tag number is recorded on the decode buffer after the value is read; the BER decode
		// path does not do this.
		pd.setTypeCode(getTagNumber());
	}

	/**
	 * The bounds are ignored here, matching the bounded encode, so both sides treat the value as
	 * unconstrained.
	 */
	public void decode(Asn1PerDecodeBuffer pd, long lower, long upper) {
		value = Asn1UTF8String.decodeUTF8(pd);
		pd.setTypeCode(getTagNumber());
	}

}
