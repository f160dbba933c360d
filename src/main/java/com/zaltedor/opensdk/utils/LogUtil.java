/*
 * Writes a message to the Android log at info level under the given tag.
 */
package com.zaltedor.opensdk.utils;

import android.util.Log;

public class LogUtil {

	public static void iT(String tag, String msg) {
		Log.i(tag, msg);
	}
}
