package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;

/**
 * A CMS signature: the SignedData its signers belong to.
 */
public class BaseSignedData
{
	private final ESignedData signedData;

	public BaseSignedData(ESignedData aSignedData)
	{
		signedData = aSignedData;
	}

	public ESignedData getSignedData()
	{
		return signedData;
	}
}
