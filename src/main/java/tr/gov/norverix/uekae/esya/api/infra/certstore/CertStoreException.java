package tr.gov.norverix.uekae.esya.api.infra.certstore;

/**
 * Failure of a certificate store: the store can't be read or written, or an entry in it is not
 * valid.
 */
public class CertStoreException extends Exception {

	public CertStoreException(String message) {
		super(message);
	}

	public CertStoreException(String message, Throwable cause) {
		super(message, cause);
	}
}
