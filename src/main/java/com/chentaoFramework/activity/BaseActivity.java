/*
 * Every subclass screen is added to both ActivityManagerModel collections when created and removed
 * when destroyed, so the collections follow screens between onCreate and onDestroy.
 */
package com.chentaoFramework.activity;

import android.app.Activity;
import android.os.Bundle;

import com.chentaoFramework.model.ActivityManagerModel;

/**
 * Base of the app's screens: registers each one with ActivityManagerModel while it lives.
 */
public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManagerModel.addLiveActivity(this);
		ActivityManagerModel.pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Removal runs before super.onDestroy, mirroring registration after super.onCreate.
		ActivityManagerModel.removeLiveActivity(this);
		ActivityManagerModel.popActivity(this);
		super.onDestroy();
	}
}
