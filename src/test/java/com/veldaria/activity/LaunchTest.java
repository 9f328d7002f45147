/*
 * Walks the app's start sequence. The splash screen starts the welcome screen after a second of
 * main-looper time and finishes, then the welcome screen starts the main screen and finishes, and
 * the main screen then switches among its three tabs. next() reads starts from the Application's
 * shadow rather than from any one activity, and shown() calls await before flattening the screen's
 * text.
 */
package com.veldaria.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;

import com.veldaria.RunApp;
import com.veldaria.StubServerTest;
import com.veldaria.mainFragment.ygzMainActivity;
import com.yigenzongygz.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends StubServerTest {
	private static Intent next() {
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void splashThenWelcomeThenMainWithItsTabs() {
		Activity splash = RunApp.start(new Intent(RuntimeEnvironment.getApplication(), A_StartActivity.class));
		// Idling the main looper for one second runs the splash screen's delayed start.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent welcome = next();
		assertEquals(A_WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		Activity welcomeScreen = RunApp.start(welcome);
		Intent main = next();
		assertEquals(ygzMainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(welcomeScreen.isFinishing());
		Activity mainScreen = RunApp.start(main);
		String texts = shown(mainScreen);
		assertTrue(texts, texts.contains("[首页] [发现] [我的]"));
		assertTrue(texts, texts.contains("[找医生]"));
		mainScreen.findViewById(R.id.main_tab_find).performClick();
		assertTrue(shown(mainScreen).contains("[发现]"));
		// After switching to the find tab, a label only the home tab shows is gone.
		assertFalse(shown(mainScreen).contains("[找医生]"));
		mainScreen.findViewById(R.id.main_tab_me).performClick();
		assertTrue(shown(mainScreen).contains("[我的订单]"));
	}

	private static String shown(Activity screen) {
		await(() -> true);
		StringBuilder texts = new StringBuilder();
		RunApp.collect(screen.getWindow().getDecorView(), texts);
		return texts.toString();
	}
}
