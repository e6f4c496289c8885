package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * Revocation from the data a map holds alone, as when a signature is validated with the values it carries.
 * The map holds a certificate's data under the certificate itself.
 */
public class RevocationCheckerFromMap extends RevocationChecker
{
	private final RevocationInfoMap revocationInfoMap;

	public RevocationCheckerFromMap(RevocationInfoMap aMap)
	{
		revocationInfoMap = aMap;
	}

	@Override
	public List<ECRL> getCRLs(ECertificate aCertificate, ECertificate aIssuer)
	{
		return revocationInfoMap.getCRLs(aCertificate);
	}

	@Override
	public List<EOCSPResponse> getOCSPResponses(ECertificate aCertificate, ECertificate aIssuer)
	{
		return revocationInfoMap.getOCSPResponses(aCertificate);
	}
}
