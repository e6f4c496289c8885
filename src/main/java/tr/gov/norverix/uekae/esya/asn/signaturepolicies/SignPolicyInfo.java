/*
 * Holds one signature policy's information as an ASN.1 SEQUENCE of six elements and converts it to
 * and from BER. decode reads the elements in a fixed order inside a length-bounded context and
 * throws when a required one is missing. encode writes them from last to first and then adds the
 * outer SEQUENCE header using the summed size. print dumps the non-null elements with indentation.
 * All error and print labels come from decodeString, which turns an entry of the static
 * encodedStrings table into text on first use and caches it in decodedStrings; the static
 * initializer fills or sizes both tables before any method can run.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * Only signPolExtensions is optional. The other five fields must be non-null before encode, and
 * all five are set after a decode that returns normally, because each missing one throws.
 */
public class SignPolicyInfo extends Asn1Type {

    /**
     * Twelve slots, indexed by decodeString through id ^ 31409. A null slot makes decodeString
     * return an empty string.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings. A slot is filled the first time decodeString asks for that
     * index and is reused afterwards.
     */
    private static final String[] decodedStrings;

    // Builds the table of encoded labels from two data segments, each made of length-prefixed chunks.
    static {
        String[] strings = new String[12];
        int count = 0;

        String s = "";
        // dataLength bounds the current segment, key is mixed into every mask, and start and
        // chunkLength locate the chunk being processed. Switching to the second segment resets all
        // four.
        int dataLength = 165;
        int key = 30;
        int start = 0;
        int chunkLength = 17;
        boolean secondSegment = false;

        // the data is blank: the loop is skipped and every string comes out empty
        while (!s.isEmpty()) {
            char[] chars = s.substring(start, start + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask is chosen by position mod 7 and then combined with the segment key, so
                // position 7 reuses the mask of position 0, position 8 that of position 1, and so
                // on.
                switch (j % 7) {
                    case 0:
                        mask = 17;
                        break;
                    case 1:
                        mask = 7;
                        break;
                    case 2:
                        mask = 36;
                        break;
                    case 3:
                        mask = 101;
                        break;
                    case 4:
                        mask = 74;
                        break;
                    case 5:
                        mask = 44;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (mask ^ key));
                j++;
            } while (j < chars.length);

            // count advances once per chunk, and the array has room for twelve chunks in total
            // across both segments.
            strings[count++] = new String(chars).intern();

            // The character just past a chunk holds the length of the next chunk, which starts one
            // position after that length character.
            int end = start + chunkLength;
            if (end < dataLength) {
                chunkLength = s.charAt(end);
                start = end + 1;
                continue;
            }
            // Reaching the end of the first segment switches the loop to the second segment once,
            // with its own length, key and first chunk length. Reaching the end of the second
            // segment stops the loop.
            if (secondSegment) {
                break;
            }
            secondSegment = true;
            s = "";
            dataLength = 44;
            key = 15;
            start = 0;
            chunkLength = 18;
        }

        encodedStrings = strings;
        decodedStrings = new String[12];
        // Runs at class initialization, after both tables are assigned, and passes SignPolKeys.key
        // to the Asn1Type base class.
        Asn1Type.setKey(SignPolKeys.key);
    }

	private static final long serialVersionUID = 55;

	/**
	 * OID identifying this signature policy.
	 */
	public Asn1ObjectIdentifier signPolicyIdentifier;
	/**
	 * Date of issue of the policy.
	 */
	public Asn1GeneralizedTime dateOfIssue;
	/**
	 * Issuer of the signature policy.
	 */
	public GeneralNames policyIssuerName;
	/**
	 * Defines the scope of application of a policy.
	 */
	public DirectoryString fieldOfApplication;
	/**
	 * Part of policy related to signature validation.
	 */
	public SignatureValidationPolicy signatureValidationPolicy;

	/**
	 * Optional trailing element. When it is null, encode omits it. decode leaves it null when no
	 * second SEQUENCE follows the validation policy.
	 */
	public SignPolExtensions signPolExtensions;


	/**
	 * Leaves every element null, so the five required ones must be set before encode.
	 */
	public SignPolicyInfo() {
		init();
	}

