package tr.gov.norverix.uekae.esya.api.smartcard.android.reader.atlantis;

import android.hardware.usb.UsbDevice;

/** Recognises Atlantis readers by their USB vendor and product ids. */
public final class AtlantisReader {

	public static final int VENDOR_ID = 0x2A18;
	public static final int PRODUCT_ID = 0x5000;

	private AtlantisReader() {
	}

	public static boolean isSupported(UsbDevice device) {
		return device.getVendorId() == VENDOR_ID && device.getProductId() == PRODUCT_ID;
	}
}
