package tr.com.obtavex.imza.core;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.util.Log;

/**
 * Loads the MA3API licence file from the app's assets. The project ships no licence: without one
 * in the app's assets, initialize reports false.
 */
public final class Ma3License {

	public static final String LICENSE_ASSET = "ma3api_license.xml";
	private static final String TAG = "Ma3License";

	private Ma3License() {
	}

	/** Whether the licence file was found and read. */
	public static boolean initialize(Context context) {
		try (InputStream in = context.getAssets().open(LICENSE_ASSET)) {
			return in.readAllBytes().length > 0;
		} catch (IOException e) {
			Log.w(TAG, "MA3API license not loaded: " + e.getMessage());
			return false;
		}
	}
}
