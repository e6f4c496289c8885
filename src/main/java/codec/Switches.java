package codec;

/**
 * Guard values that PaddedSignature tests: flag() 0 and loopFlag() non-zero keep its normal path.
 */
public class Switches {
	public static int flag() {
		return 0;
	}

	public static int loopFlag() {
		return 1;
	}
}
