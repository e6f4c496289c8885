package tr.com.obtavex.imza;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import java.time.Duration;

import standin.UsbCardReader;

/** The host's part of plugging a USB reader in and out: the device in Robolectric's UsbManager, and the attach/detach broadcast. */
public final class UsbHost {

	private UsbHost() {
	}

	/** Plugs the reader in as a USB device with these ids, with a CCID interface or a vendor-specific one, and grants it the USB permission. */
	public static UsbDevice plug(Context context, String deviceName, int vendorId, int productId, String manufacturer,
			String product, boolean ccid, UsbCardReader reader) {
		UsbConfiguration configuration = new UsbConfiguration(1, null, 0x80, 50);
		configuration.setInterfaces(new UsbInterface[] {new UsbInterface(0, 0, null, ccid ? 0x0B : 0xFF, 0, 0)});
		UsbDevice device = new UsbDevice.Builder(deviceName, vendorId, productId, 0, 0, 0, manufacturer, product, "1.0",
				new UsbConfiguration[] {configuration}, null, false, false, false, false, false).build(new IUsbSerialReader.Default());
		UsbCardReader.plug(device, reader);
		shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
		broadcast(context, UsbManager.ACTION_USB_DEVICE_ATTACHED, device);
		return device;
	}

	public static void unplug(Context context, UsbDevice device) {
		shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).removeUsbDevice(device);
		UsbCardReader.unplug(device);
		broadcast(context, UsbManager.ACTION_USB_DEVICE_DETACHED, device);
	}

	/** Runs the main looper, with the clock moved on by the given time, so posted and delayed work runs. */
	public static void runMainLooper(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void broadcast(Context context, String action, UsbDevice device) {
		context.sendBroadcast(new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, device));
	}
}
