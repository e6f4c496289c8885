package norverix.akis.cif.akisExceptions;

import javax.smartcardio.CardException;

/**
 * Kart uzerinde oluan hatalari temsil edebilmek icin kullanilir.
 */
public class AkisCardException extends AkisException {

	/** Sadece bir CardException alan bir constructor.
	 * Kart okuyucu ve isletim sistemi ile ilgili hatalarin bir wrapper degeridir.
	 * @param cause
	 */
	public AkisCardException(CardException cause)
	{
		// The message becomes cause.toString(), so it carries the CardException class name and its
		// text.
		super(cause);
	}
}
