package card.protocol;

/**
 * The reader failed to carry a block.
 */
public class TransportException extends RuntimeException {
	public TransportException() {
		super();
	}
}
