/*
 * Tests PayCheckMgr, which asks the stub server's pay/ordercheck endpoint about an order and
 * reports the outcome through onServerCheckFinish. setUp starts the example game so the SDK is
 * initialised before a checker is built. Each test then waits until the callback has recorded a
 * "success code" string along with the OrderInfos it was given.
 */
package com.cynevel.sdk.plugin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixderia.example.MainActivity;
import com.ixderia.test.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayCheckMgrTest {

    @Rule
    public final TestSupport.Sdk sdk = new TestSupport.Sdk();
    private MainActivity game;
    private final List<String> results = new ArrayList<>();
    private final List<OrderInfos> orders = new ArrayList<>();

    private final IPaySuperCallBack callBack = new IPaySuperCallBack() {
        @Override
        public void onServerCheckFinish(boolean isSucc, int code, String msg, OrderInfos orderInfos) {
            // The flag and code go into one string, so a single assert compares the whole sequence
            // of reports. A second report would appear as a second element.
            results.add(isSucc + " " + code);
            orders.add(orderInfos);
        }

        @Override
        public void onSuccess(int paycode, String resultInfo, PayParams params) {
        }

        @Override
        public void onFail(int errcode, String resultInfo, PayParams params) {
        }
    };

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Only the ids and the price "600" are set. The app order id is derived from the SDK one, so
     * "sdk-2" gives "game-sdk-2".
     */
    private PayParams order(String sdkOrderId) {
        PayParams params = new PayParams();
        params.setSdkOrderId(sdkOrderId);
        params.setAppOrderId("game-" + sdkOrderId);
        params.setPrice("600");
        return params;
    }

    @Test
    public void anOrderStillPendingAtTheTimeoutFails() throws Exception {
        PayCheckMgr check = new PayCheckMgr(game, order("sdk-2"), callBack);
        // The stub leaves this order unpaid, so after 3000 ms the checker reports false with code
        // -1. The last assert requires at least one server request before that.
        check.setTimeOutMillis(3000);
        check.check();
        TestSupport.waitUntil(() -> !results.isEmpty());
        assertEquals("[false -1]", results.toString());
        assertEquals("600", orders.get(0).getPrice());
        assertTrue(sdk.server.on("pay/ordercheck").size() >= 1);
    }

    @Test
    public void aRefusedOrderFailsAtOnce() throws Exception {
        // A 4004 reply ends the check at once and passes the code through, with no wait for a
        // timeout.
        sdk.server.replyCode("pay/ordercheck", 4004);
        new PayCheckMgr(game, order("sdk-3"), callBack).check();
        TestSupport.waitUntil(() -> !results.isEmpty());
        assertEquals("[false 4004]", results.toString());
        assertFalse(orders.get(0).getSdkOrderId().isEmpty());
    }
}
