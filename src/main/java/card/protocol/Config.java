package card.protocol;

/**
 * Settings of the block protocol.
 */
public class Config {
	/** Sends single blocks without chaining or retries */
	public static boolean debugMode = false;
}
