/*
 * Launch activity that may show a start animation in a dialog and then starts the game's activity,
 * named by the resource string g_class_name, before finishing itself. Whether to animate comes
 * from the cached flag "sp_key_show_start_view". On first run that flag is filled from the
 * encrypted Charge.xml asset, which also caches the exit-page flag. The animation theme is a
 * platform id cached per subscriber id and fetched from the SDK initializer when missing. Every
 * path, including a failed animation, ends in showGameStartView.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import cn.cmgame.billing.ui.BaseDialog;
import cn.cmgame.billing.util.Const;
import cn.cmgame.sdk.util.DataStore;
import cn.cmgame.sdk.util.DomManager;
import cn.cmgame.sdk.util.Element;
import cn.cmgame.sdk.util.FileUtil;
import cn.cmgame.sdk.util.RSAUtils;
import cn.cmgame.sdk.util.ResourcesUtil;
import cn.cmgame2_0.data_model.game.SdkInfoManager;
import cn.cmgame2_0.launch_model.view.AnimationFactory;
import cn.cmgame2_0.launch_model.view.AnimationView;
import cn.cmgame2_0.utils.UIUtil;

import com.migu.sdk.api.MiguSdk;

public class GameOpenActivity extends Activity {

    /**
     * Null when no animation is shown; showGameStartView dismisses it before finishing.
     */
    private Dialog mAnimationDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientationSensor();
        init();
    }

    private void init() {
        ResourcesUtil.init(this);
        if (needStartAnimationView()) {
            showStartAnimationView(initAnimationTheme());
        } else {
            showGameStartView(false);
        }
    }

    /**
     * Locks the activity to its current orientation so a rotation during the animation does not
     * recreate it and run init again. Any other value re-requests the current setting, leaving it
     * unchanged.
     */
    private void setOrientationSensor() {
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                setRequestedOrientation(getRequestedOrientation());
        }
    }

    private void showStartAnimationView(String theme) {
        try {
            // The completion callback moves on to the game whether or not the animation succeeded.
            AnimationView animationView = AnimationFactory.getAnimationView(theme, this, new GameInterface.ILaunchCallback() {

                @Override
                public void onAnimationCompleted(boolean success) {
                    showGameStartView(true);
                }
            });
            mAnimationDialog = new BaseDialog(this, animationView, true);
            // The back key is consumed so the user cannot dismiss the animation; other keys keep
            // their default handling.
            mAnimationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            mAnimationDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            // without its start page the game still starts
            showGameStartView(false);
        }
    }

    /**
     * Finishes even when g_class_name is empty, in which case no game activity is started.
     */
    private void showGameStartView(boolean isMain) {
        String startClassName = ResourcesUtil.getRString("g_class_name");
        if (!TextUtils.isEmpty(startClassName)) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), startClassName);
            startActivity(intent);
        }
        if (mAnimationDialog != null) {
            mAnimationDialog.dismiss();
        }
        finish();
    }

    private void setStartViewAndEndView() {
        try {
            // The asset is decrypted with the certificate from SdkInfoManager. "&" is escaped so
            // the XML parser accepts the text, and START-PAGE and EXIT-PAGE are stored as flags.
            // Failures are printed and leave the flag empty, so the next launch tries again.
            byte data[] = FileUtil.readFileFromAssets(this, "Charge.xml");
            byte[] publicKey = SdkInfoManager.getCer();
            byte[] rlt = RSAUtils.decryptData(this, publicKey, data);
            String xml = new String(rlt).replace("&", "&amp;");
            Element obj = DomManager.parseData(xml);
            DataStore.setInternalData(this, "sp_key_show_start_view", obj.get("START-PAGE"));
            DataStore.setInternalData(this, "sp_key_show_end_view", obj.get("EXIT-PAGE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses Charge.xml only when no flag is cached yet. Only the value "1" shows the animation,
     * and an empty flag after that attempt means no animation.
     */
    private boolean needStartAnimationView() {
        String rlt = DataStore.getInternalData(this, "sp_key_show_start_view");
        if (TextUtils.isEmpty(rlt)) {
            setStartViewAndEndView();
            rlt = DataStore.getInternalData(this, "sp_key_show_start_view");
        }
        // 用于测试显示调用的是哪个启动页
        String debugDialog = DataStore.getInternalData(this, "miGuDebugDialog");
        // When the stored "miGuDebugDialog" value is "open", shows the flag value for four
        // seconds.
        if("open".equals(debugDialog)) {
            UIUtil.showMessage(this, "已调用启动页" + rlt, 4000);
        }
        return "1".equals(rlt);
    }

    private String initAnimationTheme() {
        try {
            String imsi = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
            // A null subscriber id becomes "", so the platform-id key is then just "PLATFORMID".
            Const.sIMSI = imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            // the app may not read the SIM's IMSI; the platform id is then kept without it
        }
        // Keyed by subscriber id, so each SIM keeps its own cached platform id.
        String themeColor = DataStore.getInternalData(GameOpenActivity.this, "PLATFORMID" + Const.sIMSI);
        Log.d("zly", "进入读取本地platformid***" + themeColor);
        if (TextUtils.isEmpty(themeColor)) {
            String platFormId = MiguSdk.initializeApp(GameOpenActivity.this).getPlatformid();
            Log.d("zly","initplatFormId******" + platFormId);
            DataStore.setInternalData(GameOpenActivity.this, "PLATFORMID" + Const.sIMSI, platFormId);
            // Read back from the store so the returned theme is exactly the value that was saved.
            themeColor = DataStore.getInternalData(GameOpenActivity.this, "PLATFORMID" + Const.sIMSI);
        }
        return themeColor;
    }

}
