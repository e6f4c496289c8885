/*
 * Hands out random bytes from a single SecureRandom that every call on the instance shares.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import java.security.SecureRandom;

import tr.gov.norverix.uekae.esya.api.crypto.RandomGenerator;

/**
 * Random bytes from the JDK's SecureRandom.
 */
public class SUNRandomGenerator implements RandomGenerator {

    private final SecureRandom random = new SecureRandom();

    @Override
    public byte[] nextBytes(int length) {
        // A length of zero gives an empty array; a negative length throws
        // NegativeArraySizeException.
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }
}
