/*
 * Checks the SDK logger from end to end: log calls write JSON lines into per-type files under the
 * shell log folder, and those files are uploaded to the stub server at /psdk/logv3.htm, each
 * upload with a type and a data array. The tests show the type codes: "1" for uploaded system
 * files, "2" for action logs, "3" for marks, "4" for fatal logs and "5" for ANR logs. setUp
 * installs a new Logger singleton by reflection and clears its static map and upload flag, so each
 * test starts as a new process would. initSdk must run before any logging. Uploads are matched by
 * a marker string, because the stub server keeps every request, including late ones from earlier
 * tests.
 */
package cn.uc.paysdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.common.dns.UCDNSHelper;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.log.utils.LogUtil;

import com.ixderia.test.TestSupport;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    /**
     * One day is 86,400,000 ms; it dates log file names one day and 100 days back.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    @Rule
    public final TestSupport.Sdk sdk = new TestSupport.Sdk();
    private Activity game;
    private File logDir;
    /**
     * Set by the init callback, and polled by initSdk.
     */
    private boolean inited;

    @Before
    public void setUp() throws Exception {
        // a fresh Logger, as in a new process
        Field instance = Logger.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        Constructor<Logger> constructor = Logger.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        // Logger's constructor is private, so reflection builds the replacement and stores it in
        // the static sInstance.
        instance.set(null, constructor.newInstance());
        Field initialised = Logger.class.getDeclaredField("sInitMethodMap");
        initialised.setAccessible(true);
        ((Map<?, ?>) initialised.get(null)).clear();
        LogContext.sIsUploadSuccess = false;

        game = Robolectric.buildActivity(Activity.class).setup().get();
        // the device has internal storage to spare, and no external storage
        ShadowStatFs.registerStats(game.getFilesDir(), 10000, 10000, 10000);
        // Tests read and seed log files directly in this folder.
        logDir = new File(game.getFilesDir(), LogContext.SHELL_LOGS_FOLDER_NAME);
    }

    /** SDKCore.initSDK loads the security library and starts the logger on the shell's folder. */
    private void initSdk() throws Exception {
        SDKCore.initSDK(game, new android.content.Intent().putExtra("channel_id", "2").putExtra("game_id", "1001")
                .putExtra("user_id", "u1").putExtra("game_sdk_ver", "1.0"), new SDKCallbackListener() {
                    @Override
                    public void onSuccessful(int resultCode, Response response) {
                        inited = true;
                    }

                    @Override
                    public void onErrorResponse(SDKError error) {
                    }
                });
        TestSupport.waitUntil(() -> inited);
    }

    /**
     * The uploads of a log type that the log servers received with this test's marker in them,
     * each as its data array (an earlier test's uploads may still arrive).
     */
    private List<JSONArray> uploads(String type, String marker) throws Exception {
        List<JSONArray> list = new ArrayList<>();
        // This covers every request the stub server has received on the log path, in arrival
        // order.
        for (StubServer.Received r : sdk.server.on("/psdk/logv3.htm")) {
            // Both the type and a data string containing the marker must match; data is a JSON
            // array sent as a string, so it is parsed again for the caller.
            if (type.equals(r.json().optString("type")) && r.json().getString("data").contains(marker)) {
                list.add(new JSONArray(r.json().getString("data")));
            }
        }
        return list;
    }

    private static List<JSONObject> records(File file) throws Exception {
        // readLog returns one string per stored line, and each string is itself a JSON record.
        JSONArray lines = LogUtil.readLog(new FileInputStream(file));
        List<JSONObject> records = new ArrayList<>();
        for (int i = 0; i < lines.length(); i++) {
            records.add(new JSONObject(lines.getString(i)));
        }
        return records;
    }

    private File[] uploadingFiles() {
        // Files being uploaded carry UPLOAD_FILE_NAME_SUFFIX in their name; listFiles returns null
        // when the folder is missing, so an empty array is returned instead.
        File[] files = logDir.listFiles((dir, name) -> name.contains(LogUtil.UPLOAD_FILE_NAME_SUFFIX));
        return files == null ? new File[0] : files;
    }

    @Test
    public void aWarningIsWrittenToTheSystemFileAsAJsonRecord() throws Exception {
        initSdk();
        // The warning goes to today's system file, named by generateLogFileName(SYSTEM); the code
        // 7 is stored as the string "7".
        Logger.w("Disk", "store", 7, "disk low");
        File file = new File(logDir, LogUtil.generateLogFileName(LogType.SYSTEM));
        // Writing is asynchronous, so the test polls until the file exists and holds the record.
        TestSupport.waitUntil(() -> file.exists() && records(file).stream().anyMatch(r -> "disk low".equals(r.optString("msg"))));
        JSONObject record = records(file).stream().filter(r -> "disk low".equals(r.optString("msg"))).findFirst().get();
        assertEquals("Disk", record.getString("class"));
        assertEquals("7", record.getString("code"));
        assertEquals(LogLevel.WARN, record.getInt("level"));
    }

    @Test
    public void aMarkEventReachesTheLogServerAtOnce() throws Exception {
        initSdk();
        // A mark is not held back for a count: its type "3" upload arrives on its own, with rs set
        // to "success".
        Logger.markSuccess("pay", "1001");
        TestSupport.waitUntil(() -> !uploads("3", "\"pay\"").isEmpty());
        JSONObject mark = uploads("3", "\"pay\"").get(0).getJSONObject(0);
        assertEquals("success", mark.getString("rs"));
    }

    @Test
    public void afterAnOutageMarksAndActionLogsStillReachTheLogServers() throws Exception {
        initSdk();
        // the outage: the action log host was marked to go by IP, and its IP failed and was dropped
        String ip = UCDNSHelper.requestUCDNSForIP("log.upload.example");
        UCDNSHelper.setNeedUserIp("log.upload.example", true);
        UCDNSHelper.setUnusedIPFromCacheByHostName("log.upload.example", "http://" + ip + ":8080/psdk/logv3.htm");
        Logger.a("Shop", "store", "after-outage-sale", true, "1001");
        TestSupport.waitUntil(() -> uploads("2", "after-outage-sale").size() == 1);
        // the mark host is marked to go by IP with none kept, and HTTPDNS does not answer
        UCDNSHelper.setNeedUserIp("log.paysdk.example", true);
        System.setProperty("http.nonProxyHosts", "httpdns.paysdk.example");
        try {
            Logger.markSuccess("shop_open", "1001");
            TestSupport.waitUntil(() -> uploads("3", "shop_open").size() == 1);
        } finally {
            // The property is cleared in finally so it cannot affect later tests even if the wait
            // fails.
            System.clearProperty("http.nonProxyHosts");
        }
    }

    @Test
    public void atInitEarlierLogsAreUploadedAndDeletedAndExpiredOnesDeleted() throws Exception {
        // File names follow "sys_<yyyyMMdd>_log". The file dated yesterday is expected to be
        // uploaded and then deleted, and the one dated 100 days back is expected only to be
        // deleted.
        File yesterday = new File(logDir, "sys_" + LogUtil.formatDate(new Date(System.currentTimeMillis() - DAY_MS), "yyyyMMdd") + "_log");
        File expired = new File(logDir, "sys_" + LogUtil.formatDate(new Date(System.currentTimeMillis() - 100 * DAY_MS), "yyyyMMdd") + "_log");
        // The level is written as the number 4, and the upload shows it as "error", so levels are
        // sent as names.
        LogUtil.writeLog(yesterday.getPath(), new JSONObject().put("msg", "from yesterday").put("level", 4).toString());
        LogUtil.writeLog(expired.getPath(), new JSONObject().put("msg", "too old").put("level", 4).toString());

        initSdk();
        // The deletion of yesterday's file marks the end of init's cleanup, so the expired file is
        // checked only after it.
        TestSupport.waitUntil(() -> !yesterday.exists());
        assertFalse(expired.exists());
        assertEquals(1, uploads("1", "yesterday").size());
        JSONObject sent = uploads("1", "yesterday").get(0).getJSONObject(0);
        assertEquals("from yesterday", sent.getString("msg"));
        assertEquals("error", sent.getString("level"));
    }

    @Test
    public void actionLogsWaitInTheirFileUntilTheCount() throws Exception {
        initSdk();
        // With a maximum of 2, two action logs stay in today's action file unsent; the third sends
        // all three records in one data array.
        LogContext.getInstance().getConfig().setMaxLogCountOfActionLogFile(2);
        File file = new File(logDir, LogUtil.generateLogFileName(LogType.ACTION));
        Logger.a("Shop", "store", "count-open", false, "1001");
        Logger.a("Shop", "store", "count-browse", false, "1001");
        // getLogCount counts the records stored in the file.
        TestSupport.waitUntil(() -> LogUtil.getLogCount(file.getPath()) == 2);
        assertTrue(uploads("2", "count-").isEmpty());

        Logger.a("Shop", "store", "count-buy", false, "1001");
        TestSupport.waitUntil(() -> uploads("2", "count-").size() == 1);
        assertEquals(3, uploads("2", "count-").get(0).length());
        // The original file is checked only after no file with the upload suffix remains.
        TestSupport.waitUntil(() -> uploadingFiles().length == 0);
        assertFalse(file.exists());
    }

    @Test
    public void anUploadTheServerRefusesKeepsItsFile() throws Exception {
        // The stub answers every log upload with code 0; after the request arrives and 300 ms
        // pass, the record is still found in a file with the upload suffix.
        sdk.server.replyCode("/psdk/logv3.htm", 0);
        initSdk();
        Logger.a("Shop", "store", "refused-open", true, "1001");
        TestSupport.waitUntil(() -> uploads("2", "refused-open").size() == 1);
        // runFor gives the logger time to handle the reply before the files are read.
        TestSupport.runFor(300);
        boolean kept = false;
        for (File file : uploadingFiles()) {
            kept |= records(file).stream().anyMatch(r -> "refused-open".equals(r.optString("msg")));
        }
        assertTrue(kept);
    }

    @Test
    public void actionFatalAndAnrUploadsCarryTheirFields() throws Exception {
        initSdk();
        // This overload takes a detail string; the record gets action, detail, a code of "-1",
        // gameid and a non-empty ct.
        Logger.a("Shop", "store", "open", "from the menu", true, "1001");
        Logger.f("Crash", "main", "java.lang.IllegalStateException: boom", true, "1001");
        // Logger.b produces a type "5" ANR record that carries its class and its 3300 duration.
        Logger.b("MainActivity", 3300, "at main()", true, "1001");
        // The three uploads go to different types, so the wait ends when their total reaches 3.
        TestSupport.waitUntil(() -> uploads("2", "from the menu").size() + uploads("4", "boom").size()
                + uploads("5", "at main()").size() == 3);

        JSONObject action = uploads("2", "from the menu").get(0).getJSONObject(0);
        assertEquals("open", action.getString("action"));
        assertEquals("from the menu", action.getString("detail"));
        assertEquals("-1", action.getString("code"));
        assertEquals("1001", action.getString("gameid"));
        assertFalse(action.getString("ct").isEmpty());

        JSONObject fatal = uploads("4", "boom").get(0).getJSONObject(0);
        assertEquals("java.lang.IllegalStateException: boom", fatal.getString("msg"));
        assertEquals("Crash", fatal.getString("class"));
        // A fatal record also carries a runtime object with device fields.
        assertTrue(fatal.getJSONObject("runtime").has("device"));

        JSONObject anr = uploads("5", "at main()").get(0).getJSONObject(0);
        assertEquals("at main()", anr.getString("msg"));
        assertEquals("MainActivity", anr.getString("class"));
        assertEquals(3300, anr.getLong("duration"));
    }
}
