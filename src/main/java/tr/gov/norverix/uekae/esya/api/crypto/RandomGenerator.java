package tr.gov.norverix.uekae.esya.api.crypto;

/**
 * Gives cryptographically strong random bytes.
 */
public interface RandomGenerator {

    byte[] nextBytes(int length);
}
