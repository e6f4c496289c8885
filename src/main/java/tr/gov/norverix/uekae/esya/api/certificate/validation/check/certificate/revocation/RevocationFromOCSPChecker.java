package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * Revocation from OCSP: the user's responses, the find system's OCSP finders and its own (such as the one that
 * asks the responder named in the certificate).
 */
public class RevocationFromOCSPChecker extends RevocationChecker
{
	@Override
	public List<EOCSPResponse> getOCSPResponses(ECertificate aCertificate, ECertificate aIssuer)
	{
		return findWithFinders(EOCSPResponse.class, parentSystem.getUserInitialOCSPResponseSet(),
				parentSystem.getFindSystem().getOCSPResponseFinders(), aCertificate, aIssuer);
	}
}
