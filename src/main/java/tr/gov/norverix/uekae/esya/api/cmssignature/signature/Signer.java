/*
 * Pairs one SignerInfo with the signature it came from, so the signer's certificate can be looked
 * up in that signature's certificate set. getType reads the CAdES form from which unsigned
 * attributes are present. isTurkishProfile reads the signed policy attribute. Both use
 * ESignerInfo's attribute lookups with the identifiers in AttributeOIDs.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.cmssignature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVInfo;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVUtil;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;

/**
 * A signer of a CMS signature: its SignerInfo in the signature it belongs to.
 */
public class Signer
{
	private final BaseSignedData baseSignedData;
	private final ESignerInfo signerInfo;

	public Signer(BaseSignedData aBaseSignedData, ESignerInfo aSignerInfo)
	{
		baseSignedData = aBaseSignedData;
		signerInfo = aSignerInfo;
	}

	public BaseSignedData getBaseSignedData()
	{
		return baseSignedData;
	}

	public ESignerInfo getSignerInfo()
	{
		return signerInfo;
	}

	/**
	 * The certificate of the signature's certificate set that the signer identifier names.
	 */
	public ECertificate getSignerCertificate() throws CMSSignatureException
	{
		SignerIdentifier sid = signerInfo.getSignerIdentifier();
		try
		{
			// Each certificate is tested by the identifier's choice: issuer name and serial
			// number, or else the subject key identifier. The first match is returned.
			for (ECertificate certificate : baseSignedData.getSignedData().getCertificates())
			{
				if (sid.getChoiceID() == SignerIdentifier._ISSUERANDSERIALNUMBER)
				{
					IssuerAndSerialNumber ias = (IssuerAndSerialNumber) sid.getElement();
					if (certificate.getIssuer().equals(new EName(ias.issuer))
							&& certificate.getSerialNumber().equals(ias.serialNumber.value))
						return certificate;
				}
				else if (Arrays.equals(subjectKeyIdentifier(certificate.asX509Certificate()),
						((com.solnero.asn1j.runtime.Asn1OctetString) sid.getElement()).value))
					return certificate;
			}
		}
		catch (ESYAException e)
		{
			// Failures in the certificate or ASN.1 classes are rethrown as CMSSignatureException.
			// A set with no match ends in the throw below, never in null.
			throw new CMSSignatureException(e);
		}
		throw new CMSSignatureException("No certificate of the signature matches the signer identifier");
	}

	/**
	 * The CAdES form of the signature, from the unsigned attributes the signer holds.
	 */
	public SignatureType getType()
	{
		// The tests run from the most complete form down, since an ES-A signature also carries the
		// attributes of the lower forms. A signer with a signature time-stamp and certificate
		// references but no revocation references is ES-T; one with none of these is ES-BES.
		if (has(AttributeOIDs.id_aa_ets_archiveTimestampV3) || has(AttributeOIDs.id_aa_ets_archiveTimestampV2)
				|| has(AttributeOIDs.id_aa_ets_archiveTimestamp))
			return SignatureType.ES_A;
		if (has(AttributeOIDs.id_aa_ets_certValues) && has(AttributeOIDs.id_aa_ets_revocationValues))
			return SignatureType.ES_XL;
		if (has(AttributeOIDs.id_aa_ets_certificateRefs) && has(AttributeOIDs.id_aa_ets_revocationRefs))
			return SignatureType.ES_C;
		if (has(AttributeOIDs.id_aa_signatureTimeStampToken))
			return SignatureType.ES_T;
		return SignatureType.ES_BES;
	}

	/**
	 * Whether the signature policy the signer names is a Turkish one (named under 2.16.792).
	 */
	public boolean isTurkishProfile()
	{
		List<EAttribute> policies = signerInfo.getSignedAttribute(AttributeOIDs.id_aa_ets_sigPolicyId);
		if (policies.isEmpty())
			return false;
		// SignaturePolicyIdentifier: SEQUENCE { sigPolicyId OBJECT IDENTIFIER, ... }; 2.16.792 encodes as 60 86 18
		byte[] value = policies.get(0).getValue(0);
		// The first field inside the policy SEQUENCE is taken as the OID. The tag and length tests
		// reject a different first field or one too short to compare. Only the first policy
		// attribute and its first value are looked at.
		TLVInfo oid = TLVUtil.parseField(value, TLVUtil.parseField(value, 0).getDataStartIndex());
		byte[] arcs = TLVUtil.copyData(value, oid);
		return oid.getTag() == 0x06 && arcs.length > 2 && arcs[0] == 0x60 && arcs[1] == (byte) 0x86 && arcs[2] == 0x18;
	}

	private boolean has(com.solnero.asn1j.runtime.Asn1ObjectIdentifier aType)
	{
		// Only unsigned attributes count here, where the time-stamps, references and values of the
		// CAdES forms are held.
		return !signerInfo.getUnsignedAttribute(aType).isEmpty();
	}

	private static byte[] subjectKeyIdentifier(X509Certificate aCertificate)
	{
		// OCTET STRING { OCTET STRING keyIdentifier }
		byte[] extension = aCertificate.getExtensionValue("2.5.29.14");
		// Drops four header bytes: the tag and one-byte length of the outer OCTET STRING and of
		// the inner one, which holds while each length is under 128. A certificate without the
		// extension gives null, which matches no identifier that has a value.
		return extension == null ? null : Arrays.copyOfRange(extension, 4, extension.length);
	}
}
