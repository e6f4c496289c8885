package tr.gov.norverix.uekae.esya.api.signature;

/**
 * The type of a signature: the validation data it holds.
 */
public enum SignatureType {
}
