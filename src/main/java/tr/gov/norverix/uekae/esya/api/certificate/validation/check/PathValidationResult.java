package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * The outcome of a check made while a path or its revocation data is validated.
 */
public enum PathValidationResult
{
	SUCCESS,
	CRL_NAME_CONTROL_FAILURE,
	CRL_SIGNATURE_CONTROL_FAILURE
}
