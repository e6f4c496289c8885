/*
 * Holds a BER SEQUENCE of seven context-tagged elements, d through j, and decodes it from an
 * Asn1BerDecodeBuffer into its public fields. The constructors fill the fields directly, either
 * from ready-made element objects or from long and String values wrapped in new element objects,
 * leaving the optional h and i null when they are not given. decode first clears every field
 * through a(), then reads the elements strictly in tag order [0] to [6], so a decode that throws
 * leaves only the elements read so far set. The static table k supplies the values passed to
 * missing-required exceptions.
 */
package com.solnero.asn1j.runtime;

public class m_2 extends Asn1Type {

	private static final long serialVersionUID = 55L;
    
	/**
	 * The elements use context-specific tags [0] to [6] in field order; decode treats h [4] and i
	 * [5] as optional, so they may stay null, and requires all the others.
	 */
	public j_2 d;
	public Asn1Integer e;
	public Asn1Integer f;
	public i_2 g;
	public Asn1IA5String h;
	public p_2 i;
	public k_2 j;

	/** 
	 * Creates an instance and sets to the specified value.
	 */
	public m_2(j_2 header_init, Asn1Integer sequenceNumber_init, Asn1Integer counter_init, i_2 timing_init, k_2 trailer_init) {
		super();
		// Leaves the optional h and i null, which is the same state decode produces when tags [4]
		// and [5] are absent.
		this.d = header_init;
		this.e = sequenceNumber_init;
		this.f = counter_init;
		this.g = timing_init;
		this.j = trailer_init;
	}

