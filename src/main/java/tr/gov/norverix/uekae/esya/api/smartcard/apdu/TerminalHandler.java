package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import javax.smartcardio.CardTerminal;

/**
 * Gives the terminals of the attached USB readers that one reader driver serves. A reader without
 * the USB permission is asked for it with the permission intent and left out until it is granted.
 */
public abstract class TerminalHandler {

	protected final UsbManager usbManager;
	protected final PendingIntent permissionIntent;

	protected TerminalHandler(Activity activity, PendingIntent permissionIntent) {
		this.usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
		this.permissionIntent = permissionIntent;
	}

	/** Whether the driver serves the device. */
	protected abstract boolean isSupported(UsbDevice device);

	/** Opens the reader through the driver. */
	protected abstract CardTerminal open(UsbDevice device) throws IOException;

	public CardTerminal[] getCardTerminals() throws IOException {
		List<CardTerminal> terminals = new ArrayList<>();
		for (UsbDevice device : usbManager.getDeviceList().values()) {
			if (!isSupported(device)) {
				continue;
			}
			if (!usbManager.hasPermission(device)) {
				usbManager.requestPermission(device, permissionIntent);
				continue;
			}
			terminals.add(open(device));
		}
		return terminals.toArray(new CardTerminal[0]);
	}
}
