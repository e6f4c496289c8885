package tr.gov.norverix.uekae.esya.api.certificate.validation.find;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * Finds validation data (certificates, CRLs, OCSP responses) for a certificate.
 */
public abstract class Finder<T>
{
	/**
	 * What this finder has for the certificate; aIssuer is its issuing certificate, or null when not known yet.
	 */
	public abstract List<T> find(ECertificate aCertificate, ECertificate aIssuer);
}