	/**
	 * Leaves signPolExtensions null, so encode writes no extensions element.
	 */
	public SignPolicyInfo(
		Asn1ObjectIdentifier signPolicyIdentifier,
		Asn1GeneralizedTime dateOfIssue,
		GeneralNames policyIssuerName,
		DirectoryString fieldOfApplication,
		SignatureValidationPolicy signatureValidationPolicy
	) {
		this.signPolicyIdentifier = signPolicyIdentifier;
		this.dateOfIssue = dateOfIssue;
		this.policyIssuerName = policyIssuerName;
		this.fieldOfApplication = fieldOfApplication;
		this.signatureValidationPolicy = signatureValidationPolicy;
	}

	public SignPolicyInfo(
		Asn1ObjectIdentifier signPolicyIdentifier,
		Asn1GeneralizedTime dateOfIssue,
		GeneralNames policyIssuerName,
		DirectoryString fieldOfApplication,
		SignatureValidationPolicy signatureValidationPolicy,
		SignPolExtensions signPolExtensions
	) {
		this.signPolicyIdentifier = signPolicyIdentifier;
		this.dateOfIssue = dateOfIssue;
		this.policyIssuerName = policyIssuerName;
		this.fieldOfApplication = fieldOfApplication;
		this.signatureValidationPolicy = signatureValidationPolicy;
		this.signPolExtensions = signPolExtensions;
	}

	/**
	 * Builds the OID from its arc numbers and the time from its string form; the remaining
	 * arguments are stored as given. Extensions stay null.
	 */
	public SignPolicyInfo(
		int signPolicyIdentifier[],
		String dateOfIssue,
		GeneralNames policyIssuerName,
		DirectoryString fieldOfApplication,
		SignatureValidationPolicy signatureValidationPolicy
	) {
		this.signPolicyIdentifier = new Asn1ObjectIdentifier(signPolicyIdentifier);
		this.dateOfIssue = new Asn1GeneralizedTime(dateOfIssue);
		this.policyIssuerName = policyIssuerName;
		this.fieldOfApplication = fieldOfApplication;
		this.signatureValidationPolicy = signatureValidationPolicy;
	}

	/**
	 * Same conversions as the five-argument form, and additionally stores the extensions.
	 */
	public SignPolicyInfo(
		int signPolicyIdentifier[],
		String dateOfIssue,
		GeneralNames policyIssuerName,
		DirectoryString fieldOfApplication,
		SignatureValidationPolicy signatureValidationPolicy,
		SignPolExtensions signPolExtensions
	) {
		this.signPolicyIdentifier = new Asn1ObjectIdentifier(signPolicyIdentifier);
		this.dateOfIssue = new Asn1GeneralizedTime(dateOfIssue);
		this.policyIssuerName = policyIssuerName;
		this.fieldOfApplication = fieldOfApplication;
		this.signatureValidationPolicy = signatureValidationPolicy;
		this.signPolExtensions = signPolExtensions;
	}

	@Override
	public void decode(
		Asn1BerDecodeBuffer buffer,
		boolean explicit,
		int tagAndLen
	)

