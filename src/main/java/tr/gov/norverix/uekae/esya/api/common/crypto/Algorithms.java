package tr.gov.norverix.uekae.esya.api.common.crypto;

/**
 * Algorithm names as strings, for callers that hand an algorithm on by name (e.g. to a card's
 * signer). Each is the name that the matching SignatureAlg gives, its JCA standard name.
 */
public class Algorithms {

    public static final String SIGNATURE_RSA_SHA256 = "SHA256withRSA";

    public static final String SIGNATURE_RSA_SHA384 = "SHA384withRSA";

    public static final String SIGNATURE_RSA_SHA512 = "SHA512withRSA";
}
