// Stand-in for the JNI bridge into the game's C++ (no native library here): logs what C++ would
// receive, the same way as Cocos2dxLuaJavaBridge.
package org.cocos2dx.lua;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class JavaCallCPlusPlusHelper {

    public static void SetNotchInfo(boolean hasNotch, int notchHeight) {
        Log.i(Cocos2dxLuaJavaBridge.TAG, "native SetNotchInfo(" + hasNotch + ", " + notchHeight + ")");
    }
}
