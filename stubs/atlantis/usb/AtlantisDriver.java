package atlantis.usb;

import java.io.IOException;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import javax.smartcardio.CardTerminal;

import standin.UsbCardReader;

/**
 * Stand-in for the Atlantis USB reader driver: it opens a reader, handing its slot on as a
 * CardTerminal of the stand-in reader. Only the members the project calls.
 */
public class AtlantisDriver {

	private final UsbManager manager;

	public AtlantisDriver(UsbManager manager) {
		this.manager = manager;
	}

	public CardTerminal open(UsbDevice device) throws IOException {
		return UsbCardReader.open(manager, device);
	}
}
