/*
 * Builds the example game's screen and connects it to the SDK proxies. onCreate stacks four
 * buttons and a log view in one vertical column; each button runs a proxy call: login, pay for
 * product 2001 or 1002, or show the "main" ad scene. It then registers the server-config callback
 * and initializes SGProxy with the user listener. The user, pay and ads callbacks all report
 * through log(), which writes to logcat and to the screen. Every activity lifecycle event, plus
 * back press, new intents and activity results, is passed on to SGProxy.
 */
package com.ixderia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.common.CpServerConfigRequestCallback;
import com.cynevel.sdk.plugin.ads.AdsProxy;
import com.cynevel.sdk.plugin.ads.ISGAdsCallback;
import com.cynevel.sdk.plugin.pay.IPaySuperCallBack;
import com.cynevel.sdk.plugin.pay.OrderInfos;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.plugin.pay.PayProxy;
import com.cynevel.sdk.plugin.user.IUserListener;
import com.cynevel.sdk.plugin.user.UserInfos;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.cynevel.sdk.utils.json.KJSONObject;

import java.util.Map;

/**
 * The example game: it starts the SDK, forwards its lifecycle to SGProxy, and offers login, pay
 * and an ad scene from buttons. Every callback is logged and shown.
 */
public class MainActivity extends Activity {

    /**
     * The logcat tag of every log() line. ExampleGameRun prints the lines logged under this tag,
     * so renaming it changes what that run shows.
     */
    public static final String TAG = "ExampleGame";

    /**
     * Assigned in onCreate before SGProxy.init, so any callback that arrives after init has a view
     * to append to. A log() call before onCreate would fail with a NullPointerException.
     */
    private TextView logView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The children appear top to bottom in the order they are added: Login, Pay, Pay by SMS,
        // Show ad, then the log text.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton(layout, "Login", new Runnable() {
            @Override
            public void run() {
                // Login results come back through userListener, which SGProxy.init was given, not
                // through this call.
                UserProxy.getInstance().login(MainActivity.this);
            }
        });
        // 2001 goes the way the server's config says; 1002 is fixed to SMS billing in sg_sdk_params
        addButton(layout, "Pay", new Runnable() {
            @Override
            public void run() {
                // Both pay buttons share payCallBack, so only the product id and the plugin type
                // in the logged line tell the two payments apart.
                PayProxy.getInstance().pay(MainActivity.this, newPayParams("2001"), payCallBack);
            }
        });
        addButton(layout, "Pay by SMS", new Runnable() {
            @Override
            public void run() {
                PayProxy.getInstance().pay(MainActivity.this, newPayParams("1002"), payCallBack);
            }
        });
        addButton(layout, "Show ad", new Runnable() {
            @Override
            public void run() {
                // The scene name "main" is passed as it is; each ad event arrives at adsCallback
                // as a type and a Bundle.
                AdsProxy.getInstance().showWithScene("main", adsCallback);
            }
        });
        logView = new TextView(this);
        layout.addView(logView);
        setContentView(layout);

        // Registered before init, so the callback is already set when init runs. It reads
        // nChannelPay from SGProxy's stored server config at the time the callback fires, not at
        // registration.
        SGProxy.getInstance().setCpServerConfigRequestCallback(new CpServerConfigRequestCallback() {
            @Override
            public void onCallback(KJSONObject cpConfig) {
                log("server config: nChannelPay=" + SGProxy.getInstance().getVoSdkServerConfig(MainActivity.this).isnChannelPay()
                        + ", cp=" + cpConfig);
            }
        });
        // init must come before the forwarded onCreate; all later lifecycle calls go to the same
        // SGProxy singleton.
        SGProxy.getInstance().init(this, userListener);
        SGProxy.getInstance().onCreate(savedInstanceState);
        log("SDK init done");
    }

    /**
     * The button text is also how ExampleGameRun finds the button, by an exact text match, so
     * changing a label breaks that run. The action runs synchronously inside the click.
     */
    private void addButton(LinearLayout layout, String text, final Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
        layout.addView(button);
    }

    /**
     * The app order id is "game-" plus the current milliseconds, for example "game-123456"; two
     * payments made in the same millisecond get the same id. The price is passed as the string
     * "600".
     */
    private static PayParams newPayParams(String productId) {
        PayParams params = new PayParams();
        params.setAppOrderId("game-" + System.currentTimeMillis());
        params.setProductId(productId);
        params.setProductName("100 gems");
        params.setProductDesc("100 gems");
        params.setPrice("600");
        return params;
    }

    private void log(String message) {
        Log.i(TAG, message);
        // Each message goes on its own line, so the view accumulates every message for the life of
        // the activity.
        logView.append(message + "\n");
    }

    /**
     * Field initializers run at construction, before onCreate, so this listener exists when
     * SGProxy.init receives it.
     */
    private final IUserListener userListener = new IUserListener() {
        @Override
        public void onLoginSuccess(UserInfos userInfos, Map<String, String> paramsMap) {
            log("login success: " + userInfos);
        }

        @Override
        public void onLoginFail(int resultCode, String msg, Map<String, String> paramsMap) {
            log("login fail: " + resultCode + " " + msg);
        }

        @Override
        public void onLogout(boolean isSwitchAccount) {
            log("logout: " + isSwitchAccount);
        }
    };

    private final IPaySuperCallBack payCallBack = new IPaySuperCallBack() {
        @Override
        public void onSuccess(int paycode, String resultInfo, PayParams params) {
            // The plugin type read from params shows which pay route handled the payment.
            log("pay success: " + paycode + " " + resultInfo + " by plugin " + params.getPayPluginType());
        }

        @Override
        public void onFail(int errcode, String resultInfo, PayParams params) {
            log("pay fail: " + errcode + " " + resultInfo + " by plugin " + params.getPayPluginType());
        }

        @Override
        public void onServerCheckFinish(boolean isSucc, int code, String msg, OrderInfos orderInfos) {
            // Called separately from onSuccess and onFail, with the order info that is logged
            // here.
            log("order check: " + isSucc + " " + code + " price " + orderInfos.getPrice());
        }
    };

    private final ISGAdsCallback adsCallback = new ISGAdsCallback() {
        @Override
        public void onCallback(int type, Bundle bundle) {
            log("ad callback: " + type + " " + bundle);
        }
    };

    /**
     * Start, restart and resume are forwarded after super; pause, stop and destroy are forwarded
     * before super, so the SDK runs inside the activity's active span on both sides.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SGProxy.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SGProxy.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SGProxy.getInstance().onResume();
    }

    /**
     * Forwarded before super.onPause, so the SDK sees the pause while the activity is still
     * resumed.
     */
    @Override
    protected void onPause() {
        SGProxy.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        SGProxy.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The SDK is told first, while the activity is not yet destroyed.
        SGProxy.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SGProxy.getInstance().onAttachedToWindow();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwarded after super, so the SDK receives the same intent the activity was handed.
        SGProxy.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for requests the SDK started come back to this activity and reach the SDK only
        // through this call.
        SGProxy.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The SDK sees the back press first; super then runs in every case, so the activity still
        // finishes.
        SGProxy.getInstance().onBackPressed();
        super.onBackPressed();
    }
}