	{
		int tlen;
		Asn1Tag tTag;
		Asn1BerDecodeContext ctx;
		IntHolder lenHolder = new IntHolder ();

		// With explicit set, the outer SEQUENCE tag is read here and its length used. Otherwise
		// the caller has already consumed the tag and passes the content length in tagAndLen.
		if (explicit) {
			tlen = matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		else {
			tlen = tagAndLen;
		}

		// Clears earlier contents so that an object reused for decoding keeps no extensions from a
		// previous call when the new input has none.
		init();

		// The context limits element matching to the tlen bytes of this SEQUENCE. The matchElemTag
		// arguments are tag class, form (0 primitive, 32 constructed) and tag number; on a match,
		// the element's length is placed in lenHolder.
		ctx = new Asn1BerDecodeContext(buffer, tlen);
		// Universal tag 6 is OBJECT IDENTIFIER, the first required element.
		if (ctx.matchElemTag((short)0,(short)0,(short)6,lenHolder,false)) {
			signPolicyIdentifier = new Asn1ObjectIdentifier();
			signPolicyIdentifier.decode(buffer, true, lenHolder.value);
		}
		else {
			throw new Asn1MissingRequiredException(buffer,decodeString(31414,3951));
		}
		// Universal tag 24 is GeneralizedTime, which must come second.
		if (ctx.matchElemTag((short)0,(short)0,(short)24,lenHolder,false)) {
			dateOfIssue = new Asn1GeneralizedTime(true);
			dateOfIssue.decode(buffer, true, lenHolder.value);
		}
		else {
			throw new Asn1MissingRequiredException(buffer,decodeString(31412,15744));
		}
		// GeneralNames arrives as a constructed SEQUENCE (tag 16).
		if (ctx.matchElemTag((short)0,(short)32,(short)16,lenHolder,false)) {
			policyIssuerName = new GeneralNames();
			policyIssuerName.decode(buffer, true, lenHolder.value);
		}
		else {
			throw new Asn1MissingRequiredException(buffer,decodeString(31408,-17789));
		}
		// The DirectoryString is a CHOICE, so its tag is peeked rather than matched. The accepted
		// tags are the universal UTF8String (12), PrintableString (19), TeletexString (20),
		// UniversalString (28) and BMPString (30). An exhausted context and an unlisted tag both
		// raise a missing-element error.
		if (!ctx.expired()) {
			tTag = buffer.peekTag();
			if (tTag.equals((short)0,(short)0,(short)12) ||
				tTag.equals((short)0,(short)0,(short)19) ||
				tTag.equals((short)0,(short)0,(short)20) ||
				tTag.equals((short)0,(short)0,(short)28) ||
				tTag.equals((short)0,(short)0,(short)30)) {
				fieldOfApplication = new DirectoryString();
				// Called with explicit true so the CHOICE decoder reads the tag it has just peeked
				// by itself.
				fieldOfApplication.decode(buffer, true, lenHolder.value);
			}
			else {
				throw new Asn1MissingRequiredException(buffer,decodeString(31417,-13903));
			}
		}
		else {
			throw new Asn1MissingRequiredException(buffer,decodeString(31419,12554));
		}
		// Both remaining elements share the SEQUENCE tag. The first SEQUENCE after the
		// DirectoryString is therefore always taken as the validation policy, and only a second
		// SEQUENCE becomes the extensions.
		if (ctx.matchElemTag((short)0,(short)32,(short)16,lenHolder,false)) {
			signatureValidationPolicy = new SignatureValidationPolicy();
			signatureValidationPolicy.decode(buffer, true, lenHolder.value);
		}
		else {
			throw new Asn1MissingRequiredException(buffer,decodeString(31418,-28747));
		}
		if (ctx.matchElemTag((short)0,(short)32,(short)16,lenHolder,false)) {
			signPolExtensions = new SignPolExtensions();
			signPolExtensions.decode(buffer, true, lenHolder.value);
		}
		// Leftover content whose tag matches one of the elements above (OID, time or SEQUENCE)
		// means an element is repeated or out of place, and it raises Asn1SeqOrderException. Any
		// other leftover tag raises nothing here.
		if (!ctx.expired()) {
			tTag = buffer.peekTag();
			if (tTag.equals((short)0,(short)0,(short)6) ||
				tTag.equals((short)0,(short)0,(short)24) ||
				tTag.equals((short)0,(short)32,(short)16)) {
				throw new Asn1SeqOrderException();
			}
		}

	}

	@Override
	public int encode(
		Asn1BerEncodeBuffer buffer,
		boolean explicit
	)

	{
		// Elements go in from last to first, the reverse of the decode order. sz adds up the byte
		// counts each call reports so that the SEQUENCE header written at the end can carry the
		// total content length.
		int sz = 0;


		// Optional, so a null value is simply skipped and adds nothing to sz.
		if (signPolExtensions != null) {
			sz += signPolExtensions.encode(buffer,true);
		}
		// Each required element throws when null. Elements encoded before the throw are already in
		// the buffer; for example, a null signPolicyIdentifier is noticed only after the other
		// five have been written.
		if (signatureValidationPolicy != null) {
			sz += signatureValidationPolicy.encode(buffer,true);
		}
		else {
			throw new Asn1MissingRequiredException(decodeString(31415,14763));
		}
		if (fieldOfApplication != null) {
			sz += fieldOfApplication.encode(buffer,true);
		}
		else {
			throw new Asn1MissingRequiredException(decodeString(31419,12554));
		}
		if (policyIssuerName != null) {
			sz += policyIssuerName.encode(buffer,true);
		}
		else {
			throw new Asn1MissingRequiredException(decodeString(31411,22468));
		}
		if (dateOfIssue != null) {
			sz += dateOfIssue.encode(buffer,true);
		}
		else {
			throw new Asn1MissingRequiredException(decodeString(31413,6399));
		}
		if (signPolicyIdentifier != null) {
			sz += signPolicyIdentifier.encode(buffer,true);
		}
		else {
			throw new Asn1MissingRequiredException(decodeString(31410,24468));
		}
		// Only the explicit form adds the tag and length. The returned size then includes the
		// header; otherwise it covers the content alone.
		if (explicit) {
			sz+=buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,sz);
		}
		return sz;

	}

