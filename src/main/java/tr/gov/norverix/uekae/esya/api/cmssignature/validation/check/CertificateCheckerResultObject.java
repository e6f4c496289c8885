package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;

/**
 * The result object of the certificate checker: the certificate's validation outcome (the time it was validated at is
 * the caller's).
 */
public class CertificateCheckerResultObject
{
	private final CertificateStatusInfo certStatusInfo;

	public CertificateCheckerResultObject(CertificateStatusInfo aCertStatusInfo, Calendar aValidationTime)
	{
		certStatusInfo = aCertStatusInfo;
	}

	public CertificateStatusInfo getCertStatusInfo()
	{
		return certStatusInfo;
	}
}
