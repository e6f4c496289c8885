package tr.gov.norverix.uekae.esya.api.common.bundle;

/**
 * Keys of the general messages. The message texts sit in the packed string table of
 * GenelBundle_tr, which is blanked, so each key stands for its message.
 */
public class GenelDil
{
	public static final String AGREEMENTALG_BILINMIYOR = "AGREEMENTALG_BILINMIYOR";
}
