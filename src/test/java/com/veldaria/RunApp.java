/*
 * Launches A_StartActivity under Robolectric, as the launcher would. For five rounds it idles the
 * main looper and starts whatever activity the current screen asked for, so chained screen changes
 * are followed. It then prints the last screen's class and its visible texts. The other tests
 * reuse start and collect to open screens from intents and to read what a screen shows.
 */
package com.veldaria;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldaria.activity.A_StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host as the launcher does and prints the screen it reaches. Run with
 * -Dtest=RunApp (README); the default test pattern does not pick it up.
 */
public class RunApp extends StubServerTest {
	@Test
	public void launch() {
		Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), A_StartActivity.class));
		for (int i = 0; i < 5; i++) {
			// Each round advances the main looper by one second, so posts delayed by up to that
			// long run before the next started intent is read.
			ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
			Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				screen = start(next);
			}
		}
		await(() -> true);
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("Screen: " + screen.getClass().getName() + "\nTexts:" + texts);
	}

	public static Activity start(Intent intent) {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent);
		// setup drives the activity through create, start, resume and visible, so its window has a
		// view tree to read.
		return controller.setup().get();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void collect(View view, StringBuilder out) {
		// isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
		// skipped. Empty TextViews add nothing.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
