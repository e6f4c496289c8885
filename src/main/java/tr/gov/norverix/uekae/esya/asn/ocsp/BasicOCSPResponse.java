/*
 * Reads and writes the signed body of an OCSP response as BER. decode walks the four elements in
 * order inside one Asn1BerDecodeContext and throws Asn1MissingRequiredException when a required
 * one is absent. encode writes the elements back in reverse order, because the encode buffer fills
 * from its end toward its start. Each element's own type reads and writes its own tag, except the
 * [0] wrapper of certs, which this class handles. Each decode starts with init, which clears every
 * field, so a reused object keeps no values from an earlier message.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cms.CertificateValues;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * BasicOCSPResponse ::= SEQUENCE { tbsResponseData ResponseData, signatureAlgorithm
 * AlgorithmIdentifier, signature BIT STRING, certs [0] EXPLICIT SEQUENCE OF Certificate OPTIONAL
 * } (RFC 6960). tbsResponseData is kept whole in an Asn1OpenType, so its signed bytes stay as
 * they came; certs has the wire form of cms.CertificateValues.
 */
public class BasicOCSPResponse extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1OpenType tbsResponseData;

	public AlgorithmIdentifier signatureAlgorithm;

	public Asn1BitString signature;

	public CertificateValues certs;

	static {
		Asn1Type.setKey(KeyHolder.key);
	}

	public BasicOCSPResponse() {
		init();
	}

	public BasicOCSPResponse(Asn1OpenType tbsResponseData, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature, CertificateValues certs) {
		this.tbsResponseData = tbsResponseData;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = signature;
		this.certs = certs;
	}

	public void init() {
		tbsResponseData = null;
		signatureAlgorithm = null;
		signature = null;
		certs = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// With explicit set, matchTag consumes the SEQUENCE tag and returns its length; otherwise
		// the caller has already read the tag and passes the length in. A length of -9999 marks
		// the indefinite form, which the end-of-contents check at the end of decode closes.
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// The tag is only peeked, not consumed, so Asn1OpenType.decode reads the element from its
		// own tag onward; class 0, constructed 0x20 and number 16 together mean SEQUENCE.
		if (!context.expired() && (buffer.peekTag().equals((short) 0, (short) 0x20, 16))) {
			tbsResponseData = new Asn1OpenType();
			tbsResponseData.decode(buffer, true, 0);
		} else {
			throw new Asn1MissingRequiredException(buffer, "tbsResponseData");
		}

		// The false flag leaves the tag unread, so AlgorithmIdentifier.decode, called with
		// explicit true, matches the SEQUENCE tag itself.
		if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
			signatureAlgorithm = new AlgorithmIdentifier();
			signatureAlgorithm.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signatureAlgorithm");
		}

		if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
			signature = new Asn1BitString();
			signature.decode(buffer, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, "signature");
		}

		// The [0] wrapper tag (0x80 context class | 0x20 constructed = 0xA0) is consumed here, so
		// CertificateValues then matches its own inner tag. When the wrapper uses the indefinite
		// form (-9999), its end-of-contents follows the inner value and is matched next.
		if (context.matchElemTag((short) 0x80, (short) 0x20, 0, elemLen, true)) {
			certs = new CertificateValues();
			certs.decode(buffer, true, elemLen.value);
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		// Closes the outer SEQUENCE only when this call read its tag and that tag used the
		// indefinite form.
		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// certs is written first so that it lands last in the output, with its 0xA0 tag and length
		// placed in front of the inner encoding. For an inner encoding of 300 bytes, elemLen is
		// 300 and encodeTagAndLength adds 4 (one tag octet plus the length octets 0x82 0x01 0x2C),
		// so len grows by 304.
		if (certs != null) {
			int elemLen = certs.encode(buffer, true);
			len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, elemLen);
		}

		if (signature != null) {
			len += signature.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("signature");
		}

		if (signatureAlgorithm != null) {
			len += signatureAlgorithm.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("signatureAlgorithm");
		}

		if (tbsResponseData != null) {
			len += tbsResponseData.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException("tbsResponseData");
		}

		// The SEQUENCE header's length is len, the sum of every element's bytes written above.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (tbsResponseData != null) tbsResponseData.print(out, "tbsResponseData", level + 1);
		if (signatureAlgorithm != null) signatureAlgorithm.print(out, "signatureAlgorithm", level + 1);
		if (signature != null) signature.print(out, "signature", level + 1);
		if (certs != null) certs.print(out, "certs", level + 1);
		indent(out, level);
		out.println("}");
	}
}