	/**
	 * Called by the no-argument constructor and at the start of decode, so no field from earlier
	 * use survives.
	 */
	public void init() {

		signPolicyIdentifier = null;
		dateOfIssue = null;
		policyIssuerName = null;
		fieldOfApplication = null;
		signatureValidationPolicy = null;
		signPolExtensions = null;
	}

	@Override
	public void print(
		PrintStream out,
		String varName,
		int indent
	) {

		// Writes varName with a label on its own line, then each non-null element one indent level
		// deeper. Null elements are skipped without error, including required ones.
		indent(out, indent);
		out.println(varName+decodeString(31416,-16690));
		// The catch only rethrows, so an Asn1MissingRequiredException from a nested print reaches
		// the caller unchanged and stops the remaining output.
		try {
			if (signPolicyIdentifier != null) {
			signPolicyIdentifier.print(out,decodeString(31410,24468),indent+1);
			}
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (dateOfIssue != null) {
			dateOfIssue.print(out,decodeString(31413,6399),indent+1);
			}
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (policyIssuerName != null) {
			policyIssuerName.print(out,decodeString(31411,22468),indent+1);
			}
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (fieldOfApplication != null) {
			fieldOfApplication.print(out,decodeString(31419,12554),indent+1);
			}
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (signatureValidationPolicy != null) {
			signatureValidationPolicy.print(out,decodeString(31415,14763),indent+1);
			}
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (signPolExtensions != null) {
			signPolExtensions.print(out,decodeString(31409,-26190),indent+1);
			}
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}

		// Ends the block with an indented blank line at the same level as the header.
		indent(out, indent);
		out.println("");
	}

