/*
 * Lets TerminalHandler list the USB devices that have a smart-card class interface and open them
 * through SCDReader. SCDReader shares the handler's UsbManager.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader;

import java.io.IOException;

import android.app.Activity;
import android.app.PendingIntent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

import javax.smartcardio.CardTerminal;

import com.scdroid.smartcard.SCDReader;

import tr.gov.norverix.uekae.esya.api.smartcard.apdu.TerminalHandler;

/** The terminals of attached USB CCID readers, through the SCDroid driver. */
public class SCDTerminalHandler extends TerminalHandler {

	private final SCDReader reader;

	public SCDTerminalHandler(Activity activity, PendingIntent permissionIntent) {
		super(activity, permissionIntent);
		// usbManager comes from the superclass constructor, which has run by this point.
		reader = new SCDReader(usbManager);
	}

	/** A reader with a smart-card (CCID) interface. */
	@Override
	protected boolean isSupported(UsbDevice device) {
		// A device with no interfaces never matches; one CCID-class interface among several is
		// enough.
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CSCID) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected CardTerminal open(UsbDevice device) throws IOException {
		return reader.open(device);
	}
}
