package algorithms;

import algo.Algorithm;

/**
 * A digest algorithm by its standard name, with the length of its digest as its kind: algo.Algorithm,
 * whose mode is that length, under the name the codec classes use.
 */
public class NamedSource extends Algorithm {

	public NamedSource(String name, int kind) {
		super(name, kind);
	}

	public int kind() {
		return mode();
	}
}