	/**
	 * Returns the label for id, decoding it from encodedStrings on first use. The first stored
	 * character selects a table key, crypted supplies two starting byte keys, and the text is then
	 * XORed character by character with two running keys.
	 */
	private static String decodeString(final int id, final int crypted) {
		// id ^ 31409, kept to 16 bits, selects the slot. For example, 31414 ^ 31409 is 7 and 31408
		// ^ 31409 is 1. The twelve ids used in this class map one each onto slots 0 to 11.
		int stringIndex = (id ^ 31409) & 0xFFFF;
		// A missing table entry yields an empty string, and nothing is cached for that slot.
		if (encodedStrings[stringIndex] == null) return "";

		// Decoding runs once per slot. Later calls return the cached interned string.
		if (decodedStrings[stringIndex] == null) {
			char[] cryptedArray = encodedStrings[stringIndex].toCharArray();
			int xorKey = 0;
			// The low byte of the first stored character picks xorKey from a fixed table covering
			// every byte value; 255 falls to the default case.
			switch (cryptedArray[0] & 0xff) {
				case 0:
					xorKey = 82;
					break;
				case 1:
					xorKey = 72;
					break;
				case 2:
					xorKey = 135;
					break;
				case 3:
					xorKey = 202;
					break;
				case 4:
					xorKey = 220;
					break;
				case 5:
					xorKey = 200;
					break;
				case 6:
					xorKey = 44;
					break;
				case 7:
					xorKey = 10;
					break;
				case 8:
					xorKey = 24;
					break;
				case 9:
					xorKey = 126;
					break;
				case 10:
					xorKey = 198;
					break;
				case 11:
					xorKey = 26;
					break;
				case 12:
					xorKey = 79;
					break;
				case 13:
					xorKey = 154;
					break;
				case 14:
					xorKey = 170;
					break;
				case 15:
					xorKey = 132;
					break;
				case 16:
					xorKey = 75;
					break;
				case 17:
					xorKey = 25;
					break;
				case 18:
					xorKey = 252;
					break;
				case 19:
					xorKey = 8;
					break;
				case 20:
					xorKey = 98;
					break;
				case 21:
					xorKey = 161;
					break;
				case 22:
					xorKey = 237;
					break;
				case 23:
					xorKey = 176;
					break;
				case 24:
					xorKey = 216;
					break;
				case 25:
					xorKey = 245;
					break;
				case 26:
					xorKey = 157;
					break;
				case 27:
					xorKey = 14;
					break;
				case 28:
					xorKey = 42;
					break;
				case 29:
					xorKey = 193;
					break;
				case 30:
					xorKey = 195;
					break;
				case 31:
					xorKey = 186;
					break;
				case 32:
					xorKey = 86;
					break;
				case 33:
					xorKey = 69;
					break;
				case 34:
					xorKey = 230;
					break;
				case 35:
					xorKey = 168;
					break;
				case 36:
					xorKey = 53;
					break;
				case 37:
					xorKey = 211;
					break;
				case 38:
					xorKey = 114;
					break;
				case 39:
					xorKey = 187;
					break;
				case 40:
					xorKey = 250;
					break;
				case 41:
					xorKey = 244;
					break;
				case 42:
					xorKey = 228;
					break;
				case 43:
					xorKey = 57;
					break;
				case 44:
					xorKey = 3;
					break;
				case 45:
					xorKey = 205;
					break;
				case 46:
					xorKey = 217;
					break;
				case 47:
					xorKey = 221;
					break;
				case 48:
					xorKey = 27;
					break;
				case 49:
					xorKey = 169;
					break;
				case 50:
					xorKey = 178;
					break;
				case 51:
					xorKey = 232;
					break;
				case 52:
					xorKey = 61;
					break;
				case 53:
					xorKey = 58;
					break;
				case 54:
					xorKey = 9;
					break;
				case 55:
					xorKey = 45;
					break;
				case 56:
					xorKey = 96;
					break;
				case 57:
					xorKey = 171;
					break;
				case 58:
					xorKey = 77;
					break;
				case 59:
					xorKey = 124;
					break;
				case 60:
					xorKey = 127;
					break;
				case 61:
					xorKey = 83;
					break;
				case 62:
					xorKey = 188;
					break;
				case 63:
					xorKey = 192;
					break;
				case 64:
					xorKey = 19;
					break;
				case 65:
					xorKey = 54;
					break;
				case 66:
					xorKey = 158;
					break;
				case 67:
					xorKey = 107;
					break;
				case 68:
					xorKey = 208;
					break;
				case 69:
					xorKey = 92;
					break;
				case 70:
					xorKey = 146;
					break;
				case 71:
					xorKey = 145;
					break;
				case 72:
					xorKey = 156;
					break;
				case 73:
					xorKey = 29;
					break;
				case 74:
					xorKey = 60;
					break;
				case 75:
					xorKey = 50;
					break;
				case 76:
					xorKey = 153;
					break;
				case 77:
					xorKey = 203;
					break;
				case 78:
					xorKey = 113;
					break;
				case 79:
					xorKey = 136;
					break;
				case 80:
					xorKey = 49;
					break;
				case 81:
					xorKey = 249;
					break;
				case 82:
					xorKey = 179;
					break;
				case 83:
					xorKey = 101;
					break;
				case 84:
					xorKey = 89;
					break;
				case 85:
					xorKey = 0;
					break;
				case 86:
					xorKey = 163;
					break;
				case 87:
					xorKey = 59;
					break;
				case 88:
					xorKey = 204;
					break;
				case 89:
					xorKey = 105;
					break;
				case 90:
					xorKey = 17;
					break;
				case 91:
					xorKey = 106;
					break;
				case 92:
					xorKey = 227;
					break;
				case 93:
					xorKey = 251;
					break;
				case 94:
					xorKey = 210;
					break;
				case 95:
					xorKey = 231;
					break;
				case 96:
					xorKey = 104;
					break;
				case 97:
					xorKey = 177;
					break;
				case 98:
					xorKey = 185;
					break;
				case 99:
					xorKey = 184;
					break;
				case 100:
					xorKey = 174;
					break;
				case 101:
					xorKey = 12;
					break;
				case 102:
					xorKey = 38;
					break;
				case 103:
					xorKey = 7;
					break;
				case 104:
					xorKey = 47;
					break;
				case 105:
					xorKey = 235;
					break;
				case 106:
					xorKey = 246;
					break;
				case 107:
					xorKey = 233;
					break;
				case 108:
					xorKey = 243;
					break;
				case 109:
					xorKey = 100;
					break;
				case 110:
					xorKey = 21;
					break;
				case 111:
					xorKey = 103;
					break;
				case 112:
					xorKey = 91;
					break;
				case 113:
					xorKey = 87;
					break;
				case 114:
					xorKey = 242;
					break;
				case 115:
					xorKey = 88;
					break;
				case 116:
					xorKey = 206;
					break;
				case 117:
					xorKey = 66;
					break;
				case 118:
					xorKey = 94;
					break;
				case 119:
					xorKey = 11;
					break;
				case 120:
					xorKey = 52;
					break;
				case 121:
					xorKey = 93;
					break;
				case 122:
					xorKey = 155;
					break;
				case 123:
					xorKey = 172;
					break;
				case 124:
					xorKey = 207;
					break;
				case 125:
					xorKey = 197;
					break;
				case 126:
					xorKey = 194;
					break;
				case 127:
					xorKey = 121;
					break;
				case 128:
					xorKey = 226;
					break;
				case 129:
					xorKey = 48;
					break;
				case 130:
					xorKey = 99;
					break;
				case 131:
					xorKey = 144;
					break;
				case 132:
					xorKey = 97;
					break;
				case 133:
					xorKey = 85;
					break;
				case 134:
					xorKey = 81;
					break;
				case 135:
					xorKey = 39;
					break;
				case 136:
					xorKey = 32;
					break;
				case 137:
					xorKey = 159;
					break;
				case 138:
					xorKey = 34;
					break;
				case 139:
					xorKey = 236;
					break;
				case 140:
					xorKey = 149;
					break;
				case 141:
					xorKey = 108;
					break;
				case 142:
					xorKey = 181;
					break;
				case 143:
					xorKey = 225;
					break;
				case 144:
					xorKey = 23;
					break;
				case 145:
					xorKey = 147;
					break;
				case 146:
					xorKey = 209;
					break;
				case 147:
					xorKey = 129;
					break;
				case 148:
					xorKey = 56;
					break;
				case 149:
					xorKey = 43;
					break;
				case 150:
					xorKey = 36;
					break;
				case 151:
					xorKey = 139;
					break;
				case 152:
					xorKey = 199;
					break;
				case 153:
					xorKey = 71;
					break;
				case 154:
					xorKey = 214;
					break;
				case 155:
					xorKey = 213;
					break;
				case 156:
					xorKey = 122;
					break;
				case 157:
					xorKey = 180;
					break;
				case 158:
					xorKey = 6;
					break;
				case 159:
					xorKey = 110;
					break;
				case 160:
					xorKey = 234;
					break;
				case 161:
					xorKey = 162;
					break;
				case 162:
					xorKey = 65;
					break;
				case 163:
					xorKey = 229;
					break;
				case 164:
					xorKey = 1;
					break;
				case 165:
					xorKey = 138;
					break;
				case 166:
					xorKey = 30;
					break;
				case 167:
					xorKey = 22;
					break;
				case 168:
					xorKey = 123;
					break;
				case 169:
					xorKey = 151;
					break;
				case 170:
					xorKey = 131;
					break;
				case 171:
					xorKey = 102;
					break;
				case 172:
					xorKey = 46;
					break;
				case 173:
					xorKey = 41;
					break;
				case 174:
					xorKey = 166;
					break;
				case 175:
					xorKey = 167;
					break;
				case 176:
					xorKey = 212;
					break;
				case 177:
					xorKey = 125;
					break;
				case 178:
					xorKey = 5;
					break;
				case 179:
					xorKey = 4;
					break;
				case 180:
					xorKey = 134;
					break;
				case 181:
					xorKey = 175;
					break;
				case 182:
					xorKey = 173;
					break;
				case 183:
					xorKey = 189;
					break;
				case 184:
					xorKey = 78;
					break;
				case 185:
					xorKey = 247;
					break;
				case 186:
					xorKey = 33;
					break;
				case 187:
					xorKey = 84;
					break;
				case 188:
					xorKey = 31;
					break;
				case 189:
					xorKey = 76;
					break;
				case 190:
					xorKey = 55;
					break;
				case 191:
					xorKey = 70;
					break;
				case 192:
					xorKey = 74;
					break;
				case 193:
					xorKey = 182;
					break;
				case 194:
					xorKey = 40;
					break;
				case 195:
					xorKey = 222;
					break;
				case 196:
					xorKey = 148;
					break;
				case 197:
					xorKey = 2;
					break;
				case 198:
					xorKey = 143;
					break;
				case 199:
					xorKey = 13;
					break;
				case 200:
					xorKey = 120;
					break;
				case 201:
					xorKey = 63;
					break;
				case 202:
					xorKey = 15;
					break;
				case 203:
					xorKey = 18;
					break;
				case 204:
					xorKey = 117;
					break;
				case 205:
					xorKey = 164;
					break;
				case 206:
					xorKey = 68;
					break;
				case 207:
					xorKey = 190;
					break;
				case 208:
					xorKey = 191;
					break;
				case 209:
					xorKey = 219;
					break;
				case 210:
					xorKey = 130;
					break;
				case 211:
					xorKey = 224;
					break;
				case 212:
					xorKey = 223;
					break;
				case 213:
					xorKey = 16;
					break;
				case 214:
					xorKey = 119;
					break;
				case 215:
					xorKey = 150;
					break;
				case 216:
					xorKey = 80;
					break;
				case 217:
					xorKey = 160;
					break;
				case 218:
					xorKey = 254;
					break;
				case 219:
					xorKey = 239;
					break;
				case 220:
					xorKey = 112;
					break;
				case 221:
					xorKey = 215;
					break;
				case 222:
					xorKey = 241;
					break;
				case 223:
					xorKey = 240;
					break;
				case 224:
					xorKey = 62;
					break;
				case 225:
					xorKey = 28;
					break;
				case 226:
					xorKey = 73;
					break;
				case 227:
					xorKey = 140;
					break;
				case 228:
					xorKey = 165;
					break;
				case 229:
					xorKey = 255;
					break;
				case 230:
					xorKey = 51;
					break;
				case 231:
					xorKey = 118;
					break;
				case 232:
					xorKey = 95;
					break;
				case 233:
					xorKey = 248;
					break;
				case 234:
					xorKey = 111;
					break;
				case 235:
					xorKey = 35;
					break;
				case 236:
					xorKey = 20;
					break;
				case 237:
					xorKey = 116;
					break;
				case 238:
					xorKey = 142;
					break;
				case 239:
					xorKey = 152;
					break;
				case 240:
					xorKey = 133;
					break;
				case 241:
					xorKey = 109;
					break;
				case 242:
					xorKey = 90;
					break;
				case 243:
					xorKey = 183;
					break;
				case 244:
					xorKey = 128;
					break;
				case 245:
					xorKey = 253;
					break;
				case 246:
					xorKey = 196;
					break;
				case 247:
					xorKey = 64;
					break;
				case 248:
					xorKey = 67;
					break;
				case 249:
					xorKey = 37;
					break;
				case 250:
					xorKey = 238;
					break;
				case 251:
					xorKey = 201;
					break;
				case 252:
					xorKey = 137;
					break;
				case 253:
					xorKey = 218;
					break;
				case 254:
					xorKey = 115;
					break;
				default:
					xorKey = 141;
					break;
			}

			// crypted supplies two starting keys, its low byte and its second byte, each reduced
			// by xorKey modulo 256. Masking first keeps negative crypted values in range: -17789
			// gives bytes 131 and 186 before the subtraction, and with xorKey 10, 3951 gives 101
			// and 5.
			int keyStringIndex = (crypted & 0x000000FF) - xorKey;
			if (keyStringIndex < 0)
				keyStringIndex += 256;
			int z = (crypted & 0x0000FFFF) >>> 8;
			z = z - xorKey;
			if (z < 0)
				z += 256;

			// Even positions use one running key and odd positions the other. After each
			// character, its key becomes the just-decoded character XOR the old key rotated left
			// by five bits, masked to a byte. Each output therefore depends on every earlier
			// character of the same parity, so the string must be processed from the start.
			for (int i = 0; i < cryptedArray.length; i++) {
				if (i%2 ==0 ) {
					cryptedArray[i] ^= (char)keyStringIndex;
					keyStringIndex = ( cryptedArray[i] ^ ( keyStringIndex << 5 | keyStringIndex >>> 3 ) ) & 0xFF;
				} else {
					cryptedArray[i] ^= z;
					z = ( cryptedArray[i] ^ ( z << 5 | z >>> 3 ) ) & 0xFF;
				}

			}
			// Interned and stored in the cache slot, so later calls for this id return the same
			// instance without decoding again.
			decodedStrings[stringIndex] = new String(cryptedArray).intern();

		}

		return decodedStrings[stringIndex];
	}
}
