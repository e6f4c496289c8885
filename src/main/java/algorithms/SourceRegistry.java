package algorithms;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Looks digest algorithms up by name.
 */
public class SourceRegistry {
	public static NamedSource find(String name) {
		try {
			MessageDigest digest = MessageDigest.getInstance(name);
			return new NamedSource(digest.getAlgorithm(), digest.getDigestLength());
		} catch (NoSuchAlgorithmException e) {
			throw new UnsupportedOperationException(e);
		}
	}
}
