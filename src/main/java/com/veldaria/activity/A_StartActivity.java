/*
 * Splash screen: the splash layout fades from 30% to full opacity over 500 ms. When the fade ends,
 * A_WelcomeActivity is started and this screen finishes, so Back does not return to it.
 */
package com.veldaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.yigenzongygz.android.R;

/**
 * 启动页
 */
public class A_StartActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// Must come before setContentView, or the platform rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View startView = View.inflate(this, R.layout.aact_splash, null);
		setContentView(startView);
		// 动画切换
		Ct_animation(startView);

	}

	/**
	 * The listener only acts on the end of the fade; start and repeat need nothing.
	 */
	private void Ct_animation(View startView) {
		AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1.0f);
		fadeIn.setDuration(500);
		startView.setAnimation(fadeIn);
		fadeIn.setAnimationListener(new Animation.AnimationListener() { 

			@Override
			public void onAnimationStart(Animation animation) { 

			}

			@Override
			public void onAnimationRepeat(Animation animation) { 

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				redirectto();

			} 
		}); 
	}

	private void redirectto() { 
		Intent intent = new Intent(this, A_WelcomeActivity.class);
		startActivity(intent);
		finish(); 
	} 

}
