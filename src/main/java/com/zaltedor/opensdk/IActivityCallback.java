package com.zaltedor.opensdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game activity's lifecycle as the SDK hands it on to its plugins.
 */
public interface IActivityCallback {

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);

	void onResume();

	void onPause();

	void onStart();

	void onStop();

	void onRestart();

	void onDestroy();

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onConfigurationChanged(Configuration newConfig);
}
