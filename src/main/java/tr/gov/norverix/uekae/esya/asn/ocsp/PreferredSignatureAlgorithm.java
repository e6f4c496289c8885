/*
 * Reads and writes a signature algorithm preference as a BER SEQUENCE of one required
 * AlgorithmIdentifier and one optional one. decode clears the fields through init and reads the
 * elements in order. encode writes them in reverse order into a buffer that fills from its end.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * PreferredSignatureAlgorithm ::= SEQUENCE { sigIdentifier AlgorithmIdentifier, certIdentifier
 * AlgorithmIdentifier OPTIONAL } (RFC 6960).
 */
public class PreferredSignatureAlgorithm extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier sigIdentifier;

	public AlgorithmIdentifier certIdentifier;

	static {
		Asn1Type.setKey(KeyHolder.key);
	}

	public PreferredSignatureAlgorithm() {
		init();
	}

	public PreferredSignatureAlgorithm(AlgorithmIdentifier sigIdentifier, AlgorithmIdentifier certIdentifier) {
		this.sigIdentifier = sigIdentifier;
		this.certIdentifier = certIdentifier;
	}

	public void init() {
		sigIdentifier = null;
		certIdentifier = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// Both elements carry the same SEQUENCE tag, so only their position tells them apart: the
		// first SEQUENCE is always sigIdentifier, and a second one, if present, becomes
		// certIdentifier.
		if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
			sigIdentifier = new AlgorithmIdentifier();
			sigIdentifier.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "sigIdentifier");
		}

		if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
			certIdentifier = new AlgorithmIdentifier();
			certIdentifier.decode(buffer, true, elemLen.value);
		}

		// Matches the closing end-of-contents only for an indefinite-length SEQUENCE whose tag
		// this call read.
		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// certIdentifier is written first so that, in a buffer filled backward, it ends up after
		// sigIdentifier. When it is null nothing is written for it, and the SEQUENCE holds only
		// sigIdentifier.
		if (certIdentifier != null) {
			len += certIdentifier.encode(buffer, true);
		}

		if (sigIdentifier != null) {
			len += sigIdentifier.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("sigIdentifier");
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
		if (sigIdentifier != null) sigIdentifier.print(out, "sigIdentifier", level + 1);
		if (certIdentifier != null) certIdentifier.print(out, "certIdentifier", level + 1);
		indent(out, level);
		out.println("}");
	}
}
