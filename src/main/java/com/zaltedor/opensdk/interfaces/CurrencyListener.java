package com.zaltedor.opensdk.interfaces;

import org.json.JSONObject;

/**
 * Receives the SDK server's pay way answer (the game's currency) on the main thread.
 */
public interface CurrencyListener {

	void onCurrencySuccess(JSONObject obj);
}
