package com.ixderia.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The SDK keeps its state in static singletons, which outlive a Robolectric test's application:
 * tests clear them first and wait for replies by running the main looper.
 */
public final class TestSupport {

    private static final String[][] SINGLETONS = {
            {"com.cynevel.sdk.SGProxy", "instance"},
            {"lab.mob.kert.Bork", "instance"},
            {"com.cynevel.sdk.utils.LoadingDialogMrg", "INSTANCE"},
            {"com.cynevel.sdk.common.DataConfigLoader", "mDataConfigLoader"},
            {"com.cynevel.sdk.plugin.user.UserProxy", "instance"},
            {"com.cynevel.record.RecordAgent", "mNetworkManger"},
    };

    private TestSupport() {
    }

    public static void resetSingletons() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
