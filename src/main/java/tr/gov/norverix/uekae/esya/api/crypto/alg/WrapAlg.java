/*
 * Key wrapping algorithms with the JCA transformation, the key algorithm and the key length in
 * bytes a wrapping key must have.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Key wrapping algorithms: the JCA transformation, the key algorithm and the key length in bytes.
 */
public enum WrapAlg implements Algorithm {
    /**
     * Both AES entries use the AESWrap transformation and differ only in key length, 16 or 32
     * bytes; RSA_PKCS1 reports 0 as RSA keys have no fixed length here.
     */
    AES128_KEYWRAP("AESWrap", "AES", 16),
    AES256_KEYWRAP("AESWrap", "AES", 32),
    RSA_PKCS1("RSA/ECB/PKCS1Padding", "RSA", 0);

    private final String name;
    private final String keyAlgorithm;
    private final int keyLength;

    WrapAlg(String aName, String aKeyAlgorithm, int aKeyLength) {
        name = aName;
        keyAlgorithm = aKeyAlgorithm;
        keyLength = aKeyLength;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getKeyAlgorithm() {
        return keyAlgorithm;
    }

    @Override
    public int getKeyLength() {
        return keyLength;
    }
}
