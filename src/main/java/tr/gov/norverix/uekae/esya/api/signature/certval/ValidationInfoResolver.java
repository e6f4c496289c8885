package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.ArrayList;
import java.util.List;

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
		List<ECertificate> found = new ArrayList<ECertificate>();
		for (ECertificate certificate : certificates)
			if (aCriteria.matches(certificate))
				found.add(certificate);
		return found;
	}

	public List<ECRL> resolve(CRLSearchCriteria aCriteria)
	{
		List<ECRL> found = new ArrayList<ECRL>();
		for (ECRL crl : crls)
			if (aCriteria.matches(crl))
				found.add(crl);
		return found;
	}

	public List<EOCSPResponse> resolve(OCSPSearchCriteria aCriteria)
	{
		List<EOCSPResponse> found = new ArrayList<EOCSPResponse>();
		for (EOCSPResponse response : ocspResponses)
			if (aCriteria.matches(response))
				found.add(response);
		return found;
	}
}
