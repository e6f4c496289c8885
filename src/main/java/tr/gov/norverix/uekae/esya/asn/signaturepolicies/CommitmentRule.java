/*
 * Describes a commitment rule as a BER SEQUENCE: a required list of selected commitment types,
 * followed by six optional rule sets under explicit context tags [0] to [5]. decode reads the
 * required list, then tests tag numbers 0 through 5 once each in ascending order, unwrapping each
 * context tag before decoding the value inside. encode writes [5] down to [0], then the list,
 * ahead of the SEQUENCE header. The rule sets under [0] to [4] stay as Asn1OpenType values, while
 * [5] is decoded as SignPolExtensions, and SignPolKeys.key is registered when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * CommitmentRule ::= SEQUENCE { selCommitmentTypes SelectedCommitmentTypes, COMPONENTS OF
 * CommonRules } (RFC 3125, explicit tags), with CommonRules { signerAndVeriferRules [0],
 * signingCertTrustCondition [1], timeStampTrustCondition [2], attributeTrustCondition [3],
 * algorithmConstraintSet [4], signPolExtensions [5] }, all OPTIONAL. The rule sets [0] to [4] are
 * kept whole in an Asn1OpenType.
 */
public class CommitmentRule extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public SelectedCommitmentTypes selCommitmentTypes;

	public Asn1OpenType signerAndVeriferRules;

	public Asn1OpenType signingCertTrustCondition;

	public Asn1OpenType timeStampTrustCondition;

	public Asn1OpenType attributeTrustCondition;

	public Asn1OpenType algorithmConstraintSet;

	public SignPolExtensions signPolExtensions;

	static {
		Asn1Type.setKey(SignPolKeys.key);
	}

	/**
	 * Starts with every field null; only selCommitmentTypes must be set before encode.
	 */
	public CommitmentRule() {
		init();
	}

	/**
	 * Keeps the arguments by reference; any of the six optional ones may be null to leave its tag
	 * out of the encoding.
	 */
	public CommitmentRule(SelectedCommitmentTypes selCommitmentTypes, Asn1OpenType signerAndVeriferRules, Asn1OpenType signingCertTrustCondition, Asn1OpenType timeStampTrustCondition, Asn1OpenType attributeTrustCondition, Asn1OpenType algorithmConstraintSet, SignPolExtensions signPolExtensions) {
		this.selCommitmentTypes = selCommitmentTypes;
		this.signerAndVeriferRules = signerAndVeriferRules;
		this.signingCertTrustCondition = signingCertTrustCondition;
		this.timeStampTrustCondition = timeStampTrustCondition;
		this.attributeTrustCondition = attributeTrustCondition;
		this.algorithmConstraintSet = algorithmConstraintSet;
		this.signPolExtensions = signPolExtensions;
	}

	/**
	 * decode calls this first, so optional parts missing from the input end up null even when this
	 * object was decoded before.
	 */
	public void init() {
		selCommitmentTypes = null;
		signerAndVeriferRules = null;
		signingCertTrustCondition = null;
		timeStampTrustCondition = null;
		attributeTrustCondition = null;
		algorithmConstraintSet = null;
		signPolExtensions = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// explicit true reads the outer SEQUENCE tag here; otherwise implicitLength is the content
		// length the caller found, and the context stops after that many bytes.
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// The required list is a SEQUENCE OF and starts with universal constructed tag 16; any
		// other first element fails the decode.
		if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
			selCommitmentTypes = new SelectedCommitmentTypes();
			selCommitmentTypes.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "selCommitmentTypes");
		}

		// Context class 0x80, constructed 0x20, number 0. The true argument takes the [0] tag and
		// its length, and the open type then reads the whole inner element, tag included.
		if (context.matchElemTag((short) 0x80, (short) 0x20, 0, elemLen, true)) {
			signerAndVeriferRules = new Asn1OpenType();
			signerAndVeriferRules.decode(buffer, true, elemLen.value);
			// -9999 means the wrapper used indefinite length; its end-of-contents octets sit after
			// the inner element and must be read before testing for [1].
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		// Tags are tested in ascending order with no loop, so a [0] placed after [1] is not picked
		// up.
		if (context.matchElemTag((short) 0x80, (short) 0x20, 1, elemLen, true)) {
			signingCertTrustCondition = new Asn1OpenType();
			signingCertTrustCondition.decode(buffer, true, elemLen.value);
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		if (context.matchElemTag((short) 0x80, (short) 0x20, 2, elemLen, true)) {
			timeStampTrustCondition = new Asn1OpenType();
			timeStampTrustCondition.decode(buffer, true, elemLen.value);
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		if (context.matchElemTag((short) 0x80, (short) 0x20, 3, elemLen, true)) {
			attributeTrustCondition = new Asn1OpenType();
			attributeTrustCondition.decode(buffer, true, elemLen.value);
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		if (context.matchElemTag((short) 0x80, (short) 0x20, 4, elemLen, true)) {
			algorithmConstraintSet = new Asn1OpenType();
			algorithmConstraintSet.decode(buffer, true, elemLen.value);
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		// Only [5] gets a typed decoder; the SignPolExtensions inside it reads its own SEQUENCE
		// tag.
		if (context.matchElemTag((short) 0x80, (short) 0x20, 5, elemLen, true)) {
			signPolExtensions = new SignPolExtensions();
			signPolExtensions.decode(buffer, true, elemLen.value);
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		// Outer end-of-contents for an indefinite-length SEQUENCE, needed only when this method
		// read the tag itself.
		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// Encoding runs from the last option to the first because the buffer fills from the end.
		// Each present value is encoded with its own tag, then wrapped in a constructed context
		// tag whose length is that value's size. For example, a 20-byte SignPolExtensions under
		// [5] adds 20 + 2 = 22.
		if (signPolExtensions != null) {
			int elemLen = signPolExtensions.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 5, elemLen);
		}

		if (algorithmConstraintSet != null) {
			int elemLen = algorithmConstraintSet.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 4, elemLen);
		}

		if (attributeTrustCondition != null) {
			int elemLen = attributeTrustCondition.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 3, elemLen);
		}

		if (timeStampTrustCondition != null) {
			int elemLen = timeStampTrustCondition.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 2, elemLen);
		}

		if (signingCertTrustCondition != null) {
			int elemLen = signingCertTrustCondition.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, elemLen);
		}

		// [0] is the last option written, so it ends up right after the required list in the
		// output.
		if (signerAndVeriferRules != null) {
			int elemLen = signerAndVeriferRules.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, elemLen);
		}

		// Written last, so it comes first in the SEQUENCE, as decode expects; a null list throws
		// only after the options are already in the buffer.
		if (selCommitmentTypes != null) {
			len += selCommitmentTypes.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("selCommitmentTypes");
		}

		// For example, a 10-byte list plus the 22-byte [5] element gives len 32, and the
		// short-form SEQUENCE header brings the result to 34.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		// Fields print in SEQUENCE order, and any that are null are skipped.
		if (selCommitmentTypes != null) selCommitmentTypes.print(out, "selCommitmentTypes", level + 1);
		if (signerAndVeriferRules != null) signerAndVeriferRules.print(out, "signerAndVeriferRules", level + 1);
		if (signingCertTrustCondition != null) signingCertTrustCondition.print(out, "signingCertTrustCondition", level + 1);
		if (timeStampTrustCondition != null) timeStampTrustCondition.print(out, "timeStampTrustCondition", level + 1);
		if (attributeTrustCondition != null) attributeTrustCondition.print(out, "attributeTrustCondition", level + 1);
		if (algorithmConstraintSet != null) algorithmConstraintSet.print(out, "algorithmConstraintSet", level + 1);
		if (signPolExtensions != null) signPolExtensions.print(out, "signPolExtensions", level + 1);
		indent(out, level);
		out.println("}");
	}
}
