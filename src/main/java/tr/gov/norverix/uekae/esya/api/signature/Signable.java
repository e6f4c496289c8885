package tr.gov.norverix.uekae.esya.api.signature;

/**
 * A content that a signature covers.
 */
public interface Signable {
}
