package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * An algorithm of the crypto API. getName() is its JCA standard name.
 */
public interface Algorithm {

    String getName();

    /** The JCA algorithm of a key made for this algorithm, e.g. by a key agreement. */
    default String getKeyAlgorithm() {
        return getName();
    }

    /** The length in bytes of a key made for this algorithm; 0 where it has no fixed length. */
    default int getKeyLength() {
        return 0;
    }
}
