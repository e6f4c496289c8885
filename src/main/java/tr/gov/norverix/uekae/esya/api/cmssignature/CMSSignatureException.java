package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Failure while a CMS signature is read, built or checked.
 */
public class CMSSignatureException extends ESYAException
{
	public CMSSignatureException()
	{
		super((String) null);
	}

	public CMSSignatureException(String message)
	{
		super(message);
	}

	public CMSSignatureException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public CMSSignatureException(Throwable cause)
	{
		super(cause);
	}
}
