/*
 * Checks how pay, role data, activity events and bookkeeping calls reach the SDK server and Lua.
 * Before each test the app is started, logged out and logged in again with Lua function 7, so each
 * test begins with a session. The server's paid flag, which start() resets to false, decides
 * whether an order answers paid or unpaid. Its request log, cleared by start(), is read back per
 * path.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private static final String PAY = "/ck/online/app/pay";

    @Before
    public void start() throws Exception {
        LuaConsole.start();
        CKActivity.logout();
        CKActivity.doLogin(7);
        LuaConsole.settle();
    }

    private static void buy() throws Exception {
        // The product id 3, price 99 and currency USD passed here are what the first test reads
        // back from the order request.
        CKActivity.onStartIap(3, 99, "100 gems", "Gems", "ext", "", "http://127.0.0.1/notify", "USD");
        LuaConsole.settle();
    }

    @Test
    public void anUnpaidOrderReachesLuaAsPayFailed() throws Exception {
        buy();
        // start() cleared the request log, so index 0 is the order this buy() sent.
        Map<String, String> order = LuaConsole.server.at(PAY).get(0);
        assertEquals("3", order.get("productId"));
        assertEquals("99", order.get("price"));
        assertEquals("USD", order.get("currency"));
        // The server only accepts an order whose token matches the one it issued to that uid at
        // login, so the token sent must be the one CKActivity holds.
        assertEquals(CKActivity.getToken(), order.get("token"));
        // The server answers the order as unpaid here, so Lua receives payFailed and never
        // paySuccess.
        assertTrue(LuaConsole.lua().contains("lua payFailed(\"\")"));
        assertFalse(LuaConsole.lua().contains("lua paySuccess(\"\")"));
    }

    @Test
    public void aPaidOrderReachesLuaAsPaySuccess() throws Exception {
        LuaConsole.server.paid = true;
        buy();
        assertTrue(LuaConsole.lua().contains("lua paySuccess(\"\")"));
    }

    @Test
    public void payWithoutLoginFails() throws Exception {
        CKActivity.logout();
        buy();
        // Without a session no pay request reaches the server at all, yet Lua is still told
        // payFailed.
        assertTrue(LuaConsole.server.at(PAY).isEmpty());
        assertTrue(LuaConsole.lua().contains("lua payFailed(\"\")"));
    }

    @Test
    public void roleDataReachesTheServerWithTheGamesName() throws Exception {
        // Two submissions go out, type 2 with extra "null" and type 3 with extra "levelup". The
        // first event must carry no extra key, while the second carries "levelup". Power is the
        // last argument, 500.
        CKActivity.submitExtraData(2, "r1", "Hero", "", "10", "z1", "Zone 1", "s1", "Server 1", 1700, "null", 3, 30, 5, "Guild", 4, 500);
        CKActivity.submitExtraData(3, "r1", "Hero", "", "11", "z1", "Zone 1", "s1", "Server 1", 1700, "levelup", 3, 30, 5, "Guild", 4, 510);
        LuaConsole.settle();
        Map<String, String> event = LuaConsole.server.at("/event").get(0);
        assertEquals("Game", event.get("gameName"));
        assertEquals("2", event.get("type"));
        assertEquals("Hero", event.get("roleName"));
        assertEquals("Server 1", event.get("serverName"));
        assertEquals("500", event.get("power"));
        assertEquals(CKActivity.getUid(), event.get("uid"));
        assertFalse(event.containsKey("extra"));
        assertEquals("levelup", LuaConsole.server.at("/event").get(1).get("extra"));
    }

    @Test
    public void operatingActivitiesFieldsReachTheServer() throws Exception {
        CKActivity.operatingActivities("{\"activity\":\"spring\",\"day\":3}");
        LuaConsole.settle();
        Map<String, String> event = LuaConsole.server.at("/event").get(0);
        assertEquals("spring", event.get("activity"));
        assertEquals("3", event.get("day"));
        // Besides the fields parsed from the JSON argument, the event carries the game id.
        assertEquals("1001", event.get("gameId"));
    }

    @Test
    public void payBookkeepingAndStatsOnlyLog() throws Exception {
        int requests = LuaConsole.server.received.size();
        CKActivity.SetPayCompleteCallBackUrl("http://127.0.0.1/done");
        CKActivity.CheckInventory();
        CKActivity.postUserDefinedEvent(1, "x");
        CKActivity.toOLStore();
        LuaConsole.settle();
        // Of these four calls, exactly two log under the IAP tag. None of them sends a request:
        // the count taken before the calls must equal the count after settle().
        assertEquals(2, ShadowLog.getLogsForTag("IAP").size());
        assertEquals(requests, LuaConsole.server.received.size());
    }
}
