/*
 * Wraps a decoded CRL and exposes its issuer, taken from the to-be-signed part and wrapped as an
 * EName.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

public class ECRL extends BaseASNWrapper<CertificateList>
{
	public ECRL(CertificateList aCRL)
	{
		super(aCRL);
	}

	public EName getIssuer()
	{
		return new EName(mObject.tbsCertList.issuer);
	}
}
