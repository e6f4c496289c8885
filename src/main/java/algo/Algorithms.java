/*
 * Resolves a digest name through MessageDigest.getInstance into an Algorithm holding the
 * provider's own name and digest length; unknown names become UnsupportedOperationException.
 */
package algo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Looks digest algorithms up by name.
 */
public class Algorithms {
	public static Algorithm forName(String name) {
		try {
			MessageDigest digest = MessageDigest.getInstance(name);
			return new Algorithm(digest.getAlgorithm(), digest.getDigestLength());
		} catch (NoSuchAlgorithmException e) {
			throw new UnsupportedOperationException(e);
		}
	}
}
