/*
 * A text view showing "MIGU" in white on the given colour. Once the view is attached to a window,
 * its text fades in over DURATION_MS, then it reports to the launch callback. AnimationFactory
 * builds it and picks the colour from the theme.
 */
package cn.cmgame2_0.launch_model.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;

/**
 * The billing platform's start page: its name on the theme's colour, fading in, then the launch
 * callback.
 */
public class AnimationView extends TextView {

    /**
     * The fade length, 1500 ms. The launch callback cannot fire sooner than this after attachment.
     */
    static final long DURATION_MS = 1500;

    private final GameInterface.ILaunchCallback mCallback;

    /**
     * Package-private, so outside code gets instances only through AnimationFactory.
     */
    AnimationView(Activity activity, int color, GameInterface.ILaunchCallback callback) {
        super(activity);
        mCallback = callback;
        setText("MIGU");
        setTextColor(Color.WHITE);
        setTextSize(48);
        setGravity(Gravity.CENTER);
        setBackgroundColor(color);
    }

    @Override
    protected void onAttachedToWindow() {
        // The fade starts only when the view is attached, so a view that is never attached never
        // calls back. Each new attachment starts another fade and another callback.
        super.onAttachedToWindow();
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(DURATION_MS);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Always reports true; no path here reports false.
                mCallback.onAnimationCompleted(true);
            }
        });
        startAnimation(fadeIn);
    }
}
