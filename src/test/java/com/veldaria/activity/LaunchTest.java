package com.veldaria.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;

import com.veldaria.RunApp;
import com.veldaria.StubServerTest;
import com.veldaria.mainFragment.ygzMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends StubServerTest {
	private static Intent next() {
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void splashThenWelcomeThenMainWithItsTabs() {
		Activity splash = RunApp.start(new Intent(RuntimeEnvironment.getApplication(), A_StartActivity.class));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent welcome = next();
		assertEquals(A_WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		Activity welcomeScreen = RunApp.start(welcome);
		Intent main = next();
		assertEquals(ygzMainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(welcomeScreen.isFinishing());
		Activity mainScreen = RunApp.start(main);
		await(() -> true);
		StringBuilder texts = new StringBuilder();
		RunApp.collect(mainScreen.getWindow().getDecorView(), texts);
		assertTrue(texts.toString(), texts.toString().contains("[首页] [发现] [我的]"));
	}
}
