package norverix.akis.cif.akisExceptions;

/**
 * Karttan gelebilecek hata kodlari ile ilgili AkisException'lari  temsil etmek icin
 * kullanilir
 */
public class AkisSWException extends AkisException
{
	public long mAkisErrorCode;

	/** Sadece cihaz hata kodunu alan constructor 
	 * @param errorCode
	 */
	public AkisSWException(long errorCode)
	{
		// The message is the low 32 bits in lowercase hex, a space, then the text. For example,
		// 0x6A82 gives "6a82 DOSYA_YOK_HATASI".
		super(Integer.toHexString((int)errorCode) + " " + AkisErrorMessages.getAkisErrorMessage(errorCode));
		// The full long is kept unchanged, so callers can compare getErrorCode() with the
		// CardErrorCodes constants.
		this.mAkisErrorCode = errorCode;
	}
	
	/** Hata Kodunu alir 
	 * @return Hata Kodu
	 */
	public long getErrorCode()
	{
		return this.mAkisErrorCode;
	}
}
