package norverix.akis.cif.akisExceptions;

/**
 *
 * AkisException'lari temsil etmek icin kullanilir.
 */
public class AkisException extends RuntimeException
{
	/** Default Constructor */
	public AkisException()
	{
		super();
	}

	/** Sadece exception sebebini (mesajini) alan constructor.
	 * @param reason
	 */	
	public AkisException(String reason)
	{
		super(reason);
	}

	/** reason,cause pair'ini alan constructor.
	 * @param reason
	 * @param cause
	 */
	public AkisException(String reason,Throwable cause)
	{
		super(reason,cause);
	}
	
	/** Sadece cause alan constructor 
	 * @param cause
	 */
	public AkisException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * Passing false for writableStackTrace skips filling in the stack trace. Passing false for
	 * enableSuppression makes addSuppressed ignore later suppressed exceptions.
	 */
	public AkisException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
