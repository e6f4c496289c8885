package norverix.akis.cif.akisExceptions;

/**
 * This is unchecked and is not a subclass of AkisException, so a catch of AkisException does not
 * stop it.
 */
public class AkisRuntimeException extends RuntimeException
{
	public AkisRuntimeException()
	{
		super();
	}

	/**
	 * @param reason
	 */
	public AkisRuntimeException(String reason)
	{
		super(reason);
	}

	/**
	 * @param reason
	 * @param cause
	 */
	public AkisRuntimeException(String reason,Throwable cause)
	{
		super(reason,cause);
	}

	/**
	 * @param cause
	 */
	public AkisRuntimeException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * @param reason
	 * @param cause
	 * @param enableSuppression
	 * @param writableStackTrace
	 */
	public AkisRuntimeException(String reason,Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(reason, cause, enableSuppression, writableStackTrace);
	}
}
