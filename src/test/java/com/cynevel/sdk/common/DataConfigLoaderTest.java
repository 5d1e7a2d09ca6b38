/*
 * Checks the SDK's server-config request against the stub server that the TestSupport.Sdk rule
 * provides. Starting the example game sends sms/getConfig3, and the tests check what the reply
 * changes: stored province and city ids, the proxy's server config, and the two config callbacks.
 * The two list fields collect callback deliveries, and waitUntil polls them. A failed request is
 * instead checked through the rows that the analytics module caches in its SQLite database.
 */
package com.cynevel.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.utils.AndSdkSharedUtils;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.cynevel.sdk.vo.VoSdkServerConfig;
import com.ixderia.example.MainActivity;
import com.ixderia.test.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DataConfigLoaderTest {

    @Rule
    public final TestSupport.Sdk sdk = new TestSupport.Sdk();
    /**
     * Filled by the SDK-config callback. JUnit builds a new test instance for each test method, so
     * both lists start empty in every test.
     */
    private final List<VoSdkServerConfig> sdkConfigs = new ArrayList<>();
    private final List<KJSONObject> cpConfigs = new ArrayList<>();

    /**
     * The game starts; its onCreate sets both callbacks, so the test's are set after it, before
     * the main looper delivers any reply.
     */
    private void startGameWithCallbacks() {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).create();
        SGProxy.getInstance().setCpServerConfigRequestCallback(cpConfigs::add);
        SGProxy.getInstance().setSdkServerConfigRequestCallback(sdkConfigs::add);
        // Only after this chain does the main looper deliver the config reply to the callbacks
        // replaced above.
        game.start().resume().visible();
    }

    @Test
    public void theServersConfigIsAppliedAndBothCallbacksCalled() throws Exception {
        startGameWithCallbacks();
        // The wait is on the CP callback only. The SDK callback list is then required to hold
        // exactly one entry, so a duplicate delivery before this point fails the size check.
        TestSupport.waitUntil(() -> !cpConfigs.isEmpty());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("127", AndSdkSharedUtils.getProvinceId(context));
        assertEquals("1", AndSdkSharedUtils.getCityId(context));
        // the local sg_server_config.json says false; the server turns channel pay on
        VoSdkServerConfig config = SGProxy.getInstance().getVoSdkServerConfig(context);
        assertTrue(config.isnChannelPay());
        assertEquals(1, sdkConfigs.size());
        // The object handed to the callback must equal the config the proxy returns afterwards, so
        // the reported config and the applied one cannot drift apart.
        assertEquals(config, sdkConfigs.get(0));
        assertEquals("example", cpConfigs.get(0).getString("channel"));
        // The regex keeps only the smscfgid form value of the first recorded request body. For
        // example, "a=b&smscfgid=1&c=d" becomes "1". If the field is absent, replaceAll returns
        // the body unchanged and the assert fails.
        assertEquals("1", sdk.server.on("sms/getConfig3").get(0).body.replaceAll(".*smscfgid=([^&]*).*", "$1"));
    }

    @Test
    public void aReplyOtherThan2000AppliesNothing() throws Exception {
        // The stub answers the config request with 5000 instead of the 2000 named in the test.
        sdk.server.replyCode("sms/getConfig3", 5000);
        startGameWithCallbacks();
        TestSupport.waitUntil(() -> !sdk.server.on("sms/getConfig3").isEmpty());
        // The wait above only proves that the request arrived. Running the looper for 500 ms gives
        // the reply time to be handled, so the negative asserts below are not passed merely
        // because nothing has run yet.
        TestSupport.runFor(500);
        assertFalse(SGProxy.getInstance().getVoSdkServerConfig(RuntimeEnvironment.getApplication()).isnChannelPay());
        assertTrue(sdkConfigs.isEmpty());
        assertTrue(cpConfigs.isEmpty());
        assertNull(SGProxy.getInstance().getCpServerConfigJSON());
    }

    @Test
    public void aFailedRequestIsReportedToAnalytics() throws Exception {
        sdk.server.stop();
        // setup() runs create, start and resume in one go, because no callback has to be set in
        // between.
        Robolectric.buildActivity(MainActivity.class).setup();
        Context context = RuntimeEnvironment.getApplication();
        // without a server the install fails too, so the report waits in the analytics cache
        TestSupport.waitUntil(() -> cachedServerExceptions(context).size() == 2);
        List<String> urls = new ArrayList<>();
        for (JSONObject event : cachedServerExceptions(context)) {
            urls.add(event.getJSONObject("properties").getString("url"));
        }
        assertEquals("[http://ip.taobao.com/service/getIpInfo.php?ip=myip, "
                + "http://uc.main-server.example/api.php?s=sms/getConfig3]", urls.toString());
    }

    /**
     * Reads the analytics event cache directly. While the database file does not exist yet it
     * returns an empty list, so waitUntil can poll before the analytics module has created the
     * file.
     */
    private static List<JSONObject> cachedServerExceptions(Context context) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        if (!context.getDatabasePath("IxdeRia.db").exists()) {
            return events;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("IxdeRia.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // The value column is a blob of UTF-8 JSON text. The cursor is closed by
        // try-with-resources and the database by finally, even when parsing throws, so repeated
        // polls leave no open handles.
        try (Cursor cursor = db.rawQuery("SELECT value FROM event WHERE what = ? ORDER BY _id",
                new String[] {"server_exception"})) {
            while (cursor.moveToNext()) {
                events.add(new JSONObject(new String(cursor.getBlob(0), "UTF-8")));
            }
        } finally {
            db.close();
        }
        return events;
    }
}
