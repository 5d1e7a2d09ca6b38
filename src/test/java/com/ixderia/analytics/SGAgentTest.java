/*
 * Tests the analytics agent against the stub stats server. Starting the example game starts
 * SGAgent, which posts install data and user data to the init endpoint and sends event batches to
 * the upload endpoint. Events not yet accepted stay as rows in the event table of its SQLite
 * database. The tests compare both sides, the batches the server received and the rows left in the
 * table, to see when events move from cache to server. Further tests cover pay events, crashes,
 * exit, refused uploads, the cache limit and Java serialization of the JSON types.
 */
package com.ixderia.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.ixderia.analytics.manager.AppTools;
import com.ixderia.analytics.manager.DataFactory;
import com.ixderia.analytics.model.UserData;
import com.ixderia.analytics.utils.json.KJSONArray;
import com.ixderia.analytics.utils.json.KJSONObject;
import com.ixderia.example.MainActivity;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.test.TestSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SGAgentTest {

    @Rule
    public final TestSupport.Sdk sdk = new TestSupport.Sdk();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
    }

    /** Starts the example game, whose SGProxy.init starts SGAgent. */
    private ActivityController<MainActivity> startGame() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The events of every batch the stats server received. */
    private List<JSONObject> uploadedEvents(String name) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (StubServer.Received upload : sdk.server.on("/game_sdk3.0/upload")) {
            JSONArray batch = upload.json().getJSONArray("event");
            for (int i = 0; i < batch.length(); i++) {
                if (name.equals(batch.getJSONObject(i).optString("name"))) {
                    events.add(batch.getJSONObject(i));
                }
            }
        }
        return events;
    }

    /**
     * Counts cached rows with the given name. Unlike the config test's helper, it opens the
     * database without checking that the file exists.
     */
    private long cachedRows(String name) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("IxdeRia.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, "event", "what = ?", new String[] {name});
        } finally {
            db.close();
        }
    }

    @Test
    public void installThenCachedEventsGoUpWithTheHeartbeatAndLeaveTheCache() throws Exception {
        startGame();
        // sent before the install reply, so cached until the heartbeat takes it
        SGAgent.onEvent("level_up", "3");
        // Waiting for a stored auit makes sure the install exchange is done before its request
        // body is inspected.
        TestSupport.waitUntil(() -> !AppTools.getAuit(context).isEmpty());

        // The first init request is the install post. Its phone token must be the device's, and
        // its app key and OS version come from the example app and the Robolectric build.
        JSONObject install = sdk.server.on("/game_sdk3.0/init").get(0).json();
        assertEquals(DeviceUtil.getPhoneToken(context), install.getString("phone_token"));
        assertEquals("example_app_key", install.getJSONObject("app_data").getString("appkey"));
        assertEquals(Build.VERSION.RELEASE, install.getJSONObject("phone_data").getString("os_version"));

        TestSupport.waitUntil(() -> !uploadedEvents("level_up").isEmpty());
        JSONObject event = uploadedEvents("level_up").get(0);
        assertEquals("3", event.getString("value"));
        // The three conditions are polled together because the level_up row may still be cached
        // right after its upload has been seen.
        TestSupport.waitUntil(() -> cachedRows("level_up") == 0 && !uploadedEvents("user_online").isEmpty()
                && !uploadedEvents("phone_online").isEmpty());
        // the phone and user online starts went up at once, with the auit
        assertEquals(1, uploadedEvents("phone_online").size());
        assertEquals("start_time", uploadedEvents("user_online").get(0).getJSONArray("op_data")
                .getJSONObject(0).getString("name"));
    }

    @Test
    public void offlineUserDataTakesTheDeviceIdAndIsSentOnlyWhenChanged() throws Exception {
        startGame();
        // Index 1 of the init requests carries the user data, since index 0 is the install post.
        TestSupport.waitUntil(() -> !AppTools.getUserData(context).isEmpty());
        assertEquals(1, userDataPosts());
        JSONObject user = sdk.server.on("/game_sdk3.0/init").get(1).json().getJSONObject("user_data");
        // For an offline game the account is the first eight characters of the phone token, used
        // for both user id fields.
        String deviceAccount = DeviceUtil.getPhoneToken(context).substring(0, 8);
        assertEquals(deviceAccount, user.getString("m_user_id"));
        assertEquals(deviceAccount, user.getString("user_id"));

        // The test expects this report to cause no post, because only the account id differs. The
        // level change that follows is the second post, found at init index 2.
        UserData same = new UserData();
        same.setAccountId("ignored for an offline game");
        SGAgent.onReportUserData(same);
        UserData leveled = new UserData();
        leveled.setLevel("2");
        SGAgent.onReportUserData(leveled);
        TestSupport.waitUntil(() -> userDataPosts() == 2);
        assertEquals("2", sdk.server.on("/game_sdk3.0/init").get(2).json().getJSONObject("user_data").getString("level"));
    }

    /**
     * Counts init requests whose body has user_data, which separates user-data posts from the
     * install post.
     */
    private int userDataPosts() throws Exception {
        int count = 0;
        for (StubServer.Received r : sdk.server.on("/game_sdk3.0/init")) {
            count += r.json().has("user_data") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void payEventsCarryProductAndPayType() throws Exception {
        startGame();
        // Begin, success and end go out in that order with the same product id and pay type. Only
        // pay_end is awaited, so the two earlier events must already be uploaded by then.
        SGAgent.onPayBeginEvent("1001", "channel");
        SGAgent.onPaySuccEvent(600, "1001", "channel");
        SGAgent.onPayEndEvent(1, "1001", "channel");
        TestSupport.waitUntil(() -> !uploadedEvents("pay_end").isEmpty());
        assertEquals("channel", uploadedEvents("pay_begin").get(0).getJSONObject("properties").getString("pay_type"));
        // The amount 600 is uploaded as the string value of user_pay.
        assertEquals("600", uploadedEvents("user_pay").get(0).getString("value"));
        JSONObject end = uploadedEvents("pay_end").get(0);
        assertEquals("1", end.getString("value"));
        assertEquals("1001", end.getJSONObject("properties").getString("product_id"));
    }

    @Test
    public void aCrashIsKeptAsPhoneExceptionAndUploaded() throws Exception {
        startGame();
        Thread crashing = new Thread(() -> {
            throw new RuntimeException("boom", new IllegalStateException("cause"));
        });
        crashing.start();
        // join makes sure the thread has died with its uncaught exception before polling for the
        // uploaded report starts.
        crashing.join();
        TestSupport.waitUntil(() -> !uploadedEvents("phone_exception").isEmpty());
        JSONObject crash = uploadedEvents("phone_exception").get(0);
        assertTrue(crash.getString("value").startsWith("java.lang.RuntimeException: boom"));
        // The type property joins the cause's class, the "#SG#" separator and
        // SGAgent.LIFE_CYCLE_PASS as it stands when the assert runs.
        assertEquals("java.lang.IllegalStateException#SG#" + SGAgent.LIFE_CYCLE_PASS,
                crash.getJSONObject("properties").getString("type"));
    }

    @Test
    public void exitSdkEndsTheOnlineEventsIntoTheCache() throws Exception {
        ActivityController<MainActivity> game = startGame();
        // Waiting for exactly one user_online upload ensures the start events are gone before
        // teardown. The rows counted below are therefore those written at exit, one per online
        // event.
        TestSupport.waitUntil(() -> uploadedEvents("user_online").size() == 1);
        game.pause().stop().destroy();
        assertEquals("exitSdk", SGAgent.LIFE_CYCLE_PASS);
        assertEquals(1, cachedRows("phone_online"));
        assertEquals(1, cachedRows("user_online"));
    }

    @Test
    public void rowsTheServerRefusesStay() throws Exception {
        // Every upload is answered with 5000, so batches reach the server but are not accepted.
        sdk.server.replyCode("/game_sdk3.0/upload", 5000);
        startGame();
        SGAgent.onEvent("first");
        TestSupport.waitUntil(() -> !uploadedEvents("first").isEmpty());
        // Seeing the event in a received batch only proves it was sent. Running the looper gives
        // the refusal time to be handled before the row is counted.
        TestSupport.runFor(500);
        assertEquals(1, cachedRows("first"));
        // the refusal carried no time, so the clock offset from the install reply stays
        assertTrue(Math.abs(AppTools.getTimeInterval(context)) < 60000);
    }

    @Test
    public void installDataAndEventsSurviveSerialization() throws Exception {
        // No game is started here. Both objects go through one stream and come back in the same
        // order, and their text forms are compared, so a field in either class that cannot be
        // serialized fails the write.
        KJSONObject install = DataFactory.getInstallData(context);
        KJSONArray events = KJSONArray.createJsonArray("[{\"name\":\"level_up\",\"value\":\"3\"}]");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(install);
        out.writeObject(events);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(install.toString(), in.readObject().toString());
        assertEquals(events.toString(), in.readObject().toString());
    }

    @Test
    public void refusedRowsPastTheCacheLimitAreDeleted() throws Exception {
        sdk.server.replyCode("/game_sdk3.0/upload", 5000);
        // The cache limit is one and every upload is refused. Unlike rowsTheServerRefusesStay,
        // where the single refused row stays, both events here are sent and their rows then
        // disappear.
        SGAgent.setMaxCacheEventCount(1);
        startGame();
        SGAgent.onEvent("first");
        SGAgent.onEvent("second");
        TestSupport.waitUntil(() -> !uploadedEvents("first").isEmpty());
        TestSupport.waitUntil(() -> cachedRows("first") + cachedRows("second") == 0);
    }
}
