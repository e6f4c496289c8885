package tr.gov.norverix.uekae.esya.api.crypto.alg;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Signature algorithms: the JCA name (also what toString() gives), the key algorithm, the digest
 * and the OID. RSA_NONE and ECDSA_NONE sign data that is already hashed; they also stand for the
 * public-key OIDs (rsaEncryption, id-ecPublicKey) of a certificate's key.
 */
public enum SignatureAlg implements Algorithm {
    RSA_NONE("NONEwithRSA", AsymmetricAlg.RSA, null, "1.2.840.113549.1.1.1"),
    RSA_SHA1("SHA1withRSA", AsymmetricAlg.RSA, DigestAlg.SHA1, "1.2.840.113549.1.1.5"),
    RSA_SHA224("SHA224withRSA", AsymmetricAlg.RSA, DigestAlg.SHA224, "1.2.840.113549.1.1.14"),
    RSA_SHA256(Algorithms.SIGNATURE_RSA_SHA256, AsymmetricAlg.RSA, DigestAlg.SHA256, "1.2.840.113549.1.1.11"),
    RSA_SHA384(Algorithms.SIGNATURE_RSA_SHA384, AsymmetricAlg.RSA, DigestAlg.SHA384, "1.2.840.113549.1.1.12"),
    RSA_SHA512(Algorithms.SIGNATURE_RSA_SHA512, AsymmetricAlg.RSA, DigestAlg.SHA512, "1.2.840.113549.1.1.13"),
    ECDSA_NONE("NONEwithECDSA", AsymmetricAlg.ECDSA, null, "1.2.840.10045.2.1"),
    ECDSA_SHA1("SHA1withECDSA", AsymmetricAlg.ECDSA, DigestAlg.SHA1, "1.2.840.10045.4.1"),
    ECDSA_SHA224("SHA224withECDSA", AsymmetricAlg.ECDSA, DigestAlg.SHA224, "1.2.840.10045.4.3.1"),
    ECDSA_SHA256("SHA256withECDSA", AsymmetricAlg.ECDSA, DigestAlg.SHA256, "1.2.840.10045.4.3.2"),
    ECDSA_SHA384("SHA384withECDSA", AsymmetricAlg.ECDSA, DigestAlg.SHA384, "1.2.840.10045.4.3.3"),
    ECDSA_SHA512("SHA512withECDSA", AsymmetricAlg.ECDSA, DigestAlg.SHA512, "1.2.840.10045.4.3.4");

    private final String name;
    private final AsymmetricAlg asymmetricAlg;
    private final DigestAlg digestAlg;
    private final String oid;

    SignatureAlg(String aName, AsymmetricAlg aAsymmetricAlg, DigestAlg aDigestAlg, String aOid) {
        name = aName;
        asymmetricAlg = aAsymmetricAlg;
        digestAlg = aDigestAlg;
        oid = aOid;
    }

    @Override
    public String getName() {
        return name;
    }

    public AsymmetricAlg getAsymmetricAlg() {
        return asymmetricAlg;
    }

    /** The digest the algorithm hashes with; null for RSA_NONE and ECDSA_NONE. */
    public DigestAlg getDigestAlg() {
        return digestAlg;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * The algorithm of a signature (or public-key) algorithm identifier, with its parameters (none
     * for the RSA PKCS#1 v1.5 and ECDSA algorithms here). An unknown OID raises UnknownElement.
     */
    public static Pair<SignatureAlg, AlgorithmParams> fromAlgorithmIdentifier(EAlgorithmIdentifier aAlgorithmIdentifier) {
        String dotted = DigestAlg.toDotted(aAlgorithmIdentifier.getAlgorithm().getValue());
        for (SignatureAlg alg : values()) {
            if (alg.oid.equals(dotted))
                return new Pair<SignatureAlg, AlgorithmParams>(alg, null);
        }
        throw new UnknownElement("Unknown signature algorithm: " + dotted);
    }

    /** The algorithm with the given name (as toString() gives it); an unknown name raises UnknownElement. */
    public static SignatureAlg fromName(String aName) {
        for (SignatureAlg alg : values()) {
            if (alg.name.equalsIgnoreCase(aName))
                return alg;
        }
        throw new UnknownElement("Unknown signature algorithm: " + aName);
    }
}
