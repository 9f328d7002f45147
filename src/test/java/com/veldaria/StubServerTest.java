/*
 * Base class that gives every test fresh shared request models and a running StubServer. The
 * server is started once per test class, on the port of R.string.server_url, and stopped after the
 * class. login, wechatAnswers and await all wait by repeatedly draining the main looper.
 */
package com.veldaria;

import android.os.Looper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.modelRequest.C_myPatientFileJson;
import com.veldaria.modelRequest.D_loginJson;

import com.yigenzongygz.android.R;
import com.yigenzongygz.android.wxapi.WXPayEntryActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run screens against the replacement server, started in-process on the
 * port of the app's server address setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
	/**
	 * The field is static, so the server outlives single tests. stopServer sets it back to null so
	 * the next test class starts a new one.
	 */
	private static StubServer server;

	/**
	 * Each test starts with fresh shared request models: screens of earlier tests are never
	 * destroyed and would stay registered on them.
	 */
	@Before
	public void startServer() throws Exception {
		for (Class<?> shared : new Class<?>[] {A_AllItenJson.class, C_myPatientFileJson.class}) {
			Field instance = shared.getDeclaredField("instance");
			instance.setAccessible(true);
			// getDeclaredField throws when a class has no field named instance, which fails every
			// test of the class.
			instance.set(null, null);
		}
		if (server == null) {
			String address = RuntimeEnvironment.getApplication().getString(R.string.server_url);
			// Uri.getPort returns -1 when the address has no explicit port, so the setting must
			// carry one.
			server = StubServer.start(Uri.parse(address).getPort());
		}
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		server = null;
	}

	/**
	 * Logs in through the app's own GetCode and Login requests and keeps the user as
	 * D_LoginActivity does; a new number makes a new user.
	 */
	public static UserInfoModel login(String mobile) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		D_loginJson json = new D_loginJson(activity);
		// Clearing the static result first lets await tell the reply to this request from one left
		// by an earlier login. userInfo is cleared the same way below.
		D_loginJson.checkcode = null;
		json.getcode(mobile);
		await(() -> D_loginJson.checkcode != null);
		D_loginJson.userInfo = null;
		json.getUserInfo(mobile, D_loginJson.checkcode, 0);
		await(() -> D_loginJson.userInfo != null);
		ygzApplication.getInstance().setUserInfo(D_loginJson.userInfo);
		return D_loginJson.userInfo;
	}

	/** The messaging app's pay answer reaches the app's pay callback screen, which passes it on. */
	public static void wechatAnswers() {
		Intent[] callback = new Intent[1];
		await(() -> {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Started activities that are not the pay callback are taken off the queue and dropped
			// while waiting.
			if (next != null && WXPayEntryActivity.class.getName().equals(next.getComponent().getClassName())) {
				callback[0] = next;
			}
			return callback[0] != null;
		});
		Robolectric.buildActivity(WXPayEntryActivity.class, callback[0]).setup();
	}

	/** Runs the main looper until the condition holds; answers arrive from AQuery's workers. */
	public static void await(BooleanSupplier condition) {
		// The test fails after 10 seconds of wall-clock time. Between checks the looper is drained
		// and the thread sleeps 10 ms, so other threads can deliver their results.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// This final drain runs whatever the satisfying reply posted. It also means await(() ->
		// true) acts as a single looper drain.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
