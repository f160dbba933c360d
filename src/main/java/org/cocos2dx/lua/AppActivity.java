package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game activity: keeps itself for the static helpers that Lua calls, and starts DeviceInfo
 * and NotchHelper in initOther(), which subclasses extend.
 */
public class AppActivity extends Cocos2dxActivity {

    public static Activity context;
    public static int channelId;
    protected int BUILD_VERSION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initOther();
    }

    protected void initOther() {
        DeviceInfo deviceInfo = new DeviceInfo(this);
        deviceInfo.setBuildVersion(BUILD_VERSION);
        deviceInfo.startAutoGC();
        NotchHelper notchHelper = new NotchHelper(this);
        JavaCallCPlusPlusHelper.SetNotchInfo(notchHelper.getIsNotch(), notchHelper.getNotchHeight());
    }
}
