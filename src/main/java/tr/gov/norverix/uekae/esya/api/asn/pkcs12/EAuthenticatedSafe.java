/*
 * Wraps a PKCS#12 AuthenticatedSafe, which is a sequence of ContentInfo elements. It is either
 * decoded from bytes or assembled from EContentInfo wrappers. Assembly reads ESafeBag's static
 * shared array, and when that array is non-null the copy loop stops after the first element.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.pkcs12.AuthenticatedSafe;

public class EAuthenticatedSafe extends BaseASNWrapper<AuthenticatedSafe>
{

	public EAuthenticatedSafe(byte[] aEncodedValue)
	{
		super(aEncodedValue, new AuthenticatedSafe());
	}
	
	public EAuthenticatedSafe(EContentInfo[] aContentInfos)
	{
		super(new AuthenticatedSafe());
		
		int[] sharedInts = ESafeBag.getSharedInts();
		getObject().elements = new ContentInfo[aContentInfos.length];

		for (int i = 0; i < aContentInfos.length; i++) {
            getObject().elements[i] = ((ContentInfo) aContentInfos[i].getObject());
            if (sharedInts != null)
                break;
        }
	}
	
}
