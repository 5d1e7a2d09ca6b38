package com.ixderia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cynevel.sdk.SplashActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import stub.StubServer;

/**
 * Starts the example game under Robolectric the way a device does: the launcher's SplashActivity,
 * then the SMS billing SDK's launch screen that it opens, then the game that opens, with the stub
 * server on loopback. Then it plays: login, an ad the player watches and closes, a payment by SMS
 * billing, one by channel pay (whose screen the player closes), and an ad notification. Prints
 * what the servers receive, what the game's callbacks get and the log files the SDKs wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        // Started before the SDK runs so its first requests find a server. verbose prints each
        // request the server receives.
        StubServer server = StubServer.start().verbose();
        // the device: the app installed and signed, storage to spare, an sdcard, a China Mobile SIM
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM values are set before SplashActivity, so the SDKs can read them at start-up.
        shadowOf(phone).setSubscriberId("460001234567890");
        shadowOf(phone).setSimOperator("46000");
        // Gives the installed package one signature, so code reading the app's signatures finds an
        // entry.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082example".getBytes())};
        ShadowStatFs.registerStats(app.getFilesDir(), 10000, 10000, 10000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Advances the main looper's clock by two seconds without real waiting, so the
            // splash's delayed steps run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            System.out.println("SplashActivity finished: " + splash.isFinishing());
            // the SMS billing SDK's launch screen shows its start page, then opens the game
            Activity launch = startNext(splash);
            // Two seconds covers the start page's 1500 ms fade-in, after which the launch screen
            // opens the game.
            runFor(2000);
            // Throws ClassCastException if the launch screen starts anything other than the game.
            MainActivity game = (MainActivity) startNext(launch);
            runFor(3000);
            click(game, "Login");
            runFor(1000);
            click(game, "Show ad");
            runFor(300);
            click(game, "Close");
            runFor(300);
            click(game, "Pay by SMS");
            runFor(500);
            click(game, "Pay");
            // The channel-pay screen is started at no fixed time after the tap, so this polls in
            // 100 ms steps until it has been asked for.
            while (shadowOf(game).peekNextStartedActivity() == null) {
                runFor(100);
            }
            click(startNext(game), "Close");
            runFor(3000);

            System.out.println("system delivers an ad notification broadcast");
            Intent notify = new Intent("com.ixderia.sgsdkutils.sendadnotify").setPackage(app.getPackageName())
                    .putExtra("title", "New level").putExtra("text", "Come back and play").putExtra("index", 1)
                    .putExtra("icon", android.R.drawable.ic_dialog_info).putExtra("activityname", MainActivity.class.getName());
            // Each receiver declared for the action is built with its no-arg constructor and
            // called directly, as the system would deliver it. setPackage limits the query to this
            // app.
            for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(notify, 0)) {
                ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, notify);
            }
            for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications()) {
                // Assumes every posted notification has a content intent whose saved intent names
                // a component.
                System.out.println("notification posted: " + shadowOf(notification).getContentTitle() + " / "
                        + shadowOf(notification).getContentText() + ", opens "
                        + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getShortClassName());
            }

        } finally {
            // Stopped in finally so a failed step does not leave it listening.
            server.stop();
        }
        // Read after the run, so lines written by background threads up to this point are
        // included.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SGPushPlugin")) {
            System.out.println(item.tag + ": " + item.msg);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
            System.out.println(item.tag + ": " + item.msg);
        }
        // The parent of filesDir is the app's data directory, so shared_prefs and the other
        // folders there are searched too.
        printFiles(app.getFilesDir().getParentFile());
        printFiles(Environment.getExternalStorageDirectory());
    }

    /** Lets the game run: the main looper and the SDK's own threads. */
    private static void runFor(long millis) throws InterruptedException {
        // Uses wall-clock time because the SDK's own threads run in real time. Each round also
        // moves the main looper 20 ms, so runFor(300) is about 15 rounds.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the given one asked for, by class or by action, as the system would. */
    @SuppressWarnings("unchecked")
    private static Activity startNext(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns. When nothing was started it
        // returns null, and this method then throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An implicit intent is resolved as the system would resolve it. No match gives null and a
        // NullPointerException.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : from.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        System.out.println("system starts " + type.getSimpleName());
        // The started intent is passed on, so the new activity's getIntent() sees its extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(Activity activity, String text) {
        // When no button shows that text, find returns null and performClick throws
        // NullPointerException.
        View button = find(activity.getWindow().getDecorView(), text);
        System.out.println("player taps " + text);
        button.performClick();
    }

    /**
     * Searches depth-first, and the first Button whose text matches exactly wins. Returns null
     * when none matches.
     */
    private static View find(View view, String text) {
        // Uses contentEquals because getText() may return a CharSequence that is not a String,
        // which equals() would never match.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printFiles(File dir) {
        // listFiles gives null for a missing directory, so nothing is printed for it.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                printFiles(files[i]);
            } else if (files[i].getName().contains("log")) {
                System.out.println("log file written: " + files[i] + " (" + files[i].length() + " bytes)");
            }
        }
    }
}
