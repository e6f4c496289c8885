package tr.com.obtavex.imza.smartcard;

import android.hardware.usb.UsbDevice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * USB okuyucuların bildirdiği üretici ve ürün adlarından kullanıcıya gösterilecek bir ad
 * oluşturur; NUL karakterleri ve fazla boşluklar temizlenir.
 */
public final class ReaderNaming {

    public static final ReaderNaming INSTANCE = new ReaderNaming();

    private static final Regex WHITESPACE = new Regex("\\s+");

    private ReaderNaming() {
    }

    /**
     * Kullanıcıya gösterilecek okuyucu adı: üretici ve ürün adından oluşturulur; ikisi de
     * yoksa okuyucu türü ile VID:PID kullanılır.
     */
    public String displayName(
            @NonNull UsbDevice device,
            @NonNull SmartCardManager.ReaderType type) {
        return displayName(
                device.getManufacturerName(),
                device.getProductName(),
                device.getVendorId(),
                device.getProductId(),
                type);
    }

    public String displayName(
            @Nullable String manufacturer,
            @Nullable String product,
            int vendorId,
            int productId,
            @NonNull SmartCardManager.ReaderType type) {

        String maker = clean(manufacturer);
        String model = clean(product);

        // The prefix test ignores case and word boundaries. Maker "ACS" with product "acs ACR39"
        // gives "acs ACR39". Maker "ACS" with "ACR39U" gives "ACS ACR39U".
        if (maker != null && model != null) {
            // Ürün adı zaten üretici adıyla başlıyorsa çiftlemeyelim.
            return StringsKt.startsWith(model, maker, true) ? model : (maker + " " + model);
        }
        if (model != null){
            return model;
        }
        if (maker != null) {
            return maker;
        }
        // Example: CCID, vendor 0x72F, product 0x90CC gives "CCID 072F:90CC". Each ID is padded to
        // four upper-case hex digits.
        return String.format("%s %04X:%04X", typeLabel(type), vendorId, productId);
    }

    private String typeLabel(@NonNull SmartCardManager.ReaderType type) {
        switch (type) {
            case ATLANTIS:
                return "Atlantis";
            case ACS:
                return "ACS";
            case CCID:
                return "CCID";
            default:
                // Only reached if ReaderType gains a value that is not listed here.
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * NUL karakterlerini atar, kenar boşluklarını kırpar ve iç boşlukları tek boşluğa indirir.
     *
     * @return girdi {@code null} ya da sonuç boşsa {@code null}
     */
    @Nullable
    private String clean(@Nullable String raw) {
        if (raw == null) {
            return null;
        }

        // NULs are removed before trimming, so "Reader \0\0" becomes "Reader". Trimming alone
        // would keep the space in front of the NULs.
        String trimmed = StringsKt.trim(strip(raw)).toString();

        String collapsed = WHITESPACE.replace(trimmed, " ");
        // Input made only of spaces or NULs yields null and is treated as absent.
        return collapsed.isEmpty() ? null : collapsed;
    }

    private String strip(@NonNull String raw) {
        StringBuilder sb = new StringBuilder(raw.length());
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c != '\0') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
