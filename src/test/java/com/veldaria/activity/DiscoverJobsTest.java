/*
 * Drives the discover tab of the main screen against the stub server and its seed file
 * stubs/data/home.json. entries() flattens the seed's findlist groups, so tests can compare titles
 * and fields in the order the list shows them. discoverList opens the tab and waits until the list
 * holds the loaded entries. tap clicks a row, allowing for the pull header, and returns the intent
 * the screen started. The first test checks which screen each kind of entry opens and which extras
 * it passes. The second opens a content page and follows its share, call and customer-service
 * actions, including the login step taken while logged out.
 */
package com.veldaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chent.activity.ChatActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldaria.RunApp;
import com.veldaria.StubServerTest;
import com.veldaria.appli.ygzApplication;
import com.veldaria.mainFragment.ygzMainActivity;
import com.veldaria.modelJson.FindModel;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.yigenzongygz.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverJobsTest extends StubServerTest {
	/** The discover entries of the seed data, groups flattened in order. */
	private static JSONArray entries() throws Exception {
		// The path is relative to the working directory, and findlist is read as an array of
		// groups, each group itself an array of entries.
		JSONArray groups = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/data/home.json").toPath()), "UTF-8"))
				.getJSONArray("findlist");
		JSONArray all = new JSONArray();
		for (int i = 0; i < groups.size(); i++) {
			// Appending each group in turn keeps seed order across groups: groups [[a,b],[c]] give
			// [a,b,c], so index 2 here is c.
			all.addAll(groups.getJSONArray(i));
		}
		return all;
	}

	private static String shown(View view) {
		// The condition already holds, so this call is used only for whatever await does before it
		// checks; the texts are collected after it.
		await(() -> true);
		StringBuilder texts = new StringBuilder();
		RunApp.collect(view, texts);
		return texts.toString();
	}

	/** The main screen on its discover tab, once the tab shows its entries. */
	private static ListView discoverList(FragmentActivity main) {
		main.findViewById(R.id.main_tab_find).performClick();
		// The fragment is looked up by its tag, so the click alone does not guarantee it exists
		// yet; reading it before this wait could return null.
		await(() -> main.getSupportFragmentManager().findFragmentByTag("BFragment") != null);
		View tab = main.getSupportFragmentManager().findFragmentByTag("BFragment").getView();
		ListView list = (ListView) tab.findViewById(R.id.ct_xlist);
		// The adapter counts the pull header as well, so a count above findlist.size() means the
		// entries are in: with 3 loaded entries the wait ends at 4 rows or more. The static
		// findlist must be non-empty too, so an adapter holding only the header never passes.
		await(() -> !A_AllItenJson.findlist.isEmpty() && list.getAdapter() != null
				&& list.getAdapter().getCount() > A_AllItenJson.findlist.size());
		return list;
	}

	/** Taps row i of a list whose first row is its pull header, and returns what it started. */
	private static Intent tap(Activity screen, ListView list, int i) {
		// Position i + 1 skips the header while the id stays i. getNextStartedActivity removes the
		// intent it returns, so consecutive taps each read their own intent.
		list.performItemClick(null, i + 1, i);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void discoverTabShowsTheEntriesAndOpensSectionTextAndContentPages() throws Exception {
		// findlist is static and outlives earlier tests; clearing it makes discoverList wait for
		// this run's load instead of accepting stale entries.
		A_AllItenJson.findlist.clear();
		FragmentActivity main = (FragmentActivity) RunApp.start(new Intent(RuntimeEnvironment.getApplication(), ygzMainActivity.class));
		ListView list = discoverList(main);
		JSONArray entries = entries();
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < entries.size(); i++) {
			// Builds " [t0] [t1] [t2]..." so that the check below also proves the titles appear in
			// seed order and next to each other.
			titles.append(" [").append(entries.getJSONObject(i).getString("title")).append(']');
		}
		assertTrue(shown(list).contains(titles));

		// 0 has a section list, 1 only text, 2 a page with both buttons.
		JSONObject section = entries.getJSONObject(0);
		Intent sec = tap(main, list, 0);
		assertEquals(B_FindSecActivity.class.getName(), sec.getComponent().getClassName());
		Intent text = tap(main, list, 1);
		assertEquals(D_textActivity.class.getName(), text.getComponent().getClassName());
		assertEquals(entries.getJSONObject(1).getString("content"), text.getStringExtra("D_textActivity_text"));
		Intent page = tap(main, list, 2);
		assertEquals(B_DiscContentActivity.class.getName(), page.getComponent().getClassName());
		// Only the suffix is compared, because the page's link may carry a prefix ahead of the
		// seed's relative link.
		assertTrue(page.getStringExtra(FindModel.FindModel_link).endsWith(entries.getJSONObject(2).getString("link")));
		assertEquals(entries.getJSONObject(2).getString("title"), page.getStringExtra(FindModel.FindModel_title));

		// The section screen is started from the intent captured above, which stands in for the
		// navigation the tap requested.
		Activity secScreen = RunApp.start(sec);
		JSONArray children = section.getJSONArray("list");
		String secTexts = shown(secScreen.getWindow().getDecorView());
		// The screen must show both the section's own title and its third child's title, so the
		// header and the child rows are both drawn.
		assertTrue(secTexts, secTexts.contains("[" + section.getString("title") + "]")
				&& secTexts.contains("[" + children.getJSONObject(2).getString("title") + "]"));
		ListView secList = (ListView) secScreen.findViewById(R.id.ct_xlist);
		// The section list also starts with a pull header, so tap(…, 2) opens the third child, the
		// text-only one.
		Intent childText = tap(secScreen, secList, 2);
		assertEquals(D_textActivity.class.getName(), childText.getComponent().getClassName());
		String textShown = shown(RunApp.start(childText).getWindow().getDecorView());
		assertTrue(textShown, textShown.contains(children.getJSONObject(2).getString("content")));
		Intent childPage = tap(secScreen, secList, 0);
		assertEquals(B_DiscContentActivity.class.getName(), childPage.getComponent().getClassName());
		assertTrue(childPage.getStringExtra(FindModel.FindModel_link).endsWith(children.getJSONObject(0).getString("link")));
		// A child page receives the section's title under FindModel_name; the child's own title is
		// not what is checked here.
		assertEquals(section.getString("title"), childPage.getStringExtra(FindModel.FindModel_name));
	}

	@Test
	public void contentPageLoadsItsLinkSharesCallsAndOpensTheChat() throws Exception {
		// With no user info, the customer-service button below has to ask for a login first.
		ygzApplication.getInstance().setUserInfo(null);
		FragmentActivity main = (FragmentActivity) RunApp.start(new Intent(RuntimeEnvironment.getApplication(), ygzMainActivity.class));
		JSONObject entry = entries().getJSONObject(2);
		Activity page = RunApp.start(tap(main, discoverList(main), 2));
		String link = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		// The URL must be absolute (starting with http) yet end with the seed's link, so the page
		// has joined a server address to it.
		assertTrue(link, link.startsWith("http") && link.endsWith(entry.getString("link")));
		HttpURLConnection served = (HttpURLConnection) new URL(link).openConnection();
		// The delimiter \A matches only at the start of input, so next() returns the whole body;
		// the served page must contain the entry's title.
		assertTrue(new Scanner(served.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains(entry.getString("title")));

		page.findViewById(R.id.img_shouye_xiaox).performClick();
		Intent share = shadowOf(page).getNextStartedActivity();
		assertEquals(C_RecommendActivity.class.getName(), share.getComponent().getClassName());
		Activity sheet = RunApp.start(share);
		sheet.findViewById(R.id.tencent_weixin_2).performClick();
		// WXAPIFactory.lastReq holds the last request passed to the share API; the sheet's button
		// must have sent a SendMessageToWX.Req.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(1, req.scene);
		assertEquals(entry.getString("title"), req.message.title);
		assertEquals(entry.getString("sharecontent"), req.message.description);
		// The shared web page URL is exactly the URL the WebView loaded, so share and display
		// point to the same page.
		assertEquals(link, req.message.mediaObject.webpageUrl);
		assertTrue(sheet.isFinishing());

		page.findViewById(R.id.tv_lijiyuyue).performClick();
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4001234567"), dial.getData());

		// Logged out, customer service asks for the login first.
		page.findViewById(R.id.tv_zixunkefu).performClick();
		ShadowActivity.IntentForResult toLogin = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(D_LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
		// The page starts the login for result with request code 200; receiveResult below replies
		// to that same intent, so the page receives the code back.
		assertEquals(200, toLogin.requestCode);
		UserInfoModel user = login("13900090001");
		// As D_LoginActivity does after the login: the chat account is the uid and the issued password.
		EMChatManager.getInstance().createAccountOnServer(user.getId() + "", user.getChatpwd());
		// Logging the chat manager out makes the final getCurrentUser check prove that the page
		// logs into chat itself once the login result arrives.
		EMChatManager.getInstance().logout();
		shadowOf(page).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
		page.findViewById(R.id.tv_zixunkefu).performClick();
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("kefu", chat.getStringExtra("ChatActivity_name"));
		// The chat login uses the uid as the account name, the same one created on the server
		// above.
		assertEquals(user.getId() + "", EMChatManager.getInstance().getCurrentUser());
	}
}
