/*
 * Extends plain Activity, so ActivityManagerModel does not track it; it shows its layout, starts
 * ygzMainActivity and finishes at once.
 */
package com.veldaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.veldaria.mainFragment.ygzMainActivity;
import com.yigenzongygz.android.R;

/**
 * 欢迎页：启动页之后进入主界面
 */
public class A_WelcomeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Comes before super.onCreate and setContentView, because window features must be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_welcome);
		startActivity(new Intent(this, ygzMainActivity.class));
		// Finishing here keeps Back on the main screen from returning to this page.
		finish();
	}
}
