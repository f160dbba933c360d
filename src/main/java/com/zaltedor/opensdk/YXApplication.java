package com.zaltedor.opensdk;

import android.app.Application;

/**
 * The SDK's Application, which the game's Application extends.
 */
public class YXApplication extends Application {
}
