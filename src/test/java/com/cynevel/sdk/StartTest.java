/*
 * Covers how the game starts under the SDK layer. The splash screen hands off through the billing
 * launch screen to MainActivity. SGProxy builds application listeners and plugins from the app's
 * config and passes application and activity lifecycle calls on to its listeners. LoadingDialogMrg
 * shows and cancels a dialog. Some tests reach SGProxy's private listener list by reflection, to
 * inspect or extend what it built.
 */
package com.cynevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.cynevel.sdk.common.IActivityListener;
import com.cynevel.sdk.common.IApplicationListener;
import com.cynevel.sdk.plugin.PluginFactory;
import com.cynevel.sdk.utils.LoadingDialogMrg;
import com.cynevel.sdk.utils.SGDebug;
import com.ixderia.example.MainActivity;
import com.ixderia.sdk.ucofficial.UCApplicationListener;
import com.ixderia.sdk.ucofficial.UCPayPlugin;
import com.ixderia.sdk.ucofficial.UCUserPlugin;

import cn.cmgame.billing.api.GameOpenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.ixderia.test.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final TestSupport.Sdk sdk = new TestSupport.Sdk();

    @Test
    public void splashFadesIntoTheGameWhichStartsTheSdk() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // After 2000 ms of main-looper time the splash has finished and started its next intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.get().isFinishing());
        // The next intent names an action rather than a class, so it is resolved through the
        // package manager.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // the action opens the SMS billing SDK's launch screen, which opens the game
        assertEquals(GameOpenActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        GameOpenActivity launch = Robolectric.buildActivity(GameOpenActivity.class, next).setup().get();
        // Idling lets the launch screen run its posted start of the game.
        shadowOf(Looper.getMainLooper()).idle();
        Intent gameIntent = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), gameIntent.getComponent().getClassName());

        MainActivity game = Robolectric.buildActivity(MainActivity.class, gameIntent).setup().get();
        assertEquals(game, SGProxy.getInstance().getActivity());
        // SG_DEBUG is true in the manifest's meta-data; SG_TEST_S is absent
        assertTrue(SGDebug.isDebug());
        assertTrue(com.ixderia.analytics.utils.SGDebug.isDebug());
        assertFalse(SGProxy.getInstance().isTestServer());
    }

    /** The application listeners SGProxy made from the config. */
    @SuppressWarnings("unchecked")
    private static List<IApplicationListener> applicationListeners() throws Exception {
        // This is the live private list: adding to it registers a listener, as the lifecycle test
        // does.
        Field field = SGProxy.class.getDeclaredField("mApplicationListeners");
        field.setAccessible(true);
        return (List<IApplicationListener>) field.get(SGProxy.getInstance());
    }

    @Test
    public void theAppStartsItsConfiguredListenersAndPluginsAndFansOutItsLifecycle() throws Exception {
        // what SGApplication does as the app starts, on the SGProxy this test starts with
        Application app = RuntimeEnvironment.getApplication();
        // The app hooks are called in the order an application calls them, attach before create.
        SGProxy.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        SGProxy.getInstance().onAppCreate(app);

        List<IApplicationListener> listeners = applicationListeners();
        assertEquals(1, listeners.size());
        assertTrue(listeners.get(0) instanceof UCApplicationListener);
        // Plugin type 101 gives the user plugin and 201 the pay plugin; the unknown 999 gives
        // null.
        assertTrue(PluginFactory.getInstance().initPlugin(101) instanceof UCUserPlugin);
        assertTrue(PluginFactory.getInstance().initPlugin(201) instanceof UCPayPlugin);
        assertNull(PluginFactory.getInstance().initPlugin(999));
        // Create also registered at least one broadcast receiver on the application.
        assertFalse(shadowOf(app).getRegisteredReceivers().isEmpty());

        final List<String> calls = new ArrayList<>();
        // This listener is added after attach and create have run, so it only sees the later
        // configuration, low-memory and terminate calls.
        listeners.add(new IApplicationListener() {
            @Override public void onProxyAttachBaseContext(Application a, Context c) { calls.add("attach"); }
            @Override public void onProxyCreate(Application a) { calls.add("create"); }
            @Override public void onProxyConfigurationChanged(Application a, Configuration c) { calls.add("configuration"); }
            @Override public void onProxyLowMemory(Application a) { calls.add("lowMemory"); }
            @Override public void onProxyTerminate(Application a) { calls.add("terminate"); }
        });
        app.onConfigurationChanged(new Configuration());
        app.onLowMemory();
        app.onTerminate();
        assertEquals("[configuration, lowMemory, terminate]", calls.toString());
    }

    @Test
    public void aListenerClassThatDoesNotLoadIsSkippedAndTheOthersStay() throws Exception {
        // an app whose config names a class that is not there before the channel's listener
        Application app = RuntimeEnvironment.getApplication();
        // A small zip holds the config at its asset path. The AssetManager built on it is returned
        // by a ContextWrapper, so SGProxy reads this config instead of the app's.
        File apk = new File(app.getFilesDir(), "configs.apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/ixderia/sg_application_config.xml"));
            out.write(("<applications><application name=\"no.such.Listener\" />"
                    + "<application name=\"" + UCApplicationListener.class.getName() + "\" /></applications>").getBytes("UTF-8"));
            out.closeEntry();
        }
        final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        // addAssetPath is called by reflection on the newly constructed AssetManager.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        Context base = new ContextWrapper(app.getBaseContext()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        SGProxy.getInstance().onAppAttachBaseContext(app, base);

        List<IApplicationListener> listeners = applicationListeners();
        // The class that fails to load is skipped, and the listener named after it is still
        // created.
        assertEquals(1, listeners.size());
        assertTrue(listeners.get(0) instanceof UCApplicationListener);
    }

    @Test
    public void gameLifecycleReachesActivityListeners() {
        final List<String> calls = new ArrayList<>();
        // The listener is registered before the activity is built, so it also sees onCreate.
        SGProxy.getInstance().registerActivityListener(new RecordingListener(calls));
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        game.pause().stop().restart().resume().pause().stop().destroy();
        // "attached" follows the first resume, from onAttachedToWindow, and on the second start
        // "restart" comes before "start".
        assertEquals("[create, start, resume, attached, pause, stop, restart, start, resume, pause, stop, destroy]",
                calls.toString());
        // after onDestroy the listeners are gone and later calls reach none
        SGProxy.getInstance().onResume();
        // The count stays at 12: onResume after destroy reaches no listener.
        assertEquals(12, calls.size());
    }

    @Test
    public void loadingDialogShowsItsLayoutAndCancels() {
        Robolectric.buildActivity(MainActivity.class).setup();
        LoadingDialogMrg.getInstance().buildLoadingDialog("Paying...");
        // Showing the dialog is posted to the main looper, so the looper is idled before the
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The tip view is looked up by resource name in the dialog's package.
        TextView tip = dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("sg_loading_dialog_tipTextView", "id", dialog.getContext().getPackageName()));
        assertNotNull(tip);
        assertEquals("Paying...", tip.getText().toString());

        LoadingDialogMrg.getInstance().cancelLoadingDialog();
        // Cancelling is posted too, so the looper is idled again before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Records each callback under a short name in the shared list, so the order can be compared as
     * one string; these tests never trigger newIntent, result or back.
     */
    private static class RecordingListener implements IActivityListener {
        private final List<String> calls;

        RecordingListener(List<String> calls) {
            this.calls = calls;
        }

        @Override public void onCreate(Bundle savedInstanceState) { calls.add("create"); }
        @Override public void onDestroy() { calls.add("destroy"); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onNewIntent(Intent intent) { calls.add("newIntent"); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result"); }
        @Override public void onAttachedToWindow() { calls.add("attached"); }
        @Override public void onBackPressed() { calls.add("back"); }
        @Override public void onRestart() { calls.add("restart"); }
    }
}
