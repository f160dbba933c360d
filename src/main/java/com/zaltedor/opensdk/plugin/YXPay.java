/*
 * Sends two kinds of request to the SDK server on YXSDK's background thread. The pay way lookup
 * passes its JSON answer to the currency listener on the main thread. An order is posted with the
 * game id, channel, order fields and the session's uid and token, and its outcome reaches the game
 * through YXSDK.onPayResult or onResult with code 11.
 */
package com.zaltedor.opensdk.plugin;

import com.zaltedor.opensdk.Constants;
import com.zaltedor.opensdk.LoginResult;
import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.PayResult;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.interfaces.CurrencyListener;
import com.zaltedor.opensdk.utils.CommonUtil;
import com.zaltedor.opensdk.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The pay plugin: asks the SDK server for the game's pay way, and posts orders to it.
 */
public class YXPay {

	private static final String TAG = "YXPay";
	private static YXPay instance;
	private CurrencyListener currencyListener;

	public static YXPay getInstance() {
		if (instance == null) {
			instance = new YXPay();
		}
		return instance;
	}

	public void setCurrencyListener(CurrencyListener currencyListener) {
		this.currencyListener = currencyListener;
	}

	/**
	 * The answer reaches the currency listener on the main thread.
	 */
	public void requestPayWay() {
		// baseParams() gives a fresh map, so the queued task is the only one that uses it.
		final HashMap<String, String> params = YXSDK.getInstance().baseParams();
		YXSDK.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject answer = CommonUtil.httpPost(YXSDK.getInstance().getServerUrl() + Constants.getPayWayUlrSuffix(), params);
					YXSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							currencyListener.onCurrencySuccess(answer);
						}
					});
				} catch (Exception e) {
					// A failed lookup is only logged; the currency listener is not called.
					LogUtil.iT(TAG, "pay way failed: " + e);
				}
			}
		});
	}

	/**
	 * Needs a logged-in session. A paid order reaches onPayResult; an unpaid or refused one, or a
	 * network error, onResult(11, msg).
	 */
	public void pay(PayParams payParams) {
		// The session is checked before any network work, so paying while logged out fails at once
		// through onResult(11, ...).
		LoginResult session = YXUser.getInstance().getSession();
		if (session == null) {
			YXSDK.getInstance().onResult(11, "not logged in");
			return;
		}
		final HashMap<String, String> params = YXSDK.getInstance().baseParams();
		// The order of the puts matters: order fields can overwrite gameId or channel, and uid and
		// token, put last, always come from the session.
		params.putAll(payParams.toMap());
		params.put("uid", session.getUid());
		params.put("token", session.getToken());
		YXSDK.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject answer = CommonUtil.httpPost(YXSDK.getInstance().getServerUrl() + Constants.getPayParamSuffix(), params);
					// A missing code counts as -1 and a missing paid counts as false. An answer of
					// {code:0} without paid=true therefore reports onResult(11, msg), with msg
					// empty when the answer has none.
					if (answer.optInt("code", -1) == 0 && answer.optBoolean("paid")) {
						// A paid answer without orderId makes getString throw JSONException, which
						// the catch below turns into onResult(11, ...).
						YXSDK.getInstance().onPayResult(new PayResult(answer.getString("orderId"), params.get("productId")));
					} else {
						YXSDK.getInstance().onResult(11, answer.optString("msg"));
					}
				} catch (Exception e) {
					YXSDK.getInstance().onResult(11, e.toString());
				}
			}
		});
	}
}
