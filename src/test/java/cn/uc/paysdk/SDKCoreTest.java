/*
 * Exercises the payment SDK's static entry points (init, pay, JS pay, exit and environment
 * registration) under Robolectric. Each callback is recorded as one string in answers, so a test
 * can compare the whole sequence of answers at once. setUp builds a fresh host activity, and most
 * tests call init() first, because pay and exit depend on the core that init loads into the
 * DexLoader singleton. Pay screens are not run by the framework here, so openedPayScreen takes the
 * started intent from the host's shadow and builds the SDKActivity itself. tearDown resets
 * SDKEntry's paid flag so the static state does not carry into the next test.
 */
package cn.uc.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.uc.paysdk.core.SDKEntry;
import cn.uc.paysdk.dex.DexLoader;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.service.SDKService;

import com.ixderia.test.TestSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SDKCoreTest {

    @Rule
    public final TestSupport.Sdk sdk = new TestSupport.Sdk();
    private Activity game;
    /**
     * Callbacks are appended as "ok <code>" or "error <code> <message>", so one successful init
     * reads as "[ok 1]".
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Responses are kept in the same order as the "ok" entries in answers.
     */
    private final List<Response> responses = new ArrayList<>();

    private final SDKCallbackListener listener = new SDKCallbackListener() {
        @Override
        public void onSuccessful(int resultCode, Response response) {
            answers.add("ok " + resultCode);
            responses.add(response);
        }

        @Override
        public void onErrorResponse(SDKError error) {
            answers.add("error " + error.getCode() + " " + error.getMessage());
        }
    };

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // SDKEntry is static, so its test flag is reset after every test.
        SDKEntry.setPaidForTest(false);
    }

    /**
     * These are the four extras initSDK requires; eachMissingInitExtraIsNamedWith4096 removes them
     * one at a time.
     */
    static Intent initIntent() {
        return new Intent().putExtra("channel_id", "2").putExtra("game_id", "1001")
                .putExtra("user_id", "u1").putExtra("game_sdk_ver", "1.0");
    }

    static Intent payIntent() {
        return new Intent().putExtra("product_name", "100 gems").putExtra("order_amount", "6.00")
                .putExtra("app_name", "Example");
    }

    private void init() throws Exception {
        SDKCore.initSDK(game, initIntent(), listener);
        // Init answers asynchronously, so this waits for the first callback only; a caller that
        // needs a fresh answer must clear the list first.
        TestSupport.waitUntil(() -> !answers.isEmpty());
    }

    /** Runs the SDKActivity the core asked for, as the system would, and closes it with back. */
    private SDKActivity openedPayScreen() {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be taken only once.
        Intent screen = shadowOf(game).getNextStartedActivity();
        assertEquals(SDKActivity.class.getName(), screen.getComponent().getClassName());
        return Robolectric.buildActivity(SDKActivity.class, screen).setup().get();
    }

    @Test
    public void initSucceedsThroughTheLoadedCoreAndStartsTheService() throws Exception {
        init();
        assertEquals("[ok 1]", answers.toString());
        // A non-null creator shows that init loaded the core into the DexLoader singleton.
        assertNotNull(DexLoader.getInstance().creator());
        assertEquals(SDKService.class.getName(), shadowOf(game).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void payAnswersUnpaidWhenItsScreenIsClosed() throws Exception {
        init();
        SDKCore.pay(game, payIntent(), listener);
        SDKActivity screen = openedPayScreen();
        // Opening the screen gives no answer by itself: the list still holds only init's "ok 1".
        assertEquals(1, answers.size());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Back finishes the screen, and the pay listener then gets error code 4 as the second
        // answer.
        assertEquals("error 4 支付取消", answers.get(1));
    }

    @Test
    public void jsPayInitsAndOpensThePayScreen() throws Exception {
        // jsPay takes the init and pay fields together in one JSON string and needs no earlier
        // init(); its init success is not passed to this listener, since the only answer is the
        // cancel error.
        SDKCore.jsPay(game, "{\"product_name\":\"gems\",\"order_amount\":\"1.00\",\"app_name\":\"Example\","
                + "\"channel_id\":\"2\",\"game_id\":\"1001\",\"user_id\":\"u1\",\"game_sdk_ver\":\"1.0\"}",
                new Intent(), listener);
        // The screen starts asynchronously; peek leaves the intent queued for openedPayScreen to
        // take.
        TestSupport.waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        openedPayScreen().onBackPressed();
        TestSupport.waitUntil(() -> !answers.isEmpty());
        assertEquals("[error 4 支付取消]", answers.toString());
    }

    @Test
    public void aCoreWithoutAnInitDispatcherAnswersInitWithAnError() throws Exception {
        init();
        // The private dispatcher map is reached by reflection and InitSdk is removed, so the
        // second init finds the loaded core without an init dispatcher and answers with error code
        // 0.
        Field dispatchers = DexLoader.class.getDeclaredField("mDispatchers");
        dispatchers.setAccessible(true);
        ((Map<?, ?>) dispatchers.get(DexLoader.getInstance())).remove(Commands.InitSdk);
        // Without clearing, the wait in init() would return at once on the old "ok 1".
        answers.clear();
        init();
        assertEquals("[error 0 获取不到初始化函数!]", answers.toString());
    }

    @Test
    public void exitSdkStopsTheService() throws Exception {
        init();
        SDKCore.pay(game, payIntent(), listener);
        SDKCore.exitSDK(game);
        // The stop matches the SDKService start seen after init in the first test.
        assertEquals(SDKService.class.getName(), shadowOf(game).getNextStoppedService().getComponent().getClassName());
        // the open payment is answered as the core exits
        assertEquals("error 4 支付取消", answers.get(1));
    }

    @Test
    public void registerEnvironmentSetsUpChinaMobileBillingAndLogsItsTime() throws Exception {
        // Debug mode makes registerEnvironment log its timing under the tag SDKCore_SDKCore.
        SDKCore.setDebugMode(true);
        Context app = RuntimeEnvironment.getApplication();
        // The SIM operator is set on the shadow telephony manager before registerEnvironment runs.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        SDKCore.registerEnvironment(RuntimeEnvironment.getApplication());
        init();
        // The timing log is written asynchronously, so the test polls for it before reading the
        // first entry.
        TestSupport.waitUntil(() -> !ShadowLog.getLogsForTag("SDKCore_SDKCore").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("SDKCore_SDKCore").get(0).msg
                .startsWith("action:registerEnvironment;detail:registerEnvironment time consume="));
        assertTrue(ShadowLog.getLogsForTag("ISPHelper_shell").get(0).msg.startsWith("NJ environment ready"));
    }

    @Test
    public void eachMissingInitExtraIsNamedWith4096() throws Exception {
        // Each pair is an extra and the field name that the 4096 message shows before "为空".
        String[][] required = {{"channel_id", "渠道标识"}, {"game_id", "游戏标识"}, {"user_id", "用户标识"},
                {"game_sdk_ver", "游戏SDK版本名称"}};
        for (String[] extra : required) {
            Intent intent = initIntent();
            intent.removeExtra(extra[0]);
            // These failures are answered synchronously, so the last answer is read without
            // waiting.
            SDKCore.initSDK(game, intent, listener);
            assertEquals("error 4096 " + extra[1] + " 为空", answers.get(answers.size() - 1));
        }
        // integration mode 1 asks for the GUI style instead of the user
        SDKCore.initSDK(game, initIntent().putExtra("integration_mode", "1"), listener);
        assertEquals("error 4096 界面风格 为空", answers.get(answers.size() - 1));
        // An empty product name counts as missing, in the same way as an absent extra.
        SDKCore.pay(game, payIntent().putExtra("product_name", ""), listener);
        assertEquals("error 4096 商品名称 为空", answers.get(answers.size() - 1));
    }

    @Test
    public void nullListenersThrowAndPayBeforeInitGives4097ThenInitLoadsTheCore() throws Exception {
        try {
            // A null init listener makes initSDK itself throw an SDKError instead of answering.
            SDKCore.initSDK(game, initIntent(), null);
            fail();
        } catch (SDKError expected) {
            assertEquals("初始化回调监听为空!", expected.getMessage());
        }
        try {
            SDKCore.pay(game, payIntent(), null);
            fail();
        } catch (SDKError expected) {
            // A null pay listener throws with code 4100.
            assertEquals(4100, expected.getCode());
        }
        // as in a new process: the core was never loaded
        SDKCore.pay(game, payIntent(), listener);
        // With a listener but no loaded core, pay answers 4097 synchronously.
        assertEquals("[error 4097 SDK未初始化成功，请重新初始化!]", answers.toString());
        answers.clear();
        init();
        assertEquals("[ok 1]", answers.toString());
    }

    @Test
    public void anUpgradeAnswerReloadsTheCore() throws Exception {
        init();
        DexLoader before = DexLoader.getInstance();
        // With an upgrade reported, the next init loads the core again, so a new DexLoader
        // instance replaces the one captured above.
        SDKEntry.setUpgradeForTest(true);
        answers.clear();
        init();
        assertEquals("[ok 1]", answers.toString());
        assertNotSame(before, DexLoader.getInstance());
        assertNotNull(DexLoader.getInstance().creator());
    }

    @Test
    public void anSdkActivityWithNoKnownDispatcherFinishes() {
        // The "from" value names no dispatcher, and create alone is enough for SDKActivity to
        // finish itself.
        Intent screen = new Intent(game, SDKActivity.class);
        android.os.Bundle data = new android.os.Bundle();
        data.putString("from", "Unknown");
        screen.putExtra("data", data);
        assertTrue(Robolectric.buildActivity(SDKActivity.class, screen).create().get().isFinishing());
    }
}
