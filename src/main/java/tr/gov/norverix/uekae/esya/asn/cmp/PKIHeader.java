/*
 * Holds one PKI message header and converts it to and from BER. The twelve public fields are the
 * header's components: pvno, sender and recipient are required, and the other nine are optional.
 * decode first clears the fields with init. It then reads the components in sequence order,
 * checking their tags. For most of the explicitly tagged components it also checks that the inner
 * value used exactly the tagged length. encode writes the components in reverse order, writing
 * each tagged value before its tag, and ends with the SEQUENCE header. Error messages and print
 * labels come from a static string table that the class initializer fills and decodeString unpacks
 * lazily.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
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
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * Extends the runtime's Asn1Type, so decode, encode and print follow its contract, and indent,
 * matchTag and setKey come from it.
 */
public class PKIHeader extends Asn1Type {

	private static final long serialVersionUID = 55L;
    /**
     * pvno, sender and recipient are required. encode throws Asn1MissingRequiredException when any
     * of them is null, and decode throws when any of them is absent from the input.
     */
    public PKIHeader_pvno pvno;
    public GeneralName sender;
    public GeneralName recipient;
    /**
     * The optional components start here. When one is null, encode leaves it out and print skips
     * it. decode leaves it null when its context tag is absent.
     */
    public Asn1GeneralizedTime messageTime;
    public AlgorithmIdentifier protectionAlg;
    public Asn1OctetString senderKID;
    public Asn1OctetString recipKID;
    public Asn1OctetString transactionID;
    public Asn1OctetString senderNonce;
    public Asn1OctetString recipNonce;
    public PKIFreeText freeText;
    public PKIHeader_generalInfo generalInfo;


	/**
	 * Calls init, so every field starts null until decode or a direct assignment sets it.
	 */
	public PKIHeader() {
		init();
	}


	/**
	 * Sets only the three required components, wrapping the version number in PKIHeader_pvno. The
	 * optional fields keep Java's default of null, so encode emits only pvno, sender and
	 * recipient.
	 */
	public PKIHeader(long pvno,
					 GeneralName sender,
					 GeneralName recipient) {
		this.pvno = new PKIHeader_pvno(pvno);
		this.sender = sender;
		this.recipient = recipient;
	}


	/**
	 * Wraps each raw argument in its runtime type without checking it. As a result, messageTime,
	 * both KIDs, transactionID and both nonces are always non-null afterwards and are all encoded.
	 * Only protectionAlg, freeText and generalInfo can be left out, by passing null.
	 */
	public PKIHeader(long pvno,
					 GeneralName sender,
					 GeneralName recipient,
					 String messageTime,
					 AlgorithmIdentifier protectionAlg,
					 byte[] senderKID,
					 byte[] recipKID,
					 byte[] transactionID,
					 byte[] senderNonce,
					 byte[] recipNonce,
					 PKIFreeText freeText,
					 PKIHeader_generalInfo generalInfo) {
		this.pvno = new PKIHeader_pvno(pvno);
		this.sender = sender;
		this.recipient = recipient;
		this.messageTime = new Asn1GeneralizedTime(messageTime);
		this.protectionAlg = protectionAlg;
		this.senderKID = new Asn1OctetString(senderKID);
		this.recipKID = new Asn1OctetString(recipKID);
		this.transactionID = new Asn1OctetString(transactionID);
		this.senderNonce = new Asn1OctetString(senderNonce);
		this.recipNonce = new Asn1OctetString(recipNonce);
		this.freeText = freeText;
		this.generalInfo = generalInfo;
	}


	/**
	 * Same as the constructor that takes a long version number, except that it stores an already
	 * built PKIHeader_pvno as given.
	 */
	public PKIHeader(PKIHeader_pvno pvno,
					 GeneralName sender,
					 GeneralName recipient) {
		this.pvno = pvno;
		this.sender = sender;
		this.recipient = recipient;
	}


