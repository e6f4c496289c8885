package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

/**
 * A missing or wrong argument given to a crypto operation.
 */
public class ArgErrorException extends CryptoException {

    public ArgErrorException(String aMessage) {
        super(aMessage);
    }
}
