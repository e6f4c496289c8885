/*
 * Holds a validation policy as a BER SEQUENCE of a signing period, common rules, commitment rules
 * and optional extensions. decode requires the first three, in order. It keeps the period and
 * common rules as Asn1OpenType values and decodes the commitment rules and extensions into typed
 * objects. encode writes them back last-first ahead of the SEQUENCE header, print shows whichever
 * fields are set, and SignPolKeys.key is registered when the class loads.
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
 * SignatureValidationPolicy ::= SEQUENCE { signingPeriod SigningPeriod, commonRules CommonRules,
 * commitmentRules CommitmentRules, signPolExtensions SignPolExtensions OPTIONAL } (RFC 3125).
 * signingPeriod and commonRules are kept whole in an Asn1OpenType.
 */
public class SignatureValidationPolicy extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1OpenType signingPeriod;

	public Asn1OpenType commonRules;

	public CommitmentRules commitmentRules;

	public SignPolExtensions signPolExtensions;

	static {
		Asn1Type.setKey(SignPolKeys.key);
	}

	public SignatureValidationPolicy() {
		init();
	}

	public SignatureValidationPolicy(Asn1OpenType signingPeriod, Asn1OpenType commonRules, CommitmentRules commitmentRules, SignPolExtensions signPolExtensions) {
		this.signingPeriod = signingPeriod;
		this.commonRules = commonRules;
		this.commitmentRules = commitmentRules;
		this.signPolExtensions = signPolExtensions;
	}

	public void init() {
		signingPeriod = null;
		commonRules = null;
		commitmentRules = null;
		signPolExtensions = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// With explicit true the SEQUENCE tag is read here; otherwise implicitLength is the
		// content length the caller found.
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// The first two parts are tested by peeking: the context must still have bytes left and
		// the next tag must be a universal SEQUENCE. The open type then reads the element
		// including its tag, so no length is passed.
		if (!context.expired() && (buffer.peekTag().equals((short) 0, (short) 0x20, 16))) {
			signingPeriod = new Asn1OpenType();
			signingPeriod.decode(buffer, true, 0);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signingPeriod");
		}

		// commonRules also starts with a SEQUENCE tag, so only its position separates it from
		// signingPeriod.
		if (!context.expired() && (buffer.peekTag().equals((short) 0, (short) 0x20, 16))) {
			commonRules = new Asn1OpenType();
			commonRules.decode(buffer, true, 0);
		} else {
			throw new Asn1MissingRequiredException(buffer, "commonRules");
		}

		// commitmentRules, also a SEQUENCE, is matched through the context and decoded with its
		// own tag.
		if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
			commitmentRules = new CommitmentRules();
			commitmentRules.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "commitmentRules");
		}

		// A fourth SEQUENCE, if present, is taken as the extensions; otherwise the field stays
		// null.
		if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
			signPolExtensions = new SignPolExtensions();
			signPolExtensions.decode(buffer, true, elemLen.value);
		}

		// -9999 marks an indefinite-length SEQUENCE, whose end-of-contents octets follow the last
		// part.
		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// Written first because the buffer fills from the end, so the optional extensions end up
		// last in the output.
		if (signPolExtensions != null) {
			len += signPolExtensions.encode(buffer, true);
		}

		if (commitmentRules != null) {
			len += commitmentRules.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("commitmentRules");
		}

		if (commonRules != null) {
			len += commonRules.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("commonRules");
		}

		// signingPeriod is checked last, so a missing period throws only after the other parts are
		// already in the buffer.
		if (signingPeriod != null) {
			len += signingPeriod.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("signingPeriod");
		}

		// For example, parts of 12, 30 and 50 bytes give len 92, under 128, so a two-byte header
		// makes the result 94.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (signingPeriod != null) signingPeriod.print(out, "signingPeriod", level + 1);
		if (commonRules != null) commonRules.print(out, "commonRules", level + 1);
		if (commitmentRules != null) commitmentRules.print(out, "commitmentRules", level + 1);
		if (signPolExtensions != null) signPolExtensions.print(out, "signPolExtensions", level + 1);
		indent(out, level);
		out.println("}");
	}
}