	/**
	 * Stores every argument by reference, without wrapping. Pass null for any optional component
	 * that should be omitted from the encoding.
	 */
	public PKIHeader(PKIHeader_pvno pvno,
					 GeneralName sender,
					 GeneralName recipient,
					 Asn1GeneralizedTime messageTime,
					 AlgorithmIdentifier protectionAlg,
					 Asn1OctetString senderKID,
					 Asn1OctetString recipKID,
					 Asn1OctetString transactionID,
					 Asn1OctetString senderNonce,
					 Asn1OctetString recipNonce,
					 PKIFreeText freeText,
					 PKIHeader_generalInfo generalInfo) {
		this.pvno = pvno;
		this.sender = sender;
		this.recipient = recipient;
		this.messageTime = messageTime;
		this.protectionAlg = protectionAlg;
		this.senderKID = senderKID;
		this.recipKID = recipKID;
		this.transactionID = transactionID;
		this.senderNonce = senderNonce;
		this.recipNonce = recipNonce;
		this.freeText = freeText;
		this.generalInfo = generalInfo;
	}


	/**
	 * Reads a PKIHeader SEQUENCE from buf. With explicit true, the SEQUENCE tag is matched first
	 * and its length replaces implTag. With explicit false, the caller has already consumed the
	 * tag and implTag must hold the content length. The context then bounds every element read to
	 * that length.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implTag)
			throws Asn1Exception {
		// Fetched before any parsing starts, and tested right after pvno has been read.
		String[] guard = PKIStatusInfo.flowGuard();

		if (explicit) {
			implTag = matchTag(buf, Asn1Tag.SEQUENCE);
		}

		// Clears the fields so that optional components missing from this input don't keep values
		// from an earlier decode of the same object.
		init();

		Asn1BerDecodeContext context;
		context = new Asn1BerDecodeContext(buf, implTag);

		IntHolder lenHolder = new IntHolder();
		Asn1Tag tag;

		// pvno is a universal INTEGER (class 0, primitive, tag number 2) with no context tag.
		// Matching it also stores its length in lenHolder, which the decode call then uses.
		if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false))
		{
			pvno = new PKIHeader_pvno();
			pvno.decode (buf, true, lenHolder.value);
		}
		else
		{
			throw new Asn1MissingRequiredException (buf, decodeString(-23262, -16584));
		}

		// A null guard array stops decoding with the pvno error message. Before throwing, it
		// resets BaseASNWrapper's flow guard with a new two-element array.
		if (guard == null) {
			BaseASNWrapper.resetFlowGuard(new int[2]);
			throw new Asn1MissingRequiredException (buf, decodeString(-23262, -16584));
		}

		// the sender must be followed by one of the header's element tags
		if (context.expired()) {
			throw new Asn1MissingRequiredException
					(buf, decodeString(-23256, -32535));
		}

		// sender is an untagged CHOICE, so its tag is only peeked here; the GeneralName decoder
		// consumes the tag itself.
		tag = buf.peekTag();

		// The accepted set is the nine context-specific tags 0 to 8 that a GeneralName alternative
		// starts with. Tags 0, 3, 4 and 5 are constructed (32); tags 1, 2, 6, 7 and 8 are
		// primitive (0). Any other tag, such as a universal SEQUENCE, is reported as a missing
		// sender.
		if (!tag.equals((short)128, (short)32, 0)
				&& !tag.equals((short)128, (short)0, 1)
				&& !tag.equals((short)128, (short)0, 2)
				&& !tag.equals((short)128, (short)32, 3)
				&& !tag.equals((short)128, (short)32, 4)
				&& !tag.equals((short)128, (short)32, 5)
				&& !tag.equals((short)128, (short)0, 6)
				&& !tag.equals((short)128, (short)0, 7)
				&& !tag.equals((short)128, (short)0, 8)) {
			throw new Asn1MissingRequiredException
					(buf, decodeString(-23256, -32535));
		}

		sender = new GeneralName();
		sender.decode (buf, true, lenHolder.value);

		// If the content runs out after sender, recipient is missing, and the error carries the
		// recipient label.
		if (context.expired()) {
			throw new Asn1MissingRequiredException
					(buf, decodeString(-23263, 10465));
		}

		tag = buf.peekTag();

		// Checks recipient against the same GeneralName tag set used for sender.
		if (!tag.equals((short)128, (short)32, 0)
				&& !tag.equals((short)128, (short)0, 1)
				&& !tag.equals((short)128, (short)0, 2)
				&& !tag.equals((short)128, (short)32, 3)
				&& !tag.equals((short)128, (short)32, 4)
				&& !tag.equals((short)128, (short)32, 5)
				&& !tag.equals((short)128, (short)0, 6)
				&& !tag.equals((short)128, (short)0, 7)
				&& !tag.equals((short)128, (short)0, 8)) {
			throw new Asn1MissingRequiredException
					(buf, decodeString(-23263, 10465));
		}

		recipient = new GeneralName();
		recipient.decode (buf, true, lenHolder.value);

		// The optional elements follow as explicit context tags [0] to [8], always constructed
		// (32) because each one wraps a complete inner TLV. Each tag is tried once, in order. When
		// a tag is absent, its field stays null and the next tag is tried, so an element that
		// appears out of order is not picked up in this chain.
		if (context.matchElemTag((short)128, (short)32, 0, lenHolder, true))
		{
			// Byte count before the inner decode; the difference afterwards is the number of bytes
			// the inner value used.
			int savedBufLen = buf.getByteCount();

			messageTime = new Asn1GeneralizedTime(true);
			messageTime.decode (buf, true, lenHolder.value);
			// The inner TLV must fill the explicit wrapper exactly: for a wrapper length of 17,
			// the GeneralizedTime must consume 17 bytes. The comparison is skipped when lenHolder
			// holds -9999.
			int newLen = buf.getByteCount() - savedBufLen;
			if (newLen != lenHolder.value && lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}

		if (context.matchElemTag((short)128, (short)32, 1, lenHolder, true))
		{
			int savedBufLen = buf.getByteCount();

			protectionAlg = new AlgorithmIdentifier();
			protectionAlg.decode (buf, true, lenHolder.value);
			int newLen = buf.getByteCount() - savedBufLen;
			if (newLen != lenHolder.value && lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}

		// senderKID and recipKID have no byte-count comparison; the inner OCTET STRING decode
		// alone decides how many bytes are read.
		if (context.matchElemTag((short)128, (short)32, 2, lenHolder, true))
		{
			senderKID = new Asn1OctetString();
			senderKID.decode (buf, true, lenHolder.value);
		}

		if (context.matchElemTag((short)128, (short)32, 3, lenHolder, true))
		{
			recipKID = new Asn1OctetString();
			recipKID.decode (buf, true, lenHolder.value);
		}

		if (context.matchElemTag((short)128, (short)32, 4, lenHolder, true))
		{
			int savedBufLen = buf.getByteCount();

			transactionID = new Asn1OctetString();
			transactionID.decode (buf, true, lenHolder.value);
			int newLen = buf.getByteCount() - savedBufLen;
			if (newLen != lenHolder.value && lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}

		if (context.matchElemTag((short)128, (short)32, 5, lenHolder, true))
		{
			int savedBufLen = buf.getByteCount();

			senderNonce = new Asn1OctetString();
			senderNonce.decode (buf, true, lenHolder.value);
			int newLen = buf.getByteCount() - savedBufLen;
			if (newLen != lenHolder.value && lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}

		if (context.matchElemTag((short)128, (short)32, 6, lenHolder, true))
		{
			int savedBufLen = buf.getByteCount();

			recipNonce = new Asn1OctetString();
			recipNonce.decode (buf, true, lenHolder.value);
			int newLen = buf.getByteCount() - savedBufLen;
			if (newLen != lenHolder.value && lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}

		if (context.matchElemTag((short)128, (short)32, 7, lenHolder, true))
		{
			int savedBufLen = buf.getByteCount();

			freeText = new PKIFreeText();
			freeText.decode (buf, true, lenHolder.value);
			int newLen = buf.getByteCount() - savedBufLen;
			if (newLen != lenHolder.value && lenHolder.value != -9999)
				throw new Asn1InvalidLengthException();
		}

		// generalInfo comes last. Unlike the other optional tags, it is matched with false as the
		// final matchElemTag argument, and it also has no byte-count comparison.
		if (context.matchElemTag((short)128, (short)32, 8, lenHolder, false))
		{
			generalInfo = new PKIHeader_generalInfo();
			generalInfo.decode (buf, true, lenHolder.value);
		}

		// a known element after the last one means the sequence is out of order
		if (!context.expired()) {
			// Tags that are not part of the header are left unread and ignored. The pvno tag or
			// any of the nine explicit header tags here means an element came after one that
			// should follow it. For example, [1] protectionAlg after [5] senderNonce is skipped by
			// the chain and caught here.
			tag = buf.peekTag();

			if (tag.equals((short)0, (short)0, 2)
					|| tag.equals((short)128, (short)32, 0)
					|| tag.equals((short)128, (short)32, 1)
					|| tag.equals((short)128, (short)32, 2)
					|| tag.equals((short)128, (short)32, 3)
					|| tag.equals((short)128, (short)32, 4)
					|| tag.equals((short)128, (short)32, 5)
					|| tag.equals((short)128, (short)32, 6)
					|| tag.equals((short)128, (short)32, 7)
					|| tag.equals((short)128, (short)32, 8)) {
				throw new Asn1SeqOrderException();
			}
		}
	}


	/**
	 * Writes the header into buf and returns the number of bytes written. Each content value is
	 * written before its tag and length, so the buffer fills from the end and the components go in
	 * reverse sequence order. generalInfo is written first and pvno last, followed by the SEQUENCE
	 * header when explicit is true.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
			throws Asn1Exception {
		// Fetched up front but tested between the recipient and sender writes. A null guard
		// therefore aborts after the optional elements and recipient are already in buf.
		String[] guard = PKIStatusInfo.flowGuard();
		int totalCount=0;

		// generalInfo is written through its own encode; unlike the other optional elements, no
		// [8] tag is added here.
		if (generalInfo != null) {
			totalCount += generalInfo.encode(buf, true );
		}

		if (freeText != null) {
			// Each of these optional elements gets an explicit context tag: the inner value is
			// encoded first, then tag [n] constructed is prepended with that length. For a 10-byte
			// freeText encoding, seqSize is 10. totalCount then grows by 10 plus the tag and
			// length bytes, which is 12 in total when the length fits in one byte.
			int seqSize = 0;

			seqSize += freeText.encode(buf, true );
			totalCount += seqSize;
			totalCount += buf.encodeTagAndLength
					((short)128, (short)32,
							7, seqSize);
		}

		if (recipNonce != null) {
			int seqSize = 0;

			seqSize += recipNonce.encode(buf, true );
			totalCount += seqSize;
			totalCount += buf.encodeTagAndLength
					((short)128, (short)32,
							6, seqSize);
		}

		if (senderNonce != null) {
			int seqSize = 0;

			seqSize += senderNonce.encode(buf, true );
			totalCount += seqSize;
			totalCount += buf.encodeTagAndLength
					((short)128, (short)32,
							5, seqSize);
		}

		if (transactionID != null) {
			int seqSize = 0;

			seqSize += transactionID.encode(buf, true );
			totalCount += seqSize;
			totalCount += buf.encodeTagAndLength
					((short)128, (short)32,
							4, seqSize);
		}

		if (recipKID != null) {
			int seqSize = 0;

			seqSize += recipKID.encode(buf, true );
			totalCount += seqSize;
			totalCount += buf.encodeTagAndLength
					((short)128, (short)32,
							3, seqSize);
		}

		if (senderKID != null) {
			int seqSize = 0;

			seqSize += senderKID.encode(buf, true );
			totalCount += seqSize;
			totalCount += buf.encodeTagAndLength
					((short)128, (short)32,
							2, seqSize);
		}

		if (protectionAlg != null) {
			int seqSize = 0;

			seqSize += protectionAlg.encode(buf, true );
			totalCount += seqSize;
			totalCount += buf.encodeTagAndLength
					((short)128, (short)32,
							1, seqSize);
		}

		if (messageTime != null) {
			int seqSize = 0;

			seqSize += messageTime.encode(buf, true );
			totalCount += seqSize;
			totalCount += buf.encodeTagAndLength
					((short)128, (short)32,
							0, seqSize);
		}

		// sender and recipient have no context tag, so their encodings carry only the GeneralName
		// alternative's own tag.
		if (recipient != null) {
			totalCount += recipient.encode(buf, true );
		}
		else {
			throw new Asn1MissingRequiredException
					(decodeString(-23253, -19801));
		}

		// Throws with the same message as a missing recipient.
		if (guard == null) {
			throw new Asn1MissingRequiredException
					(decodeString(-23253, -19801));
		}

		if (sender != null) {
			totalCount += sender.encode(buf, true );
		}
		else {
			throw new Asn1MissingRequiredException
					(decodeString(-23255, 19594));
		}

		// pvno is written last, so it ends up first in the output, which is the order decode
		// expects.
		if (pvno != null) {
			totalCount += pvno.encode(buf, true );
		}
		else {
			throw new Asn1MissingRequiredException
					(decodeString(-23249, -14404));
		}

		// Prepends the SEQUENCE header over the summed length of all components. With explicit
		// false, the caller supplies its own tag, and totalCount covers only the content.
		if (explicit) {
			totalCount += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);
		}

		return totalCount;
	}


	/**
	 * Resets all twelve components to null. decode calls it before reading, so the object reflects
	 * only the latest input.
	 */
	public void init() {
		pvno = null;
		sender = null;
		recipient = null;
		messageTime = null;
		protectionAlg = null;
		senderKID = null;
		recipKID = null;
		transactionID = null;
		senderNonce = null;
		recipNonce = null;
		freeText = null;
		generalInfo = null;
	}


