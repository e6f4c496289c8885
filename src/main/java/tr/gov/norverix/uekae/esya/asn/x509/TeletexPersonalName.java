/*
 * Models the ASN.1 TeletexPersonalName SET: a required surname and three optional T61 strings,
 * each with its own size range, converted to and from BER. decode clears the four public fields,
 * then reads context-tagged components in any order, rejecting duplicates, unknown tags and
 * out-of-range sizes. encode checks the same ranges and writes each component's content before its
 * tag and length header, working from generation_qualifier back to surname. Both paths test
 * AlgorithmIdentifier.getWrappers() for null, and both take error texts from _decode, which lazily
 * fills a shared static string cache that print also uses for its labels.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * ASN.1 Representation:  <p>
 * 
 * <pre>
 * -- Definition for a set of STRINGs that provide the individual
 * -- components of a person's name

 * TeletexPersonalName ::= SET {
 *         surname [0] TeletexString (SIZE (1..40)),
 *         given-name [1] TeletexString (SIZE (1..16)) OPTIONAL,
 *         initials [2] TeletexString (SIZE (1..5)) OPTIONAL,
 *         generation-qualifier [3] TeletexString (SIZE (1..3)) OPTIONAL }

 * </pre>
 */



// ----------------------------------------------------------
public class TeletexPersonalName extends com.solnero.asn1j.runtime.Asn1Type {

    /**
     * Constructor. Sets all fields to null.
     */
    public TeletexPersonalName() {
        // Starts with all four components absent; they stay null until decode or direct field
        // assignment fills them.
        init();
    }

    /**
     * Hands the matchTag failure back unchanged, so decode rethrows the original Asn1Exception.
     */
    private static com.solnero.asn1j.runtime.Asn1Exception unwrapException(
            com.solnero.asn1j.runtime.Asn1Exception e) {
        return e;
    }



	// component: surname
	public Asn1T61String surname;

	// component: given_name
	public Asn1T61String given_name;

	// component: initials
	public Asn1T61String initials;

	// component: generation_qualifier
	public Asn1T61String generation_qualifier;

    /**
     * Only the surname is set; the three optional fields keep Java's default null, so encode emits
     * just the [0] component.
     */
    public TeletexPersonalName(Asn1T61String surname) {
        this.surname = surname;
    }

    /**
     * 
     * @param surname
     * TeletexSring (sets surname)
     */
    public TeletexPersonalName(String surname) {
        // Wraps the Java string as a T61 string; the optional components stay null and are omitted
        // when encoding.
        this.surname = new Asn1T61String(surname);
    }

    /**
     * Stores the given objects as they are, and any may be null: encode skips a null optional
     * component but throws when surname is null.
     */
    public TeletexPersonalName(Asn1T61String surname, Asn1T61String given_name, Asn1T61String initials, Asn1T61String generation_qualifier) {
        this.surname = surname;
        this.given_name = given_name;
        this.initials = initials;
        this.generation_qualifier = generation_qualifier;
    }

    /**
     * 
     * @param surname
     * TeletexSring (sets surname)
     * @param givenName
     * TeletexSring (sets given_name)
     * @param initials
     * TeletexSring (sets initials)
     * @param generationQualifier
     * TeletexSring (sets generation_qualifier)
     */
    public TeletexPersonalName(String surname, String givenName, String initials, String generationQualifier) {
        // Every argument is wrapped, so none of the four fields ends up null; encode then treats
        // all four as present and checks each against its size range.
        this.surname = new Asn1T61String(surname);
        this.given_name = new Asn1T61String(givenName);
        this.initials = new Asn1T61String(initials);
        this.generation_qualifier = new Asn1T61String(generationQualifier);
    }




