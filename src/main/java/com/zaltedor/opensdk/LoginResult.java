/*
 * Immutable holder of a login session. YXUser builds it from the server's login answer, and YXPay
 * sends its uid and token with each order.
 */
package com.zaltedor.opensdk;

/**
 * The session that the SDK server gave this device.
 */
public class LoginResult {

	private final String uid;
	private final String token;
	private final String gameId;
	private final String channel;

	public LoginResult(String uid, String token, String gameId, String channel) {
		this.uid = uid;
		this.token = token;
		this.gameId = gameId;
		this.channel = channel;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getGameId() {
		return gameId;
	}

	public String getChannel() {
		return channel;
	}
}
