package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteCertificateRefs;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * A CMS SignerInfo (RFC 5652, 5.3).
 */
public class ESignerInfo extends BaseASNWrapper<SignerInfo>
{
	/** id-aa-ets-certificateRefs (RFC 5126, 6.2.1) */
	private static final Asn1ObjectIdentifier CERTIFICATE_REFS = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 21});
	/** id-aa-ets-revocationRefs (RFC 5126, 6.2.2) */
	private static final Asn1ObjectIdentifier REVOCATION_REFS = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 22});

	public ESignerInfo(SignerInfo aObject)
	{
		super(aObject);
	}

	public SignerIdentifier getSignerIdentifier()
	{
		return mObject.sid;
	}

	/**
	 * The signed attributes of the given type, in their order; empty when there are none.
	 */
	public List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier aType)
	{
		return attributes(mObject.signedAttrs == null ? null : mObject.signedAttrs.elements, aType);
	}

	/**
	 * The unsigned attributes of the given type, in their order; empty when there are none.
	 */
	public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aType)
	{
		return attributes(mObject.unsignedAttrs == null ? null : mObject.unsignedAttrs.elements, aType);
	}

	/**
	 * The complete-certificate-references attribute, or null when the signer has none.
	 */
	public ECompleteCertificateReferences getCompleteCertificateReferences()
	{
		List<EAttribute> attrs = getUnsignedAttribute(CERTIFICATE_REFS);
		if (attrs.isEmpty())
			return null;
		CompleteCertificateRefs refs = new CompleteCertificateRefs();
		AsnIO.derOku(refs, attrs.get(0).getValue(0));
		return new ECompleteCertificateReferences(refs);
	}

	/**
	 * The complete-revocation-references attribute, or null when the signer has none.
	 */
	public ECompleteRevocationReferences getCompleteRevocationReferences()
	{
		List<EAttribute> attrs = getUnsignedAttribute(REVOCATION_REFS);
		if (attrs.isEmpty())
			return null;
		CompleteRevocationRefs refs = new CompleteRevocationRefs();
		AsnIO.derOku(refs, attrs.get(0).getValue(0));
		return new ECompleteRevocationReferences(refs);
	}

	private static List<EAttribute> attributes(Attribute[] aAttributes, Asn1ObjectIdentifier aType)
	{
		List<EAttribute> found = new ArrayList<EAttribute>();
		if (aAttributes != null)
			for (Attribute attribute : aAttributes)
				if (attribute.type.equals(aType))
					found.add(new EAttribute(attribute));
		return found;
	}
}
