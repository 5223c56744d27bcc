package javax.microedition.resource;

import android.util.Log;

/**
 * Diagnostics to the Android log; the first argument is the tag.
 */
public final class Logger {

	/** Nothing to set up: android.util.Log is always ready. */
	public static void init() {
	}

	public static void logMessage(String tag, String message) {
		Log.i(tag, message);
	}

	public static void log(Object message) {
		Log.d("Logger", String.valueOf(message));
	}

	public static void logError(String tag, String message) {
		Log.e(tag, message);
	}

	public static void logWarning(String tag, String message) {
		Log.w(tag, message);
	}

	public static void logTrace(String tag, String message) {
		Log.d(tag, message);
	}
}