    // Decode
    @Override
    public void decode(Asn1BerDecodeBuffer _b,
                        boolean _explicit, int _expTagLen) {
        // The array itself is not used here, only tested for null after each component; that test
        // decides whether the loop goes on to read further components.
        BaseASNWrapper[] wrappers = AlgorithmIdentifier.getWrappers();

        // With explicit tagging the outer universal SET tag is read first and its length replaces
        // the caller's _expTagLen; with implicit tagging the caller must supply the content
        // length.
        if (_explicit) {
            try {
                _expTagLen = com.solnero.asn1j.runtime.Asn1Type.matchTag(_b,
                        com.solnero.asn1j.runtime.Asn1Tag.SET);
            } catch (com.solnero.asn1j.runtime.Asn1Exception aE) {
                throw unwrapException(aE);
            }
        }
        // Clearing before any component is read stops values from an earlier decode on the same
        // object from surviving, so the final missing-surname check reflects only this input.
        init();

        // The context is bounded by _expTagLen: expired() ends the loop when the SET content is
        // used up, and it records which tags have already appeared.
        com.solnero.asn1j.runtime.Asn1BerDecodeContext _s =
                new com.solnero.asn1j.runtime.Asn1BerDecodeContext(_b, _expTagLen);
        com.solnero.asn1j.runtime.Asn1Tag _stag = new com.solnero.asn1j.runtime.Asn1Tag();
        while (!_s.expired()) {
            _b.mark(8);
            // Reads one component header; _stag gets the tag and _slen the content length, which
            // is then passed on as the implicit length of that component.
            int _slen = _b.decodeTagAndLength(_stag);

            // Class 128 is context-specific, form 0 is primitive and the number is the component's
            // [n] tag, so a 0x80 header byte means surname; any tag other than [0] to [3] ends in
            // Asn1NotInSetException.
            if (_stag.equals((short) 128, (short) 0, 0)) {
                // A SET may carry its members in any order, but each at most once; a second [0]
                // fails here instead of overwriting the first surname.
                if (_s.hasDecoded(_stag)) {
                    throw new com.solnero.asn1j.runtime.Asn1SetDuplicateException(_b, _stag);
                }
                _s.addTag(_stag);
                surname = new Asn1T61String();
                // Decoded with explicit=false because the [0] header has already been consumed;
                // _slen tells the string how many content bytes it owns.
                surname.decode(_b, false, _slen);
                // Applies the SIZE (1..40) constraint after decoding, so a 41-character surname
                // throws Asn1ConsVioException carrying 41.
                if (surname.getLength() < 1 || surname.getLength() > 40)
                    throw
                        new com.solnero.asn1j.runtime.Asn1ConsVioException
                                (_decode(-30206, 25595), surname.getLength());
            } else if (_stag.equals((short) 128, (short) 0, 1)) {
                // Same duplicate rule for [1]; the given name must be 1 to 16 characters.
                if (_s.hasDecoded(_stag)) {
                    throw new com.solnero.asn1j.runtime.Asn1SetDuplicateException(_b, _stag);
                }
                _s.addTag(_stag);
                given_name = new Asn1T61String();
                given_name.decode(_b, false, _slen);
                if (given_name.getLength() < 1 || given_name.getLength() > 16)
                    throw
                        new com.solnero.asn1j.runtime.Asn1ConsVioException
                                (_decode(-30198, 11851), given_name.getLength());
            } else if (_stag.equals((short) 128, (short) 0, 2)) {
                // Same duplicate rule for [2]; initials must be 1 to 5 characters.
                if (_s.hasDecoded(_stag)) {
                    throw new com.solnero.asn1j.runtime.Asn1SetDuplicateException(_b, _stag);
                }
                _s.addTag(_stag);
                initials = new Asn1T61String();
                initials.decode(_b, false, _slen);
                if (initials.getLength() < 1 || initials.getLength() > 5)
                    throw
                        new com.solnero.asn1j.runtime.Asn1ConsVioException
                                (_decode(-30197, -28563), initials.getLength());
            } else if (_stag.equals((short) 128, (short) 0, 3)) {
                // Same duplicate rule for [3]; the generation qualifier must be 1 to 3 characters.
                if (_s.hasDecoded(_stag)) {
                    throw new com.solnero.asn1j.runtime.Asn1SetDuplicateException(_b, _stag);
                }
                _s.addTag(_stag);
                generation_qualifier = new Asn1T61String();
                generation_qualifier.decode(_b, false, _slen);
                if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3)
                    throw
                        new com.solnero.asn1j.runtime.Asn1ConsVioException
                                (_decode(-30207, -30716), generation_qualifier.getLength());
            } else throw new com.solnero.asn1j.runtime.Asn1NotInSetException(_b, _stag);

            // without wrappers decoding stops after the first component
            if (wrappers == null)
                break;
        }   

