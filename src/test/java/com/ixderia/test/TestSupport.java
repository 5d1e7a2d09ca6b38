package com.ixderia.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynevel.sdk.plugin.pay.PayProxy;
import com.ixderia.analytics.SGAgent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.rules.ExternalResource;

import stub.StubServer;

/**
 * The SDK keeps its state in static singletons, which outlive a Robolectric test's application:
 * tests clear them first and wait for replies by running the main looper.
 */
public final class TestSupport {

    /**
     * Each row names a class and one of its static fields. With a third element, the field gets a
     * new instance from the no-argument constructor. Without one, it is cleared by its type: int
     * to 0, boolean to false, String to "", anything else to null. Only static fields work here,
     * and a primitive type other than int or boolean would fail on null.
     */
    private static final String[][] SINGLETONS = {
            {"com.cynevel.sdk.SGProxy", "instance"},
            {"com.cynevel.sdk.utils.SGDebug", "isDebug"},
            {"com.ixderia.analytics.utils.SGDebug", "isDebug"},
            {"lab.mob.kert.Bork", "instance"},
            {"com.cynevel.sdk.utils.LoadingDialogMrg", "INSTANCE"},
            {"com.cynevel.sdk.common.DataConfigLoader", "mDataConfigLoader"},
            {"com.cynevel.sdk.plugin.user.UserProxy", "instance"},
            {"com.cynevel.record.RecordAgent", "mNetworkManger"},
            {"com.ixderia.sgsdkproject.sgtool.net.VolleyRequest", "mVolleyHttpRequest"},
            {"com.ixderia.analytics.network.VolleyRequest", "mVolleyHttpRequest"},
            {"com.ixderia.analytics.manager.RequestControl", "INSTANCE"},
            {"com.ixderia.analytics.utils.SGDatabaseUtils", "mInstance"},
            {"com.ixderia.analytics.SGAgent", "mHandleAction"},
            {"cn.uc.paysdk.dex.DexLoader", "sInstance"},
            {"cn.uc.paysdk.dex.DexLoader", "sLoadCount"},
            {"cn.uc.paysdk.common.CommonVars", "context"},
            {"cn.uc.paysdk.common.CommonVars", "GAME_ID"},
            {"com.ixderia.sdk.ucofficial.UCPayPlugin", "sInited"},
            {"cn.uc.gamesdk.AppContext", "sContext"},
            {"cn.cmgame.billing.api.GameLibAssist", "sKlassMain"},
            {"cn.cmgame.billing.api.GameLibAssist", "sCallback"},
            {"cn.cmgame.billing.api.GameLibAssist", "sPayReceiverRunning"},
            {"com.ixderia.sdk.ads.proxy.SGAdsProxy", "sInstance"},
            {"com.cynevel.sdk.plugin.ads.AdsProxy", "mAdsProxy", "renew"},
    };

    private TestSupport() {
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Around each test: the singletons cleared, then the stub server running. */
    public static class Sdk extends ExternalResource {
        public StubServer server;

        @Override
        protected void before() throws Throwable {
            resetSingletons();
            server = StubServer.start();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    public static void resetSingletons() throws Exception {
        // stops the heartbeat timer that an earlier test's analytics left running
        SGAgent.exitSdk();
        // the SMS failure that PayProxy keeps for the process
        Field smsPayFail = PayProxy.class.getDeclaredField("isSMSPayFail");
        // PayProxy's instance is not in SINGLETONS and survives between tests, so its SMS failure
        // field is reset on that same instance.
        smsPayFail.setAccessible(true);
        smsPayFail.set(PayProxy.getInstance(), false);
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            if (singleton.length > 2) {
                // an eager singleton that its getInstance never makes again
                Constructor<?> constructor = field.getType().getDeclaredConstructor();
                constructor.setAccessible(true);
                field.set(null, constructor.newInstance());
                continue;
            }
            field.set(null, field.getType() == int.class ? (Object) 0 : field.getType() == boolean.class ? (Object) false
                    : field.getType() == String.class ? "" : null);
        }
    }

    /** Runs the main looper for a while, its clock keeping pace with the real one. */
    public static void runFor(long millis) throws Exception {
        // The wait ends on the real clock. With 20 ms per pass, 800 ms is about 40 passes of the
        // looper.
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * Runs the main looper, its clock keeping pace with the real one, until the condition holds;
     * fails after twenty seconds.
     */
    public static void waitUntil(Condition condition) throws Exception {
        // 20000 ms is the twenty seconds. At 20 ms per pass, that allows at most about 1000
        // passes.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            // The condition is checked before the deadline, so a condition that holds on the last
            // pass still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The looper's clock moves 20 ms per pass and the sleep lets real time move as much.
            // Background threads, such as HTTP replies, get time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
