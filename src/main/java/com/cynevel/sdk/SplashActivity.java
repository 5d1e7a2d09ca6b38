/*
 * Shows a full-screen splash image that fades from half to full opacity over two seconds. When the
 * fade ends, it starts the game's main activity through an implicit intent limited to this
 * package, then finishes itself. The layout and image view are looked up by name at runtime.
 */
package com.cynevel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * <b>Desc：游戏SplashActivity</b><br>
 */
public class SplashActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The layout is resolved by name through getIdentifier, so it can come from the host app's
		// resources.
		this.setContentView(this.getResources().getIdentifier("sg_splash", "layout", getPackageName()));

		ImageView mSplash = (ImageView)this.findViewById(this.getResources().getIdentifier("splash_img", "id", getPackageName()));
		// The fade runs from alpha 0.5 to 1.0 over 2000 ms.
		AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f); 
		animation.setDuration(2000);//设置动画持续时间 

		mSplash.startAnimation(animation); 
		animation.setAnimationListener(new Animation.AnimationListener() { 

			@Override public void onAnimationStart(Animation animation) {} 
			@Override public void onAnimationRepeat(Animation animation) {}

			//动画结束时开启游戏
			@Override public void onAnimationEnd(Animation animation) { 
				// Navigation happens only when the fade completes, so the splash stays visible for
				// the full animation.
				startMainActivity();
			} 
		});

	}

	/**
	 * 进入游戏加载activity
	 */
	private void startMainActivity(){
		Intent intent = new Intent();
		intent.setAction("ixderia.MAIN");
		// setPackage restricts resolution to activities in this app that declare the action.
		intent.setPackage(this.getPackageName());
		startActivity(intent);
		// finish removes the splash from the back stack, so Back does not return to it.
		finish();
	}

}
