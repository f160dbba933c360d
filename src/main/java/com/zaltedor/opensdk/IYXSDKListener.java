package com.zaltedor.opensdk;

/**
 * What the SDK tells the game; every call comes on the main thread.
 */
public interface IYXSDKListener {

	void onInitResult(InitResult initResult);

	void onLoginResult(LoginResult loginResult);

	void onPayResult(PayResult payResult);

	void onBindResult(long msg);

	void onAuthResult(boolean result, int code, String msg, String extra);

	void onSwitchAccount();

	void onSwitchAccount(LoginResult loginResult);

	void onLogout();

	/**
	 * code 2: init failed, 5: login failed, 11: pay failed.
	 */
	void onResult(int code, String msg);
}
