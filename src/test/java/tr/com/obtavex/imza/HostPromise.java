/*
 * Records how a module settles a React Native promise, so a test can wait with await and then read
 * value, code, message and userInfo. A rejection is told apart from a resolution by a non-null
 * code, which is what toString checks.
 */
package tr.com.obtavex.imza;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

/** The host's side of a promise: keeps what the module resolves or rejects it with. */
public class HostPromise implements Promise {

	/**
	 * It is volatile because await polls it while the module may settle the promise from another
	 * thread.
	 */
	public volatile boolean settled;
	public Object value;
	public String code, message;
	public WritableMap userInfo;

	@Override
	public void resolve(Object value) {
		this.value = value;
		settled = true;
	}

	@Override
	public void reject(String code, String message) {
		reject(code, message, null, null);
	}

	@Override
	public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
		this.code = code;
		this.message = message;
		this.userInfo = userInfo;
		settled = true;
	}

	/** Runs the main looper until the promise is settled. */
	public HostPromise await() throws InterruptedException {
		// At most 1000 rounds, each moving the main looper on 10 ms and sleeping 5 ms of real
		// time, before failing with AssertionError.
		for (int i = 0; i < 1000 && !settled; i++) {
			UsbHost.runMainLooper(10);
			Thread.sleep(5);
		}
		if (!settled) {
			throw new AssertionError("The promise was not settled");
		}
		return this;
	}

	@Override
	public String toString() {
		if (code != null) {
			return "rejected " + code + ": " + message + (userInfo == null ? "" : " " + ((WritableNativeMap) userInfo).toHashMap());
		}
		Object shown = value instanceof WritableNativeMap ? ((WritableNativeMap) value).toHashMap()
				: value instanceof WritableNativeArray ? ((WritableNativeArray) value).toArrayList() : value;
		return "resolved " + shown;
	}
}
