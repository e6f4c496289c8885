package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

/**
 * A failure of a cryptographic operation. Unchecked, as the crypto interfaces and their callers
 * (SignatureVerifier, DigestUtil users) declare no checked exceptions.
 */
public class CryptoException extends RuntimeException {

    public static boolean checkFlag;

    public CryptoException(String aMessage) {
        super(aMessage);
    }

    public CryptoException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