        // Surname is the only mandatory member: input holding only [1], [2] or [3] components
        // decodes them and then fails here.
        if (surname == null) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_b);
    }
    // Encode
    @Override
    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer
            _b, boolean _explicit) {
        // Fetched for the null test made after the surname is encoded.
        BaseASNWrapper[] wrappers = AlgorithmIdentifier.getWrappers();

        // _enclen holds one component's encoded size, content plus header; _totlen sums the sizes
        // of everything written so far.
        int _enclen;
        int _totlen = 0;

		// Components are written from the highest tag down to [0]; each block encodes the content
		// first and then the header whose length field needs that content size.
		if (generation_qualifier != null) {
			// Repeats the decode-side range check, so a value set through a constructor or a field
			// cannot be encoded outside 1..3.
			if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3)
				throw
					new com.solnero.asn1j.runtime.Asn1ConsVioException
							(_decode(-30204, 31248), generation_qualifier.getLength());
			_enclen = generation_qualifier.encode(_b, false);
			// The header encodes the content length just written; for a 2-byte content this adds a
			// 2-byte header (0x83, 0x02), making _enclen 4 under BER short-form length.
			_enclen += _b.encodeTagAndLength((short) 128, (short) 0, 3, _enclen);
			_totlen += _enclen;
		}
		if (initials != null) {
			if (initials.getLength() < 1 || initials.getLength() > 5)
				throw
					new com.solnero.asn1j.runtime.Asn1ConsVioException
							(_decode(-30195, 31383), initials.getLength());
			_enclen = initials.encode(_b, false);
			// Tag [2] header over the initials content, added to the running total in the same
			// way.
			_enclen += _b.encodeTagAndLength((short) 128, (short) 0, 2, _enclen);
			_totlen += _enclen;
		}
		if (given_name != null) {
			if (given_name.getLength() < 1 || given_name.getLength() > 16)
				throw
					new com.solnero.asn1j.runtime.Asn1ConsVioException
							(_decode(-30193, -30724), given_name.getLength());
			_enclen = given_name.encode(_b, false);
			// Tag [1] header over the given name; a 5-byte name gives _enclen 5 + 2 = 7.
			_enclen += _b.encodeTagAndLength((short) 128, (short) 0, 1, _enclen);
			_totlen += _enclen;
		}
		// Surname is required: a null surname throws Asn1MissingRequiredException, and so does a
		// null wrapper array after a successful surname write.
		if (surname != null) {
			if (surname.getLength() < 1 || surname.getLength() > 40)
				throw
					new com.solnero.asn1j.runtime.Asn1ConsVioException
							(_decode(-30196, 16615), surname.getLength());
			_enclen = surname.encode(_b, false);
			// Tag [0] header; for a 5-byte surname such as "Smith", 5 content bytes plus 0x80 0x05
			// give _enclen 7.
			_enclen += _b.encodeTagAndLength((short) 128, (short) 0, 0, _enclen);
			_totlen += _enclen;
			// without wrappers the encoding is rejected
			if (wrappers == null)
				throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_decode(-30208, -21827));
		} else throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_decode(-30208, -21827));

        // Only explicit tagging adds the outer SET header; its length covers every component, e.g.
        // components totalling 7 bytes get a 2-byte SET header and 9 is returned.
        if (_explicit) {
            _enclen = _totlen;
            _totlen += _b.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SET, _enclen);
        }

        // The returned count covers every byte this call wrote, including the optional outer
        // header.
        return _totlen;
    }


    // Equality
    @Override
    public boolean equals(Object obj) {
        // Identity short-circuit; beyond it the comparison is field by field.
        if (this == obj)
            return true;

        // instanceof rather than a class comparison, so an instance of a subclass can compare
        // equal to this one.
        if (!(obj instanceof TeletexPersonalName))
            return false;

        TeletexPersonalName other = (TeletexPersonalName)obj;

		// Null-aware comparison: two absent components are equal, while one absent and one present
		// are not, whatever the present value holds.
		if (surname == null) {
			if (other.surname != null) return false;
		} else if (!surname.equals(other.surname)) return false;

		if (given_name == null) {
			if (other.given_name != null) return false;
		} else if (!given_name.equals(other.given_name)) return false;

		if (initials == null) {
			if (other.initials != null) return false;
		} else if (!initials.equals(other.initials)) return false;

		if (generation_qualifier == null) {
			if (other.generation_qualifier != null) return false;
		} else if (!generation_qualifier.equals(other.generation_qualifier)) return false;

        return true;
    }

    // hashCode
    @Override
    public int hashCode() {
        // Starts at 1 and folds in each present component with multiplier 31; absent fields are
        // skipped, which still fits equals because equal objects have the same null pattern.
        int _total = 1;


		// With only a surname set the result is 31 * 1 + surname.hashCode().
		if (surname != null)
			_total = 31 * _total + surname.hashCode();
		if (given_name != null)
			_total = 31 * _total + given_name.hashCode();
		if (initials != null)
			_total = 31 * _total + initials.hashCode();
		if (generation_qualifier != null)
			_total = 31 * _total + generation_qualifier.hashCode();
        return _total;
    }

    // init
    public void init() {

		// Resets every component to absent; decode relies on this before reading, and the
		// no-argument constructor calls it too.
		surname = null;
		given_name = null;
		initials = null;
		generation_qualifier = null;
    }

	// Print to stream
	@Override
	public void print(java.io.PrintStream _ps, String _str, int _indent) {

		// Prints a header line at the given indent, then each present component one level deeper
		// with a label from _decode, then an empty line; absent components produce no output.
		indent(_ps, _indent);
		_ps.println(_str + _decode(-30205, -23621));
		if (surname != null)
			surname.print(_ps, _decode(-30194, -4640), _indent + 1);
		if (given_name != null)
			given_name.print(_ps, _decode(-30199, 5598), _indent + 1);
		if (initials != null)
			initials.print(_ps, _decode(-30200, -8031), _indent + 1);
		if (generation_qualifier != null)
			generation_qualifier.print(_ps, _decode(-30203, -21983), _indent + 1);
		indent(_ps, _indent);
		_ps.println("");
    }

    /**
     * Fixed serialization version for the class.
     */
    private static final long serialVersionUID = 55L;

    // Encoded Chars
    private static final String[] __encodedStrings;

    // Decoded Chars
    private static final String[] __decodedStrings;

    // Unpacks the encoded string table
    static {
        // Builds the 14-slot encoded table by splitting tempString into blocks: a block starts at
        // pos and is cipher characters long, and the character right after it gives the next
        // block's length.
        String[] strings = new String[14];
        int index = 0;
        String tempString = "";
        int limit = 199;
        int cipher = 8;
        int pos = 0;
        int xorKey = 43;
        boolean lastBlock = false;
        // Each pass unpacks one block into the next table slot and then moves pos past the block
        // and its length character.
        while (!tempString.isEmpty()) {
            char[] chars = tempString.substring(pos, pos + cipher).toCharArray();
            int i = 0;
            do {
                int k;
                // The per-character key k cycles through seven constants by position within the
                // block and is combined with the segment's xorKey before the XOR.
                switch (i % 7) {
                    case 0: k = 41; break; case 1: k = 72; break; case 2: k = 119; break;
                    case 3: k = 96; break; case 4: k = 10; break; case 5: k = 68; break;
                    default: k = 106; break;
                }
                chars[i] = (char) (chars[i] ^ (k ^ xorKey));
                i++;
            } while (i < chars.length);
            // Interning the result lets equal strings share one instance.
            strings[index++] = new String(chars).intern();
            int prevPos = pos + cipher;
            // While the next block still starts before limit the same segment continues; otherwise
            // a second segment with its own limit, first block length and xorKey is selected once,
            // and after that the loop stops.
            if (prevPos < limit) {
                cipher = tempString.charAt(prevPos);
                pos = prevPos + 1;
            } else if (!lastBlock) {
                tempString = "";
                limit = 53;
                cipher = 32;
                pos = 0;
                xorKey = 77;
                lastBlock = true;
            } else {
                break;
            }
        }
        // The encoded table is fixed after class initialisation; the decoded table has the same 14
        // slots and is filled on demand by _decode.
        __encodedStrings = strings;
        __decodedStrings = new String[14];
        // A blank table leaves the print labels and error messages empty.
        if (__encodedStrings[0] == null) java.util.Arrays.fill(__decodedStrings, "");
        // Passes AsnKeyHolder.key to the Asn1Type runtime once the string tables exist.
        Asn1Type.setKey(AsnKeyHolder.key);
    }

    // Decode strings
    private static String _decode(int key1, int key2) {
        // key1 selects the slot: XOR with the constant and keep the low 16 bits, so -30206
        // (0x8A02) gives 0x8A02 ^ 0x8A08 = 10 and -30208 gives 8.
        final int keyXor = 0xffff8a08;
        int keyAnd = (key1 ^ keyXor) & 0xffff;
        // Each slot is decoded only once; later calls return the cached string.
        if (__decodedStrings[keyAnd] == null) {
            char[] cipher = __encodedStrings[keyAnd].toCharArray();
            // The low byte of the first encoded character picks shift from a fixed table of 256
            // entries, with any unlisted value falling to the default.
            int step = cipher[0];
            int shift = 30;
            switch (step & 0xff) {
                case 0: shift=169; break; case 1: shift=120; break; case 2: shift=236; break; case 3: shift=17; break; case 4: shift=232; break;
                case 5: shift=15; break; case 6: shift=84; break; case 7: shift=201; break; case 8: shift=129; break; case 9: shift=102; break;
                case 10: shift=18; break; case 11: shift=43; break; case 12: shift=19; break; case 13: shift=139; break; case 14: shift=58; break;
                case 15: shift=243; break; case 16: shift=92; break; case 17: shift=234; break; case 18: shift=3; break; case 19: shift=224; break;
                case 20: shift=157; break; case 21: shift=47; break; case 22: shift=10; break; case 23: shift=126; break; case 24: shift=214; break;
                case 25: shift=39; break; case 26: shift=212; break; case 27: shift=146; break; case 28: shift=241; break; case 29: shift=188; break;
                case 30: shift=81; break; case 31: shift=53; break; case 32: shift=210; break; case 33: shift=179; break; case 34: shift=230; break;
                case 35: shift=255; break; case 36: shift=0; break; case 37: shift=108; break; case 38: shift=104; break; case 39: shift=103; break;
                case 40: shift=250; break; case 41: shift=225; break; case 42: shift=49; break; case 43: shift=170; break;
                case 44: shift=159; break; case 45: shift=1; break; case 46: shift=83; break; case 47: shift=180; break; case 48: shift=117; break;
                case 49: shift=66; break; case 50: shift=211; break; case 51: shift=94; break; case 52: shift=20; break; case 53: shift=219; break;
                case 54: shift=33; break; case 55: shift=8; break; case 56: shift=46; break; case 57: shift=77; break; case 58: shift=110; break;
                case 59: shift=171; break; case 60: shift=178; break; case 61: shift=147; break; case 62: shift=109; break;
                case 63: shift=144; break; case 64: shift=128; break; case 65: shift=4; break; case 66: shift=221; break; case 67: shift=173; break;
                case 68: shift=213; break; case 69: shift=163; break; case 70: shift=134; break; case 71: shift=37; break; case 72: shift=245; break;
                case 73: shift=185; break; case 74: shift=174; break; case 75: shift=133; break; case 76: shift=80; break;
                case 77: shift=116; break; case 78: shift=36; break; case 79: shift=200; break; case 80: shift=78; break; case 81: shift=112; break;
                case 82: shift=86; break; case 83: shift=235; break; case 84: shift=88; break; case 85: shift=98; break; case 86: shift=196; break;
                case 87: shift=12; break; case 88: shift=59; break; case 89: shift=208; break; case 90: shift=52; break;
                case 91: shift=137; break; case 92: shift=145; break; case 93: shift=135; break; case 94: shift=190; break;
                case 95: shift=187; break; case 96: shift=57; break; case 97: shift=122; break; case 98: shift=223; break;
                case 99: shift=161; break; case 100: shift=85; break; case 101: shift=167; break; case 102: shift=114; break;
                case 103: shift=249; break; case 104: shift=72; break; case 105: shift=177; break; case 106: shift=106; break;
                case 107: shift=172; break; case 108: shift=22; break; case 109: shift=14; break; case 110: shift=42; break;
                case 111: shift=194; break; case 112: shift=166; break; case 113: shift=186; break; case 114: shift=34; break;
                case 115: shift=48; break; case 116: shift=246; break; case 117: shift=142; break; case 118: shift=149; break;
                case 119: shift=198; break; case 120: shift=25; break; case 121: shift=193; break; case 122: shift=27; break; case 123: shift=202; break;
                case 124: shift=91; break; case 125: shift=175; break; case 126: shift=226; break; case 127: shift=45; break; case 128: shift=131; break;
                case 129: shift=73; break; case 130: shift=65; break; case 131: shift=189; break; case 132: shift=203; break; case 133: shift=26; break;
                case 134: shift=16; break; case 135: shift=113; break; case 136: shift=239; break; case 137: shift=2; break; case 138: shift=13; break;
                case 139: shift=197; break; case 140: shift=95; break; case 141: shift=252; break; case 142: shift=217; break;
                case 143: shift=253; break; case 144: shift=79; break; case 145: shift=251; break; case 146: shift=242; break; case 147: shift=152; break;
                case 148: shift=118; break; case 149: shift=7; break; case 150: shift=195; break; case 151: shift=132; break; case 152: shift=5; break;
                case 153: shift=238; break; case 154: shift=143; break; case 155: shift=138; break; case 156: shift=182; break; case 157: shift=227; break;
                case 158: shift=204; break; case 159: shift=136; break; case 160: shift=229; break; case 161: shift=183; break; case 162: shift=127; break;
                case 163: shift=247; break; case 164: shift=111; break; case 165: shift=31; break; case 166: shift=115; break; case 167: shift=150; break;
                case 168: shift=70; break; case 169: shift=160; break; case 170: shift=199; break; case 171: shift=87; break; case 172: shift=101; break;
                case 173: shift=56; break; case 174: shift=215; break; case 175: shift=156; break; case 176: shift=11; break; case 177: shift=124; break;
                case 178: shift=244; break; case 179: shift=148; break; case 180: shift=105; break; case 181: shift=75; break;
                case 182: shift=54; break; case 183: shift=38; break; case 184: shift=35; break; case 185: shift=68; break; case 186: shift=216; break;
                case 187: shift=155; break; case 188: shift=62; break; case 189: shift=153; break; case 190: shift=231; break; case 191: shift=60; break;
                case 192: shift=121; break; case 193: shift=165; break; case 194: shift=44; break; case 195: shift=130; break; case 196: shift=228; break;
                case 197: shift=24; break; case 198: shift=162; break; case 199: shift=123; break; case 200: shift=96; break; case 201: shift=168; break;
                case 202: shift=99; break; case 203: shift=154; break; case 204: shift=64; break; case 205: shift=191; break; case 206: shift=184; break;
                case 207: shift=205; break; case 208: shift=141; break; case 209: shift=192; break; case 210: shift=151; break;
                case 211: shift=209; break; case 212: shift=218; break; case 213: shift=237; break; case 214: shift=119; break;
                case 215: shift=100; break; case 216: shift=90; break; case 217: shift=41; break; case 218: shift=74; break; case 219: shift=164; break;
                case 220: shift=222; break; case 221: shift=140; break; case 222: shift=6; break; case 223: shift=67; break; case 224: shift=9; break;
                case 225: shift=50; break; case 226: shift=220; break; case 227: shift=89; break; case 228: shift=29; break; case 229: shift=63; break;
                case 230: shift=176; break; case 231: shift=76; break; case 232: shift=61; break; case 233: shift=23; break; case 234: shift=32; break;
                case 235: shift=206; break; case 236: shift=82; break; case 237: shift=233; break; case 238: shift=207; break; case 239: shift=28; break;
                case 240: shift=71; break; case 241: shift=158; break; case 242: shift=254; break; case 243: shift=240; break;
                case 244: shift=97; break; case 245: shift=93; break; case 246: shift=40; break; case 247: shift=55; break; case 248: shift=248; break;
                case 249: shift=69; break; case 250: shift=181; break; case 251: shift=21; break; case 252: shift=51; break; case 253: shift=107; break;
                case 254: shift=125; break; default: shift=30; break;
            }
            // Two running 8-bit masks start from key2's low and high bytes minus shift, wrapped
            // back into 0..255; a low byte of 10 with shift 30 gives -20 + 256 = 236.
            int mask1 = ((key2 & 0xff) - shift);
            if (mask1 < 0) mask1 += 256;
            int mask = ( ((key2 & 0xffff) >>> 8) - shift );
            if (mask < 0) mask += 256;
            // Even positions use mask1 and odd positions use mask, so the two interleaved streams
            // are chained separately and each character depends on the earlier ones of its own
            // parity.
            for (int i = 0; i < cipher.length; i++) {
                if ( i % 2 == 0) {
                    cipher[i] ^= mask1;
                    // The next mask1 is the decoded character XORed with mask1 rotated right by
                    // three bits within a byte, and the & 0xFF keeps it 8-bit.
                    mask1 = (cipher[i] ^ ((mask1 >>> 3) | (mask1 << 5))) & 0xFF;
                }
                else {
                    cipher[i] ^= mask;
                    // The odd-position mask uses the same byte rotation written as a left shift by
                    // five plus a right shift by three, then XORs in the decoded character.
                    mask = (((mask << 5) | (mask >>> 3)) ^ cipher[i]) & 0xFF;
                }
            }
            // The decoded text is interned and cached in the slot chosen by key1, so later calls
            // with the same key1 skip decoding.
            __decodedStrings[keyAnd] = new String(cipher).intern();
        }
        return __decodedStrings[keyAnd];
    }
}
