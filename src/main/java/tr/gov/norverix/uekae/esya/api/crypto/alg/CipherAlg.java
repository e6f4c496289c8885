/*
 * Cipher algorithms given by JCA transformation, the key algorithm a key for them must have, and
 * the key length in bytes reported through getKeyLength.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Ciphers: the JCA transformation, the key algorithm and the key length in bytes.
 */
public enum CipherAlg implements Algorithm {
    /**
     * AES128 and AES256 share one transformation; only the 16 or 32 byte key length sets them
     * apart.
     */
    AES128_CBC("AES/CBC/PKCS5Padding", "AES", 16),
    AES256_CBC("AES/CBC/PKCS5Padding", "AES", 32),
    AES128_GCM("AES/GCM/NoPadding", "AES", 16),
    AES256_GCM("AES/GCM/NoPadding", "AES", 32),
    DES_EDE3_CBC("DESede/CBC/PKCS5Padding", "DESede", 24),
    /**
     * RSA keys have no fixed length here, so 0 matches the Algorithm default for that case.
     */
    RSA_PKCS1("RSA/ECB/PKCS1Padding", "RSA", 0);

    private final String name;
    private final String keyAlgorithm;
    private final int keyLength;

    CipherAlg(String aName, String aKeyAlgorithm, int aKeyLength) {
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
