package tr.gov.norverix.uekae.esya.api.signature;

/**
 * The outcome of a signature's validation.
 */
public class SignatureValidationResult {
}
