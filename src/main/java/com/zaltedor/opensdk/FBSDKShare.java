/*
 * Shares a single image through the Facebook share dialog and reports the outcome to YXShare. The
 * constructor registers an activity-result hook with YXSDK, initialises the Facebook SDK with the
 * app id from the SDK parameters if nothing has done so yet, and builds a CallbackManager and
 * ShareDialog. share decodes the image from bytes or a local file and opens the dialog. The
 * dialog's result arrives through onActivityResult, which the hook forwards to the
 * CallbackManager, and that in turn calls the success, cancel or error handler registered in
 * initFacebook.
 */
package com.zaltedor.opensdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.zaltedor.opensdk.adapter.YXShareAdapter;
import com.zaltedor.opensdk.bean.ShareParams;
import com.zaltedor.opensdk.plugin.YXShare;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.UniR;

public class FBSDKShare extends YXShareAdapter {

	private static final String TAG = FBSDKShare.class.getSimpleName();
	private Activity mContext;
	private ShareParams params;
	private CallbackManager callbackManager;
	private ShareDialog shareDialog;

	public FBSDKShare(Activity context) {
		this.mContext = context;
		initSDK(this.mContext, YXSDK.getInstance().getSDKParams());
	}

	public void initSDK(Activity context, SDKParams params) {
		mContext = context;
		// The hook only uses callbackManager once a result arrives, and initFacebook sets it right
		// after this.
		setActivityCallback();

		initFacebook(context);
	}

	private void setActivityCallback() {
		YXSDK.getInstance().setActivityCallback(callback);
	}

	private void initFacebook(Activity context) {
		// The app id has to be set before sdkInitialize; if the SDK was already initialised, the
		// id it was given is kept.
		if (!FacebookSdk.isInitialized()) {
			String facebookAppId = YXSDK.getInstance().getSDKParams().getString("FackBooKAappId");
			FacebookSdk.setApplicationId(facebookAppId);
			FacebookSdk.sdkInitialize(context.getApplication());
			AppEventsLogger.activateApp(context.getApplication());
		} else {
			LogUtil.iT(TAG, "FBSDK 已经初始化");
		}

		// A new CallbackManager and dialog, bound to the given activity, are created on every
		// call, even when the SDK was already initialised.
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(context);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				LogUtil.iT(TAG, "FBSDKShare  onSuccess");
				YXShare.getInstance().onShareSuccess();
			}

			@Override
			public void onCancel() {
				LogUtil.iT(TAG, "FBSDKShare  onCancel");
				// Cancel is reported to YXShare in the same way as an error, so listeners cannot
				// tell the two apart.
				YXShare.getInstance().onShareFail();
			}

			@Override
			public void onError(FacebookException error) {
				LogUtil.iT(TAG, "FBSDKShare  onError:" + error.getMessage());
				YXShare.getInstance().onShareFail();
			}
		});
	}

	@Override
	public void share(ShareParams params, YXShare.ShareCallback shareCallback) {
		this.params = params;
		LogUtil.iT(TAG, "share");

		shareByParam(params);
	}

	private void shareByParam(ShareParams shareParams) {

		// When photo content cannot be shown, failure is reported and a localized toast appears
		// instead of the dialog.
		if (ShareDialog.canShow(SharePhotoContent.class)) {
			Bitmap bitmap;

			// Image bytes take precedence; the local file path is read only when no bytes were
			// supplied.
			if (shareParams.getImageByte() != null) {
				LogUtil.iT(TAG, "shareParams.getImageByte().length=" + shareParams.getImageByte().length);

				bitmap = BitmapFactory.decodeByteArray(shareParams.getImageByte(), 0, shareParams.getImageByte().length);
			} else {
				//从本地文件读取图片
				bitmap = BitmapFactory.decodeFile(shareParams.getImgLocalFullPath());
			}
			// Decoding returns null for unreadable data or a missing file, which ends the share as
			// a failure without opening the dialog.
			if (bitmap == null) {
				LogUtil.iT(TAG, "bitmap 为空");
				YXShare.getInstance().onShareFail();
			} else {
				SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
				SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

				shareDialog.show(content);
			}
		} else {
			YXShare.getInstance().onShareFail();
			toast("cksdk_fb_net_error");
			LogUtil.iT(TAG, "canShow = false");
		}

	}

	IActivityCallback callback = new ActivityCallbackAdapter() {

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			LogUtil.iT(TAG, "FBSDKShare  onActivityResult");
			// Without this forwarding the dialog's result would never reach the handlers, so
			// neither success nor failure would be reported.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	};

	private void toast(final String stringId) {

		// The toast is created inside a runnable that YXSDK runs on the main thread.
		YXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The name is turned into a string resource id at run time through UniR; here it
				// is always cksdk_fb_net_error.
				Toast.makeText(YXSDK.getInstance().getContext(), YXSDK.getInstance().getContext().getResources().getString(UniR.getStringId(stringId)), Toast.LENGTH_LONG).show();
			}
		});
	}

}
