package algorithms;

/**
 * A digest algorithm by its standard name, with the length of its digest as its kind.
 */
public class NamedSource {
	private final String name;
	private final int kind;

	public NamedSource(String name, int kind) {
		this.name = name;
		this.kind = kind;
	}

	public String name() {
		return name;
	}

	public int kind() {
		return kind;
	}
}
