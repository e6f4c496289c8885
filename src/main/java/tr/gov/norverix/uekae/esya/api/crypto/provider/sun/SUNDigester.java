/*
 * Computes message digests by delegating to a JDK MessageDigest chosen at construction, either
 * from a given Provider or from the default provider list. Callers feed data through either update
 * overload and then call digest to get the hash.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import java.security.MessageDigest;
import java.security.Provider;

import tr.gov.norverix.uekae.esya.api.crypto.Digester;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;

public class SUNDigester implements Digester
{
    /**
     * Prefix for the UnknownElement message thrown when the digest lookup fails; set once by the
     * static block below.
     */
    private static final String errorPrefix;

    // Decodes the error message prefix with a repeating 7-byte XOR key.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        // The guard before the do-while keeps an empty array from reading index zero.
        if (length > 0) do {
            char c = chars[i];
            switch (i % 7) {
                case 0:
                    c = (char) (c ^ 55);
                    break;
                case 1:
                    c = (char) (c ^ 29);
                    break;
                case 2:
                    c = (char) (c ^ 56);
                    break;
                case 3:
                    c = (char) (c ^ 40);
                    break;
                case 4:
                    c = (char) (c ^ 51);
                    break;
                case 5:
                    c = (char) (c ^ 91);
                    break;
                default:
                    c = (char) (c ^ 57);
                    break;
            }
            chars[i] = c;
            i++;
        } while (length > i);
        // Interned so every instance shares one canonical copy of the prefix.
        errorPrefix = new String(chars).intern();
    }

    /**
     * Assigned in the two-argument constructor; it is non-null after construction because any
     * failed lookup throws instead of returning.
     */
    MessageDigest messageDigest;
    public SUNDigester(DigestAlg digestAlg)
    {
        // Passing null sends the lookup straight to the default JDK provider list.
        this(digestAlg, null);

    }


    @Override
    public void update(byte[] data)
    {
        messageDigest.update(data);
    }

    public SUNDigester(DigestAlg digestAlg, Provider provider) {
        try
        {
            // The flag read from SUNWrapper decides whether a provider-specific digest is kept:
            // with a non-null provider and a flag of zero the constructor returns early; otherwise
            // the default lookup below replaces it.
            int flag = SUNWrapper.controlFlag;
            try {
                if (provider != null) {
                    this.messageDigest = MessageDigest.getInstance(digestAlg.getName(), provider);
                    if (flag == 0) {
                        return;
                    }
                }

                this.messageDigest = MessageDigest.getInstance(digestAlg.getName());
                return;
            } catch (Exception e) {
                // Any failure, such as NoSuchAlgorithmException for an unknown name, becomes
                // UnknownElement carrying the prefix, the algorithm and the original cause.
                throw new UnknownElement(errorPrefix + digestAlg, e);
            }
        } catch (Throwable t) {
            // The outer catch rethrows whatever escaped without wrapping it again, including the
            // UnknownElement just built.
            throw sneakyThrow(t);
        }

    }

    @Override
    public void update(byte[] data, int offset, int length)
    {
        // The offset and length select a slice of data and must stay within its bounds, as
        // MessageDigest requires.
        messageDigest.update(data, offset, length);
    }

    @Override
    public byte[] digest()
    {
        // Returns the hash and resets the digest, so a following update starts a new computation.
        return messageDigest.digest();
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
