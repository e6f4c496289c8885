package tr.gov.norverix.uekae.esya.api.common.bundle.cert;

/**
 * Keys of the certificate validation messages. No message table ships for them, so a message is
 * its key.
 */
public class CertI18n
{
	public static final String SIL_NAME_KONTROLU = "SIL_NAME_KONTROLU";
	public static final String SIL_IMZA_KONTROLU = "SIL_IMZA_KONTROLU";

	public static String message(String key)
	{
		return key;
	}
}
