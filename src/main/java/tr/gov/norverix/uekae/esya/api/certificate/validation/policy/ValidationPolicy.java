package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * How certificates are validated: the certificates trusted as path ends, and whether revocation is checked
 * with CRLs, with OCSP (responses given, or fetched from the address in the certificate), or both.
 */
public class ValidationPolicy
{
	private final List<ECertificate> trustedCertificates;
	private final boolean crlCheck;
	private final boolean ocspCheck;

	public ValidationPolicy(List<ECertificate> aTrustedCertificates, boolean aCRLCheck, boolean aOCSPCheck)
	{
		trustedCertificates = new ArrayList<ECertificate>(aTrustedCertificates);
		crlCheck = aCRLCheck;
		ocspCheck = aOCSPCheck;
	}

	public List<ECertificate> getTrustedCertificates()
	{
		return trustedCertificates;
	}

	public boolean isCRLCheck()
	{
		return crlCheck;
	}

	public boolean isOCSPCheck()
	{
		return ocspCheck;
	}
}