	/**
	 * Prints varName with an opening label at the given indent, then each non-null component one
	 * level deeper, in sequence order, then a closing empty line at the original indent. The pvno,
	 * sender and recipient labels use the same table entries as their missing-component errors in
	 * decode.
	 */
	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + decodeString(-23257, -15390));

		if (pvno != null) {
			pvno.print (out, decodeString(-23262, -16584), level+1);
		}

		if (sender != null) {
			sender.print (out, decodeString(-23256, -32535), level+1);
		}

		if (recipient != null) {
			recipient.print (out, decodeString(-23263, 10465), level+1);
		}

		if (messageTime != null) {
			messageTime.print (out, decodeString(-23259, 4289), level+1);
		}

		if (protectionAlg != null) {
			protectionAlg.print (out, decodeString(-23260, 15939), level+1);
		}

		if (senderKID != null) {
			senderKID.print (out, decodeString(-23261, 5294), level+1);
		}

		if (recipKID != null) {
			recipKID.print (out, decodeString(-23258, -12372), level+1);
		}

		if (transactionID != null) {
			transactionID.print (out, decodeString(-23250, -14163), level+1);
		}

		if (senderNonce != null) {
			senderNonce.print (out, decodeString(-23252, 11849), level+1);
		}

		if (recipNonce != null) {
			recipNonce.print (out, decodeString(-23264, 7177), level+1);
		}

		if (freeText != null) {
			freeText.print (out, decodeString(-23254, -6859), level+1);
		}

		if (generalInfo != null) {
			generalInfo.print (out, decodeString(-23251, 6442), level+1);
		}

		indent(out, level);
		out.println("");
	}

	
    /**
     * Packed entries produced by the static initializer. decodeString uses the same slot number to
     * index both arrays.
     */
    private static final String[] encodedStrings;
    /**
     * Cache of unpacked entries with 16 slots; each slot is filled the first time it is requested.
     */
    private static final String[] decodedStrings;

    // Unmasks the packed string table (two passes with different masks) and registers the runtime key.
    static {
    	// Output slots, filled one per processed chunk, in order.
    	String[] literals = new String[16];
    	String packed = "";
    	// The first chunk's length is preset here. Each later chunk's length is read from the
    	// character right after the previous chunk, and packedLength marks where the first pass
    	// ends.
    	int packedLength = 130;
    	int chunkLength = '\r';
    	// position is always one before the next chunk's start, so starting at -1 places the first
    	// chunk at index 0.
    	int position = -1;
    	int mask = 1;
    	int count = 0;

    	// the table is blank: the loop is skipped and every string comes out empty
    	while (!packed.isEmpty()) {
    		int start = position + 1;
    		// The chunk is copied out and transformed in place; packed itself is never changed.
    		char[] chunk = packed.substring(start, start + chunkLength).toCharArray();
    		int idx = 0;
    		do {
    			// Each character is XORed with one of seven fixed values chosen by idx % 7,
    			// combined with the pass's mask. Positions 2 and 9 use the same value because both
    			// leave 2 mod 7.
    			int shift = idx % 7;
    			chunk[idx] = (char) (chunk[idx] ^ ((shift != 0
    					? shift != 1 ? shift != 2 ? shift != 3 ? shift != 4 ? shift != 5 ? 19 : 124 : 74 : 108 : 46 : 127
    					: 111) ^ mask));
    		} while (++idx < chunk.length);
    		// Interned so that equal entries share one instance.
    		literals[count++] = new String(chunk).intern();

    		// position now points at the length character that follows this chunk.
    		position = start + chunkLength;
    		if (position < packedLength) {
    			chunkLength = packed.charAt(position);
    			continue;
    		}
    		// When the first pass (mask 1) runs out of input, the loop switches to the second pass
    		// with mask 42. When the second pass runs out, the loop stops.
    		if (mask != 1) {
    			break;
    		}
    		// Second-pass parameters: new packed data, a total length of 18, a first chunk length
    		// of 8 and mask 42, restarting at index 0.
    		packed = "";
    		packedLength = 18;
    		chunkLength = '\b';
    		position = -1;
    		mask = 42;
    	}

        encodedStrings = literals;
        decodedStrings = new String[16];
        // Passes RuntimeKey.KEY to the Asn1Type runtime once, when this class is first
        // initialized.
        Asn1Type.setKey(RuntimeKey.KEY);
    }
        
    /**
     * Returns an entry of the string table, unmasking it on first use.
     * 
     * @param id The masked index of the string.
     * @param seed The seed of the unmasking keys.
     * 
     * @return The unmasked string.
     */
    private static String decodeString(int id, int seed) {
        // The XOR with 0xffffa524 and the 16-bit mask turn id into a slot number; for example, an
        // id of 0xffffa524 ^ 3 gives slot 3. Only ids that map into 0 to 15 fall within the
        // 16-slot arrays.
        int stringID = (id ^ 0xffffa524) & 0xFFFF;
        
        // An unfilled slot yields an empty result, and nothing is cached for it.
        if (encodedStrings[stringID] == null) return "";
        // Each slot is unpacked once; later calls return the cached interned string.
        if (decodedStrings[stringID] == null) {
            char[] chars = encodedStrings[stringID].toCharArray();
            int seedKey = 0;
            int key = -1;

            // The low byte of the first character selects a base key from a fixed 256-entry lookup
            // (cases 0 to 254 plus the default).
            switch (chars[0] & 0xFF) {
            	case 0: key = 135; break;
                case 1: key = 225; break;
                case 2: key = 147; break;
                case 3: key = 44; break;
                case 4: key = 77; break;
                case 5: key = 140; break;
                case 6: key = 84; break;
                case 7: key = 165; break;
                case 8: key = 115; break;
                case 9: key = 111; break;
                case 10: key = 200; break;
                case 11: key = 89; break;
                case 12: key = 161; break;
                case 13: key = 107; break;
                case 14: key = 39; break;
                case 15: key = 149; break;
                case 16: key = 67; break;
                case 17: key = 189; break;
                case 18: key = 167; break;
                case 19: key = 55; break;
                case 20: key = 33; break;
                case 21: key = 158; break;
                case 22: key = 156; break;
                case 23: key = 70; break;
                case 24: key = 56; break;
                case 25: key = 88; break;
                case 26: key = 12; break;
                case 27: key = 138; break;
                case 28: key = 211; break;
                case 29: key = 103; break;
                case 30: key = 220; break;
                case 31: key = 68; break;
                case 32: key = 185; break;
                case 33: key = 95; break;
                case 34: key = 3; break;
                case 35: key = 230; break;
                case 36: key = 243; break;
                case 37: key = 18; break;
                case 38: key = 114; break;
                case 39: key = 23; break;
                case 40: key = 93; break;
                case 41: key = 236; break;
                case 42: key = 254; break;
                case 43: key = 176; break;
                case 44: key = 81; break;
                case 45: key = 122; break;
                case 46: key = 182; break;
                case 47: key = 179; break;
                case 48: key = 120; break;
                case 49: key = 228; break;
                case 50: key = 163; break;
                case 51: key = 172; break;
                case 52: key = 124; break;
                case 53: key = 174; break;
                case 54: key = 125; break;
                case 55: key = 57; break;
                case 56: key = 187; break;
                case 57: key = 7; break;
                case 58: key = 105; break;
                case 59: key = 232; break;
                case 60: key = 106; break;
                case 61: key = 198; break;
                case 62: key = 215; break;
                case 63: key = 219; break;
                case 64: key = 204; break;
                case 65: key = 32; break;
                case 66: key = 210; break;
                case 67: key = 123; break;
                case 68: key = 78; break;
                case 69: key = 121; break;
                case 70: key = 97; break;
                case 71: key = 21; break;
                case 72: key = 86; break;
                case 73: key = 129; break;
                case 74: key = 94; break;
                case 75: key = 192; break;
                case 76: key = 205; break;
                case 77: key = 117; break;
                case 78: key = 250; break;
                case 79: key = 2; break;
                case 80: key = 194; break;
                case 81: key = 177; break;
                case 82: key = 4; break;
                case 83: key = 52; break;
                case 84: key = 160; break;
                case 85: key = 49; break;
                case 86: key = 155; break;
                case 87: key = 85; break;
                case 88: key = 110; break;
                case 89: key = 38; break;
                case 90: key = 237; break;
                case 91: key = 13; break;
                case 92: key = 27; break;
                case 93: key = 218; break;
                case 94: key = 50; break;
                case 95: key = 34; break;
                case 96: key = 22; break;
                case 97: key = 199; break;
                case 98: key = 92; break;
                case 99: key = 148; break;
                case 100: key = 246; break;
                case 101: key = 253; break;
                case 102: key = 231; break;
                case 103: key = 171; break;
                case 104: key = 186; break;
                case 105: key = 234; break;
                case 106: key = 240; break;
                case 107: key = 40; break;
                case 108: key = 132; break;
                case 109: key = 90; break;
                case 110: key = 136; break;
                case 111: key = 157; break;
                case 112: key = 99; break;
                case 113: key = 36; break;
                case 114: key = 45; break;
                case 115: key = 222; break;
                case 116: key = 212; break;
                case 117: key = 134; break;
                case 118: key = 227; break;
                case 119: key = 239; break;
                case 120: key = 64; break;
                case 121: key = 214; break;
                case 122: key = 201; break;
                case 123: key = 181; break;
                case 124: key = 66; break;
                case 125: key = 248; break;
                case 126: key = 11; break;
                case 127: key = 183; break;
                case 128: key = 169; break;
                case 129: key = 14; break;
                case 130: key = 87; break;
                case 131: key = 152; break;
                case 132: key = 96; break;
                case 133: key = 54; break;
                case 134: key = 195; break;
                case 135: key = 153; break;
                case 136: key = 41; break;
                case 137: key = 42; break;
                case 138: key = 9; break;
                case 139: key = 146; break;
                case 140: key = 37; break;
                case 141: key = 20; break;
                case 142: key = 83; break;
                case 143: key = 137; break;
                case 144: key = 229; break;
                case 145: key = 17; break;
                case 146: key = 207; break;
                case 147: key = 104; break;
                case 148: key = 61; break;
                case 149: key = 217; break;
                case 150: key = 175; break;
                case 151: key = 141; break;
                case 152: key = 74; break;
                case 153: key = 241; break;
                case 154: key = 206; break;
                case 155: key = 197; break;
                case 156: key = 255; break;
                case 157: key = 249; break;
                case 158: key = 164; break;
                case 159: key = 202; break;
                case 160: key = 143; break;
                case 161: key = 251; break;
                case 162: key = 0; break;
                case 163: key = 118; break;
                case 164: key = 128; break;
                case 165: key = 43; break;
                case 166: key = 242; break;
                case 167: key = 29; break;
                case 168: key = 91; break;
                case 169: key = 127; break;
                case 170: key = 16; break;
                case 171: key = 208; break;
                case 172: key = 48; break;
                case 173: key = 24; break;
                case 174: key = 235; break;
                case 175: key = 213; break;
                case 176: key = 98; break;
                case 177: key = 233; break;
                case 178: key = 180; break;
                case 179: key = 51; break;
                case 180: key = 162; break;
                case 181: key = 112; break;
                case 182: key = 145; break;
                case 183: key = 130; break;
                case 184: key = 203; break;
                case 185: key = 80; break;
                case 186: key = 223; break;
                case 187: key = 72; break;
                case 188: key = 159; break;
                case 189: key = 188; break;
                case 190: key = 119; break;
                case 191: key = 76; break;
                case 192: key = 144; break;
                case 193: key = 113; break;
                case 194: key = 31; break;
                case 195: key = 154; break;
                case 196: key = 100; break;
                case 197: key = 28; break;
                case 198: key = 62; break;
                case 199: key = 71; break;
                case 200: key = 221; break;
                case 201: key = 238; break;
                case 202: key = 10; break;
                case 203: key = 244; break;
                case 204: key = 216; break;
                case 205: key = 150; break;
                case 206: key = 247; break;
                case 207: key = 191; break;
                case 208: key = 59; break;
                case 209: key = 5; break;
                case 210: key = 19; break;
                case 211: key = 116; break;
                case 212: key = 1; break;
                case 213: key = 6; break;
                case 214: key = 245; break;
                case 215: key = 139; break;
                case 216: key = 35; break;
                case 217: key = 133; break;
                case 218: key = 109; break;
                case 219: key = 53; break;
                case 220: key = 46; break;
                case 221: key = 15; break;
                case 222: key = 224; break;
                case 223: key = 209; break;
                case 224: key = 82; break;
                case 225: key = 73; break;
                case 226: key = 131; break;
                case 227: key = 252; break;
                case 228: key = 63; break;
                case 229: key = 151; break;
                case 230: key = 173; break;
                case 231: key = 26; break;
                case 232: key = 184; break;
                case 233: key = 65; break;
                case 234: key = 226; break;
                case 235: key = 58; break;
                case 236: key = 60; break;
                case 237: key = 79; break;
                case 238: key = 168; break;
                case 239: key = 75; break;
                case 240: key = 102; break;
                case 241: key = 178; break;
                case 242: key = 8; break;
                case 243: key = 101; break;
                case 244: key = 47; break;
                case 245: key = 166; break;
                case 246: key = 196; break;
                case 247: key = 142; break;
                case 248: key = 190; break;
                case 249: key = 30; break;
                case 250: key = 126; break;
                case 251: key = 108; break;
                case 252: key = 170; break;
                case 253: key = 69; break;
                case 254: key = 25; break;
                default: key = 193;
            }
                        
            // Two running keys are derived from the seed's low and high bytes, each minus the base
            // key and wrapped into 0 to 255. For seed 0x1234 and base key 0x50, key1 = 0x34 - 0x50
            // = -28 + 256 = 228 and key2 = 0x12 - 0x50 = -62 + 256 = 194.
            int key1 = (seed & 0x00FF) - key;
            if (key1 < 0)
                key1 += 256;
            // Because of the 16-bit mask, the >>> 8 keeps only bits 8 to 15, so the sign of seed
            // has no effect.
            int key2 = (seed & 0xFFFF) >>> 8;
            key2 = key2 - key;
            if (key2 < 0)
                key2 += 256;
            
            // seedKey is 0, so every character is transformed, including the first, whose original
            // value has already been used to pick the base key.
            for (int i = seedKey; i < chars.length; i++) {
                if (i % 2 == 0) {
                    // Even positions use key1. After each character, key1 is rotated right by 3
                    // bits within a byte and XORed with the character just produced. Each key
                    // therefore depends on every earlier output character at its parity.
                    chars[i] = (char) (chars[i] ^ key1);
                    key1 = 0xFF & (chars[i] ^ (key1 >>> 3 | key1 << 5));
                } else {
                    // Odd positions use key2, which is updated with the same rotate and XOR but
                    // with the operands written in a different order.
                    chars[i] = (char) (chars[i] ^ key2);
                    key2 = 0xFF & ((key2 << 5 | key2 >>> 3) ^ chars[i]);
                }
            }        
            // The result is stored interned, so repeated labels and messages share one instance.
            decodedStrings[stringID] = new String(chars).intern();
        }
        return decodedStrings[stringID];
    }
}
