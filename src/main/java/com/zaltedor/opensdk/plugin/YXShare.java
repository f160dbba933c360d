package com.zaltedor.opensdk.plugin;

import com.zaltedor.opensdk.adapter.YXShareAdapter;
import com.zaltedor.opensdk.bean.ShareParams;

/**
 * Hands a share on to the share plugin that the SDK started, and tells the caller how it went.
 */
public class YXShare {

	public interface ShareCallback {

		void onShareSuccess();

		void onShareFail();
	}

	private static YXShare instance;
	private YXShareAdapter sharePlugin;
	private ShareCallback shareCallback;

	public static YXShare getInstance() {
		if (instance == null) {
			instance = new YXShare();
		}
		return instance;
	}

	public void setSharePlugin(YXShareAdapter sharePlugin) {
		this.sharePlugin = sharePlugin;
	}

	public void share(ShareParams params, ShareCallback callback) {
		shareCallback = callback;
		sharePlugin.share(params, callback);
	}

	public void onShareSuccess() {
		shareCallback.onShareSuccess();
	}

	public void onShareFail() {
		shareCallback.onShareFail();
	}
}
