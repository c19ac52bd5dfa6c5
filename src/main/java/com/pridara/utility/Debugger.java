package com.pridara.utility;

import android.util.Log;

/**
 * Writes the app's debug lines to the Android log.
 */
public class Debugger {

	public static void debugE(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void debugI(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}
}
