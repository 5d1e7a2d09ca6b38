/*
 * Follows the record agent through one game session against the stub server. Starting MainActivity
 * sends an init request to the record host and an appSign operation, a second operation follows
 * after five seconds of main-looper time, and destroying the activity sends exit. Operations are
 * read back as "op=value" strings in arrival order.
 */
package com.cynevel.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import com.ixderia.example.MainActivity;
import com.ixderia.test.TestSupport;

import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecordAgentTest {

    @Rule
    public final TestSupport.Sdk sdk = new TestSupport.Sdk();

    private List<String> operations() throws Exception {
        List<String> ops = new ArrayList<>();
        for (StubServer.Received r : sdk.server.on("record/operate")) {
            ops.add(r.json().getString("op") + "=" + r.json().getString("value"));
        }
        return ops;
    }

    @Test
    public void initAppSignA1AndExitReachTheRecordServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed certificate is installed as the package signature, so the expected appSign value
        // can be worked out here as its MD5 digest in lowercase hex.
        byte[] certificate = "a signing certificate".getBytes("UTF-8");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(certificate)};
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(certificate)) {
            md5.append(String.format("%02x", b));
        }

        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        // The wait needs both a non-empty auit and the first operation before the host and the
        // value are checked.
        TestSupport.waitUntil(() -> !RecordAgent.getAuit(app).isEmpty() && operations().size() == 1);
        assertEquals("uc.sdk-host.example", sdk.server.on("record/init").get(0).host);
        assertEquals("[appSign=" + md5 + "]", operations().toString());

        // Five seconds of main-looper time let the delayed a1 operation go out; it has an empty
        // value and the same auit that getAuit returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.waitUntil(() -> operations().size() == 2);
        assertEquals(RecordAgent.getAuit(app), sdk.server.on("record/operate").get(1).json().getString("auit"));

        // Tearing the activity down sends exit, the third operation, also with an empty value.
        game.pause().stop().destroy();
        TestSupport.waitUntil(() -> operations().size() == 3);
        assertEquals("[appSign=" + md5 + ", a1=, exit=]", operations().toString());
    }
}
