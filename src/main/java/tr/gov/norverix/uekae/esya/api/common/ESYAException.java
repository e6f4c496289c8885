package tr.gov.norverix.uekae.esya.api.common;

/**
 * Checked exception of the PKI API.
 */
public class ESYAException extends Exception
{
	/** Guard the callers toggle on paths the normal flow never takes; false keeps them running. */
	public static boolean flag;

	public ESYAException(String message)
	{
		super(message);
	}

	public ESYAException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public ESYAException(Throwable cause)
	{
		super(cause);
	}
}
