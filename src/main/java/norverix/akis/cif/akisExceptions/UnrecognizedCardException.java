package norverix.akis.cif.akisExceptions;

/**
 * Kartin ATR'sinden surumu taninamadiginda atilir.
 */
public class UnrecognizedCardException extends AkisRuntimeException
{
	public UnrecognizedCardException()
	{
		super();
	}
}
