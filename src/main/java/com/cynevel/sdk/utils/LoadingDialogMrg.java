/*
 * Shows and hides one shared, non-cancelable loading dialog on the game's activity.
 * buildLoadingDialog creates the dialog on the UI thread if none exists and shows it, and
 * cancelLoadingDialog dismisses it and forgets it, so the next build makes a fresh one.
 * createLoadingDialog builds a custom dialog from layout, animation and style resources looked up
 * by name, and falls back to a plain ProgressDialog when any of the three ids is 0.
 */
package com.cynevel.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynevel.sdk.SGProxy;

/**
 * 获取耗时LoadingDialog管理类
 */

public class LoadingDialogMrg {

    private static LoadingDialogMrg INSTANCE;
    /**
     * Read once when the singleton is created, then refreshed on every build.
     */
    private Activity mActivity = SGProxy.getInstance().getActivity();
    /**
     * Null whenever no dialog exists; it is only assigned inside the Runnables of the two public
     * methods.
     */
    private Dialog loadingDialog;

    private LoadingDialogMrg() {

    }

    public static LoadingDialogMrg getInstance(){
        if (INSTANCE == null) {
            synchronized (LoadingDialogMrg.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LoadingDialogMrg();
                }
            }
        }

        return INSTANCE;
    }

    public void buildLoadingDialog(final String pMessage) {
        SGProxy.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // the game's current activity, since the one of the first call may be gone
                mActivity = SGProxy.getInstance().getActivity();
                // An existing dialog is shown again as it is, keeping the message it was built
                // with; a new message appears only after cancelLoadingDialog.
                if(loadingDialog == null){
                    loadingDialog = createLoadingDialog(mActivity, pMessage);
                    // Only the fallback ProgressDialog needs its spinner and message set here; the
                    // custom dialog gets its text in createLoadingDialog.
                    if(loadingDialog instanceof ProgressDialog){
                        ((ProgressDialog)loadingDialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        ((ProgressDialog)loadingDialog).setMessage(pMessage);
                    }
                }
                // With cancelable off the back key cannot close it, so only cancelLoadingDialog
                // removes it.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        });
    }

    public void cancelLoadingDialog() {
        SGProxy.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loadingDialog != null){
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    // Dropping the reference makes the next build create a new dialog on whatever
                    // activity is current then.
                    loadingDialog = null;
                }
            }
        });
    }

    private Dialog createLoadingDialog(Context context, String msg) {
        int loadingDialogResId = SDKTools.getResource(context, "sg_loading_dialog", "layout");
        int loadAnimationId = SDKTools.getResource(context, "sg_load_animation", "anim");
        int seldeLixLoadingDialogId = SDKTools.getResource(context, "sg_and_loading_dialog", "style");
        // A 0 for any one of the three ids, e.g. only the animation, sends the call to the
        // ProgressDialog branch.
        if (loadingDialogResId == 0 || loadAnimationId == 0 || seldeLixLoadingDialogId == 0) {
            return new ProgressDialog(context);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(loadingDialogResId, null);
        LinearLayout layout = (LinearLayout) v.findViewById(SDKTools.getResource(context, "sg_loading_dialog_view", "id"));
        ImageView spaceshipImage = (ImageView) v.findViewById(SDKTools.getResource(context, "sg_loading_dialog_img", "id"));
        TextView tipTextView = (TextView) v.findViewById(SDKTools.getResource(context, "sg_loading_dialog_tipTextView", "id"));
        // 加载动画  
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, loadAnimationId);
        // 使用ImageView显示动画  
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息  
        Dialog loadingDialog = new Dialog(context, seldeLixLoadingDialogId);// 创建自定义样式dialog  
        // The inner view found by the id sg_loading_dialog_view becomes the content and fills the
        // dialog.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局  
        return loadingDialog;
    }

}
