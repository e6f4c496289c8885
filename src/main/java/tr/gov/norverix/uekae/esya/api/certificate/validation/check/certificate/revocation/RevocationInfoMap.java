/*
 * Collects revocation data by certificate so that RevocationCheckerFromMap can later hand back
 * exactly what was recorded. A certificate finds its entry only when ECertificate's equals and
 * hashCode match those of the key it was appended under.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * Revocation data by the certificate it was found for (as a signature's references name it).
 */
public class RevocationInfoMap
{
	private final Map<ECertificate, List<ECRL>> crls = new HashMap<ECertificate, List<ECRL>>();
	private final Map<ECertificate, List<EOCSPResponse>> ocspResponses = new HashMap<ECertificate, List<EOCSPResponse>>();

	public void appendCRL(ECertificate aCertificate, ECRL aCRL)
	{
		// The first append for a certificate creates its list, and later appends add to it. The
		// same CRL appended twice is therefore held twice.
		crls.computeIfAbsent(aCertificate, k -> new ArrayList<ECRL>()).add(aCRL);
	}

	public void appendOCSPResponse(ECertificate aCertificate, EOCSPResponse aResponse)
	{
		ocspResponses.computeIfAbsent(aCertificate, k -> new ArrayList<EOCSPResponse>()).add(aResponse);
	}

	public List<ECRL> getCRLs(ECertificate aCertificate)
	{
		// A certificate with nothing recorded gets a fresh empty list that is not stored, so
		// adding to it changes nothing. A recorded certificate gets the stored list itself.
		return crls.getOrDefault(aCertificate, new ArrayList<ECRL>());
	}

	public List<EOCSPResponse> getOCSPResponses(ECertificate aCertificate)
	{
		return ocspResponses.getOrDefault(aCertificate, new ArrayList<EOCSPResponse>());
	}
}
