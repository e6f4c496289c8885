package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

/**
 * Revocation from OCSP: the user's responses, the find system's OCSP finders and its own (such as the one that
 * asks the responder named in the certificate).
 */
public class RevocationFromOCSPChecker extends RevocationChecker
{
	@Override
	public List<EOCSPResponse> getOCSPResponses(ECertificate aCertificate, ECertificate aIssuer)
	{
		List<EOCSPResponse> responses = new ArrayList<EOCSPResponse>(parentSystem.getUserInitialOCSPResponseSet());
		for (Finder<EOCSPResponse> finder : parentSystem.getFindSystem().getOCSPResponseFinders())
			responses.addAll(finder.find(aCertificate, aIssuer));
		responses.addAll(findWithFinders(EOCSPResponse.class, aCertificate, aIssuer));
		return responses;
	}
}
