package codec;

/**
 * Guard value that Envelope tests; non-zero keeps its normal path.
 */
public class ControlFlag {
	public static int current() {
		return 1;
	}
}
