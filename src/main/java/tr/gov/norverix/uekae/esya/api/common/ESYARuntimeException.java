package tr.gov.norverix.uekae.esya.api.common;

/**
 * Unchecked exception of the PKI API.
 */
public class ESYARuntimeException extends RuntimeException
{
	/** Guard read by OID; 0 keeps the normal path. */
	public static int counter;

	public ESYARuntimeException(String message)
	{
		super(message);
	}

	public ESYARuntimeException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
