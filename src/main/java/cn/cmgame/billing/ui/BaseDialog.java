/*
 * Shows a single view in a dialog without a title. The no-title feature is requested before
 * setContentView, and fullScreen stretches the window to match its parent.
 */
package cn.cmgame.billing.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing one view, full screen when asked.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Activity activity, View view, boolean fullScreen) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        if (fullScreen) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
}
