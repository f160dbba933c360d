/*
 * Robolectric tests of DeviceInfo's static helpers and of NotchHelper, run against the activity
 * that LuaConsole.start() returns. Each test sets fake system state on Robolectric shadows
 * (connectivity, telephony, wifi, battery broadcasts, system properties) and then reads
 * DeviceInfo's static getters. Dialog and notch checks look in LuaConsole.lua(), a list of strings
 * that the assertions expect to name calls such as "lua function 21(\"\")". Steps that trigger
 * work are followed by LuaConsole.settle() before their results are checked.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /**
     * A new activity is started before each test, so shadow state set on its services applies to
     * that test.
     */
    private CKActivity activity;

    @Before
    public void start() throws Exception {
        activity = LuaConsole.start();
    }

    /**
     * Sets both shadow network entries and the active one. For example, network(TYPE_WIFI, true)
     * marks wifi connected and mobile disconnected, with wifi active. network(TYPE_MOBILE, false)
     * marks mobile connected, wifi disconnected and mobile active.
     */
    private void network(int type, boolean wifiConnected) {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                wifiConnected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true,
                type == ConnectivityManager.TYPE_MOBILE ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // A type below zero clears the active network, which is the no-network case.
        connectivity.setActiveNetworkInfo(type < 0 ? null : manager.getNetworkInfo(type));
    }

    @Test
    public void copyStringPutsTheTextOnTheClipboard() throws Exception {
        // copyString is expected to return 1, and the clipboard text is read only after settle().
        assertEquals(1, DeviceInfo.copyString("gift code 42"));
        LuaConsole.settle();
        assertEquals("gift code 42", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void networkStateIsNoneMobileOrWifi() {
        // Expected codes: 0 with no active network, 1 with mobile and 2 with connected wifi.
        network(-1, false);
        assertEquals(0, DeviceInfo.IsNetworkAvailable());
        network(ConnectivityManager.TYPE_MOBILE, false);
        assertEquals(1, DeviceInfo.IsNetworkAvailable());
        network(ConnectivityManager.TYPE_WIFI, true);
        assertEquals(2, DeviceInfo.IsNetworkAvailable());
    }

    @Test
    public void signalFollowsTheLteRsrpOnMobileAndTheWifiLevelOnWifi() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, false);
        ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // Only the LTE entry carries values. With an RSRP of -92 (the constructor's second
        // argument) on an LTE mobile network, the expected level is 2.
        phone.setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(), new CellSignalStrengthWcdma(),
                new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(-60, -92, -10, 10, 0, 10, 1), new CellSignalStrengthNr()));
        LuaConsole.settle();
        assertEquals(2, DeviceInfo.GetSignalLevel());

        network(ConnectivityManager.TYPE_WIFI, true);
        WifiInfo weak = ShadowWifiInfo.newInstance();
        // A wifi RSSI of -75 is expected to give level 2.
        shadowOf(weak).setRssi(-75);
        shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(weak);
        // Waits up to 30 × 100 ms, about 3 s, for the level to reach 2; the assertion after the
        // loop fails if it never does.
        for (int i = 0; i < 30 && DeviceInfo.GetSignalLevel() != 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, DeviceInfo.GetSignalLevel());
    }

    @Test
    public void batteryLevelFollowsTheBroadcastUntilTheReceiverIsRemoved() throws Exception {
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        LuaConsole.settle();
        assertEquals(42, DeviceInfo.GetBatteryLevel());
        // After the receiver is removed, a broadcast of level 10 must leave the last reported
        // level, 42, in place.
        DeviceInfo.unregisterBatteryReceiver();
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 10));
        LuaConsole.settle();
        assertEquals(42, DeviceInfo.GetBatteryLevel());
    }

    @Test
    public void dialogsShowTheirTextsAndAPressCallsItsLuaFunctionAndReleasesBoth() throws Exception {
        // In a one-button dialog, pressing OK is expected to call Lua function 21 with an empty
        // string and then release 21.
        DeviceInfo.showDialog1("Notice", "Server busy", "OK", 21);
        LuaConsole.settle();
        assertTrue(LuaConsole.dialogTexts().containsAll(List.of("Notice", "Server busy", "OK")));
        LuaConsole.press("OK");
        LuaConsole.settle();
        assertTrue(LuaConsole.lua().containsAll(List.of("lua function 21(\"\")", "lua release 21")));

        // A two-button dialog holds ids 31 and 32. Pressing Now calls only 32, yet both ids are
        // released, so the unpressed button's function is freed too.
        DeviceInfo.showDialog2("Update", "New version", "Later", "Now", 31, 32);
        LuaConsole.settle();
        LuaConsole.press("Now");
        LuaConsole.settle();
        assertTrue(LuaConsole.lua().containsAll(List.of("lua function 32(\"\")", "lua release 31", "lua release 32")));
        assertFalse(LuaConsole.lua().contains("lua function 31(\"\")"));

        // With two dialogs open, clicking the positive button of the older one (second to last
        // shown) must call and release 41. Id 42, whose dialog is still showing, stays unreleased,
        // so each dialog keeps its own ids.
        DeviceInfo.showDialog1("Notice", "Mail arrived", "Read", 41);
        LuaConsole.settle();
        DeviceInfo.showDialog1("Notice", "Server busy", "Retry", 42);
        LuaConsole.settle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        ((AlertDialog) shown.get(shown.size() - 2)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LuaConsole.settle();
        assertTrue(LuaConsole.lua().containsAll(List.of("lua function 41(\"\")", "lua release 41")));
        assertFalse(LuaConsole.lua().contains("lua release 42"));
    }

    @Test
    public void deviceFactsBuildAndChannelAnswerAsTheCodeSays() {
        // The machine code must be the same on repeated calls.
        assertEquals(DeviceInfo.getMachineCode(), DeviceInfo.getMachineCode());
        assertEquals(Build.PRODUCT + "," + Build.MODEL, DeviceInfo.getPhoneName());
        assertTrue(DeviceInfo.getSkPath().endsWith("/Android/data/com.ndforgame.nova"));
        assertEquals(1, DeviceInfo.getBuildVersion());
        // getChannelStr is expected to be getChannelId's value as text: 206 gives "206".
        assertEquals(206, DeviceInfo.getChannelId());
        assertEquals("206", DeviceInfo.getChannelStr());
        // Locale.TAIWAN is expected to give "tw" and Locale.US to give "en". setDefault stays in
        // effect after the test, which ends on Locale.US.
        Locale.setDefault(Locale.TAIWAN);
        assertEquals("tw", DeviceInfo.getCurrentLanguage());
        Locale.setDefault(Locale.US);
        assertEquals("en", DeviceInfo.getCurrentLanguage());
    }

    @Test
    public void downloadNewVersionOpensTheUrl() {
        DeviceInfo.downloadNewVersion("https://game.example/app.apk");
        // Reads the next intent the activity started, which must be a view of the exact URL given.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://game.example/app.apk", view.getDataString());
    }

    @Test
    public void aWindowWithNoCutoutIsNoNotchAndAnOppoNotchHeightComesFromItsProperty() {
        // The activity's startup is expected to have reported SetNotchInfo(false, 0) and never a
        // true notch.
        assertTrue(LuaConsole.lua().contains("native SetNotchInfo(false, 0)"));
        assertFalse(LuaConsole.lua().stream().anyMatch(c -> c.startsWith("native SetNotchInfo(true")));

        // A new NotchHelper reads the Oppo screen feature and the overridden property; with that
        // property value, the expected notch height is 80.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "[0,0:1080,80]");
        NotchHelper oppo = new NotchHelper(activity);
        assertTrue(oppo.getIsNotch());
        assertEquals(80, oppo.getNotchHeight());
    }
}
