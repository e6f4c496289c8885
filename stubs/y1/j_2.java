package y1;

import java.io.IOException;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import javax.smartcardio.CardTerminal;

import standin.UsbCardReader;

/**
 * Stand-in for the ACS USB reader driver, which SmartCardManager names y1.j_2: it recognises ACS
 * readers by their USB vendor id and opens one, handing its slot on as a CardTerminal of the
 * stand-in reader. Only the members the project calls.
 */
public class j_2 {

	private static final int ACS_VENDOR_ID = 0x072F;

	private final UsbManager manager;

	public j_2(UsbManager manager) {
		this.manager = manager;
	}

	/** Whether the device is an ACS reader. */
	public boolean r(UsbDevice device) {
		return device.getVendorId() == ACS_VENDOR_ID;
	}

	public CardTerminal open(UsbDevice device) throws IOException {
		return UsbCardReader.open(manager, device);
	}
}
