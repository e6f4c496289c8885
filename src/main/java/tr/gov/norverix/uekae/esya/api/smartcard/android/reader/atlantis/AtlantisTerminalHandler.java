/*
 * Lets TerminalHandler serve Atlantis readers. Devices are recognised by AtlantisReader and opened
 * through an AtlantisDriver that shares the handler's UsbManager.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.android.reader.atlantis;

import java.io.IOException;

import android.app.Activity;
import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;

import javax.smartcardio.CardTerminal;

import atlantis.usb.AtlantisDriver;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.TerminalHandler;

/** The terminals of attached Atlantis readers, through the Atlantis driver. */
public class AtlantisTerminalHandler extends TerminalHandler {

	private final AtlantisDriver driver;

	public AtlantisTerminalHandler(Activity activity, PendingIntent permissionIntent) {
		super(activity, permissionIntent);
		driver = new AtlantisDriver(usbManager);
	}

	@Override
	protected boolean isSupported(UsbDevice device) {
		// Matching is by vendor and product id alone, not by interface class.
		return AtlantisReader.isSupported(device);
	}

	@Override
	protected CardTerminal open(UsbDevice device) throws IOException {
		return driver.open(device);
	}
}
