/*
 * Hosts screens driven by a dynamically loaded dispatcher. onCreate looks up the dispatcher named
 * in the launching Intent and passes this activity to it. Lifecycle, back-key and
 * permission-result events then go, as ActivityEvents values, to any listener set through
 * setListener. A result carrying respCode is turned into a broadcast limited to this app's
 * package.
 */
package cn.uc.paysdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.dex.DexLoader;
import cn.uc.paysdk.face.ActivityEvents;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IActivityControl;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.listener.CallbackListener;
import cn.uc.paysdk.face.permission.PermissionsManager;
import cn.uc.paysdk.utils.SDKLog;

public class SDKActivity extends Activity implements IActivityControl{

    /**
     * Action of the broadcast sent from onActivityResult. Receivers read the two extra keys below.
     */
    public static final String WECHAT_PAY_BROADCAST = "cn.uc.paysdk.core.wxapi.WXPayBroadcast";
    public static final String WECHAT_PAY_ERRCODE = "wechat_errcode";
    public static final String WECHAT_PAY_ERRSTR = "wechat_errstr";

    private static final String CLASS_NAME = "SdkActivity";
    /**
     * Null until setListener is called. Each forwarding method checks for null, so events that
     * arrive earlier reach no listener.
     */
    private CallbackListener<Boolean, Bundle> listener = null;

    /**
     * Activity是否为全屏
     * @param activity 需要判断的Activity
     * @return true为全屏；false为不为全屏
     */
    @SuppressWarnings("deprecation")
    public static boolean isFullScreen(Activity activity) {
        if ( activity == null) {
            return false;
        }

        // Tests only the FLAG_FULLSCREEN bit of the window's layout flags; any other flags set
        // alongside it are ignored.
        Window window =  activity.getWindow();
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    @Override
    public void finish() {
        SDKLog.d(CLASS_NAME,"==finish==");
        // FINISH is reported before the framework's finish runs.
        if (listener != null){
            listener.callback(ActivityEvents.FINISH, null);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {

        if(aData != null && aData.getExtras() != null) {
            String errorCode = aData.getExtras().getString("respCode");
            String resultInfo = aData.getExtras().getString("errorCode");
            String resultInfo1 = aData.getExtras().getString("respMsg");

            if(errorCode != null){
                Intent intent = new Intent(WECHAT_PAY_BROADCAST);
                // setPackage limits delivery to receivers in this app's own package.
                intent.setPackage(getPackageName());
                intent.putExtra(WECHAT_PAY_ERRCODE, errorCode);
                // Results without a respCode extra send nothing. The error string joins the
                // errorCode and respMsg extras with a colon, and a missing one appears as the text
                // null: errorCode absent and respMsg "ok" gives "null:ok".
                intent.putExtra(WECHAT_PAY_ERRSTR, resultInfo+":"+resultInfo1);
                sendBroadcast(intent);
            }
        }

    }

    @Override
    public void onBackPressed() {
        SDKLog.d(CLASS_NAME,"==onBackPressed==");
        // super is not called, so pressing back does not close the activity here; the listener is
        // only told ON_BACK_PRESSED.
        if(listener != null){
            listener.callback(ActivityEvents.ON_BACK_PRESSED, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and the fullscreen flag are set before any content exists, because
        // requestWindowFeature fails once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //判断宿主程序是否全屏，如果全屏，则本SDKActivity也要隐藏StatusBar
        if(isFullScreen((Activity)CommonVars.context)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
        getWindow().getDecorView().setDrawingCacheEnabled(true);
        // When saved state exists, no dispatcher is contacted and the activity finishes at once.
        // The same happens when no dispatcher is registered under the "from" key.
        if ( savedInstanceState == null ) {
            //取出intent数据
            Intent intent  = getIntent();
            // The launching Intent must carry a "data" bundle whose "from" string names the
            // dispatcher.
            Bundle bundle = intent.getBundleExtra("data");
            String pDexKey = bundle.getString("from");
            IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(pDexKey);
            if (dispatcher != null) {
                dispatcher.invoke(Commands.ActivityCallback, bundle, this, null);
                return ;
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        SDKLog.d(CLASS_NAME,"==onDestroy==");
        if(listener != null){
            listener.callback(ActivityEvents.ON_DESTORY, null);
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int aKeyCode, KeyEvent aEvent) {
        SDKLog.d(CLASS_NAME,"==onKeyDown==");
        // Every key returns false, so it is left unhandled. Only the back key is reported to the
        // listener.
        if(listener != null){
            if(aKeyCode == KeyEvent.KEYCODE_BACK){
                listener.callback(ActivityEvents.ON_BACK_PRESSED, null);
            }
        }

        return false;
    }

    @Override
    protected void onPause() {
        SDKLog.d(CLASS_NAME,"==onPause==");
        if(listener != null){
            listener.callback(ActivityEvents.ON_PAUSE, null);
        }

        super.onPause();
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(CLASS_NAME,"==onRequestPermissionsResult==");
        if(listener != null){
            Bundle params = new Bundle();
            StringBuilder sb =  new StringBuilder();

            // Each entry becomes name=result followed by a backtick. A granted camera permission
            // and a denied location permission give
            // android.permission.CAMERA=0`android.permission.ACCESS_FINE_LOCATION=-1`.
            for (int i = 0; i < permissions.length; i++) {
                sb.append(permissions[i]).append("=").append(grantResults[i]).append("`");
            }
            params.putString("result",sb.toString());
            listener.callback(ActivityEvents.ON_REQUEST_PERMISSION_RESULT,params);
        }
        // PermissionsManager is notified even when no listener is set.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        SDKLog.d(CLASS_NAME,"==onResume==");
        if(listener != null){
            listener.callback(ActivityEvents.ON_RESUME, null);
        }
        super.onResume();
    }

    @Override
    public void setListener(CallbackListener<Boolean, Bundle> listener) {
        this.listener = listener;
    }
}
