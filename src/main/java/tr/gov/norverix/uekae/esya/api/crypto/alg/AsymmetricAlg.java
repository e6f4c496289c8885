package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Public-key algorithms; the name is the JCA key algorithm.
 */
public enum AsymmetricAlg implements Algorithm {
    RSA("RSA"),
    ECDSA("EC");

    private final String name;

    AsymmetricAlg(String aName) {
        name = aName;
    }

    @Override
    public String getName() {
        return name;
    }
}
