package tr.gov.norverix.uekae.esya.api.cmssignature.bundle;

/**
 * Messages of the CMS signature API. No message table ships for them, so a message is its key,
 * followed by its arguments.
 */
public class CMSSignatureI18n
{
	public static String getMsg(E_KEYS aKey, String... aArgs)
	{
		if (aArgs.length == 0)
			return aKey.name();
		return aKey.name() + " " + String.join(", ", aArgs);
	}
}
