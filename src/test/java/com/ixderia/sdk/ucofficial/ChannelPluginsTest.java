/*
 * Drives the SDK's user and pay proxies through a Robolectric game activity against the stub
 * server. Every listener and pay callback is recorded as one string in calls, so each test can
 * compare the exact order of events. The Sdk rule clears the SDK singletons and starts the server;
 * setUp then builds the activity and registers the user listener. Pay tests go through
 * payAndCloseTheScreen and then check three things: the callbacks, the requests the server kept,
 * and the analytics events read back from the analytics store.
 */
package com.ixderia.sdk.ucofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.constants.SGInfoField;
import com.cynevel.sdk.plugin.pay.IPaySuperCallBack;
import com.cynevel.sdk.plugin.pay.OrderInfos;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.plugin.pay.PayProxy;
import com.cynevel.sdk.plugin.user.IUserListener;
import com.cynevel.sdk.plugin.user.UserExtraData;
import com.cynevel.sdk.plugin.user.UserInfos;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.ixderia.analytics.utils.SGDatabaseUtils;
import com.ixderia.example.MainActivity;
import com.ixderia.test.TestSupport;

import cn.uc.gamesdk.log.FileLog;
import cn.uc.gamesdk.open.SignInService;
import cn.uc.paysdk.SDKActivity;
import cn.uc.paysdk.core.SDKEntry;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChannelPluginsTest {

    /**
     * As a JUnit rule it runs before setUp, so the singletons are cleared and HTTP points at the
     * stub server before the activity starts; the server is stopped after each test.
     */
    @Rule
    public final TestSupport.Sdk sdk = new TestSupport.Sdk();

    private ActivityController<MainActivity> gameController;
    private MainActivity game;
    /**
     * Each callback appends one line here, and tests compare its toString, e.g. "[fail 303 ...]",
     * so the wording of each entry is part of the assertions.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The PayParams handed back on success; the paid test reads the SDK order id from them.
     */
    private final List<PayParams> paid = new ArrayList<>();

    private final IUserListener userListener = new IUserListener() {
        @Override
        public void onLoginSuccess(UserInfos user, Map<String, String> params) {
            calls.add("login " + user.getUserId());
        }

        @Override
        public void onLoginFail(int code, String msg, Map<String, String> params) {
            calls.add("login fail " + code);
        }

        @Override
        public void onLogout(boolean isSwitchAccount) {
            calls.add("logout " + isSwitchAccount);
        }
    };

    private final IPaySuperCallBack payCallBack = new IPaySuperCallBack() {
        @Override
        public void onSuccess(int code, String msg, PayParams params) {
            calls.add("paid " + code);
            paid.add(params);
        }

        @Override
        public void onFail(int code, String msg, PayParams params) {
            calls.add("fail " + code + " " + msg);
        }

        @Override
        public void onServerCheckFinish(boolean isSucc, int code, String msg, OrderInfos orderInfos) {
            // Formats the check result the way it is asserted, e.g. "checked true 2000 600" once
            // the stub server reports the order paid.
            calls.add("checked " + isSucc + " " + code + " " + orderInfos.getPrice());
        }
    };

    @Before
    public void setUp() {
        // without the stats server's install, analytics keeps its events in the cache
        sdk.server.replyCode("/game_sdk3.0/init", 5000);
        // setup() takes the activity through create, start and resume before the listener is
        // registered.
        gameController = Robolectric.buildActivity(MainActivity.class).setup();
        game = gameController.get();
        SGProxy.getInstance().setUserListener(userListener);
    }

    @After
    public void tearDown() {
        // The paid switch lives on SDKEntry, not on this test, so it is turned off after each test
        // or later pays would succeed too.
        SDKEntry.setPaidForTest(false);
    }

    /**
     * Builds the order every pay test uses, priced "600", with the given product name; an empty
     * name is what makes the missing-field test fail with 304.
     */
    private static PayParams gems(String productName) {
        PayParams params = new PayParams();
        params.setAppOrderId("game-1");
        params.setProductId("1001");
        params.setProductName(productName);
        params.setPrice("600");
        return params;
    }

    /** Pays and waits for the pay screen the pay SDK opens, then closes it as the player would. */
    private void payAndCloseTheScreen(PayParams params) throws Exception {
        PayProxy.getInstance().pay(game, params, payCallBack);
        // The pay screen is not started at once, so the looper runs until its intent is queued;
        // peek leaves it there for getNextStartedActivity.
        TestSupport.waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent screen = shadowOf(game).getNextStartedActivity();
        // Starts the recorded SDKActivity intent as its own activity and presses back on it,
        // ending the pay as the player closing it would.
        Robolectric.buildActivity(SDKActivity.class, screen).setup().get().onBackPressed();
        // Waits for the first pay callback; callers that reuse this after clearing calls rely on
        // it.
        TestSupport.waitUntil(() -> calls.size() > 0);
    }

    /** The events analytics keeps for its next upload, read through its own store. */
    private List<String> cachedEvents(String name) throws Exception {
        // Opens and closes the analytics store itself, reads up to 100 events as one JSON array,
        // keeps those with the given name as JSON text so tests can search them for values.
        SGDatabaseUtils store = SGDatabaseUtils.getInstance(RuntimeEnvironment.getApplication());
        store.open();
        JSONArray events = new JSONArray(store.queryDataFromEventWithLimit(100).jsonStr);
        store.close();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) {
            if (name.equals(events.getJSONObject(i).getString("name"))) {
                values.add(events.getJSONObject(i).toString());
            }
        }
        return values;
    }

    @Test
    public void loginThroughTheChannelReachesTheGame() throws Exception {
        UserProxy.getInstance().login(game);
        // The login answers through the main looper; idling it delivers the listener call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[login " + SignInService.getAccountId() + "]", calls.toString());
        assertTrue(SignInService.getAccountId().startsWith("uc_1001_"));
        // the channel SDK's start is recorded by the game SDK's stats
        TestSupport.waitUntil(() -> sdk.server.on("/api/collect").size() == 2);

        UserExtraData role = new UserExtraData();
        role.put(SGInfoField.GAME_ROLE_NAME, "hero");
        // The role data is passed on to SignInService, read back once the looper has run.
        UserProxy.getInstance().submitExtraData(role);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hero", SignInService.getRoleData().get(SGInfoField.GAME_ROLE_NAME));
    }

    @Test
    public void statsKeptInFilesWhenTheServerFailedGoAgainAtTheNextLogin() throws Exception {
        // A forced code makes the collect server answer succ false, so this login's stats are kept
        // in the stat log file.
        sdk.server.replyCode("/api/collect", 0);
        UserProxy.getInstance().login(game);
        File file = new File(FileLog.getStatLogPath(64));
        TestSupport.waitUntil(() -> file.exists() && new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("ac=api_succ"));

        // Null lets the route compute its reply again, so the next login sends the kept lines and
        // the file is deleted.
        sdk.server.replyCode("/api/collect", null);
        UserProxy.getInstance().login(game);
        TestSupport.waitUntil(() -> !file.exists());
        // two failed sends, the file's two lines in one, and the new login's two stats
        TestSupport.waitUntil(() -> sdk.server.on("/api/collect").size() == 5);
    }

    @Test
    public void logoutAndSwitchReachTheGame() {
        UserProxy.getInstance().login(game);
        UserProxy.getInstance().logout(game);
        UserProxy.getInstance().switchLogin(game);
        shadowOf(Looper.getMainLooper()).idle();
        // Login, logout and switch give four callbacks in order: the login, logout false, logout
        // true from the switch, then the switch's new login.
        assertEquals(4, calls.size());
        assertEquals("logout false", calls.get(1));
        assertEquals("logout true", calls.get(2));
        assertTrue(calls.get(3).startsWith("login uc_1001_"));
    }

    @Test
    public void channelPayAnswersUnpaidWithItsEvents() throws Exception {
        payAndCloseTheScreen(gems("100 gems"));
        // Backing out of the screen without paying fails with code 303 and the message asserted
        // here.
        assertEquals("[fail 303 支付取消]", calls.toString());
        // Analytics keeps one pay_begin and a pay_end whose value is 3 and pay_type uc.
        assertEquals(1, cachedEvents("pay_begin").size());
        assertTrue(cachedEvents("pay_end").get(0).contains("\"value\":\"3\""));
        assertTrue(cachedEvents("pay_end").get(0).contains("\"pay_type\":\"uc\""));
    }

    @Test
    public void paidChannelPaySucceedsThenTheOrderIsChecked() throws Exception {
        // With the switch on, closing the pay screen ends in success code 301 instead of 303.
        SDKEntry.setPaidForTest(true);
        payAndCloseTheScreen(gems("100 gems"));
        assertEquals("paid 301", calls.get(0));
        String orderId = paid.get(0).getSdkOrderId();
        assertTrue(orderId.startsWith("UC"));
        // After the success the SDK sends the order to the check route, which answers pending
        // until markPaid.
        TestSupport.waitUntil(() -> !sdk.server.on("pay/ordercheck").isEmpty());
        assertEquals(orderId, sdk.server.on("pay/ordercheck").get(0).json().getString("orderid"));
        // Once marked paid the next check answers 2000; the callback's price is 600 as in the
        // order, and analytics records user_pay 600 and pay_end value 1.
        sdk.server.markPaid(orderId, "6.00");
        TestSupport.waitUntil(() -> calls.size() == 2);
        assertEquals("checked true 2000 600", calls.get(1));
        assertTrue(cachedEvents("user_pay").get(0).contains("\"value\":\"600\""));
        assertTrue(cachedEvents("pay_end").get(0).contains("\"value\":\"1\""));
    }

    @Test
    public void aCancelledExitLeavesChannelPayWorking() throws Exception {
        payAndCloseTheScreen(gems("100 gems"));
        // Opens the exit dialog; its negative button cancels the exit, after which a second pay
        // must still open the screen and answer 303.
        UserProxy.getInstance().exit(game, new HashMap<String, String>(), exitParams -> calls.add("exit"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        calls.clear();
        payAndCloseTheScreen(gems("100 gems"));
        assertEquals("[fail 303 支付取消]", calls.toString());
    }

    @Test
    public void aRecreatedGamePaysWithItsLoadingDialogOnItself() throws Exception {
        payAndCloseTheScreen(gems("100 gems"));
        // Destroys the first game and builds a new one; the second pay's loading dialog must sit
        // on the new activity, checked through the dialog's base context.
        gameController.pause().stop().destroy();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared so the second pay's callback is the only entry compared.
        calls.clear();
        payAndCloseTheScreen(gems("100 gems"));
        assertEquals("[fail 303 支付取消]", calls.toString());
        assertSame(game, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void aMissingPayFieldFailsWithTheParamCode() throws Exception {
        // An empty product name fails the pay with 304 and a message naming the field, and no pay
        // screen is started.
        PayProxy.getInstance().pay(game, gems(""), payCallBack);
        TestSupport.waitUntil(() -> !calls.isEmpty());
        assertEquals("[fail 304 商品名称 为空]", calls.toString());
        assertFalse(shadowOf(game).peekNextStartedActivity() != null);
    }
}
