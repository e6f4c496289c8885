package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Type;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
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
		CompleteCertificateRefs refs = firstUnsignedValue(AttributeOIDs.id_aa_ets_certificateRefs, new CompleteCertificateRefs());
		return refs == null ? null : new ECompleteCertificateReferences(refs);
	}

	/**
	 * The complete-revocation-references attribute, or null when the signer has none.
	 */
	public ECompleteRevocationReferences getCompleteRevocationReferences()
	{
		CompleteRevocationRefs refs = firstUnsignedValue(AttributeOIDs.id_aa_ets_revocationRefs, new CompleteRevocationRefs());
		return refs == null ? null : new ECompleteRevocationReferences(refs);
	}

	/** The value given, read from the first value of the first unsigned attribute of the type; null when there is none. */
	private <T extends Asn1Type> T firstUnsignedValue(Asn1ObjectIdentifier aType, T aValue)
	{
		List<EAttribute> attrs = getUnsignedAttribute(aType);
		if (attrs.isEmpty())
			return null;
		AsnIO.derOku(aValue, attrs.get(0).getValue(0));
		return aValue;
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
