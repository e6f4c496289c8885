package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

/**
 * An algorithm, OID or element that the crypto API does not know.
 */
public class UnknownElement extends CryptoException {

    public UnknownElement(String aMessage) {
        super(aMessage);
    }

    public UnknownElement(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
