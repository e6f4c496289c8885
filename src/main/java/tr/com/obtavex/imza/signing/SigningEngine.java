/*
 * Assembles a detached CAdES-BES SignedData by hand. createCAdESBES builds the signed attributes
 * and has the BaseSigner sign their DER. It then wraps the signer info, the certificate and the
 * content-less encapsulated info into a ContentInfo and returns its Base64. sequence and der are
 * the two encoders every step relies on, and presentAttributes drops the optional attributes that
 * have no value. The class keeps no state and cannot be instantiated.
 */
package tr.com.obtavex.imza.signing;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import android.util.Base64;

import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTCTime;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.CMSVersion;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateSet;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.DigestAlgorithmIdentifiers;
import tr.gov.norverix.uekae.esya.asn.cms.ESSCertIDv2;
import tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfos;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfESSCertIDv2;
import tr.gov.norverix.uekae.esya.asn.util.UtilOpenType;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509._SetOfAttributeValue;

/**
 * Builds detached CAdES-BES signatures (RFC 5652 SignedData, ETSI CAdES) over a given hash with the
 * project's cms and x509 types.
 */
public final class SigningEngine {

	private static final int[] ID_DATA = {1, 2, 840, 113549, 1, 7, 1};
	private static final int[] ID_SIGNED_DATA = {1, 2, 840, 113549, 1, 7, 2};
	private static final int[] ID_CONTENT_TYPE = {1, 2, 840, 113549, 1, 9, 3};
	private static final int[] ID_MESSAGE_DIGEST = {1, 2, 840, 113549, 1, 9, 4};
	private static final int[] ID_AA_CONTENT_HINT = {1, 2, 840, 113549, 1, 9, 16, 2, 4};
	private static final int[] ID_AA_CONTENT_IDENTIFIER = {1, 2, 840, 113549, 1, 9, 16, 2, 7};
	private static final int[] ID_AA_SIGNING_CERTIFICATE_V2 = {1, 2, 840, 113549, 1, 9, 16, 2, 47};

	private SigningEngine() {
	}

	/**
	 * A detached CAdES-BES signature of the hash, made with the digest algorithm: the signer signs
	 * the DER of the signed attributes (content type, message digest, signing time, signing
	 * certificate v2, and the content hint with the purpose and the content identifier when given).
	 *
	 * @return the Base64 of the DER of the ContentInfo
	 */
	public static String createCAdESBES(ECertificate certificate, BaseSigner signer, byte[] hash, String digestAlg,
			String purpose, String contentId) throws Exception {
		// Resolves the name to a DigestAlg constant, so an unknown name fails before anything is
		// built or signed.
		DigestAlg digest = digest(digestAlg);
		AlgorithmIdentifier digestAlgorithm = new AlgorithmIdentifier(digest.getOID(), null);
		Certificate x509 = certificate.getObject();

		// Each row is an OID followed by its value. A null value marks an optional attribute that
		// presentAttributes leaves out: the content hint appears only with a purpose, and the
		// content identifier only with a contentId. The hash becomes the message digest exactly as
		// given; nothing here recomputes it.
		Asn1Type[][] attributes = {
				{new Asn1ObjectIdentifier(ID_CONTENT_TYPE), new Asn1ObjectIdentifier(ID_DATA)},
				{AttributeOIDs.id_signingTime, utcTime(new Date())},
				{new Asn1ObjectIdentifier(ID_MESSAGE_DIGEST), new Asn1OctetString(hash)},
				{new Asn1ObjectIdentifier(ID_AA_SIGNING_CERTIFICATE_V2), signingCertificateV2(certificate, x509)},
				{new Asn1ObjectIdentifier(ID_AA_CONTENT_HINT), purpose == null ? null
						: sequence(new Asn1UTF8String(purpose), new Asn1ObjectIdentifier(ID_DATA))},
				{new Asn1ObjectIdentifier(ID_AA_CONTENT_IDENTIFIER), contentId == null ? null
						: new Asn1OctetString(contentId.getBytes(StandardCharsets.UTF_8))}};
		SignedAttributes signedAttrs = new SignedAttributes(presentAttributes(attributes));

		// The signature covers the DER of the attribute set, not the hash itself, as CMS requires
		// when signed attributes are present.
		byte[] signature = signer.sign(der(signedAttrs));

		// The signature algorithm is inferred from the signer's name. Any name ending in ECDSA
		// picks the ECDSA variant, and everything else picks RSA. For example, SHA-256 resolves to
		// SHA256, which gives SHA256withECDSA or SHA256withRSA.
		boolean ec = signer.getSignatureAlgorithmStr().toUpperCase(Locale.ROOT).endsWith("ECDSA");
		SignatureAlg signatureAlg = SignatureAlg.fromName(digest.name() + (ec ? "withECDSA" : "withRSA"));
		AlgorithmIdentifier signatureAlgorithm = new AlgorithmIdentifier(signatureAlg.getOID(), null);
		// The signer is identified by the certificate's issuer name and serial number, which
		// matches SignerInfo version 1.
		SignerIdentifier sid = new SignerIdentifier();
		sid.set_issuerAndSerialNumber(new IssuerAndSerialNumber(x509.tbsCertificate.issuer,
				new Asn1BigInteger(certificate.getSerialNumber())));
		SignerInfo signerInfo = new SignerInfo(1, sid, digestAlgorithm, signedAttrs, signatureAlgorithm, signature, null);

		CertificateChoices choice = new CertificateChoices();
		choice.set_certificate(x509);
		// eContent is null, so the signed content itself never appears in the output.
		SignedData signedData = new SignedData(new CMSVersion(1),
				new DigestAlgorithmIdentifiers(new AlgorithmIdentifier[] {digestAlgorithm}),
				new EncapsulatedContentInfo(ID_DATA, null), new CertificateSet(new CertificateChoices[] {choice}), null,
				new SignerInfos(new SignerInfo[] {signerInfo}));
		// UtilOpenType turns the SignedData into the open type that ContentInfo carries as its
		// content. NO_WRAP keeps the Base64 on a single line.
		ContentInfo contentInfo = new ContentInfo(ID_SIGNED_DATA, UtilOpenType.toOpenType(signedData));
		return Base64.encodeToString(der(contentInfo), Base64.NO_WRAP);
	}

