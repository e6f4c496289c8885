/*
 * Turns a card status word, passed as a long, into a short uppercase label, such as the text
 * AkisSWException puts after the hex code. getAkisErrorMessage first answers success and three
 * blocks of codes directly: 0x61xx, 0x63C0 to 0x63CF and 0x6CC0 to 0x6CCF. It then scans
 * ERROR_CODE_TABLE in order and returns "UNKNOWN_ERROR" if no row matches. The range bounds and
 * the table both take their values from CardErrorCodes, so changing a constant there changes the
 * label a code gets here.
 */
package norverix.akis.cif.akisExceptions;

/**
 * Implements CardErrorCodes only to use its constants without a class prefix; every member here is
 * static and no instance is ever needed.
 */
public class AkisErrorMessages implements CardErrorCodes
{
	/* 
	 * Hata kodlari, ve aciklamalarini tanimlayici tablo.
	 */
	final static AkisErrorCode[]  ERROR_CODE_TABLE = 
	{
		new AkisErrorCode(OKUNACAK_DAHA_VERI_VAR                                  , "OKUNACAK_DAHA_VERI_VAR"),
		new AkisErrorCode(EDC_HATASI                                              , "EDC_HATASI"),
		new AkisErrorCode(LE_DOSYA_SONUNU_GECIYOR                                 , "LE_DOSYA_SONUNU_GECIYOR"),
		new AkisErrorCode(BELLEK_TEMIZLENDI                                       , "BELLEK_TEMIZLENDI"),
		new AkisErrorCode(NMI_HATASI                                              , "NMI_HATASI"),
		new AkisErrorCode(PIN_HATALI                                              , "PIN/PUK_HATALI"),
		new AkisErrorCode(SIT_TABLOSU_HATALI                                      , "SIT_TABLOSU_HATALI"),
		new AkisErrorCode(DOSYA_BOYU_HATALI                                       , "DOSYA_BOYU_HATALI"),
		new AkisErrorCode(BELLEK_DOLU_HATASI                                      , "BELLEK_DOLU_HATASI"),
		new AkisErrorCode(DIZIN_YOK_HATASI                                        , "DIZIN_YOK_HATASI"),
		new AkisErrorCode(DIZIN_DOLU_HATASI                                       , "DIZIN_DOLU_HATASI"),
		new AkisErrorCode(PIN_GIRILMEDI                                           , "PIN_GIRILMEDI"),
		new AkisErrorCode(ANAHTAR_HATALI                                          , "ANAHTAR_HATALI"),
		new AkisErrorCode(DOSYA_ACIK                                              , "DOSYA_ACIK"),
		new AkisErrorCode(HATALI_FID_TIPI                                         , "HATALI_FID_TIPI"),
		new AkisErrorCode(HATALI_FID_NO                                           , "HATALI_FID_NO"),
		new AkisErrorCode(ANAHTAR_ZATEN_VAR                                       , "ANAHTAR_ZATEN_VAR"),
		new AkisErrorCode(ANAHTAR_DOSYASI_HATALI                                  , "ANAHTAR_DOSYASI_HATALI"),
		new AkisErrorCode(ANAHTAR_OKUNAMAZ                                        , "ANAHTAR_OKUNAMAZ"),
		new AkisErrorCode(ANAHTAR_DOLDU                                           , "ANAHTAR_DOLDU"),
		new AkisErrorCode(MF_SECILMEDI                                            , "MF_SECILMEDI"),
		new AkisErrorCode(ANAHTAR_YOK                                             , "ANAHTAR_YOK"),
		new AkisErrorCode(PIN_YOK                                                 , "PIN_YOK"),
		new AkisErrorCode(YASAM_EVRESI_HATALI                                     , "YASAM_EVRESI_HATALI"),
		new AkisErrorCode(BELLEK_HATASI                                           , "BELLEK_HATASI"),
		new AkisErrorCode(YANLIS_ALANA_YAZILDI                                    , "YANLIS_ALANA_YAZILDI"),
		new AkisErrorCode(BASLANGICTA_BELLEK_HATASI                               , "BASLANGICTA_BELLEK_HATASI"),
		new AkisErrorCode(YETERLI_BELLEK_YOK                                      , "YETERLI_BELLEK_YOK"),
		new AkisErrorCode(KART_HATALI                                             , "KART_HATALI"),
		new AkisErrorCode(ISIM_HATASI                                             , "ISIM_HATASI"),
		new AkisErrorCode(ZINCIR_BOYU_HATALI                                      , "ZINCIR_BOYU_HATALI"),
		new AkisErrorCode(ZINCIR_MESAJ_DESTEKLENMIYOR                             , "ZINCIR_MESAJ_DESTEKLENMIYOR"),
		new AkisErrorCode(UYUMSUZ_VERI                                            , "UYUMSUZ_VERI"),
		new AkisErrorCode(EEPROM_YAZMA_HATASI                                     , "EEPROM_YAZMA_HATASI"),
		new AkisErrorCode(EEPROM_ARDES_HATASI                                     , "EEPROM_ARDES_HATASI"),
		new AkisErrorCode(CANLANDIRMA_EVRESI_HATASI                               , "CANLANDIRMA_EVRESI_HATASI"),
		new AkisErrorCode(LC_HATASI_LE_HATASI                                     , "LC_HATASI_LE_HATASI"),
		new AkisErrorCode(ERISIM_HATASI_LC_KAYIT_UYUMSUZLUGU_DOSYA_TIPI_UYUMSUZLUGU           , "ERISIM_HATASI_LC_KAYIT_UYUMSUZLUGU_DOSYA_TIPI_UYUMSUZLUGU"),
		new AkisErrorCode(GUVENLIK_KOSULU_SAGLANAMADI                             , "GUVENLIK_KOSULU_SAGLANAMADI"),
		new AkisErrorCode(ALGORITMA_HATASI_ISTENILEN_VERI_GECERSIZ                , "ALGORITMA_HATASI_ISTENILEN_VERI_GECERSIZ"),
		new AkisErrorCode(KULLANIM_KOSULLARI_SAGLANMIYOR                          , "KULLANIM_KOSULLARI_SAGLANMIYOR"),
		new AkisErrorCode(DOSYA_YUVASI_BOS                                        , "DOSYA_YUVASI_BOS"),
		new AkisErrorCode(ISTENILEN_ANAHTAR_YUKLU_DEGIL                           , "ISTENILEN_ANAHTAR_YUKLU_DEGIL"),
		new AkisErrorCode(BILGI_VERILMIYOR                                        , "BILGI_VERILMIYOR"),
		new AkisErrorCode(FONKSIYON_DESTEKLENMIYOR                                , "FONKSIYON_DESTEKLENMIYOR"),
		new AkisErrorCode(DOSYA_YOK_HATASI                                        , "DOSYA_YOK_HATASI"),
		new AkisErrorCode(KAYIT_BULUNAMADI                                        , "KAYIT_BULUNAMADI"),
		new AkisErrorCode(DOSYADA_YER_YOK                                         , "DOSYADA_YER_YOK"),
		new AkisErrorCode(TLV_LC_UYUSMAZLIGI                                      , "TLV_LC_UYUSMAZLIGI"),
		new AkisErrorCode(DESTEKLENMEYEN_PARAMETRE_HATALI_PARAMETRE               , "DESTEKLENMEYEN_PARAMETRE_HATALI_PARAMETRE"),
		new AkisErrorCode(PARAMETRELERLE_UYUSMAYAN_NC                             , "PARAMETRELERLE_UYUSMAYAN_NC"),
		new AkisErrorCode(BASVURULAN_VERI_YOK                                     , "BASVURULAN_VERI_YOK"),
		new AkisErrorCode(DOSYA_ZATEN_VAR                                         , "DOSYA_ZATEN_VAR"),
		new AkisErrorCode(DIZIN_ZATEN_VAR_HATASI                                  , "DIZIN_ZATEN_VAR_HATASI"),
		new AkisErrorCode(KAYIT_YOK                                               , "KAYIT_YOK"),
		new AkisErrorCode(LE_DAHA_UZUN                                            , "LE_DAHA_UZUN"),
		new AkisErrorCode(INS_HATASI                                              , "INS_HATASI"),
		new AkisErrorCode(CLA_HATASI                                              , "CLA_HATASI"),
	};

