package tr.gov.norverix.uekae.esya.api.certificate.validation;

/**
 * The outcome of a certificate's validation.
 */
public enum CertificateStatus
{
	VALID,
	/** outside its validity period at the validation time */
	EXPIRED,
	/** revoked by a CRL or an OCSP response */
	REVOKED,
	/** no path to a trusted certificate */
	NO_TRUSTED_CERT_FOUND,
	/** a path was found, but a certificate on it fails (signature, constraints, extensions) */
	PATH_VALIDATION_FAILURE,
	/** the revocation status of a certificate on the path could not be determined */
	REVOCATION_CHECK_FAILURE
}
