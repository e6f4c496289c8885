/*
 * Base of the checks that match a CRL against its issuing certificate. Callers go through check,
 * which passes its arguments unchanged to the subclass's _check. Each check names itself through
 * getCheckText, the label CRLStatusInfo puts on the detail it records.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;

/**
 * A check of a CRL against the certificate of its issuer.
 */
public abstract class CRLIssuerChecker
{
	public PathValidationResult check(IssuerCheckParameters aParams, ECRL aCRL, ECertificate aIssuer, CRLStatusInfo aStatusInfo)
	{
		return _check(aParams, aCRL, aIssuer, aStatusInfo);
	}

	protected abstract PathValidationResult _check(IssuerCheckParameters params, ECRL crl, ECertificate cert, CRLStatusInfo statusInfo);

	public abstract String getCheckText();
}
