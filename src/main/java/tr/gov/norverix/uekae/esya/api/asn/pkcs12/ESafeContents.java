/*
 * Wraps a PKCS#12 SafeContents, which is a sequence of SafeBag elements. It is either decoded from
 * bytes or built by copying the underlying object of each ESafeBag. As in EAuthenticatedSafe, the
 * copy loop stops after the first element whenever ESafeBag's shared array is non-null.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.pkcs12.SafeBag;
import tr.gov.norverix.uekae.esya.asn.pkcs12.SafeContents;

public class ESafeContents extends BaseASNWrapper<SafeContents>
{

	public ESafeContents(byte[] aEncodedValue)
	{
		super(aEncodedValue, new SafeContents());
	}
	
	public ESafeContents(ESafeBag[] aSafeBags)
	{
		super(new SafeContents());

		int[] sharedInts = ESafeBag.getSharedInts();
		mObject.elements = new SafeBag[aSafeBags.length];

		for (int i = 0; i < aSafeBags.length; i++) {
            mObject.elements[i] = ((SafeBag) aSafeBags[i].getObject());
            if (sharedInts != null)
                break;
        }
	}
	
}
