/*
 * Tests the app's request class against the seed JSON files. It checks that base data and home
 * info fill its static lists to the sizes the files hold. It also checks that the shared instance
 * shows its progress dialog on the latest screen that asks. Last, it checks that a refused login
 * shows a toast without calling the listeners.
 */
package com.veldaria.modelRequest;

import android.app.Activity;
import android.content.ContextWrapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chentaoFramework.model.BusinessResponse;
import com.veldaria.StubServerTest;
import com.veldaria.appli.AppContentKey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class A_AllItenJsonTest extends StubServerTest {
	private final List<String> answered = new ArrayList<String>();
	/**
	 * Records the URL of each answer the listener hears, in order.
	 */
	private final BusinessResponse listener = (url, jo, status) -> answered.add(url);

	private static JSONObject seed(String name) throws Exception {
		// Read from the same directory the catalog store is built from, relative to the working
		// directory.
		return JSON.parseObject(new String(Files.readAllBytes(new File("stubs/data/" + name).toPath()), "UTF-8"));
	}

	@Test
	public void baseDataAndHomeInfoFillFromSeedData() throws Exception {
		A_AllItenJson json = new A_AllItenJson(Robolectric.buildActivity(Activity.class).setup().get());
		json.addResponseListener(listener);
		List<Integer> departmentsHeard = new ArrayList<Integer>();
		// Runs when answers arrive and records the department list's size at that moment, showing
		// the lists are filled before listeners hear.
		json.addResponseListener((url, jo, status) -> departmentsHeard.add(A_AllItenJson.listModels_keshi.size()));
		JSONObject base = seed("base.json");
		// Cleared so the wait below cannot pass on data left by an earlier test.
		A_AllItenJson.cityListModel_list.clear();
		A_AllItenJson.dataListModels.clear();
		json.getBaseDataGet();
		// Waits on each list as well as the callback, so every assertion sees the lists fully
		// filled.
		await(() -> answered.size() == 1
				&& A_AllItenJson.cityListModel_list.size() == base.getJSONArray("clist").size()
				&& A_AllItenJson.listModels_keshi.size() == base.getJSONArray("dlist").size()
				&& A_AllItenJson.dataListModels.size() == base.getJSONObject("orderlist").getJSONArray("doctor").size());
		assertTrue(answered.get(0).endsWith(AppContentKey.BaseDataGet));
		assertEquals(base.getJSONArray("dlist").size(), (int) departmentsHeard.get(0));
		assertFalse(A_AllItenJson.helpurl.isEmpty());
		assertEquals(base.getJSONObject("share").getString("title"), A_AllItenJson.shareModel.getTitle());

		JSONObject home = seed("home.json");
		json.getHomeInfoList();
		await(() -> answered.size() == 2);
		assertTrue(answered.get(1).endsWith(AppContentKey.HomeInfoList));
		assertEquals(home.getJSONArray("imglist").size(), A_AllItenJson.imglist.size());
		assertEquals(home.getJSONArray("imglist").getJSONObject(0).getString("title"), A_AllItenJson.imglist.get(0).getTitle());
		int groups = 0;
		// findlist in the file is a list of groups, and the app keeps one flat list, so groups of
		// 3 and 2 must give 5 items.
		for (int i = 0; i < home.getJSONArray("findlist").size(); i++) {
			groups += home.getJSONArray("findlist").getJSONArray(i).size();
		}
		assertEquals(groups, A_AllItenJson.findlist.size());
	}

	@Test
	public void sharedModelShowsItsProgressOnTheScreenThatAsks() {
		ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
		A_AllItenJson.getInstance(first.get());
		// The first screen is destroyed while the shared instance still holds it, so asking again
		// from second must show the dialog there.
		first.pause().stop().destroy();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		A_AllItenJson.getInstance(second).getBaseDataGet();
		// The dialog's context may be a wrapper, so its base context is compared with the asking
		// screen.
		assertSame(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	@Test
	public void refusedAnswerShowsItsMessageAndSkipsTheListener() {
		D_loginJson json = new D_loginJson(Robolectric.buildActivity(Activity.class).setup().get());
		json.addResponseListener(listener);
		// A login the server refuses for this number.
		json.getUserInfo("13800000000", "000000", 0);
		await(() -> ShadowToast.getLatestToast() != null);
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
		assertTrue(answered.isEmpty());
		// A refused answer leaves the stored user unset.
		assertEquals(null, D_loginJson.userInfo);
	}
}
