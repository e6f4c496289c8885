package norverix.akis.cif.akisExceptions;

/**
 * Akis ile ilgili hatalari temsil etmek icin kullanilir.
 * Cihaz hatalarindan farkli olarak bu exception'lar direk olarak
 * kart okuyucuya ya da karta ait degildir.
 */
public class AkisCIFException extends AkisException
{
	/** Default Constructor */
	public AkisCIFException()
	{
		// A catch of AkisException also catches this, so catch it first to tell it apart from
		// AkisSWException and AkisCardException.
		super();
	}

	/** Sadece exception sebebini (mesajini) alan constructor.
	 * @param reason
	 */	
	public AkisCIFException(String reason)
	{
		super(reason);
	}

	/** reason,cause pair'ini alan constructor.
	 * @param reason
	 * @param cause
	 */
	public AkisCIFException(String reason,Throwable cause)
	{
		super(reason,cause);
	}
	
	/** Sadece cause alan constructor 
	 * @param cause
	 */
	public AkisCIFException(Throwable cause)
	{
		super(cause);
	}
}
