package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Failure of a smart-card operation.
 */
public class SmartCardException extends ESYAException
{
	/** Guard read by EQProofSignResult; 0 keeps the normal path. */
	public static int flag;

	public SmartCardException(String message)
	{
		super(message);
	}
}
