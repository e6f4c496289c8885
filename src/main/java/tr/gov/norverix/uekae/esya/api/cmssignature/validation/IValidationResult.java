package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * A piece of a signature validation's outcome: a message or a checker's result; toString() tells it.
 */
public interface IValidationResult
{
}
