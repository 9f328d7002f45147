/*
 * Checks that every activity registered for the app package can be built and resumed with the
 * extras its callers pass. Shared data is loaded first, and failures are collected so one broken
 * screen does not hide the others.
 */
package com.veldaria.appli;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.veldaria.StubServerTest;
import com.veldaria.mainFragment.AFragment;
import com.veldaria.modelJson.ImageItem;
import com.veldaria.modelRequest.A_AllItenJson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ScreensTest extends StubServerTest {
	/** The extras that each screen's callers hand it. */
	private static Intent intentFor(Class<? extends Activity> type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		intent.putExtra("A_ZhiNengDaoZhenActivity_age", "20-30");
		// Needs findlist already loaded, or get(0) throws; the test fills it before calling this.
		intent.putExtra("B_FindSecActivity_findModel", A_AllItenJson.findlist.get(0));
		intent.putExtra("HospTenMap_latitude", "31.2");
		intent.putExtra("HospTenMap_longitude", "121.4");
		intent.putExtra("image_list", new ArrayList<ImageItem>());
		return intent;
	}

	@Test
	public void everyRegisteredScreenOpens() throws Exception {
		login("13900000001");
		A_AllItenJson json = new A_AllItenJson(Robolectric.buildActivity(Activity.class).setup().get());
		// Some screens read these static values when created, so they are filled before any screen
		// is built.
		A_AllItenJson.priceObjModel = null;
		json.getGetMedicalClinic();
		json.getHomeInfoList();
		await(() -> A_AllItenJson.priceObjModel != null && !A_AllItenJson.findlist.isEmpty());
		AFragment.a_Thrid_position = 1;
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		List<String> failed = new ArrayList<String>();
		for (ActivityInfo info : activities) {
			// A registered class that is not an activity fails here, outside the try, ending the
			// test at once.
			Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
			try {
				Robolectric.buildActivity(type, intentFor(type)).setup();
				await(() -> true);
			} catch (Throwable e) {
				e.printStackTrace();
				failed.add(info.name + ": " + e);
			}
		}
		// Compared with an empty list, so a failure prints every failing screen name with its
		// exception.
		assertEquals(new ArrayList<String>(), failed);
	}
}
