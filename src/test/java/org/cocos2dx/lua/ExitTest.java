/*
 * Checks three activity calls under Robolectric. The exit call shows a dialog, and pressing its
 * back button closes that dialog without finishing the activity or calling Lua. The market
 * dialog's button starts a view intent for the app's market page and closes the dialog. The
 * expansion file path stays empty until its obb folder exists.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    private CKActivity activity;

    @Before
    public void start() throws Exception {
        activity = LuaConsole.start();
    }

    @Test
    public void exitShowsItsDialogAndBackClosesIt() throws Exception {
        CKActivity.exit(9);
        // settle() idles the main looper and waits on the SDK's background executor four times, so
        // work queued by exit has run before the dialog's texts are read.
        LuaConsole.settle();
        assertTrue(LuaConsole.dialogTexts().containsAll(java.util.List.of("退出游戏", "返回", "确定")));
        LuaConsole.press("返回");
        LuaConsole.settle();
        assertTrue(LuaConsole.dialogTexts().isEmpty());
        assertFalse(activity.isFinishing());
        // Lua calls are read back as log lines, so this asserts that Lua function 9 was never
        // called once the dialog was dismissed with the back button.
        assertFalse(LuaConsole.lua().contains("lua function 9(\"\")"));
    }

    @Test
    public void theMarketDialogsButtonOpensThisAppsPlayPage() throws Exception {
        CKActivity.goToAppMarket();
        LuaConsole.settle();
        LuaConsole.press("Google Play");
        LuaConsole.settle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.ndforgame.nova", market.getDataString());
        assertTrue(LuaConsole.dialogTexts().isEmpty());
    }

    @Test
    public void theExpansionFilePathNeedsTheObbFolder() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is mounted but the obb folder does not exist yet, so the path is empty.
        // After mkdirs creates the folder, the path becomes that folder joined with the main obb
        // file name.
        assertEquals("", CKActivity.getAPKExpansionFilePath());
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.ndforgame.nova");
        assertTrue(folder.mkdirs());
        assertEquals(folder + "/main.108.com.ndforgame.nova.obb", CKActivity.getAPKExpansionFilePath());
    }
}
