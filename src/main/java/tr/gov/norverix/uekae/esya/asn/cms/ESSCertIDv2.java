/*
 * Reads and writes the ESSCertIDv2 sequence, which adds an optional leading hash algorithm to the
 * hash and issuer-serial pair of ESSCertID. decode takes a leading universal SEQUENCE as
 * hashAlgorithm, then requires an OCTET STRING as certHash, then takes another SEQUENCE as
 * issuerSerial. Because certHash is not a SEQUENCE, a SEQUENCE found before it can only be the
 * algorithm. encode writes the components from last to first and skips optional ones that are
 * null.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * ESSCertIDv2 ::= SEQUENCE { hashAlgorithm AlgorithmIdentifier DEFAULT {algorithm id-sha256},
 * certHash Hash, issuerSerial IssuerSerial OPTIONAL } (RFC 5035). A null hashAlgorithm stands for
 * the SHA-256 default, which DER leaves out; issuerSerial is kept whole in an Asn1OpenType.
 */
public class ESSCertIDv2 extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier hashAlgorithm;

	public Asn1OctetString certHash;

	public Asn1OpenType issuerSerial;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public ESSCertIDv2() {
		init();
	}

	/**
	 * Pass null for hashAlgorithm to use the SHA-256 default, which encode then leaves out; a
	 * non-null value is always written, even if it names SHA-256.
	 */
	public ESSCertIDv2(AlgorithmIdentifier hashAlgorithm, Asn1OctetString certHash, Asn1OpenType issuerSerial) {
		this.hashAlgorithm = hashAlgorithm;
		this.certHash = certHash;
		this.issuerSerial = issuerSerial;
	}

	public void init() {
		hashAlgorithm = null;
		certHash = null;
		issuerSerial = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// A missing algorithm leaves hashAlgorithm null, which means the default. A present one is
		// kept as decoded, even if it equals the default, so re-encoding writes it back.
		if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
			hashAlgorithm = new AlgorithmIdentifier();
			hashAlgorithm.decode(buffer, true, elemLen.value);
		}

		// With no leading SEQUENCE, this same check reads the first element; either way, certHash
		// must be an OCTET STRING.
		if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
			certHash = new Asn1OctetString();
			certHash.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "certHash");
		}

		if (!context.expired() && (buffer.peekTag().equals((short) 0, (short) 0x20, 16))) {
			issuerSerial = new Asn1OpenType();
			issuerSerial.decode(buffer, true, 0);
		}

		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		if (issuerSerial != null) {
			len += issuerSerial.encode(buffer, true);
		}

		if (certHash != null) {
			len += certHash.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("certHash");
		}

		// hashAlgorithm is written last, so it ends up first in the sequence, ahead of certHash.
		if (hashAlgorithm != null) {
			len += hashAlgorithm.encode(buffer, true);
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
		if (hashAlgorithm != null) hashAlgorithm.print(out, "hashAlgorithm", level + 1);
		if (certHash != null) certHash.print(out, "certHash", level + 1);
		if (issuerSerial != null) issuerSerial.print(out, "issuerSerial", level + 1);
		indent(out, level);
		out.println("}");
	}
}
