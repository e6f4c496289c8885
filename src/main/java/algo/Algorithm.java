package algo;

/**
 * A digest algorithm by its standard name, with the length of its digest as its mode.
 */
public class Algorithm {
	private final String name;
	private final int mode;

	public Algorithm(String name, int mode) {
		this.name = name;
		this.mode = mode;
	}

	public String name() {
		return name;
	}

	public int mode() {
		return mode;
	}
}
