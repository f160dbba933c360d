/*
 * Keeps one shared instance that ties the SDK together. init() stores the activity, loads settings
 * from assets, installs the share plugin and starts the pay way lookup. Plugins then reach the
 * server through baseParams(), getServerUrl() and runInBackground(), and report back through the
 * on* result methods. Each result method posts to the main thread and reads the listener field
 * only when the posted task runs, not when it is posted. Other calls need init() to have run
 * first, since it creates the executor and the settings; release() stops the executor until the
 * next init().
 */
package com.zaltedor.opensdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.zaltedor.opensdk.interfaces.ExitIAPListener;
import com.zaltedor.opensdk.plugin.YXPay;
import com.zaltedor.opensdk.plugin.YXShare;
import com.zaltedor.opensdk.utils.CommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The SDK's entry point. It keeps the game activity, reads the settings from assets, starts the
 * plugins and hands the activity's lifecycle on to the registered callbacks. Server calls run on
 * one background thread; what they give reaches the listener on the main thread.
 */
public class YXSDK {

	private static final String CONFIG_FILE = "yxsdk_config.properties";
	private static YXSDK instance;

	private Activity context;
	private SDKParams sdkParams;
	private IYXSDKListener listener;
	private ExecutorService executor;
	/**
	 * Callbacks run in the order they were registered, and one added twice receives each event
	 * twice. Both init() and release() empty this list.
	 */
	private final List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>();

	public static YXSDK getInstance() {
		if (instance == null) {
			instance = new YXSDK();
		}
		return instance;
	}

	public void init(Activity activity) {
		context = activity;
		// Clearing here drops callbacks registered before init(), so plugins must register after
		// it.
		activityCallbacks.clear();
		// A shut-down executor takes no tasks, so a new one is made if release() ran earlier. Its
		// single thread runs server calls one at a time, in the order they were submitted.
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor();
		}
		// Settings must load before requestPayWay(), which reads the game id and channel through
		// baseParams(). When the asset can't be opened, the game gets onResult(2, ...) and no
		// plugin is started.
		try {
			sdkParams = new SDKParams(activity.getAssets().open(CONFIG_FILE));
		} catch (IOException e) {
			onResult(2, "no SDK settings: " + e.getMessage());
			return;
		}
		YXShare.getInstance().setSharePlugin(new FBSDKShare(activity));
		YXPay.getInstance().requestPayWay();
		CommonUtil.initIntent(activity.getIntent());
		// The call is posted, so onInitResult arrives after the current main-thread task ends,
		// even when init() itself runs on the main thread.
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				listener.onInitResult(new InitResult());
			}
		});
	}

	/**
	 * Stops the SDK's server calls and lets go of the plugins' callbacks.
	 */
	public void release() {
		// shutdownNow interrupts the running task and drops queued ones. After it, runInBackground
		// throws RejectedExecutionException until init() makes a new executor.
		executor.shutdownNow();
		activityCallbacks.clear();
	}

	/**
	 * No channel SDK here has an exit screen of its own, so the game's is shown.
	 */
	public void exitGame(final ExitIAPListener listener) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				listener.showExit();
			}
		});
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public String getServerUrl() {
		return sdkParams.getString("SERVER_URL");
	}

	/**
	 * The game id and channel that every call to the SDK server carries.
	 */
	public HashMap<String, String> baseParams() {
		// Each call builds a fresh map, so callers can add their own keys without touching other
		// requests. An absent setting becomes a null value.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gameId", sdkParams.getString("GAME_ID"));
		params.put("channel", sdkParams.getString("CHANNEL"));
		return params;
	}

	public void setSDKListener(IYXSDKListener listener) {
		this.listener = listener;
	}

	public void setActivityCallback(IActivityCallback callback) {
		activityCallbacks.add(callback);
	}

	public void runOnMainThread(Runnable runnable) {
		// Queues the task on the main looper; it never runs inline, even when called from the main
		// thread.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public Future<?> runInBackground(Runnable runnable) {
		return executor.submit(runnable);
	}

	public void onLoginResult(final LoginResult result) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				listener.onLoginResult(result);
			}
		});
	}

	public void onPayResult(final PayResult result) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult(result);
			}
		});
	}

	public void onLogout() {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				listener.onLogout();
			}
		});
	}

	public void onResult(final int code, final String msg) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				listener.onResult(code, msg);
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This is plain iteration over an ArrayList, so a callback that calls setActivityCallback
		// during an event makes the loop throw ConcurrentModificationException.
		for (IActivityCallback callback : activityCallbacks) {
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onNewIntent(Intent intent) {
		// The SDK's own intent handling runs before the plugins see the new intent.
		CommonUtil.initIntent(intent);
		for (IActivityCallback callback : activityCallbacks) {
			callback.onNewIntent(intent);
		}
	}

	public void onResume() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onResume();
		}
	}

	public void onPause() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onPause();
		}
	}

	public void onStart() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onStart();
		}
	}

	public void onStop() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onStop();
		}
	}

	public void onRestart() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onRestart();
		}
	}

	public void onDestroy() {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onDestroy();
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		for (IActivityCallback callback : activityCallbacks) {
			callback.onConfigurationChanged(newConfig);
		}
	}
}
