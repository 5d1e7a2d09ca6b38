package cn.cmgame2_0.launch_model.view;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

/**
 * Start pages by theme: the theme (the platform id) picks the colour.
 */
public class AnimationFactory {

    private static final int[] THEME_COLORS = {0xFF1E5AA8, 0xFFD0342C, 0xFF2E8B57};

    public static AnimationView getAnimationView(String theme, Activity activity, GameInterface.ILaunchCallback callback) {
        // The same theme always gets the same colour. For example, "a" hashes to 97, and 97 % 3 =
        // 1 picks THEME_COLORS[1]. A null theme counts as the text "null".
        int index = Math.abs(String.valueOf(theme).hashCode()) % THEME_COLORS.length;
        return new AnimationView(activity, THEME_COLORS[index], callback);
    }
}
