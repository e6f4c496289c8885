/*
 * Decodes and encodes an archive time-stamp: up to three optional parts with implicit context tags
 * [0], [1] and [2], followed by a required ContentInfo. decode clears the fields, then for each
 * optional part consumes its context tag and decodes the contents implicitly, handling indefinite
 * lengths. encode goes backwards from timeStamp, writing each optional part without its own tag
 * and putting its context tag in front.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * ArchiveTimeStamp ::= SEQUENCE { digestAlgorithm [0] AlgorithmIdentifier OPTIONAL, attributes
 * [1] Attributes OPTIONAL, reducedHashtree [2] SEQUENCE OF PartialHashtree OPTIONAL, timeStamp
 * ContentInfo } (RFC 4998, implicit tags).
 */
public class ArchiveTimeStamp extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier digestAlgorithm;

	public Attributes attributes;

	public _SeqOfPartialHashtree reducedHashtree;

	public ContentInfo timeStamp;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public ArchiveTimeStamp() {
		init();
	}

	public ArchiveTimeStamp(AlgorithmIdentifier digestAlgorithm, Attributes attributes, _SeqOfPartialHashtree reducedHashtree, ContentInfo timeStamp) {
		this.digestAlgorithm = digestAlgorithm;
		this.attributes = attributes;
		this.reducedHashtree = reducedHashtree;
		this.timeStamp = timeStamp;
	}

	public void init() {
		digestAlgorithm = null;
		attributes = null;
		reducedHashtree = null;
		timeStamp = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// With explicit, the SEQUENCE tag is read and its length used; otherwise the caller's
		// implicitLength is the content length.
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		// Clearing fields first keeps optional parts from an earlier decode from surviving when
		// they are absent now.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// Passing true consumes the [0] context tag (octet 0xA0) and puts its length in elemLen,
		// so AlgorithmIdentifier decodes implicitly with that length and no SEQUENCE tag of its
		// own.
		if (context.matchElemTag((short) 0x80, (short) 0x20, 0, elemLen, true)) {
			digestAlgorithm = new AlgorithmIdentifier();
			digestAlgorithm.decode(buffer, false, elemLen.value);
			// -9999 means the tagged part had an indefinite length, so its end-of-contents octets
			// must be read before the next tag check.
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		if (context.matchElemTag((short) 0x80, (short) 0x20, 1, elemLen, true)) {
			attributes = new Attributes();
			attributes.decode(buffer, false, elemLen.value);
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		// [2] (octet 0xA2) precedes timeStamp and follows [0] and [1], so the checks run in that
		// fixed order.
		if (context.matchElemTag((short) 0x80, (short) 0x20, 2, elemLen, true)) {
			reducedHashtree = new _SeqOfPartialHashtree();
			reducedHashtree.decode(buffer, false, elemLen.value);
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		// With false, the universal SEQUENCE tag is only checked, so ContentInfo decodes
		// explicitly and reads its own tag and length.
		if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
			timeStamp = new ContentInfo();
			timeStamp.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "timeStamp");
		}

		// When the outer SEQUENCE itself had an indefinite length, its end-of-contents octets
		// follow timeStamp and are consumed here.
		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// timeStamp is written first because it is last in the SEQUENCE and the buffer fills back
		// to front; a null value throws before anything is written.
		if (timeStamp != null) {
			len += timeStamp.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("timeStamp");
		}

		if (reducedHashtree != null) {
			// The part is encoded without its own SEQUENCE tag and then given the [2] header; for
			// example, 30 content bytes get 0xA2 0x1E in front, which adds 32 to len.
			int elemLen = reducedHashtree.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 2, elemLen);
		}

		if (attributes != null) {
			int elemLen = attributes.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, elemLen);
		}

		if (digestAlgorithm != null) {
			int elemLen = digestAlgorithm.encode(buffer, false);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, elemLen);
		}

		// Only the outer SEQUENCE header depends on explicit; the context tags are always written.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (digestAlgorithm != null) digestAlgorithm.print(out, "digestAlgorithm", level + 1);
		if (attributes != null) attributes.print(out, "attributes", level + 1);
		if (reducedHashtree != null) reducedHashtree.print(out, "reducedHashtree", level + 1);
		if (timeStamp != null) timeStamp.print(out, "timeStamp", level + 1);
		indent(out, level);
		out.println("}");
	}
}
