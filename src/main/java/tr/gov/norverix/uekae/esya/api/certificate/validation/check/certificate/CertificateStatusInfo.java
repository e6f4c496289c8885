package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;

/**
 * The outcome of a certificate's validation: its status, why, and the revocation data the path was checked with.
 */
public class CertificateStatusInfo
{
	private final ECertificate certificate;
	private final CertificateStatus certificateStatus;
	private final String detailedMessage;
	private final List<ECRL> crls;
	private final List<EOCSPResponse> ocspResponses;
	private List<ECertificate> trustedCertificates = new ArrayList<ECertificate>();

	public CertificateStatusInfo(ECertificate aCertificate, CertificateStatus aStatus, String aDetailedMessage,
	                             List<ECRL> aCRLs, List<EOCSPResponse> aOCSPResponses)
	{
		certificate = aCertificate;
		certificateStatus = aStatus;
		detailedMessage = aDetailedMessage;
		crls = aCRLs;
		ocspResponses = aOCSPResponses;
	}

	public CertificateStatus getCertificateStatus()
	{
		return certificateStatus;
	}

	public String getDetailedMessage()
	{
		return detailedMessage;
	}

	/** The CRLs that passed their issuer checks and were handed to the path validation. */
	public List<ECRL> getCRLs()
	{
		return crls;
	}

	/** The OCSP responses that were handed to the path validation. */
	public List<EOCSPResponse> getOCSPResponses()
	{
		return ocspResponses;
	}

	public List<ECertificate> getTrustedCertificates()
	{
		return trustedCertificates;
	}

	public void setTrustedCertificates(List<ECertificate> aTrustedCertificates)
	{
		trustedCertificates = aTrustedCertificates;
	}

	@Override
	public String toString()
	{
		return certificate.getSubject().stringValue() + ": " + certificateStatus + " " + detailedMessage;
	}
}
