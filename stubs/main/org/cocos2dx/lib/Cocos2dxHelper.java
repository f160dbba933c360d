// Stand-in for the Cocos2d-x engine's helper: there is no GL thread here, so runOnGLThread queues
// the work on the main thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {

    private static Activity sActivity;

    static void init(Activity activity) {
        sActivity = activity;
    }

    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static String getCocos2dxPackageName() {
        return sActivity.getPackageName();
    }
}
