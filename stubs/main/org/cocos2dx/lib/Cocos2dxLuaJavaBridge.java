// Stand-in for the Cocos2d-x Lua bridge: there is no Lua VM here, so each call logs what Lua would
// receive under TAG, where a run or a test reads it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static final String TAG = "Cocos2dx";

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "lua function " + luaFunctionId + "(\"" + value + "\")");
    }

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, "lua " + luaFunctionName + "(\"" + value + "\")");
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "lua release " + luaFunctionId);
    }
}
