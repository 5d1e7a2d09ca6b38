/*
 * Stand-in for the pay SDK's core, which ships as its own jar and is not in this repository.
 * DexLoader loads it as it would the real one, through the entry XML and getInstance(); one
 * dispatcher answers every command. It is a billing stand-in: a payment opens its screen in
 * SDKActivity and, when that screen is closed, answers unpaid, unless a test's own call to
 * setPaidForTest has made it answer paid.
 */
package cn.uc.paysdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.paysdk.face.ActivityEvents;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.Dispatcher;
import cn.uc.paysdk.face.IActivityControl;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.face.commons.SDKStatus;
import cn.uc.paysdk.face.listener.CallbackListener;

import java.util.HashMap;

public class SDKEntry extends Dispatcher {

    private static volatile boolean sPaid = false;
    private static volatile boolean sUpgrade = false;

    private boolean mInited = false;
    private SDKCallbackListener mPending;
    private Bundle mPendingData;

    /** Only a test's own call: payments answer paid. */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    /** Only a test's own call: the next check for upgrades answers that one was downloaded. */
    public static void setUpgradeForTest(boolean upgrade) {
        sUpgrade = upgrade;
    }

    public static SDKEntry getInstance() {
        return new SDKEntry();
    }

    @Override
    public void register(android.content.Context context, String gameId, CallbackListener<Bundle, Bundle> listener,
            HashMap<Commands, IDispatcher> dispatcherMap) {
        super.register(context, gameId, listener, dispatcherMap);
        for (Commands command : new Commands[] {Commands.CheckAndDownload, Commands.InitSdk, Commands.Pay,
                Commands.JsPay, Commands.ExitSdk, Commands.ActivityCallback}) {
            dispatcherMap.put(command, this);
        }
    }

    @Override
    public Bundle invoke(Commands command, Bundle data, Activity activity, SDKCallbackListener callback) {
        switch (command) {
            case CheckAndDownload:
                callback.onSuccessful(sUpgrade ? 1 : 0, new Response(new Bundle()));
                sUpgrade = false;
                break;
            case InitSdk:
                mInited = true;
                callback.onSuccessful(SDKStatus.SUCCESSFUL, new Response(new Bundle(data)));
                break;
            case JsPay:
                mInited = true;
                openPayScreen(command, data, callback);
                break;
            case Pay:
                if (!mInited) {
                    callback.onErrorResponse(new SDKError("SDK未初始化", SDKStatus.ERROR_CODE_UNINITIALIZED));
                } else {
                    openPayScreen(command, data, callback);
                }
                break;
            case ActivityCallback:
                showPayScreen(activity);
                break;
            case ExitSdk:
                mInited = false;
                answer();
                break;
            default:
                break;
        }
        return null;
    }

    /** Asks the shell to start SDKActivity, which hands itself back through ActivityCallback. */
    private void openPayScreen(Commands command, Bundle data, SDKCallbackListener callback) {
        answer();
        mPending = callback;
        mPendingData = data;
        Bundle screen = new Bundle(data);
        screen.putString("from", command.name());
        Intent intent = new Intent();
        intent.putExtra("data", screen);
        Bundle request = new Bundle();
        request.putParcelable("intent", intent);
        getCallbackListener().callback(0, request);
    }

    private void showPayScreen(final Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText(mPendingData == null ? "" : mPendingData.getString("product_name") + " "
                + mPendingData.getString("order_amount"));
        layout.addView(text);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        layout.addView(close);
        activity.setContentView(layout);
        ((IActivityControl) activity).setListener(new CallbackListener<Boolean, Bundle>() {
            @Override
            public Boolean callback(int id, Bundle data) {
                if (id == ActivityEvents.ON_BACK_PRESSED) {
                    activity.finish();
                } else if (id == ActivityEvents.FINISH) {
                    answer();
                }
                return true;
            }
        });
    }

    /** Answers the open payment, if any: paid only when a test has said so. */
    private void answer() {
        SDKCallbackListener pending = mPending;
        mPending = null;
        if (pending == null) {
            return;
        }
        if (sPaid) {
            Bundle order = new Bundle();
            order.putString("order_id", "UC" + System.currentTimeMillis());
            order.putString("order_amount", mPendingData.getString("order_amount"));
            pending.onSuccessful(SDKStatus.SUCCESSFUL, new Response(order));
        } else {
            pending.onErrorResponse(new SDKError("支付取消", SDKStatus.ERROR_CODE_PAY_CANCLE));
        }
    }
}
