package algorithms;

import algo.Algorithm;
import algo.Algorithms;

/**
 * Looks digest algorithms up by name, through algo.Algorithms.
 */
public class SourceRegistry {
	public static NamedSource find(String name) {
		Algorithm algorithm = Algorithms.forName(name);
		return new NamedSource(algorithm.name(), algorithm.mode());
	}
}
