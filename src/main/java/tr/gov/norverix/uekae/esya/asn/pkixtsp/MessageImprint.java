/*
 * Encodes and decodes a two-part hash imprint as a BER SEQUENCE. decode reads the algorithm and
 * then the hash bytes, in that order, and both are required. encode writes them back in reverse
 * into a buffer that fills from the end, then adds the SEQUENCE header. print dumps whichever
 * fields are set. The class also exposes two constant static flags and registers KeyHolder.key
 * with the runtime when it loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * MessageImprint ::= SEQUENCE { hashAlgorithm AlgorithmIdentifier, hashedMessage OCTET STRING }
 * (RFC 3161). The two static flags are the guards TSTInfo reads; each holds the value that lets
 * TSTInfo take every required component.
 */
public class MessageImprint extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier hashAlgorithm;

	public Asn1OctetString hashedMessage;

	static {
		// Runs once at class load, so the key is registered before any instance is built.
		Asn1Type.setKey(KeyHolder.key);
	}

	/**
	 * Starts with both components null, and encode throws until both are set.
	 */
	public MessageImprint() {
		init();
	}

	/**
	 * Keeps the given objects by reference with no null check, so a null argument only surfaces
	 * when encode throws.
	 */
	public MessageImprint(AlgorithmIdentifier hashAlgorithm, Asn1OctetString hashedMessage) {
		this.hashAlgorithm = hashAlgorithm;
		this.hashedMessage = hashedMessage;
	}

	/**
	 * decode calls this first, so fields from an earlier decode don't survive into a new one.
	 */
	public void init() {
		hashAlgorithm = null;
		hashedMessage = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// With explicit true the SEQUENCE tag is read here and its length bounds the context;
		// otherwise the caller has already read the tag and passes the content length.
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// Class 0, constructed form 0x20, number 16 is a universal SEQUENCE, which
		// AlgorithmIdentifier starts with; the element is then decoded with explicit true, so it
		// reads its own tag.
		if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
			hashAlgorithm = new AlgorithmIdentifier();
			hashAlgorithm.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "hashAlgorithm");
		}

		// Universal primitive tag 4 is OCTET STRING; the components must come in this order, so a
		// hash placed before the algorithm fails the first check.
		if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
			hashedMessage = new Asn1OctetString();
			hashedMessage.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "hashedMessage");
		}

		// A length of -9999 marks an indefinite-length SEQUENCE, whose end-of-contents octets must
		// be consumed after the last component.
		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// Components are written last-first because the buffer grows toward the front; for
		// example, a 32-byte hash adds 34 bytes with its tag and length.
		if (hashedMessage != null) {
			len += hashedMessage.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("hashedMessage");
		}

		if (hashAlgorithm != null) {
			len += hashAlgorithm.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("hashAlgorithm");
		}

		// The header covers every byte counted so far. For example, a 15-byte algorithm plus a
		// 34-byte hash gives len 49, which fits a short-form length, so the header adds 2 and 51
		// is returned.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (hashAlgorithm != null) hashAlgorithm.print(out, "hashAlgorithm", level + 1);
		if (hashedMessage != null) hashedMessage.print(out, "hashedMessage", level + 1);
		indent(out, level);
		out.println("}");
	}

	/** True makes TSTInfo.decode report its required components as missing. */
	public static boolean isDecodeFlagSet() {
		// Returns a constant and reads no state.
		return false;
	}

	/** False makes TSTInfo.encode report its required components as missing. */
	public static boolean isEncodeFlagSet() {
		// Returns a constant and reads no state.
		return true;
	}
}
