package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;
import java.util.stream.Collectors;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;

/**
 * Digest algorithms with their JCA names and OIDs.
 */
public enum DigestAlg implements Algorithm {
    SHA1("SHA-1", "1.3.14.3.2.26"),
    SHA224("SHA-224", "2.16.840.1.101.3.4.2.4"),
    SHA256("SHA-256", "2.16.840.1.101.3.4.2.1"),
    SHA384("SHA-384", "2.16.840.1.101.3.4.2.2"),
    SHA512("SHA-512", "2.16.840.1.101.3.4.2.3");

    private final String name;
    private final String oid;

    DigestAlg(String aName, String aOid) {
        name = aName;
        oid = aOid;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The digest algorithm with the given OID; an unknown OID raises UnknownElement. */
    public static DigestAlg fromOID(int[] aOID) {
        String dotted = toDotted(aOID);
        for (DigestAlg alg : values()) {
            if (alg.oid.equals(dotted))
                return alg;
        }
        throw new UnknownElement("Unknown digest algorithm: " + dotted);
    }

    /** The digest algorithm of an algorithm identifier; an unknown OID raises UnknownElement. */
    public static DigestAlg fromAlgorithmIdentifier(EAlgorithmIdentifier aAlgorithmIdentifier) {
        return fromOID(aAlgorithmIdentifier.getAlgorithm().getValue());
    }

    public int[] getOID() {
        return Arrays.stream(oid.split("\\.")).mapToInt(Integer::parseInt).toArray();
    }

    static String toDotted(int[] aOID) {
        return Arrays.stream(aOID).mapToObj(String::valueOf).collect(Collectors.joining("."));
    }
}
