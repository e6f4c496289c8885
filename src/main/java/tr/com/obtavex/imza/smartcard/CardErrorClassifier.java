package tr.com.obtavex.imza.smartcard;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import norverix.akis.cif.akisExceptions.AkisErrorMessages;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnrecognizedCardException;

import cardreader.CardNotPresentException;
import cardreader.CardRemovedException;
import cardreader.NoCardException;
import cardreader.UnsupportedCardException;

/**
 * Akıllı kart işlemlerinden gelen istisnaları kararlı bir {@link Category kategoriye} eşler.
 *
 * Sınıflandırma önce istisna türüne ve AKİS durum sözcüğüne (SW) dayanır; bunlar tüm neden
 * zincirinde aranır. Hiçbiri bulunamazsa zincirdeki sınıf adları ve mesajlar metin olarak
 * taranır.
 */
public final class CardErrorClassifier {

    /**
     * Single shared instance; the constructor is private.
     */
    public static final CardErrorClassifier INSTANCE = new CardErrorClassifier();

    private static final String TAG = "CardErrorClassifier";

    private static final class Sw {
        /** PIN hakkı bitmiş. */
        static final long PIN_HAK_BITTI = 0x63C0L;
        /** Kalan PIN hakkını taşıyan 0x63Cx aralığının başı ve sonu. */
        static final long PIN_HAK_VAR_ILK = 0x63C1L;
        static final long PIN_HAK_VAR_SON = 0x63CFL;
        static final long ASILLAMA_BLOKE_V1 = 0x6984L;
        static final long ANAHTAR_HATALI = 0x6410L;
        static final long ANAHTAR_YOK = 0x6419L;
        static final long FONKSIYON_DESTEKLENMIYOR = 0x6A81L;
        static final long KART_HATALI = 0x6420L;
        static final long DOSYA_YOK = 0x6A82L;
        static final long ASILLAMA_BLOKE = 0x6983L;
        static final long GUVENLIK_KOSULU_SAGLANAMADI = 0x6982L;
        static final long ISTENILEN_ANAHTAR_YUKLU_DEGIL = 0x6987L;

        private Sw() {
        }
    }

    /** UI'nın mesaj ve eylem seçtiği kararlı kategoriler. */
    public enum Category {
        /** Kart okuyucuda değil. */
        NO_CARD,
        /** Kartta sertifika ya da aranan dosya yok. */
        EMPTY_CARD,
        /** Kart tanınmıyor ya da desteklenmiyor. */
        UNSUPPORTED_CARD,
        /** Kart okunamıyor. */
        UNREADABLE_CARD,
        /** Yanlış PIN; kalan hak {@link CardErrorClassifier#remainingAttempts} ile alınabilir. */
        WRONG_PIN,
        /** PIN hakkı bitmiş. */
        PIN_LOCKED,
        /** Güvenlik koşulu sağlanamadı; PIN doğrulanmamış. */
        PIN_NOT_VERIFIED,
        /** İşlem iptal edildi. */
        CANCELLED,
        /** Sınıflandırılamayan hata. */
        GENERIC
    }

    /**
     * İstisnayı sınıflandırır. Eşleme öncelik sırasıyla yapılır: önce somut akıllı kart
     * SW'si/türü, yalnızca hiçbiri çıkmazsa metin geri düşüşü.
     */
    public Category category(@NonNull Throwable error) {
        List<Throwable> chain = unwrap(error);
        // The chain is walked outermost first and the first matching element decides. A
        // NoCardException wrapping an AkisSWException therefore gives NO_CARD.
        for (Throwable t : chain) {
            if (t instanceof NoCardException
                    || t instanceof CardRemovedException
                    || t instanceof CardNotPresentException) {
                return Category.NO_CARD;
            }
            if (t instanceof UnsupportedCardException
                    || t instanceof UnrecognizedCardException) {
                return Category.UNSUPPORTED_CARD;
            }
            if (t instanceof AkisSWException) {
                return fromStatusWord(((AkisSWException) t).getErrorCode());
            }
        }
        // Reached only when no element in the chain is one of the types above. Any AkisSWException
        // returns from the loop.
        return fromText(error);
    }

