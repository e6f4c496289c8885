package tr.gov.norverix.uekae.esya.api.signature.attribute;

/**
 * The references to the certificate validation data of a signature.
 */
public class CertValidationReferences {
}