	private static DigestAlg digest(String digestAlg) {
		// Hyphens are dropped and letters upper-cased, so "sha-256" and "SHA256" both match the
		// constant SHA256. Matching is against the enum constant names, not OIDs.
		String name = digestAlg.replace("-", "").toUpperCase(Locale.ROOT);
		for (DigestAlg digest : DigestAlg.values()) {
			if (digest.name().equals(name)) {
				return digest;
			}
		}
		throw new IllegalArgumentException("Unsupported digest algorithm: " + digestAlg);
	}

	/** SigningCertificateV2 with one ESSCertIDv2: the SHA-256 hash of the certificate (the default algorithm) and its issuer and serial. */
	private static Asn1Type signingCertificateV2(ECertificate certificate, Certificate x509) throws Exception {
		// Builds the IssuerSerial part: the issuer as a directoryName GeneralName, plus the serial
		// number.
		GeneralName issuer = new GeneralName();
		issuer.set_directoryName(x509.tbsCertificate.issuer);
		Asn1OpenType issuerSerial = sequence(new GeneralNames(new GeneralName[] {issuer}),
				new Asn1BigInteger(certificate.getSerialNumber()));
		// hashAlgorithm is left null below, which means SHA-256 by default. The certificate hash
		// must therefore stay SHA-256 whatever digestAlg is.
		byte[] certHash = DigestUtil.digest(DigestAlg.SHA256, certificate.getEncoded());
		ESSCertIDv2 id = new ESSCertIDv2(null, new Asn1OctetString(certHash), issuerSerial);
		// The outer SEQUENCE holds only the certs list; the optional policies are left out.
		return sequence(new _SeqOfESSCertIDv2(new ESSCertIDv2[] {id}));
	}

	/** The attributes with a value; SignedAttributes writes them in DER order itself. */
	private static Attribute[] presentAttributes(Asn1Type[][] attributes) throws Exception {
		List<Attribute> present = new ArrayList<>();
		for (Asn1Type[] attribute : attributes) {
			// Rows whose value is null are skipped. Each kept attribute gets a set holding exactly
			// one value.
			if (attribute[1] != null) {
				_SetOfAttributeValue values = new _SetOfAttributeValue(new Asn1OpenType[] {UtilOpenType.toOpenType(attribute[1])});
				present.add(new Attribute((Asn1ObjectIdentifier) attribute[0], values));
			}
		}
		return present.toArray(new Attribute[0]);
	}

	private static Asn1UTCTime utcTime(Date date) {
		// Produces the UTCTime shape YYMMDDHHMMSSZ, with a two-digit year and seconds.
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US);
		// Without the UTC zone, the Z suffix would wrongly label the device's local time.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return new Asn1UTCTime(format.format(date));
	}

	/** A SEQUENCE of the DER encodings of the parts. */
	private static Asn1OpenType sequence(Asn1Type... parts) throws Exception {
		Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		int length = 0;
		// The parts are encoded last to first, and the header is written after them. This yields
		// the right order only because the buffer fills backwards from the end. The summed lengths
		// size the SEQUENCE header.
		for (int i = parts.length - 1; i >= 0; i--) {
			length += parts[i].encode(buffer, true);
		}
		buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		Asn1OpenType sequence = new Asn1OpenType();
		sequence.value = buffer.getMsgCopy();
		return sequence;
	}

	private static byte[] der(Asn1Type type) throws Exception {
		Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		// true asks the type to write its own tag and length.
		type.encode(buffer, true);
		return buffer.getMsgCopy();
	}
}
