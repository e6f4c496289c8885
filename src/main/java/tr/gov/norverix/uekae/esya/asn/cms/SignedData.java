/*
 * Maps SignedData to and from BER, checking each member's outer tag and delegating the member's
 * body to its own class. decode reads the fields strictly in schema order. version,
 * digestAlgorithms and encapContentInfo are required, the certificate and revocation sets are
 * optional under implicit [0] and [1] tags, and signerInfos must come last. encode walks the same
 * fields in reverse because the buffer fills from its end, checking each required field just
 * before it is written. decode calls init first, so a reused instance keeps nothing from an
 * earlier decode.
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

/**
 * SignedData ::= SEQUENCE { version CMSVersion, digestAlgorithms DigestAlgorithmIdentifiers,
 * encapContentInfo EncapsulatedContentInfo, certificates [0] IMPLICIT CertificateSet OPTIONAL,
 * crls [1] IMPLICIT RevocationInfoChoices OPTIONAL, signerInfos SignerInfos } (RFC 5652).
 */
public class SignedData extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CMSVersion version;

	public DigestAlgorithmIdentifiers digestAlgorithms;

	public EncapsulatedContentInfo encapContentInfo;

	public CertificateSet certificates;

	public RevocationInfoChoices crls;

	public SignerInfos signerInfos;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public SignedData() {
		init();
	}

	public SignedData(CMSVersion version, DigestAlgorithmIdentifiers digestAlgorithms,
			EncapsulatedContentInfo encapContentInfo, CertificateSet certificates,
			RevocationInfoChoices crls, SignerInfos signerInfos) {
		this.version = version;
		this.digestAlgorithms = digestAlgorithms;
		this.encapContentInfo = encapContentInfo;
		this.certificates = certificates;
		this.crls = crls;
		this.signerInfos = signerInfos;
	}

	public void init() {
		version = null;
		digestAlgorithms = null;
		encapContentInfo = null;
		certificates = null;
		crls = null;
		signerInfos = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// Universal primitive tag 2 is INTEGER, the tag CMSVersion is read under. If it is
		// missing, decode throws before anything else is read; otherwise CMSVersion.decode reads
		// the tag itself because explicit is true.
		if (!context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			throw new Asn1MissingRequiredException(buffer, "version");
		}
		version = new CMSVersion();
		version.decode(buffer, true, elemLen.value);

		// Constructed tag 17 is SET. digestAlgorithms and signerInfos both arrive as SETs and are
		// told apart only by their position.
		if (!context.matchElemTag((short) 0, (short) 0x20, 17, elemLen, false)) {
			throw new Asn1MissingRequiredException(buffer, "digestAlgorithms");
		}
		digestAlgorithms = new DigestAlgorithmIdentifiers();
		digestAlgorithms.decode(buffer, true, elemLen.value);

		// EncapsulatedContentInfo must arrive as a SEQUENCE, universal constructed tag 16.
		if (!context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
			throw new Asn1MissingRequiredException(buffer, "encapContentInfo");
		}
		encapContentInfo = new EncapsulatedContentInfo();
		encapContentInfo.decode(buffer, true, elemLen.value);

		// The true flag has the [0] tag and its length read here, so CertificateSet decodes only
		// its body with explicit false, and an indefinite length (-9999) is closed by the
		// end-of-contents read below. If the next element is not [0], certificates stays null and
		// the same element is then tried as [1].
		if (context.matchElemTag((short) 0x80, (short) 0x20, 0, elemLen, true)) {
			certificates = new CertificateSet();
			certificates.decode(buffer, false, elemLen.value);
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		// Same pattern under [1]. When both optional sets are absent, the next element goes
		// straight to the signerInfos check.
		if (context.matchElemTag((short) 0x80, (short) 0x20, 1, elemLen, true)) {
			crls = new RevocationInfoChoices();
			crls.decode(buffer, false, elemLen.value);
			if (elemLen.value == -9999) {
				matchTag(buffer, Asn1Tag.EOC);
			}
		}

		// If signerInfos is missing, the fields already decoded remain set on this object when the
		// exception is thrown.
		if (!context.matchElemTag((short) 0, (short) 0x20, 17, elemLen, false)) {
			throw new Asn1MissingRequiredException(buffer, "signerInfos");
		}
		signerInfos = new SignerInfos();
		signerInfos.decode(buffer, true, elemLen.value);

		if (explicit && llen == -9999) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;
		// This check runs before anything is written, so a missing signerInfos leaves the buffer
		// unchanged.
		if (signerInfos == null) {
			throw new Asn1MissingRequiredException("signerInfos");
		}
		len += signerInfos.encode(buffer, true);

		if (crls != null) {
			// crls is encoded without its SET tag and then given the context-specific [1] tag. For
			// a 300-byte body, a one-byte tag plus a three-byte long-form length adds 4, so len
			// grows by 304.
			int crlsLen = crls.encode(buffer, false);
			len += crlsLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, crlsLen);
		}

		if (certificates != null) {
			int certsLen = certificates.encode(buffer, false);
			len += certsLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, certsLen);
		}

		// A missing encapContentInfo throws only after signerInfos, and any crls and certificates,
		// are already in the buffer.
		if (encapContentInfo == null) {
			throw new Asn1MissingRequiredException("encapContentInfo");
		}
		len += encapContentInfo.encode(buffer, true);

		if (digestAlgorithms == null) {
			throw new Asn1MissingRequiredException("digestAlgorithms");
		}
		len += digestAlgorithms.encode(buffer, true);

		// version is written last so that it comes first on the wire, right after the outer
		// SEQUENCE header.
		if (version == null) {
			throw new Asn1MissingRequiredException("version");
		}
		len += version.encode(buffer, true);

		// At this point len is the whole body. With explicit true the SEQUENCE header is prepended
		// and counted; with explicit false the caller puts its own tag around the returned body
		// length.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		// Only non-null fields are printed, each one level deeper, in schema order.
		if (version != null) version.print(out, "version", level + 1);
		if (digestAlgorithms != null) digestAlgorithms.print(out, "digestAlgorithms", level + 1);
		if (encapContentInfo != null) encapContentInfo.print(out, "encapContentInfo", level + 1);
		if (certificates != null) certificates.print(out, "certificates", level + 1);
		if (crls != null) crls.print(out, "crls", level + 1);
		if (signerInfos != null) signerInfos.print(out, "signerInfos", level + 1);
		indent(out, level);
		out.println("}");
	}
}
