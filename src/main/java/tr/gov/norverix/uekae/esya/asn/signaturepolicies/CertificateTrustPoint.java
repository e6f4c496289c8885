/*
 * Describes a trusted certificate and four optional constraints as a BER SEQUENCE with explicit
 * context tags [0] to [3]. decode requires the certificate first. It then tests each tag number
 * once in ascending order, unwrapping the context tag before decoding the inner value. encode goes
 * the other way, writing [3] down to [0] and then the certificate ahead of the SEQUENCE header.
 * The name and policy constraints are held as Asn1OpenType values and not parsed further here.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * CertificateTrustPoint ::= SEQUENCE { trustpoint Certificate, pathLenConstraint [0]
 * PathLenConstraint OPTIONAL, acceptablePolicySet [1] AcceptablePolicySet OPTIONAL,
 * nameConstraints [2] NameConstraints OPTIONAL, policyConstraints [3] PolicyConstraints OPTIONAL
 * } (RFC 3125, explicit tags). The two constraint extensions are kept whole in an Asn1OpenType.
 */
public class CertificateTrustPoint extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Certificate trustpoint;

	public Asn1Integer pathLenConstraint;

	public AcceptablePolicySet acceptablePolicySet;

	public Asn1OpenType nameConstraints;

	public Asn1OpenType policyConstraints;

	static {
		Asn1Type.setKey(SignPolKeys.key);
	}

	/**
	 * Starts empty, and encode throws until trustpoint is set.
	 */
	public CertificateTrustPoint() {
		init();
	}

	public CertificateTrustPoint(Certificate trustpoint, Asn1Integer pathLenConstraint, AcceptablePolicySet acceptablePolicySet, Asn1OpenType nameConstraints, Asn1OpenType policyConstraints) {
		this.trustpoint = trustpoint;
		this.pathLenConstraint = pathLenConstraint;
		this.acceptablePolicySet = acceptablePolicySet;
		this.nameConstraints = nameConstraints;
		this.policyConstraints = policyConstraints;
	}

	public void init() {
		trustpoint = null;
		pathLenConstraint = null;
		acceptablePolicySet = null;
		nameConstraints = null;
		policyConstraints = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// A certificate begins with a universal SEQUENCE tag: class 0, constructed 0x20, number
		// 16.
		if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
			trustpoint = new Certificate();
			trustpoint.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "trustpoint");
		}

		// Class 0x80 with constructed form marks an explicit context tag, here [0]. The true
		// argument takes that tag, so elemLen holds the wrapper's content length and the INTEGER
		// inside is decoded with its own tag.
		if (context.matchElemTag((short) 0x80, (short) 0x20, 0, elemLen, true)) {
			pathLenConstraint = new Asn1Integer();
			pathLenConstraint.decode(buffer, true, elemLen.value);
			// -9999 means the [0] wrapper had an indefinite length; its end-of-contents octets
			// follow the inner value and must be read before the next tag test.
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		// Each tag is tested once, in ascending order, so a [0] that appears after [1] is not
		// picked up.
		if (context.matchElemTag((short) 0x80, (short) 0x20, 1, elemLen, true)) {
			acceptablePolicySet = new AcceptablePolicySet();
			acceptablePolicySet.decode(buffer, true, elemLen.value);
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		// The constraints are decoded as Asn1OpenType values with explicit true inside the [2]
		// wrapper.
		if (context.matchElemTag((short) 0x80, (short) 0x20, 2, elemLen, true)) {
			nameConstraints = new Asn1OpenType();
			nameConstraints.decode(buffer, true, elemLen.value);
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		if (context.matchElemTag((short) 0x80, (short) 0x20, 3, elemLen, true)) {
			policyConstraints = new Asn1OpenType();
			policyConstraints.decode(buffer, true, elemLen.value);
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		// Outer end-of-contents, needed only when this method read an indefinite-length SEQUENCE
		// tag itself.
		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// Each present option is encoded and then wrapped: its byte count becomes the length of a
		// constructed context tag placed in front. For example, a 3-byte INTEGER under [0] adds 3
		// + 2 = 5.
		if (policyConstraints != null) {
			int elemLen = policyConstraints.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 3, elemLen);
		}

		if (nameConstraints != null) {
			int elemLen = nameConstraints.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 2, elemLen);
		}

		if (acceptablePolicySet != null) {
			int elemLen = acceptablePolicySet.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, elemLen);
		}

		if (pathLenConstraint != null) {
			int elemLen = pathLenConstraint.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, elemLen);
		}

		// The certificate is written last, so it comes first in the output; the header then wraps
		// everything counted in len.
		if (trustpoint != null) {
			len += trustpoint.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("trustpoint");
		}

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (trustpoint != null) trustpoint.print(out, "trustpoint", level + 1);
		if (pathLenConstraint != null) pathLenConstraint.print(out, "pathLenConstraint", level + 1);
		if (acceptablePolicySet != null) acceptablePolicySet.print(out, "acceptablePolicySet", level + 1);
		if (nameConstraints != null) nameConstraints.print(out, "nameConstraints", level + 1);
		if (policyConstraints != null) policyConstraints.print(out, "policyConstraints", level + 1);
		indent(out, level);
		out.println("}");
	}
}
