/*
 * Reads the time a time-stamp attribute vouches for by decoding the token layer by layer. The
 * attribute's first value is read as a ContentInfo, its content as SignedData, and the
 * encapsulated content as TSTInfo, whose genTime is returned.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

/**
 * A time-stamp attribute (signature or archive time-stamp token).
 */
public class SignatureTimeStampAttr
{
	/**
	 * The genTime of the time-stamp token the attribute holds.
	 */
	public static Calendar toTime(EAttribute aAttribute) throws CMSSignatureException
	{
		try
		{
			// Only the attribute's first value is read, and any further token is ignored.
			ESignedData token = new ESignedData(new EContentInfo(aAttribute.getValue(0)).getContent());
			ETSTInfo tstInfo = new ETSTInfo(token.getEncapsulatedContentInfo().getContent());
			return tstInfo.getObject().genTime.getTime();
		}
		catch (RuntimeException e)
		{
			// Decoding failures that surface as runtime exceptions are rethrown as
			// CMSSignatureException, so callers handle one checked type.
			throw new CMSSignatureException(e);
		}
	}
}
