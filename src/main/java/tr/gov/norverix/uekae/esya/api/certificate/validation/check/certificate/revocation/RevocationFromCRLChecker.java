package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

/**
 * Revocation from CRLs: the user's CRLs, the find system's CRL finders and its own.
 */
public class RevocationFromCRLChecker extends RevocationChecker
{
	@Override
	public List<ECRL> getCRLs(ECertificate aCertificate, ECertificate aIssuer)
	{
		List<ECRL> crls = new ArrayList<ECRL>(parentSystem.getUserInitialCRLSet());
		for (Finder<ECRL> finder : parentSystem.getFindSystem().getCRLFinders())
			crls.addAll(finder.find(aCertificate, aIssuer));
		crls.addAll(findWithFinders(ECRL.class, aCertificate, aIssuer));
		return crls;
	}
}
