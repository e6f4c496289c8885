package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

/**
 * A source of revocation data for the certificates of a path. CertificateValidation checks the CRLs against
 * their issuer and hands them, with the OCSP responses, to the JDK's PKIX revocation checker.
 */
public abstract class RevocationChecker
{
	protected final List<Finder<?>> finders = new ArrayList<Finder<?>>();
	protected ValidationSystem parentSystem;

	public List<Finder<?>> getFinders()
	{
		return finders;
	}

	public void setParentSystem(ValidationSystem aSystem)
	{
		parentSystem = aSystem;
	}

	/** The CRLs this checker has that may tell the certificate's status. */
	public List<ECRL> getCRLs(ECertificate aCertificate, ECertificate aIssuer)
	{
		return new ArrayList<ECRL>();
	}

	/** The OCSP responses this checker has that may tell the certificate's status. */
	public List<EOCSPResponse> getOCSPResponses(ECertificate aCertificate, ECertificate aIssuer)
	{
		return new ArrayList<EOCSPResponse>();
	}

	/** The user's items, then what the find system's finders and the checker's own finders find of the given kind. */
	protected <T> List<T> findWithFinders(Class<T> aKind, List<T> aUserItems, List<Finder<T>> aSystemFinders,
			ECertificate aCertificate, ECertificate aIssuer)
	{
		List<T> found = new ArrayList<T>(aUserItems);
		for (Finder<T> finder : aSystemFinders)
			found.addAll(finder.find(aCertificate, aIssuer));
		for (Finder<?> finder : finders)
			for (Object item : finder.find(aCertificate, aIssuer))
				if (aKind.isInstance(item))
					found.add(aKind.cast(item));
		return found;
	}
}
