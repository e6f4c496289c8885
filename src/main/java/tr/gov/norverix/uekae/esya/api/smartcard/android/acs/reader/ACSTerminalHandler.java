/*
 * Lets TerminalHandler serve readers through the j_2 driver. getCardTerminals asks isSupported
 * about each attached USB device and opens the permitted ones through open.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader;

import java.io.IOException;

import android.app.Activity;
import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;

import javax.smartcardio.CardTerminal;

import tr.gov.norverix.uekae.esya.api.smartcard.apdu.TerminalHandler;
import y1.j_2;

/** The terminals of attached ACS readers, through the ACS driver. */
public class ACSTerminalHandler extends TerminalHandler {

	private final j_2 reader;

	public ACSTerminalHandler(Activity activity, PendingIntent permissionIntent) {
		super(activity, permissionIntent);
		// usbManager is set by the superclass constructor, so the driver can only be built after
		// super has run.
		reader = new j_2(usbManager);
	}

	@Override
	protected boolean isSupported(UsbDevice device) {
		return reader.r(device);
	}

	@Override
	protected CardTerminal open(UsbDevice device) throws IOException {
		return reader.open(device);
	}
}
