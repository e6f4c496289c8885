package tr.gov.norverix.uekae.esya.api.signature.attribute;

/**
 * The certificate validation data of a signature.
 */
public class CertValidationValues {
}
