/*
 * Robolectric tests of the channel game SDK's logging and permission code. They cover init stats
 * sent to a stub collection server, stats kept in per-type files when sending fails and resent
 * later, one recorder file per log level on external or internal storage, the date formatter, and
 * the permission proxy. The TestSupport.Sdk rule supplies the stub server, and setUp points
 * AppContext at the Robolectric application before each test.
 */
package cn.uc.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import cn.uc.gamesdk.log.FileLog;
import cn.uc.gamesdk.log.InitLog;
import cn.uc.gamesdk.log.LogManager;
import cn.uc.gamesdk.log.LogRecorder;
import cn.uc.gamesdk.log.LogRemote;
import cn.uc.gamesdk.log.LogUtils;
import cn.uc.gamesdk.param.SDKParams;
import cn.uc.gamesdk.permission.IPermissionRequest;
import cn.uc.gamesdk.permission.PermissionProxy;
import cn.uc.gamesdk.permission.PermissionResultCallBack;

import com.ixderia.test.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameSdkLogTest {

    /**
     * The rule's server records every request by path and lets a test set the reply code per path;
     * 0 makes collection fail and null lets it succeed again.
     */
    @Rule
    public final TestSupport.Sdk sdk = new TestSupport.Sdk();
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
    }

    /**
     * Returns, in the order received, the content of each /api/collect request whose JSON type
     * field equals the given type.
     */
    private List<String> collected(String type) throws Exception {
        List<String> contents = new ArrayList<>();
        for (StubServer.Received r : sdk.server.on("/api/collect")) {
            if (type.equals(r.json().optString("type"))) {
                contents.add(r.json().getString("content"));
            }
        }
        return contents;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void anInitStatReachesTheCollectionServer() throws Exception {
        InitLog.statInitStart();
        // The stat is awaited rather than asserted at once, because it reaches the server
        // asynchronously; a start stat carries dur=0.
        TestSupport.waitUntil(() -> collected("64").size() == 1);
        assertTrue(collected("64").get(0).endsWith("ct=sdk_init`ac=api_start`dur=0"));
        assertEquals("log.collect.sdklog", sdk.server.on("/api/collect").get(0).json().getString("service"));
    }

    @Test
    public void aFailedStatIsKeptInItsFileAndResentFromIt() throws Exception {
        sdk.server.replyCode("/api/collect", 0);
        // The start time lies 350 ms in the past so the success stat carries a duration; only the
        // "dur=" prefix is checked.
        InitLog.statInitSucc(System.currentTimeMillis() - 350);
        // A stat whose send fails is left in this file for type 64.
        File file = new File(FileLog.getStatLogPath(64));
        TestSupport.waitUntil(() -> file.exists() && read(file).contains("ct=sdk_init`ac=api_succ`dur="));

        sdk.server.replyCode("/api/collect", null);
        LogRemote.uploadLogFromFile();
        // Resending removes the file once the server accepts it; entry 1 is the resent copy, since
        // the failed first attempt was also received.
        TestSupport.waitUntil(() -> !file.exists());
        assertTrue(collected("64").get(1).contains("ac=api_succ"));
    }

    @Test
    public void theFileTypeComesFromTheName() throws Exception {
        new File(FileLog.getStatLogPath(64)).getParentFile().mkdirs();
        File dir = new File(FileLog.getStatLogPath(64)).getParentFile();
        // This file's name gives type 65. stat_x.log holds no type in its name, so it is neither
        // sent nor removed.
        Files.write(new File(dir, "stat_65.0.log").toPath(), "ct=a`ac=b\r\n".getBytes());
        File unnamed = new File(dir, "stat_x.log");
        Files.write(unnamed.toPath(), "ct=a`ac=c\r\n".getBytes());
        LogRemote.uploadLogFromFile();
        TestSupport.waitUntil(() -> collected("65").size() == 1);
        // Running 200 ms longer lets any late second upload arrive before the request count is
        // checked.
        TestSupport.runFor(200);
        assertEquals(1, sdk.server.on("/api/collect").size());
        assertTrue(unnamed.exists());
    }

    @Test
    public void theRecorderWritesAFilePerLevel() throws Exception {
        // With storage mounted, the recorder writes under ucgamesdk/0/logs on external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LogManager.init(app, "2.1");
        LogRecorder recorder = LogManager.getRecorder();
        recorder.d("Login", "start", "debug line");
        recorder.w("Login", "start", "warn line", null);
        recorder.e("Login", "start", "error line", new IllegalStateException("boom"), 2);
        recorder.reportCost(7, 1500);
        File logs = new File(Environment.getExternalStorageDirectory(), "ucgamesdk/0/logs");
        // Each level directory must hold exactly one file; the fields are joined by backquotes and
        // end with the SDK version passed to init.
        assertTrue(read(onlyFile(new File(logs, "debuglog"))).contains("Login`start`debug line`sdk_2.1"));
        assertTrue(read(onlyFile(new File(logs, "warnlog"))).contains("warn line"));
        String error = read(onlyFile(new File(logs, "errlog")));
        // The last argument, 2, appears as the fourth field, and the exception follows the message
        // after "<br>".
        assertTrue(error.contains("Login`start`0`2````error line<br>java.lang.IllegalStateException: boom"));
        String analytics = read(onlyFile(new File(logs, "analog")));
        assertTrue(analytics.contains("status=7"));
        // reportCost(7, 1500) is written as status=7 and cost=1500ns.
        assertTrue(analytics.contains("cost=1500ns"));
        assertTrue(analytics.contains("installId=" + cn.uc.gamesdk.util.DeviceInfo.getInstallId()));
    }

    /**
     * Checks that "fff" yields three-digit milliseconds even when an earlier field prints wider
     * than its pattern letters.
     */
    @Test
    public void millisecondsFollowFieldsLongerThanTheirPattern() {
        // a day name is longer than its "EEEE"
        assertTrue(LogUtils.formatNow("EEEE kk:mm:ss.fff").matches("\\p{L}+ \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
    }

    @Test
    public void withoutAWritableSdcardErrorsGoInternal() throws Exception {
        // With storage unmounted, the error log goes to a directory in the app's internal files
        // dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        LogManager.init(app, "2.1");
        LogManager.getRecorder().e("Pay", "check", "error line", null, 1);
        assertTrue(read(onlyFile(new File(app.getFilesDir(), "errlog"))).contains("error line"));
    }

    private static File onlyFile(File dir) {
        File[] files = dir.listFiles();
        // The test fails unless the directory holds exactly one file; for a missing directory
        // listFiles returns null, so the test fails with an exception instead.
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void permissionRequestsGoToTheCallersImplementation() {
        PermissionProxy proxy = PermissionProxy.getInstance();
        final List<String> asked = new ArrayList<>();
        // This implementation grants every request at once and reports only READ_PHONE_STATE as
        // held, so each assertion below shows that the proxy forwarded the call.
        proxy.setRequestImpl(new IPermissionRequest() {
            @Override
            public void requestPermissionsForResult(String[] permissions, PermissionResultCallBack callBack, SDKParams params) {
                asked.add(permissions[0]);
                callBack.onGranted(permissions[0]);
            }

            @Override
            public boolean hasPermission(String permission) {
                return "android.permission.READ_PHONE_STATE".equals(permission);
            }
        });
        final List<String> granted = new ArrayList<>();
        proxy.requestPermissionsForResult(new String[] {"android.permission.CAMERA"}, new PermissionResultCallBack() {
            @Override
            public void finished(Bundle bundle) {
            }

            @Override
            public void onGranted(String permission) {
                granted.add(permission);
            }

            @Override
            public void onDenied(String permission) {
            }
        }, null);
        assertEquals("[android.permission.CAMERA]", asked.toString());
        assertEquals(asked, granted);
        // hasPermission answers from the implementation set on the proxy.
        assertTrue(proxy.hasPermission("android.permission.READ_PHONE_STATE"));
        assertFalse(proxy.hasPermission("android.permission.CAMERA"));
    }
}
