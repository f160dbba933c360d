package com.zaltedor.opensdk.utils;

import android.content.Context;

import com.zaltedor.opensdk.YXSDK;

/**
 * Looks the app's resources up by name, so that the SDK needs no R class of the app.
 */
public class UniR {

	public static int getStringId(String name) {
		Context context = YXSDK.getInstance().getContext();
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
