/*
 * Collects the certificates, CRLs and OCSP responses the caller adds, and finds the ones a search
 * criteria object matches. Each resolve overload scans its list in insertion order through
 * matching and returns a new list, which is empty when nothing matches. The add methods append, so
 * a duplicate is kept and can be returned twice.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * Validation data the user hands in (certificates, CRLs, OCSP responses) and the lookup of what a signature's
 * references name among them.
 */
public class ValidationInfoResolver
{
	private final List<ECertificate> certificates = new ArrayList<ECertificate>();
	private final List<ECRL> crls = new ArrayList<ECRL>();
	private final List<EOCSPResponse> ocspResponses = new ArrayList<EOCSPResponse>();

	public void addCertificates(List<ECertificate> aCertificates)
	{
		certificates.addAll(aCertificates);
	}

	public void addCRLs(List<ECRL> aCRLs)
	{
		crls.addAll(aCRLs);
	}

	public void addOCSPResponses(List<EOCSPResponse> aResponses)
	{
		ocspResponses.addAll(aResponses);
	}

	public List<ECertificate> getInitialCertificates()
	{
		// Returns the held list itself, so changes made through it show in later lookups.
		return certificates;
	}

	public List<ECRL> getInitialCRLs()
	{
		return crls;
	}

	public List<EOCSPResponse> getInitialOCSPResponses()
	{
		return ocspResponses;
	}

	public List<ECertificate> resolve(CertificateSearchCriteria aCriteria)
	{
		return matching(certificates, aCriteria::matches);
	}

	public List<ECRL> resolve(CRLSearchCriteria aCriteria)
	{
		return matching(crls, aCriteria::matches);
	}

	public List<EOCSPResponse> resolve(OCSPSearchCriteria aCriteria)
	{
		return matching(ocspResponses, aCriteria::matches);
	}

	private static <T> List<T> matching(List<T> aItems, Predicate<T> aCriteria)
	{
		// A fresh list each call, keeping the order of aItems.
		List<T> found = new ArrayList<T>();
		for (T item : aItems)
			if (aCriteria.test(item))
				found.add(item);
		return found;
	}
}
