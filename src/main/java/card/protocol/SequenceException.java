package card.protocol;

/**
 * A block came with an unexpected sequence number.
 */
public class SequenceException extends RuntimeException {
	public SequenceException() {
		super();
	}
}
