/*
 * Exposes the content type and the encapsulated content of a SignedData's encapContentInfo.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo;

public class EEncapsulatedContentInfo extends BaseASNWrapper<EncapsulatedContentInfo>
{
	public EEncapsulatedContentInfo(EncapsulatedContentInfo aObject)
	{
		super(aObject);
	}

	public Asn1ObjectIdentifier getContentType()
	{
		return mObject.eContentType;
	}

	/**
	 * The encapsulated content, or null when it is detached.
	 */
	public byte[] getContent()
	{
		// eContent is optional, so a detached signature gives null here instead of throwing.
		return mObject.eContent == null ? null : mObject.eContent.value;
	}
}
