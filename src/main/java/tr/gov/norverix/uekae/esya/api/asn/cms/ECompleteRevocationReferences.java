/*
 * Wraps a decoded complete-revocation-references list and gives its entries as ECrlOcspRef
 * wrappers, plus their count.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteRevocationRefs;

public class ECompleteRevocationReferences extends BaseASNWrapper<CompleteRevocationRefs>
{
	public ECompleteRevocationReferences(CompleteRevocationRefs aObject)
	{
		super(aObject);
	}

	public ECrlOcspRef[] getCrlOcspRefs()
	{
		return wrapArray(mObject.elements, ECrlOcspRef.class);
	}

	public int getCount()
	{
		// An element array that is null counts as zero rather than throwing.
		return mObject.elements == null ? 0 : mObject.elements.length;
	}
}
