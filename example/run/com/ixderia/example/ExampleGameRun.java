package com.ixderia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.cynevel.sdk.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stub.StubServer;

/**
 * Starts the example game under Robolectric the way a device does: the launcher's SplashActivity,
 * then the game it opens, with the stub server on loopback. Prints what the servers receive and
 * what the game's callbacks get.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start().verbose();
        // the device has the app installed, signed
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082example".getBytes())};
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("SplashActivity finished: " + splash.isFinishing() + ", opens " + next);

            Robolectric.buildActivity(MainActivity.class, next).setup();
            runFor(6000);
        } finally {
            server.stop();
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }

    /** Lets the game run: the main looper and the SDK's own threads. */
    private static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
