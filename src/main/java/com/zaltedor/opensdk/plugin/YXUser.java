package com.zaltedor.opensdk.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zaltedor.opensdk.Constants;
import com.zaltedor.opensdk.LoginResult;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.utils.CommonUtil;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.UniR;

import java.util.HashMap;

import org.cocos2dx.lua.DeviceUuidFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user plugin: logs this device in at the SDK server, keeps the session, shows the account
 * center and posts the game's events.
 */
public class YXUser {

	private static final String TAG = "YXUser";
	private static YXUser instance;

	private int gameType = Constants.GAME_ONLINE;
	private Activity activity;
	private volatile LoginResult session;
	private String linkSegment;

	public static YXUser getInstance() {
		if (instance == null) {
			instance = new YXUser();
		}
		return instance;
	}

	public void setGameType(int gameType, Activity activity) {
		this.gameType = gameType;
		this.activity = activity;
	}

	/**
	 * Authenticates this device; the session reaches onLoginResult, a refusal or a network error
	 * onResult(5, msg).
	 */
	public void login() {
		final HashMap<String, String> params = YXSDK.getInstance().baseParams();
		params.put("gameType", String.valueOf(gameType));
		params.put("deviceId", new DeviceUuidFactory(activity).getDeviceUuid().toString());
		params.put("link", linkSegment);
		YXSDK.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject answer = CommonUtil.httpPost(YXSDK.getInstance().getServerUrl() + Constants.getloginAuthSuffix(), params);
					if (answer.optInt("code", -1) != 0) {
						YXSDK.getInstance().onResult(5, answer.optString("msg"));
						return;
					}
					session = new LoginResult(answer.getString("uid"), answer.getString("token"), answer.getString("gameId"), answer.getString("channel"));
					YXSDK.getInstance().onLoginResult(session);
				} catch (Exception e) {
					YXSDK.getInstance().onResult(5, e.toString());
				}
			}
		});
	}

	public LoginResult getSession() {
		return session;
	}

	public void logout() {
		session = null;
		YXSDK.getInstance().onLogout();
	}

	public boolean isSupportLogout() {
		return true;
	}

	public boolean isSupportAccountCenter() {
		return true;
	}

	/**
	 * No forum here.
	 */
	public boolean isSupportForum() {
		return false;
	}

	/**
	 * A dialog that names the logged-in account; its button logs out.
	 */
	public void showAccountCenter() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setTitle("账号中心")
						.setMessage(session != null ? session.getUid() : activity.getString(UniR.getStringId("y_login_tips")))
						.setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								logout();
							}
						}).show();
			}
		});
	}

	/**
	 * Posts the role's data as an event of the given type; a null extra is left out.
	 */
	public void setEvent(int type, String extra, UserExtraData data) {
		HashMap<String, String> params = YXSDK.getInstance().baseParams();
		params.putAll(data.toMap());
		params.put("type", String.valueOf(type));
		params.put("extra", extra);
		postEvent(params);
	}

	/**
	 * Posts the operating activity's fields as an event.
	 */
	public void operatingActivities(String jsonStr, String eventType, String eventExtra, String reserve) {
		try {
			HashMap<String, String> params = CommonUtil.parseJSON2Map(new JSONObject(jsonStr), YXSDK.getInstance().baseParams());
			params.put("type", eventType);
			params.put("extra", eventExtra);
			postEvent(params);
		} catch (JSONException e) {
			LogUtil.iT(TAG, "operatingActivities: " + e.getMessage());
		}
	}

	private void postEvent(final HashMap<String, String> params) {
		if (session != null) {
			params.put("uid", session.getUid());
		}
		YXSDK.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				try {
					LogUtil.iT(TAG, "event: " + CommonUtil.httpPost(Constants.getEvent_Url() + Constants.getEventUlrSuffix(), params));
				} catch (Exception e) {
					LogUtil.iT(TAG, "event failed: " + e);
				}
			}
		});
	}

	public void goToAppMarket() {
		CommonUtil.goToAppMarket();
	}

	/**
	 * The deep link's last path segment, sent to the server with the next login.
	 */
	public void onInitIntent(String segment) {
		linkSegment = segment;
	}
}
