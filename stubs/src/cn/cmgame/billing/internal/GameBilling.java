/*
 * Stand-in for the SMS billing core, which ships as an encrypted lib and is not in this
 * repository. GameLibAssist loads it as it would the real one (the default lib in assets/CMGC,
 * then loadClass). It answers by the broadcasts GameLibAssist relays: a payment answers unpaid
 * (failed) at once, unless a test's own call to setPaidForTest has made it answer paid; exit asks
 * the player in a dialog.
 */
package cn.cmgame.billing.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.api.GameLibAssist;

public class GameBilling {

    private static volatile boolean sPaid = false;

    /** Only a test's own call: payments answer paid. */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    public static void initializeApp(Activity activity) {
    }

    public static void doBilling(Activity activity, String billingIndex, String cpParam) {
        Intent result = new Intent(GameLibAssist.ACTION_PAY_RESULT).setPackage(activity.getPackageName());
        result.putExtra(GameLibAssist.INTENT_KEY_RESULT_CODE, sPaid ? GameInterface.BILLING_SUCCESS : GameInterface.BILLING_FAILED);
        result.putExtra(GameLibAssist.INTENT_KEY_BILLING_INDEX, billingIndex);
        result.putExtra(GameLibAssist.INTENT_KEY_DATA, new String[] {cpParam});
        activity.sendBroadcast(result);
    }

    public static void exit(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendExit(activity, 1);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendExit(activity, 0);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private static void sendExit(Activity activity, int resultCode) {
        activity.sendBroadcast(new Intent(GameLibAssist.ACTION_EXIT_RESULT).setPackage(activity.getPackageName())
                .putExtra(GameLibAssist.INTENT_KEY_RESULT_CODE, resultCode));
    }

    public static void viewMoreGames(Activity activity) {
        Toast.makeText(activity, "更多游戏", Toast.LENGTH_SHORT).show();
    }
}
