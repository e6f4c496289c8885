package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * A message of a checker, with the exception behind it if any.
 */
public class ValidationMessage implements IValidationResult
{
	private final String message;
	private final Throwable cause;

	public ValidationMessage(String aMessage)
	{
		this(aMessage, null);
	}

	public ValidationMessage(String aMessage, Throwable aCause)
	{
		message = aMessage;
		cause = aCause;
	}

	@Override
	public String toString()
	{
		return cause == null ? message : message + " (" + cause + ")";
	}
}
