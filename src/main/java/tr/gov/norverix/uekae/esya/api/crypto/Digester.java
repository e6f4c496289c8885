package tr.gov.norverix.uekae.esya.api.crypto;

/**
 * Hashes the data given to update.
 */
public interface Digester {

    void update(byte[] data);

    void update(byte[] data, int offset, int length);

    /** The hash of all data given so far; the digester is then reset. */
    byte[] digest();
}
