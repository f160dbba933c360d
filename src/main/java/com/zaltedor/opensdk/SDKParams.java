/*
 * Loads key=value settings from a stream read as UTF-8 and closes the stream even when loading
 * fails; getString returns null for an absent key.
 */
package com.zaltedor.opensdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The SDK's settings, read from the app's assets.
 */
public class SDKParams {

	private final Properties properties = new Properties();

	public SDKParams(InputStream in) throws IOException {
		try {
			properties.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
	}

	public String getString(String key) {
		return properties.getProperty(key);
	}
}
