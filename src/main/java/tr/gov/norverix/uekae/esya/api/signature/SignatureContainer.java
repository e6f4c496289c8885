package tr.gov.norverix.uekae.esya.api.signature;

/**
 * A container that holds signatures.
 */
public interface SignatureContainer {
}
