/*
 * Wraps a decoded complete-certificate-references list and gives its entries as EOtherCertID
 * wrappers, plus their count.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteCertificateRefs;

public class ECompleteCertificateReferences extends BaseASNWrapper<CompleteCertificateRefs>
{
	public ECompleteCertificateReferences(CompleteCertificateRefs aObject)
	{
		super(aObject);
	}

	public EOtherCertID[] getCertIDs()
	{
		return wrapArray(mObject.elements, EOtherCertID.class);
	}

	public int getCount()
	{
		// An element array that is null counts as zero rather than throwing.
		return mObject.elements == null ? 0 : mObject.elements.length;
	}
}
