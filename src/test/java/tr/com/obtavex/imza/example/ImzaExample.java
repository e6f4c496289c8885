/*
 * Runs the whole bridge flow once under Robolectric and prints the results, asserting nothing
 * beyond each promise settling. The reader watch starts before the reader is plugged in. That
 * order makes events arrive one per step: the initial state, then attach, then detach.
 * waitForEvents counts on that order.
 */
package tr.com.obtavex.imza.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.util.Base64;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AkisCard;
import standin.CardIssuer;
import standin.UsbCardReader;
import tr.com.obtavex.imza.HostPromise;
import tr.com.obtavex.imza.UsbHost;
import tr.com.obtavex.imza.rn.ImzaModule;

/**
 * The start: does the React Native host's part under Robolectric. It creates the module in a
 * ReactApplicationContext with a current Activity, plugs in the stand-in reader with its card,
 * calls each bridge method in turn and prints what each promise gives and each event emitted.
 */
@RunWith(RobolectricTestRunner.class)
public class ImzaExample {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// isSupported reports this feature, as ImzaModuleTest checks.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
		ReactApplicationContext context = new ReactApplicationContext(app);
		// Resuming the host with a built Activity gives the context a current Activity.
		context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
		ImzaModule module = new ImzaModule(context);
		System.out.println("module " + module.getName());

		// The card has PIN 123456 and three tries, and the sign request below sends that same PIN.
		AkisCard card = new AkisCard("123456", 3);
		X509Certificate certificate = new CardIssuer("Stand-in CA").personalise(card, "RSA", 2048, "AYŞE YILMAZ", "12345678901", -1, 365, true);

		call("isSupported", module::isSupported);
		call("getReaderState", module::getReaderState);
		module.addListener("imza:reader");
		module.startReaderWatch();
		waitForEvents(context, 1);
		UsbDevice device = UsbHost.plug(app, "/dev/bus/usb/001/002", 0x072F, 0x90CC, "ACS", "ACR39U ICC Reader", true,
				new UsbCardReader("ACS ACR39U", card));
		waitForEvents(context, 2);
		call("getReaderState", module::getReaderState);
		call("getCertificates", module::getCertificates);
		WritableMap request = Arguments.createMap();
		// The request names the certificate that personalise returned, by its serial number in
		// hex.
		request.putString("certSerialNumber", certificate.getSerialNumber().toString(16));
		request.putString("pin", "123456");
		request.putString("algorithm", "SHA-256");
		// The hash is the SHA-256 digest of the document bytes, in Base64 without line breaks.
		request.putString("hash", Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest("belge".getBytes()), Base64.NO_WRAP));
		call("sign", promise -> module.sign(request, promise));
		call("closeSession", module::closeSession);
		UsbHost.unplug(app, device);
		waitForEvents(context, 3);
		module.stopReaderWatch();
		// Releases the one listener added for imza:reader.
		module.removeListeners(1);
		for (Map.Entry<String, Object> event : context.getEmittedEvents()) {
			System.out.println("event " + event.getKey() + " " + ((com.facebook.react.bridge.WritableNativeMap) event.getValue()).toHashMap());
		}
		module.invalidate();
	}

	/**
	 * Waits with await, which fails if the promise stays pending, then prints it through
	 * HostPromise.toString.
	 */
	private static void call(String method, Consumer<HostPromise> invocation) throws InterruptedException {
		HostPromise promise = new HostPromise();
		invocation.accept(promise);
		System.out.println(method + ": " + promise.await());
	}

	/**
	 * Unlike the module test, this does not assert the count: it gives up after 1000 rounds of 50
	 * ms looper time.
	 */
	private static void waitForEvents(ReactApplicationContext context, int count) throws InterruptedException {
		for (int i = 0; i < 1000 && context.getEmittedEvents().size() < count; i++) {
			UsbHost.runMainLooper(50);
			Thread.sleep(5);
		}
	}
}
