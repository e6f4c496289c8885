package tr.gov.norverix.uekae.esya.api.cmssignature;

/**
 * A parameter a checker needs was not given.
 */
public class NullParameterException extends CMSSignatureException
{
}
