package tr.gov.norverix.uekae.esya.api.signature;

/**
 * The format of a signature.
 */
public enum SignatureFormat {
}
