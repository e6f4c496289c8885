package tr.com.obtavex.imza.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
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

@RunWith(RobolectricTestRunner.class)
public class ImzaModuleTest {

	private Application app;
	private ReactApplicationContext context;
	private ImzaModule module;
	private AkisCard card;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		context = new ReactApplicationContext(app);
		context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
		module = new ImzaModule(context);
		// The card has PIN 123456 and three tries, and the licence test checks that the count
		// stays at three.
		card = new AkisCard("123456", 3);
		new CardIssuer("Test CA").personalise(card, "RSA", 2048, "AYŞE YILMAZ", "12345678901", -1, 365, true);
	}

	@After
	public void tearDown() {
		module.invalidate();
	}

	private UsbDevice plugAcsReader() {
		// ReaderNaming joins maker ACS and product ACR39U into the reader name ACS ACR39U that the
		// tests expect.
		return UsbHost.plug(app, "/dev/bus/usb/001/002", 0x072F, 0x90CC, "ACS", "ACR39U", true, new UsbCardReader("ACR39U", card));
	}

	private void waitForEvents(int count) throws InterruptedException {
		// Runs up to 400 rounds of 50 ms looper time and then asserts the exact count, so an extra
		// event fails the test too.
		for (int i = 0; i < 400 && context.getEmittedEvents().size() < count; i++) {
			UsbHost.runMainLooper(50);
			Thread.sleep(5);
		}
		assertEquals(count, context.getEmittedEvents().size());
	}

	private static Map<String, Object> state(Object map) {
		return ((WritableNativeMap) map).toHashMap();
	}

	@Test
	public void isSupportedReportsTheUsbHostFeature() throws Exception {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
		HostPromise promise = new HostPromise();
		module.isSupported(promise);
		assertEquals(true, promise.value);
	}

	@Test
	public void getReaderStateBeforeAndAfterAReaderIsAttached() throws Exception {
		HostPromise before = new HostPromise();
		// With no reader plugged in, the state has no reader name and no card.
		module.getReaderState(before);
		assertNull(state(before.value).get("readerName"));
		assertEquals(false, state(before.value).get("cardPresent"));

		plugAcsReader();
		// A watch started after the device is attached still reports it, in its first event.
		module.startReaderWatch();
		waitForEvents(1);
		HostPromise after = new HostPromise();
		module.getReaderState(after);
		assertEquals("ACS ACR39U", state(after.value).get("readerName"));
		assertEquals("ACS", state(after.value).get("handler"));
		assertEquals(true, state(after.value).get("cardPresent"));
	}

	@Test
	public void getCertificatesAndSignRejectWithoutALicence() throws Exception {
		plugAcsReader();
		HostPromise certificates = new HostPromise();
		// No licence is set up here, and the rejection is read without await, so it arrives before
		// getCertificates returns.
		module.getCertificates(certificates);
		assertEquals("LICENSE_ERROR", certificates.code);

		WritableMap request = Arguments.createMap();
		request.putString("certSerialNumber", "01");
		request.putString("pin", "000000");
		request.putString("hash", "AAAA");
		HostPromise sign = new HostPromise();
		module.sign(request, sign);
		assertEquals("LICENSE_ERROR", sign.code);
		// The wrong PIN in the rejected request left the card's try count at three.
		assertEquals(3, card.getPinTriesLeft());
	}

	@Test
	public void closeSessionReleasesTheReader() throws Exception {
		plugAcsReader();
		module.startReaderWatch();
		waitForEvents(1);
		HostPromise close = new HostPromise();
		module.closeSession(close);
		close.await();
		// A null code means the promise resolved.
		assertNull(close.code);
		HostPromise state = new HostPromise();
		module.getReaderState(state);
		assertNull(state(state.value).get("readerName"));
	}

	@Test
	public void readerWatchEmitsOnAttachAndDetachUntilStopped() throws Exception {
		// Starting the watch with nothing attached emits a first event with no reader name.
		module.startReaderWatch();
		waitForEvents(1);
		assertNull(state(context.getEmittedEvents().get(0).getValue()).get("readerName"));

		UsbDevice device = plugAcsReader();
		waitForEvents(2);
		assertEquals("imza:reader", context.getEmittedEvents().get(1).getKey());
		assertEquals(true, state(context.getEmittedEvents().get(1).getValue()).get("cardPresent"));

		UsbHost.unplug(app, device);
		waitForEvents(3);
		assertNull(state(context.getEmittedEvents().get(2).getValue()).get("readerName"));

		// After the watch stops, plugging a reader in and running a second of looper time adds no
		// event.
		module.stopReaderWatch();
		plugAcsReader();
		UsbHost.runMainLooper(1000);
		assertEquals(3, context.getEmittedEvents().size());
	}
}