    /**
     * Hata zincirinde kalan hakkı bildiren bir 0x63Cx durum sözcüğü varsa kalan PIN hakkını,
     * yoksa {@code null} döndürür.
     */
    @Nullable
    public Integer remainingAttempts(@NonNull Throwable error) {
        for (Throwable t : unwrap(error)) {
            if (t instanceof AkisSWException) {
                long sw = ((AkisSWException) t).getErrorCode();
                if (sw >= Sw.PIN_HAK_VAR_ILK && sw <= Sw.PIN_HAK_VAR_SON) {
                    // Example: 0x63C3 gives 3. 0x63C0 is outside the range, so a spent PIN gives
                    // null here, not 0.
                    return (int) (sw - 0x63C0);
                }
            }
        }
        return null;
    }

    private static Category fromStatusWord(long sw) {
        Category category;
        if (sw == Sw.PIN_HAK_BITTI
                || sw == Sw.ASILLAMA_BLOKE
                || sw == Sw.ASILLAMA_BLOKE_V1) {
            category = Category.PIN_LOCKED;
        } else if (sw >= Sw.PIN_HAK_VAR_ILK && sw <= Sw.PIN_HAK_VAR_SON) {
            category = Category.WRONG_PIN;
        } else if (sw == Sw.GUVENLIK_KOSULU_SAGLANAMADI) {
            category = Category.PIN_NOT_VERIFIED;
        } else if (sw == Sw.DOSYA_YOK) {
            // Dosya yok: kart boş.
            category = Category.EMPTY_CARD;
        } else if (sw == Sw.KART_HATALI || sw == Sw.FONKSIYON_DESTEKLENMIYOR) {
            category = Category.UNSUPPORTED_CARD;
        } else if (sw == Sw.ANAHTAR_HATALI || sw == Sw.ANAHTAR_YOK || sw == Sw.ISTENILEN_ANAHTAR_YUKLU_DEGIL) {
            // Both the known key errors and any unlisted status word map to UNREADABLE_CARD, so a
            // status word never falls back to text matching.
            category = Category.UNREADABLE_CARD;
        } else {
            category = Category.UNREADABLE_CARD;
        }

        String text;
        // The message is used only for the log line. Any failure leaves it null and never changes
        // the category.
        try {
            text = AkisErrorMessages.getAkisErrorMessage(sw);
        } catch (Throwable ignored) {
            text = null;
        }
        // The word is logged in decimal and hex, e.g. 0x6982 logs as "27010 (0x6982)".
        Log.w(TAG, "AKİS durum sözcüğü: " + sw + " (0x"
                + Long.toString(sw, 16).toUpperCase(Locale.ROOT) + ") " + text
                + " -> " + category);
        return category;
    }

    private static Category fromText(@NonNull Throwable error) {
        // Class names and messages of every chain element are joined and lowercased with
        // Locale.ROOT. Matching is then case-insensitive and does not depend on the device
        // language.
        String text = unwrap(error).stream()
                .map(t -> t.getClass().getSimpleName() + " " + (t.getMessage() == null ? "" : t.getMessage()))
                .collect(Collectors.joining(" "))
                .toLowerCase(Locale.ROOT);

        // First match wins, so the specific PKCS#11 return codes are tested before the broad
        // phrases below.
        if (text.contains("ckr_pin_incorrect")) {
            return Category.WRONG_PIN;
        }
        if (text.contains("ckr_pin_locked")) {
            return Category.PIN_LOCKED;
        }
        if (text.contains("ckr_user_not_logged_in")) {
            return Category.PIN_NOT_VERIFIED;
        }
        if (text.contains("ckr_token_not_present")
                || text.contains("not present")
                || text.contains("removed")
                || text.contains("unpowered")) {
            return Category.NO_CARD;
        }
        if (text.contains("unrecognized")
                || text.contains("unrecogrenized")
                || text.contains("unsupported")) {
            return Category.UNSUPPORTED_CARD;
        }
        if (text.contains("sertifika bulunamadı")
                || text.contains("no certificate")) {
            return Category.EMPTY_CARD;
        }
        // Checked last, so a text that also names a card or PIN condition is classified by that
        // condition.
        if (text.contains("cancel") || text.contains("iptal")) {
            return Category.CANCELLED;
        }
        return Category.GENERIC;
    }

    /**
     * Neden zincirini en fazla 8 öğeye kadar, aynı istisnaya ikinci kez girmeden düzleştirir.
     */
    @NonNull
    private static List<Throwable> unwrap(@NonNull Throwable error) {
        List<Throwable> chain = new ArrayList<>();
        Throwable current = error;
        // Stops after 8 elements or on a cause already seen, so a cyclic cause chain still ends.
        while (current != null && chain.size() < 8 && !chain.contains(current)) {
            chain.add(current);
            current = current.getCause();
        }
        return chain;
    }

    private CardErrorClassifier() {
    }

}
