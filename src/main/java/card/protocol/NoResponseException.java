package card.protocol;

/**
 * The card gave no block in answer.
 */
public class NoResponseException extends RuntimeException {
	public NoResponseException() {
		super();
	}
}
