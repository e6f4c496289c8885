/*
 * Names the two-byte card status words (SW1 then SW2, as in ISO 7816-4 responses) as long
 * constants. Each value is the whole 16-bit word, for example 0x9000 for success.
 * AkisErrorMessages implements the interface to use the names directly, matching most of them
 * exactly and using a few as the base of a range.
 */
package norverix.akis.cif.akisExceptions;

/**
 * Holds only constants; fields in an interface are implicitly public static final, so the
 * modifiers written on each line add nothing.
 */
public interface CardErrorCodes
{

	/**
	 * Used as the base of the block 0x63C0..0x63CF, not as a single code; the card puts a count in
	 * the low nibble, as in 0x63C2.
	 */
	public static final long PIN_HATALI 			=0x63C0;

	/**
	 * 0x9000 is the ISO 7816-4 normal-completion word, and getAkisErrorMessage tests it before
	 * anything else.
	 */
	public static final long BASARILI 						  =0x9000;
	/**
	 * GENEL_KART_HATASI, ASILLAMA_YONTEMI_BLOKE_EDILMISTIR,
	 * SON_YAZMA_KOMUTU_DOSYAYA_AYRILAN_ALANI_DOLDURDU, GUVENLI_MESAJLASMA_VERI_NESNELERI_HATALI
	 * and KOMUT_VERI_ALANINDAKI_PARAMETRELER_HATALI have no row in ERROR_CODE_TABLE, so
	 * getAkisErrorMessage returns UNKNOWN_ERROR for their values.
	 */
	public static final long GENEL_KART_HATASI 				  =0x6400;
	public static final long ZINCIR_BOYU_HATALI 			  =0x6422;
	public static final long ANAHTAR_HATALI 				  =0x6410;
	public static final long ASILLAMA_YONTEMI_BLOKE_EDILMISTIR=0x6983;
	public static final long EDC_HATASI 					  =0x6281;
	public static final long SON_YAZMA_KOMUTU_DOSYAYA_AYRILAN_ALANI_DOLDURDU = 0x6381;
	public static final long PIN_YOK						  =0x641A;
	public static final long ANAHTAR_YOK					  =0x6419;
	public static final long BELLEK_DOLU_HATASI				  =0x6403;
	public static final long DIZIN_YOK_HATASI				  =0x6404;
	public static final long DIZIN_DOLU_HATASI				  =0x6405;
	public static final long PIN_GIRILMEDI					  =0x6406;
	public static final long ERISIM_HATASI_LC_KAYIT_UYUMSUZLUGU_DOSYA_TIPI_UYUMSUZLUGU	=0x6981; //LC KAYIT UYUSMAZLIGI ERISIM HATASI DOSYA TIPI UYUSMAZLIGI
	public static final long GUVENLIK_KOSULU_SAGLANAMADI			  =0x6982;
	public static final long ALGORITMA_HATASI_ISTENILEN_VERI_GECERSIZ =0x6984;
	public static final long KULLANIM_KOSULLARI_SAGLANMIYOR			  =0x6985;
	public static final long DOSYA_YUVASI_BOS						  =0x6986;
	public static final long ISTENILEN_ANAHTAR_YUKLU_DEGIL			  =0x6987;
    public static final long GUVENLI_MESAJLASMA_VERI_NESNELERI_HATALI =0x6988;
	public static final long KOMUT_VERI_ALANINDAKI_PARAMETRELER_HATALI=0x6A80;
    public static final long BASVURULAN_VERI_YOK					  =0x6A88;
    public static final long DOSYADA_YER_YOK						  =0x6A84;
    public static final long DOSYA_YOK_HATASI						  =0x6A82; //(Bu File ID'ye ait dosya yok)
    /**
     * INS_HATASI and CLA_HATASI are matched exactly, so a word such as 0x6D01 does not get the
     * INS_HATASI label.
     */
    public static final long INS_HATASI								  =0x6D00; //(Komut dosyasinda soz konusu olan INS yorumlanamadi!)
    public static final long CLA_HATASI								  =0x6E00; //(Komut dosyasinda soz konusu olan CLA yorumlanamadi!)
    public static final long KAYIT_BULUNAMADI=0x6A83;
    public static final long TLV_LC_UYUSMAZLIGI=0x6A85;
    public static final long PARAMETRELERLE_UYUSMAYAN_NC=0x6A87;
    public static final long DESTEKLENMEYEN_PARAMETRE_HATALI_PARAMETRE=0x6A86;
    public static final long DIZIN_ZATEN_VAR_HATASI=0x6A8A;
    public static final long DOSYA_ZATEN_VAR=0x6A89;
    public static final long KAYIT_YOK=0x6B00;
    public static final long FONKSIYON_DESTEKLENMIYOR=0x6A81;
    public static final long BILGI_VERILMIYOR=0x6A00;

    /**
     * The exact value 0x61C0 is never looked up in the table; in ISO 7816-4 the low byte of a
     * 0x61xx word counts the response bytes still waiting to be fetched.
     */
    public static final long OKUNACAK_DAHA_VERI_VAR							=0x61C0;
    public static final long NMI_HATASI                                     =0x641F;
    public static final long SIT_TABLOSU_HATALI                             =0x6401;
    public static final long DOSYA_BOYU_HATALI                              =0x6402;
    public static final long BELLEK_TEMIZLENDI                              =0x6287;
    public static final long LE_DOSYA_SONUNU_GECIYOR                        =0x6282;
    public static final long DOSYA_ACIK                                     =0x6411;
    public static final long HATALI_FID_TIPI                                =0x6412;
    public static final long HATALI_FID_NO                                  =0x6413;
    public static final long ANAHTAR_ZATEN_VAR                              =0x6414;
    public static final long ANAHTAR_DOSYASI_HATALI                         =0x6415;
    public static final long ANAHTAR_OKUNAMAZ                               =0x6416;
    public static final long ANAHTAR_DOLDU                                  =0x6417;
    public static final long MF_SECILMEDI                                   =0x6418;
    public static final long YASAM_EVRESI_HATALI                            =0x641B;
    public static final long BASLANGICTA_BELLEK_HATASI                      =0x641E;
    public static final long YANLIS_ALANA_YAZILDI                           =0x641D;
    public static final long ISIM_HATASI                                    =0x6421;
    public static final long BELLEK_HATASI                                  =0x641C;
    /**
     * Same value as NMI_HATASI, so a card reply of 0x641F is labelled NMI_HATASI, never
     * YETERLI_BELLEK_YOK.
     */
    public static final long YETERLI_BELLEK_YOK                             =0x641F;
    public static final long KART_HATALI                                    =0x6420;
    public static final long ZINCIR_MESAJ_DESTEKLENMIYOR                    =0x6423;
    public static final long UYUMSUZ_VERI                                   =0x6425;
    public static final long EEPROM_YAZMA_HATASI                            =0x6581;
    public static final long EEPROM_ARDES_HATASI                            =0x6582;
    public static final long CANLANDIRMA_EVRESI_HATASI                      =0x6600;
    /**
     * Matched exactly: only 0x6700 gets this label, and other 0x67xx words fall through to
     * UNKNOWN_ERROR.
     */
    public static final long LC_HATASI_LE_HATASI                            = 0x6700;
    /**
     * Base of the block 0x6CC0..0x6CCF, which getAkisErrorMessage labels LE_DAHA_UZUN as a whole;
     * in ISO 7816-4 a 0x6Cxx word carries the expected length in its low byte.
     */
    public static final long LE_DAHA_UZUN                                   =0x6CC0;
}
