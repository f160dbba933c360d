/*
 * Checks the account flow. Login's answer reaches Lua along with the pay way the server names. A
 * second login from the same device keeps the uid but gets a new token. Login does nothing before
 * setup and tells Lua to log out when the server is down. Logout, the account-center dialog and a
 * deep link's code sent with the next login are checked too.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.zaltedor.opensdk.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    private static final String LOGIN = "/ck/online/app/login";
    private CKActivity activity;

    @Before
    public void start() throws Exception {
        activity = LuaConsole.start();
    }

    /**
     * Logs in with Lua function 7, and settle() waits for the server's answer to be handled.
     */
    private static void login() throws Exception {
        CKActivity.doLogin(7);
        LuaConsole.settle();
    }

    @Test
    public void loginReachesLuaWithTheCurrencyAndTheGettersAnswerIt() throws Exception {
        login();
        assertTrue(LuaConsole.lua().contains("lua function 7(\"\")"));
        // The pay way the server answers is passed to Lua as a JSON string in
        // g_getPurchaseLocalized.
        assertTrue(LuaConsole.lua().stream().anyMatch(c -> c.startsWith("lua g_getPurchaseLocalized(\"{") && c.contains("\"payWay\":\"google\"")));
        assertEquals("1001", CKActivity.getGameId());
        assertEquals("206", CKActivity.getChannelId());
        String uid = CKActivity.getUid();
        String token = CKActivity.getToken();

        login();
        assertEquals(uid, CKActivity.getUid());
        // The server maps each device id to one uid and issues a new token per login. Both login
        // requests carry the same device id, so the uid repeats while the token changes.
        assertNotEquals(token, CKActivity.getToken());
        assertEquals(LuaConsole.server.at(LOGIN).get(0).get("deviceId"), LuaConsole.server.at(LOGIN).get(1).get("deviceId"));
    }

    @Test
    public void loginBeforeInitDoesNothing() throws Exception {
        // Only onCreate runs on this new activity, and a login sent then must reach neither the
        // server nor Lua.
        Robolectric.buildActivity(CKActivity.class).create();
        CKActivity.doLogin(5);
        LuaConsole.settle();
        assertTrue(LuaConsole.server.at(LOGIN).isEmpty());
        assertFalse(LuaConsole.lua().contains("lua function 5(\"\")"));
    }

    @Test
    public void aFailedLoginTellsLuaLogout() throws Exception {
        // Stopping the server makes login's request fail. A JDK HttpServer cannot be started again
        // once stopped, so finally puts a new one in the shared static field for later tests.
        LuaConsole.server.stop();
        try {
            login();
        } finally {
            LuaConsole.server = new SdkServer();
        }
        assertTrue(LuaConsole.lua().contains("lua logoutFromSdk(\"\")"));
        assertFalse(LuaConsole.lua().contains("lua function 7(\"\")"));
    }

    @Test
    public void logoutTellsLuaAndEndsTheSession() throws Exception {
        login();
        assertTrue(CKActivity.isSupportLogout());
        CKActivity.logout();
        LuaConsole.settle();
        assertTrue(LuaConsole.lua().contains("lua logoutFromSdk(\"\")"));
        // After logout a purchase sends no pay request.
        CKActivity.onStartIap(1, 99, "gems", "Gems", "", "", "", "USD");
        LuaConsole.settle();
        assertTrue(LuaConsole.server.at("/ck/online/app/pay").isEmpty());
    }

    @Test
    public void accountCenterNamesTheAccountAndItsButtonLogsOut() throws Exception {
        login();
        assertTrue(CKActivity.isSupportCPLogin());
        assertFalse(CKActivity.isSupportForum());
        assertFalse(CKActivity.isSupportRealName());
        CKActivity.doCPLogin();
        LuaConsole.settle();
        // The account dialog shows the uid among its texts. Pressing its "退出登录" button makes Lua
        // receive logoutFromSdk.
        assertTrue(LuaConsole.dialogTexts().contains(CKActivity.getUid()));
        LuaConsole.press("退出登录");
        LuaConsole.settle();
        assertTrue(LuaConsole.lua().contains("lua logoutFromSdk(\"\")"));
    }

    @Test
    public void aDeepLinksLastSegmentGoesWithTheNextLogin() throws Exception {
        // The deep link's last path segment, ABC123, must be sent as the link field of the next
        // login request.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/invite/ABC123")));
        login();
        assertEquals("ABC123", LuaConsole.server.at(LOGIN).get(0).get("link"));
    }
}