	/* 
	 * swCode tarafindan temsil edilen hatayi, bir String olarak dondurur.
	 */
	public static String getAkisErrorMessage(long swCode)
	{
		// swCode is compared as a full long with no masking, so only exact 16-bit values can
		// match; for example 0x19000 is not BASARILI, falls outside every range and has no table
		// row, so it returns UNKNOWN_ERROR.
		int i;

		// The order of checks matters. The ranges below are tested before the table, so the table
		// rows for OKUNACAK_DAHA_VERI_VAR (0x61C0), PIN_HATALI and LE_DAHA_UZUN are answered here
		// first. The 0x61xx range is inclusive at both ends: 0x6100 to 0x61FF give
		// OKUNACAK_DAHA_VERI_VAR.
		if (swCode == BASARILI)
			return "BASARILI";
		else if ((swCode <= 0x61FF) && (swCode >= 0x6100))
			return "OKUNACAK_DAHA_VERI_VAR";
		else if ((swCode < (PIN_HATALI + 0x10)) && (swCode >= PIN_HATALI))
		{
			// Son dort bit kalan deneme hakkini gosterir
			switch((int)swCode)
			{
				// The int casts are exact because the enclosing check already limits swCode to
				// 0x63C0..0x63CF; 0x63C1 leaves one try, so it is labelled as the last attempt.
				case (int)(PIN_HATALI + 1):
					return "PIN/PUK_HATALI(SON DENEME)";
				// A low nibble of zero means no tries are left, so 0x63C0 is reported as blocked
				// rather than just wrong.
				case (int)PIN_HATALI:
					return "PIN/PUK_BLOKE_OLDU";
				// Covers 0x63C2 to 0x63CF, which leave two or more tries; for example 0x63C3
				// returns PIN/PUK_HATALI, and the count does not appear in the text.
				default:
					return "PIN/PUK_HATALI";
			}
		}
		else if ((swCode < (LE_DAHA_UZUN + 0x10)) && (swCode >= LE_DAHA_UZUN))
			return "LE_DAHA_UZUN";
		else
		{
			// Linear scan in table order; the first row whose code equals swCode decides the
			// result, so row order matters when two rows share a code.
			for(i = 0;i < ERROR_CODE_TABLE.length;i++)
			{
				// Exact equality: 0x641F is held by both NMI_HATASI and YETERLI_BELLEK_YOK, and
				// because the NMI_HATASI row comes first, 0x641F always returns "NMI_HATASI" and
				// the later row is never reached.
				if (ERROR_CODE_TABLE[i].code == swCode)
					return ERROR_CODE_TABLE[i].description;
			}
			// Reached by any code that is outside the ranges above and has no table row, including
			// 0 and negative values; with the table as written the method never returns null.
			return "UNKNOWN_ERROR";
		}
	}

	/*
	 * Bir hata kodunu ve aciklamasini tutar.
	 */
	static class AkisErrorCode
	{
		/**
		 * Status word this row stands for, compared with == against the swCode argument.
		 */
		public long code;
		/**
		 * Label returned for that code; in this table it repeats the constant's name, except the
		 * PIN_HATALI row, which reads PIN/PUK_HATALI.
		 */
		public String description;

		/**
		 * Package-private, so rows can be built only from inside this package, as ERROR_CODE_TABLE
		 * does.
		 */
		AkisErrorCode(long code, String description)
		{
			// Nothing is checked here, so a row built with a null description would make
			// getAkisErrorMessage return null for that code.
			this.code = code;
			this.description = description;
		}
	}
}
