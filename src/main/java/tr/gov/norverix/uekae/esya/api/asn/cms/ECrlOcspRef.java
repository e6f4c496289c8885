package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.CrlOcspRef;

/**
 * The revocation references of one certificate (RFC 5126, 6.2.2). A list that is absent gives null.
 */
public class ECrlOcspRef extends BaseASNWrapper<CrlOcspRef>
{
	public ECrlOcspRef(CrlOcspRef aObject)
	{
		super(aObject);
	}

	public ECrlValidatedID[] getCRLIds()
	{
		if (mObject.crlids == null)
			return null;
		return wrapArray(mObject.crlids.crls.elements, ECrlValidatedID.class);
	}

	public EOcspResponsesID[] getOcspResponseIds()
	{
		if (mObject.ocspids == null)
			return null;
		return wrapArray(mObject.ocspids.ocspResponses.elements, EOcspResponsesID.class);
	}
}
