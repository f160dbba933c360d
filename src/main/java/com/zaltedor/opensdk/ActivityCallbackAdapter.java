/*
 * Implements every IActivityCallback method as an empty body, so a plugin extends it and overrides
 * only the events it needs. YXSDK calls these methods on each registered callback, in the order
 * the callbacks were registered.
 */
package com.zaltedor.opensdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * An IActivityCallback that does nothing; plugins override what they need.
 */
public class ActivityCallbackAdapter implements IActivityCallback {

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}
}
