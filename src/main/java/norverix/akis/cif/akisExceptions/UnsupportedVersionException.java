package norverix.akis.cif.akisExceptions;

/**
 * Kartin surumu bu komutu desteklemediginde atilir.
 */
public class UnsupportedVersionException extends AkisRuntimeException
{
	public UnsupportedVersionException()
	{
		super();
	}
}
