package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * Revocation from CRLs: the user's CRLs, the find system's CRL finders and its own.
 */
public class RevocationFromCRLChecker extends RevocationChecker
{
	@Override
	public List<ECRL> getCRLs(ECertificate aCertificate, ECertificate aIssuer)
	{
		return findWithFinders(ECRL.class, parentSystem.getUserInitialCRLSet(), parentSystem.getFindSystem().getCRLFinders(),
				aCertificate, aIssuer);
	}
}
