/*
 * Tests SMS billing and the library around it. GameInterface.doBilling runs a core class chosen by
 * GameLibAssist. PayProxy.pay picks between SMS billing and the channel pay screen by SIM, product
 * and server config. The launch screen and exit dialog are driven as a player would. Most tests
 * use startGame, which waits for the config request, so routes are chosen with the server's config
 * applied. Pay answers are collected as strings. GameBilling's paid flag is set through a static
 * call, so tearDown clears it after every test.
 */
package com.ixderia.sdk.cmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.cynevel.sdk.plugin.pay.IPaySuperCallBack;
import com.cynevel.sdk.plugin.pay.OrderInfos;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.plugin.pay.PayProxy;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.ixderia.example.MainActivity;
import com.ixderia.test.TestSupport;
import com.qq.e.comm.util.Md5Util;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.api.GameLibAssist;
import cn.cmgame.billing.api.GameOpenActivity;
import cn.cmgame.billing.internal.GameBilling;
import cn.cmgame.sdk.util.DataStore;
import cn.uc.paysdk.SDKActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsBillingTest {

    @Rule
    public final TestSupport.Sdk sdk = new TestSupport.Sdk();

    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity game;
    /**
     * Each pay callback appends one line, and tests compare the whole list, so an extra or missing
     * answer fails the assert.
     */
    private final List<String> answers = new ArrayList<>();

    private final IPaySuperCallBack payCallBack = new IPaySuperCallBack() {
        @Override
        public void onSuccess(int code, String msg, PayParams params) {
            answers.add("paid " + code + " by " + params.getPayPluginType());
        }

        @Override
        public void onFail(int code, String msg, PayParams params) {
            answers.add("fail " + code + " by " + params.getPayPluginType());
        }

        @Override
        public void onServerCheckFinish(boolean isSucc, int code, String msg, OrderInfos orderInfos) {
            answers.add("checked " + isSucc + " " + code + " " + orderInfos.getPrice());
        }
    };

    @After
    public void tearDown() {
        GameBilling.setPaidForTest(false);
    }

    /** Starts the game on a device whose SIM is China Mobile's or none, once its server config is in. */
    private void startGame(boolean chinaMobile) throws Exception {
        if (chinaMobile) {
            // The subscriber and operator ids are set on the shadow TelephonyManager before the
            // game starts, so the SDK sees them during init.
            TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(phone).setSubscriberId("460001234567890");
            shadowOf(phone).setSimOperator("46000");
        }
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> !sdk.server.on("sms/getConfig3").isEmpty());
        // The config request must have arrived, and the extra 300 ms gives its reply time to be
        // applied before any payment is routed.
        TestSupport.runFor(300);
    }

    private void pay(String productId) {
        PayParams params = new PayParams();
        params.setAppOrderId("game-1");
        params.setProductId(productId);
        params.setProductName("gems");
        params.setPrice("600");
        PayProxy.getInstance().pay(game, params, payCallBack);
        // Idling the main looper runs the work pay posted, so routes that answer on the main
        // thread have answered when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The channel pay screen opened: the player closes it. */
    private void closeThePayScreen() throws Exception {
        // The channel route shows up as an activity the game started. The intent is popped here,
        // so a later call sees the next start.
        TestSupport.waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent screen = shadowOf(game).getNextStartedActivity();
        assertEquals(SDKActivity.class.getName(), screen.getComponent().getClassName());
        // The pay screen is built from that intent and backed out of. The tests expect the player
        // closing it to be reported as fail 303 by 201.
        Robolectric.buildActivity(SDKActivity.class, screen).setup().get().onBackPressed();
        TestSupport.waitUntil(() -> !answers.isEmpty());
    }

    @Test
    public void theCoreLoadsFromTheDefaultLibAndItsPayResultReachesTheCallback() throws Exception {
        startGame(false);
        final List<String> results = new ArrayList<>();
        // Records the result code, the billing index and the data array passed back.
        GameInterface.IPayCallback callback = (code, index, data) -> results.add(code + " " + index + " " + Arrays.toString((String[]) data));
        GameInterface.doBilling(game, "1002", "order-1", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GameBilling.class, GameLibAssist.sKlassMain);
        // No lib was placed on external storage, so the default core class runs, and while unpaid
        // it answers code 2 for this index and order.
        assertEquals("[2 1002 [order-1]]", results.toString());

        // With the paid flag set, the same call answers code 1.
        GameBilling.setPaidForTest(true);
        GameInterface.doBilling(game, "1002", "order-2", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 1002 [order-2]", results.get(1));
    }

    @Test
    public void exitAsksThePlayerAfterTheChannel() throws Exception {
        startGame(false);
        Map<String, String> params = new HashMap<>();
        params.put("isExit", "true");
        List<String> exits = new ArrayList<>();
        UserProxy.getInstance().exit(game, params, exitParams -> exits.add("exit " + exitParams));
        shadowOf(Looper.getMainLooper()).idle();
        // On the first exit the negative button is pressed, and the exit callback must not be
        // called.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exits.isEmpty());

        UserProxy.getInstance().exit(game, params, exitParams -> exits.add("exit " + exitParams));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗?", shadowOf(dialog).getMessage().toString());
        // On the second exit the message is checked first. The positive button then hands the
        // params map to the callback, shown through HashMap's toString.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[exit {isExit=true}]", exits.toString());
    }

    @Test
    public void theLaunchScreenOpensTheGame() {
        // A stored "0" turns the start page off, so setup() alone starts the game and finishes the
        // launch screen without any dialog showing.
        DataStore.setInternalData(app, "sp_key_show_start_view", "0");
        ActivityController<GameOpenActivity> launch = Robolectric.buildActivity(GameOpenActivity.class).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(launch.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.get().isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withTheStartPageFlagTheLaunchScreenAnimatesFirst() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSubscriberId("460071234567890");
        shadowOf(phone).setSimOperator("46007");
        // nothing stored yet: Charge.xml's START-PAGE says 1
        ActivityController<GameOpenActivity> launch = Robolectric.buildActivity(GameOpenActivity.class).create();
        assertEquals("1", DataStore.getInternalData(app, "sp_key_show_start_view"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the platform id is kept for this SIM's IMSI
        assertEquals("46007", DataStore.getInternalData(app, "PLATFORMID460071234567890"));
        launch.start().resume().visible();
        // Idling runs the launch screen's remaining main-thread work. After that the game activity
        // has been started and the dialog dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(launch.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void smsPayAnswersUnpaidThenChannelPayIsTriedAndSticks() throws Exception {
        startGame(true);
        pay("2001");
        // SMS billing was asked first: it holds the payment's callback
        assertNotNull(GameLibAssist.sCallback);
        closeThePayScreen();
        assertEquals("[fail 303 by 201]", answers.toString());
        // the SMS failure sticks: the next payment goes to channel pay at once
        answers.clear();
        // Clearing the static callback lets the null check below show that the second payment
        // skipped SMS billing.
        GameLibAssist.sCallback = null;
        pay("2001");
        assertNull(GameLibAssist.sCallback);
        closeThePayScreen();
        assertEquals("[fail 303 by 201]", answers.toString());
    }

    @Test
    public void aPaidSmsOrderIsCheckedByTheOrderTheBillingCoreAnswered() throws Exception {
        startGame(true);
        GameBilling.setPaidForTest(true);
        // The core reports paid, and the stub marks the app order game-1 as paid at "6.00". The
        // check answer then reports the price "600" taken from the params.
        sdk.server.markPaid("game-1", "6.00");
        pay("1002");
        // Two answers are expected, first the pay result and then the order check.
        TestSupport.waitUntil(() -> answers.size() == 2);
        assertEquals("[paid 301 by 202, checked true 2000 600]", answers.toString());
    }

    @Test
    public void fixedPayAndTheServersChannelFlagPickTheRoute() throws Exception {
        startGame(true);
        pay("1002");
        // Product 1002 fails at once with 302 by 202 and opens no screen, while 1001 below opens
        // the channel pay screen.
        assertEquals("[fail 302 by 202]", answers.toString());
        answers.clear();
        pay("1001");
        closeThePayScreen();
        assertEquals("[fail 303 by 201]", answers.toString());
    }

    @Test
    public void withoutAChinaMobileSimTheServerSendsPaymentsToTheChannel() throws Exception {
        // No SIM ids are set, yet the payment still reaches the channel screen.
        startGame(false);
        pay("2001");
        closeThePayScreen();
        assertEquals("[fail 303 by 201]", answers.toString());
    }

    @Test
    public void onlyANewerWellNamedLibWithItsMd5ReplacesTheDefault() throws Exception {
        // External storage must report mounted for the sdcard lib directory to be read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = new File(Environment.getExternalStorageDirectory(), GameLibAssist.CACHE_DIR_LIB);
        sd.mkdirs();
        File newer = lib(sd, "10002", true);
        File wrongMd5 = lib(sd, "10003", false);
        File older = lib(sd, "10000", true);
        File otherMajor = lib(sd, "20004", true);
        // This name has a four-digit version and a hash that is not 32 characters long.
        File badVersion = new File(sd, "Android.Sdk.Lib_1002_abcdef.lib");
        Files.write(badVersion.toPath(), "x".getBytes());

        GameLibAssist.setDefaultLib(app);
        GameLibAssist.loadDynamicLib(app);
        // After loading, the asserts require the following. 10002 with a matching MD5 is copied
        // into the app's files directory and kept. 10003 with a wrong MD5 and the older 10000 are
        // deleted. 20004 and the badly named file are untouched. The main class is still
        // GameBilling.
        assertEquals(GameBilling.class, GameLibAssist.sKlassMain);
        assertTrue(new File(app.getFilesDir(), newer.getName()).exists());
        assertTrue(newer.exists());
        assertFalse(wrongMd5.exists());
        assertFalse(older.exists());
        assertTrue(otherMajor.exists());
        assertTrue(badVersion.exists());
    }

    /** A lib on the sdcard named for its version and, when right, its content's MD5. */
    private static File lib(File dir, String version, boolean rightMd5) throws Exception {
        File tmp = new File(dir, "tmp");
        Files.write(tmp.toPath(), ("core " + version).getBytes());
        String md5 = rightMd5 ? Md5Util.encode(tmp) : "0123456789abcdef0123456789abcdef";
        File lib = new File(dir, "Android.Sdk.Lib_" + version + "_" + md5 + ".lib");
        tmp.renameTo(lib);
        return lib;
    }
}
