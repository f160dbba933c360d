/*
 * Follows the start path end to end. The application is a GlobalApplication, and the splash
 * activity starts CKActivity and finishes. The started game reports notch info to native code. A
 * login with Lua function 7 then sends one login request and calls that function, without
 * finishing the activity.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaltedor.opensdk.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOnToTheGameWhichStartsTheSdk() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the main looper runs the work the splash queued, so the intent it started is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CKActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        CKActivity activity = LuaConsole.start();
        // Native calls are logged under the same tag as Lua calls, so lua() also lists the
        // SetNotchInfo call made during start.
        assertTrue(LuaConsole.lua().stream().anyMatch(c -> c.startsWith("native SetNotchInfo(")));
        CKActivity.doLogin(7);
        LuaConsole.settle();
        assertFalse(activity.isFinishing());
        assertEquals(1, LuaConsole.server.at("/ck/online/app/login").size());
        assertTrue(LuaConsole.lua().contains("lua function 7(\"\")"));
    }
}