	/**
	 * decode calls this first so that no value from an earlier decode survives, and the default
	 * constructor calls it to create an empty instance.
	 */
	public void a() {
		d = null;
		e = null;
		f = null;
		g = null;
		h = null;
		i = null;
		j = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int expTaglen) {	
		boolean branchFlag = Asn1Exception.z;
		// With explicit tagging the outer SEQUENCE tag is read here and its length replaces
		// expTaglen; otherwise the caller has already consumed the tag and passes in the content
		// length.
		if (explicit) {
			expTaglen = matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		a();
		// The context tracks how much of the expTaglen-byte content is left, so each matchElemTag
		// looks only within this SEQUENCE.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, expTaglen);
		IntHolder itemLen = new IntHolder();

		// Decode element "d"; a length of -9999 marks an indefinite length
		if (context.matchElemTag((short) 128, (short) 0, 0, itemLen, true))
		{
			// The byte count taken before the element is compared with its tag length afterwards:
			// a tag length of 3 with 4 bytes consumed throws, while an indefinite length skips the
			// check.
			int start = buffer.getByteCount();
			d = new j_2();
			d.decode(buffer, false, itemLen.value);
			if (((buffer.getByteCount() - start) != itemLen.value) && (itemLen.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		} else {
			// If tag [0] is not at this position, the required element is missing and the
			// exception is raised with the k[4] entry.
			throw new Asn1MissingRequiredException(buffer, k[4]);
		}

		if (branchFlag) {
			Asn1Type.z++;
			throw new Asn1MissingRequiredException(buffer, k[4]);
		}

		// Decode element "e"
		if (context.matchElemTag((short) 128, (short) 0, 1, itemLen, true))
		{
			int start = buffer.getByteCount();
			e = new Asn1Integer();
			e.decode(buffer, false, itemLen.value);
			if (((buffer.getByteCount() - start) != itemLen.value) && (itemLen.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		} else {
			throw new Asn1MissingRequiredException(buffer, k[2]);
		}

		if (branchFlag) {
			throw new Asn1MissingRequiredException(buffer, k[2]);
		}

		// Decode element "f"
		if (context.matchElemTag((short) 128, (short) 0, 2, itemLen, true))
		{
			int start = buffer.getByteCount();
			f = new Asn1Integer();
			f.decode(buffer, false, itemLen.value);
			if (((buffer.getByteCount() - start) != itemLen.value) && (itemLen.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		} else {
			throw new Asn1MissingRequiredException(buffer, k[3]);
		}

		if (branchFlag) {
			throw new Asn1MissingRequiredException(buffer, k[3]);
		}

		// Decode element "g"
		if (context.matchElemTag((short) 128, (short) 0, 3, itemLen, true))
		{
			int start = buffer.getByteCount();
			g = new i_2();
			g.decode(buffer, false, itemLen.value);
			if (((buffer.getByteCount() - start) != itemLen.value) && (itemLen.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		} else {
			throw new Asn1MissingRequiredException(buffer, k[0]);
		}

		if (branchFlag) {
			throw new Asn1MissingRequiredException(buffer, k[0]);
		}

		// Decode optional element "h"
		if (context.matchElemTag((short) 128, (short) 0, 4, itemLen, true))
		{
			int start = buffer.getByteCount();
			h = new Asn1IA5String();
			h.decode(buffer, false, itemLen.value);
			if (((buffer.getByteCount() - start) != itemLen.value) && (itemLen.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}

		// Decode optional element "i"
		if (context.matchElemTag((short) 128, (short) 32, 5, itemLen, true))
		{
			int start = buffer.getByteCount();
			i = new p_2();
			i.decode(buffer, false, itemLen.value);
			if (((buffer.getByteCount() - start) != itemLen.value) && (itemLen.value != -9999)) {
				throw new Asn1InvalidLengthException();
			} else if (itemLen.value == -9999) {
				Asn1Type.matchTag(buffer, Asn1Tag.EOC);
			}
		}

		// Decode element "j"
		if (context.matchElemTag((short) 128, (short) 32, 6, itemLen, true))
		{
			int start = buffer.getByteCount();
			j = new k_2();
			j.decode(buffer, false, itemLen.value);
			if (((buffer.getByteCount() - start) != itemLen.value) && (itemLen.value != -9999)) {
				throw new Asn1InvalidLengthException();
			} else if (itemLen.value == -9999) {
				Asn1Type.matchTag(buffer, Asn1Tag.EOC);
			}
		} else {
			throw new Asn1MissingRequiredException(buffer, k[1]);
		}

		if (branchFlag) {
			throw new Asn1MissingRequiredException(buffer, k[1]);
		}

		// Content left after [6] must not start with one of this sequence's own tags, because that
		// means an element came out of order or twice. Other tags are left unread.
		if (!context.expired()) {
			Asn1Tag nextTag = buffer.peekTag();
			if (nextTag.equals((short) 128, (short) 0, 0)
				|| nextTag.equals((short) 128, (short) 0, 1)
				|| nextTag.equals((short) 128, (short) 0, 2)
				|| nextTag.equals((short) 128, (short) 0, 3)
				|| nextTag.equals((short) 128, (short) 0, 4)
				|| nextTag.equals((short) 128, (short) 32, 5)
				|| nextTag.equals((short) 128, (short) 32, 6))
			{
				throw new Asn1SeqOrderException();
			}
		}

		/* Check for and decode the explicit "EOC" tag if present */
		if (explicit) {
			// An explicit SEQUENCE with indefinite length ends with its own end-of-contents
			// marker, which is consumed here so the buffer ends up positioned after the whole
			// value.
			if (expTaglen == -9999) {
				Asn1Type.matchTag(buffer, Asn1Tag.EOC);
			}
		}
	}
	
	/**
	 * Five entries are built once at class load, and decode indexes them when a required element
	 * is missing.
	 */
	private static final String[] k;

	// Decode the string table with two XOR passes
	static {
		String[] encoded = { "", "", "", "", "" };
		String[] names = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			// Each character is XORed with a key chosen by its position modulo 5, so the five keys
			// repeat every five characters. The second pass does the same with a different set of
			// keys.
			for (int pos = 0; pos < chars.length; pos++) {
				int m = pos % 5;
				chars[pos] ^= m == 0 ? 80 : m == 1 ? 67 : m == 2 ? 98 : m == 3 ? 72 : 57;
			}
			chars = new String(chars).intern().toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int m = pos % 5;
				chars[pos] ^= m == 0 ? 36 : m == 1 ? 3 : m == 2 ? 109 : m == 3 ? 39 : 55;
			}
			names[n] = new String(chars).intern();
		}
		k = names;
	}
	
	/** 
	 * Creates an instance and sets to the specified value.
	 */
	public m_2(j_2 header_init, Asn1Integer sequenceNumber_init, Asn1Integer counter_init, i_2 timing_init, Asn1IA5String label_init, p_2 payload_init, k_2 trailer_init) {
		super();
		// Stores all seven elements exactly as passed; passing null for h and i gives the same
		// state as the five-argument constructor.
		this.d = header_init;
		this.e = sequenceNumber_init;
		this.f = counter_init;
		this.g = timing_init;
		this.h = label_init;
		this.i = payload_init;
		this.j = trailer_init;
	}

	/** 
	 * Default constructor.  Sets the element fields to null.
	 */
	public m_2() {
		super();
		a();
	}

	/** 
	 * Creates an instance and sets to the specified value.
	 */
	public m_2(long header_init, long sequenceNumber_init, long counter_init, i_2 timing_init, k_2 trailer_init) {
		super();
		// header, sequenceNumber and counter are wrapped in new j_2 and Asn1Integer objects, while
		// timing and trailer are stored as given and h and i stay null.
		this.d = new j_2(header_init);
		this.e = new Asn1Integer(sequenceNumber_init);
		this.f = new Asn1Integer(counter_init);
		this.g = timing_init;
		this.j = trailer_init;
	}

	/** 
	 * Creates an instance and sets to the specified value.
	 */
	public m_2(long header_init, long sequenceNumber_init, long counter_init, i_2 timing_init, String label_init, p_2 payload_init, k_2 trailer_init) {
		super();
		this.d = new j_2(header_init);
		this.e = new Asn1Integer(sequenceNumber_init);
		this.f = new Asn1Integer(counter_init);
		this.g = timing_init;
		// The String label is wrapped in a new Asn1IA5String, while payload is stored as passed.
		this.h = new Asn1IA5String(label_init);
		this.i = payload_init;
		this.j = trailer_init;
	}

}
