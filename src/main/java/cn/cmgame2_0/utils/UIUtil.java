package cn.cmgame2_0.utils;

import android.app.Activity;
import android.widget.Toast;

public class UIUtil {

    /** Shows the message briefly, or longer for durations over two seconds. */
    public static void showMessage(Activity activity, String message, int durationMs) {
        // Exactly 2000 ms still gives a short toast, since Toast has only these two lengths.
        Toast.makeText(activity, message, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
