/*
 * HMAC algorithms given by their JCA Mac names; they leave key algorithm and key length to the
 * Algorithm defaults, the name and 0.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Message authentication codes with their JCA names.
 */
public enum MACAlg implements Algorithm {
    HMAC_SHA1("HmacSHA1"),
    HMAC_SHA256("HmacSHA256"),
    HMAC_SHA384("HmacSHA384"),
    HMAC_SHA512("HmacSHA512");

    private final String name;

    MACAlg(String aName) {
        name = aName;
    }

    @Override
    public String getName() {
        return name;
    }
}
