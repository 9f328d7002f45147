/*
 * Drives the home screen and search jobs end to end under Robolectric, against the server that
 * R.string.server_url names, whose state tests can read and change. Each test starts a screen with
 * RunApp.start, acts on its views, and follows every started Intent through next(), which checks
 * the target class but leaves the launch to the caller. post() puts server records in place before
 * a screen loads them, texts() flattens what a screen shows, and pull() drives the pull-to-refresh
 * gesture. A_AllItenJson's static lists hold what the home screen loaded, so tests clear them or
 * compare them by reference to spot a fresh load.
 */
package com.veldaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veldaria.RunApp;
import com.veldaria.StubServerTest;
import com.veldaria.adapter.shouyeImageAdapter;
import com.veldaria.appli.ygzApplication;
import com.veldaria.mainFragment.ygzMainActivity;
import com.veldaria.modelJson.FindModel;
import com.veldaria.modelJson.MyOrderListModel;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.yigenzongygz.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerState;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends StubServerTest {

	/** A POST straight to the replacement server, for state a test needs before its screen. */
	static JSONObject post(String endpoint, String... pairs) throws Exception {
		// The base URL comes from the app's own string resource, so this request reaches the same
		// server the screens use.
		String base = RuntimeEnvironment.getApplication().getString(R.string.server_url);
		HttpURLConnection c = (HttpURLConnection) new URL(base + endpoint).openConnection();
		// setDoOutput(true) turns the connection's default GET into a POST.
		c.setDoOutput(true);
		StringBuilder body = new StringBuilder();
		// pairs alternate name and value, and only values are URL-encoded: ("uid","7","name","a
		// b") gives uid=7&name=a+b. An odd count throws ArrayIndexOutOfBoundsException at the last
		// name.
		for (int i = 0; i < pairs.length; i += 2) {
			body.append(i > 0 ? "&" : "").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		// The body has to be written before getInputStream sends the request and reads the reply;
		// an HTTP error status makes getInputStream throw IOException.
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies the whole reply into memory; read returns -1 at the end of the stream, which ends
		// the loop.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		// The reply is parsed as one JSON object, so a reply that is an array, or not JSON, fails
		// here.
		return JSON.parseObject(out.toString("UTF-8"));
	}

	static String texts(Activity screen) {
		// The condition holds at once, so only what await does before it checks runs here, before
		// the views are read.
		await(() -> true);
		StringBuilder sb = new StringBuilder();
		// RunApp.collect walks the tree from the decor view into one string, which tests only
		// search with contains.
		RunApp.collect(screen.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	static Intent next(Activity from, Class<?> expected) {
		// This takes the activity's next recorded start, so each call uses up one. With nothing
		// started it returns null and getComponent throws NullPointerException; a different target
		// class fails the assertion.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static Activity home() {
		// imglist is static and outlives a test, so it is emptied before the main screen starts.
		// The method returns once the banner Gallery has an adapter.
		A_AllItenJson.imglist.clear();
		Activity main = RunApp.start(new Intent(RuntimeEnvironment.getApplication(), ygzMainActivity.class));
		await(() -> ((Gallery) main.findViewById(R.id.banner_gallery)).getAdapter() != null);
		return main;
	}

	/** Drags the list down by its pull-to-refresh header and lets go. */
	static void pull(View list) {
		// The gesture is a down, three moves and an up at x 10, each 150 px lower and 20 ms later:
		// y runs 10, 160, 310, 460, 610, a drag of 600 px.
		int[] path = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP};
		for (int i = 0; i < path.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, path[i], 10, 10 + i * 150, 0));
		}
	}

	@Test
	public void guestHomeOpensBannersNoticesTilesAndAsksLoginForMessages() {
		// No login comes first, so later the message icon must send the guest to login.
		Activity main = home();
		// The list object itself is kept, because a refresh shows up as imglist being replaced by
		// a new list, not as its contents changing.
		List<FindModel> shown = A_AllItenJson.imglist;
		pull(main.findViewById(R.id.ct_xlist));
		await(() -> A_AllItenJson.imglist != shown);
		Gallery gallery = (Gallery) main.findViewById(R.id.banner_gallery);
		// Position 1 is the second banner; the page it opens must show that banner's title from
		// the refreshed imglist.
		gallery.performItemClick(null, 1, 1);
		Activity banner = RunApp.start(next(main, B_DiscContentActivity.class));
		assertTrue(texts(banner).contains(A_AllItenJson.imglist.get(1).getTitle()));
		// Only the end of the WebView's last loaded URL is checked.
		assertTrue(shadowOf((WebView) banner.findViewById(R.id.webView_all)).getLastLoadedUrl().endsWith("/page/inpatient"));

		((ListView) main.findViewById(R.id.list_shouyeggwenzi)).performItemClick(null, 0, 0);
		Activity notice = RunApp.start(next(main, B_DiscContentActivity.class));
		assertTrue(texts(notice).contains(A_AllItenJson.textlist.get(0).getTitle()));
		assertTrue(shadowOf((WebView) notice.findViewById(R.id.webView_all)).getLastLoadedUrl().endsWith("/page/allergy"));

		main.findViewById(R.id.tv_zhinengdaozhen).performClick();
		next(main, A_ZhiNengDaoZhenActivity.class);
		main.findViewById(R.id.tv_zhaoyisheng).performClick();
		next(main, A_FindDoctorActivity.class);
		main.findViewById(R.id.tv_zhaoyiyuan).performClick();
		next(main, A_FindHospitalListActivity.class);
		main.findViewById(R.id.title_search).performClick();
		// 0 is what getIntExtra returns when the extra is missing, so this checks that the home
		// search set it to 1.
		assertEquals(1, next(main, A_SearchActivity.class).getIntExtra("A_SearchActivity_shouye", 0));
		main.findViewById(R.id.img_shouye_xiaox).performClick();
		// For a guest the message icon uses startActivityForResult, so the for-result record is
		// read rather than getNextStartedActivity.
		assertEquals(D_LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void homeWithoutBannersShowsAnEmptyGallery() {
		// banners() is the live array the server answers from. It is emptied here and refilled
		// from the copy in finally, so later tests see the banners even when the assertion fails.
		JSONArray banners = ServerState.banners();
		List<Object> seed = new ArrayList<>(banners);
		banners.clear();
		try {
			Gallery gallery = (Gallery) home().findViewById(R.id.banner_gallery);
			assertEquals(0, gallery.getCount());
		} finally {
			banners.addAll(seed);
		}
	}

	@Test
	public void userSeesUnfinishedOrdersAndOpensThemAndMessages() throws Exception {
		UserInfoModel user = login("13900040001");
		// The id becomes a string because post takes only string pairs.
		String uid = "" + user.getId();
		post("PatientAdd", "uid", uid, "name", "张三", "sex", "1", "idcard", "310101199001011234",
				"mobile", "13900040001", "relation", "本人", "isdefault", "1", "bloodtype", "A", "cardtype", "1");
		// The first entry of PatientList is taken as the patient just added, so this user must
		// have had no earlier patient.
		String pid = post("PatientList", "uid", uid).getJSONArray("patientlist").getJSONObject(0).getString("id");
		// The order number CreateOrder returns is what the row's tv_chakan must pass on to the
		// detail screen.
		String orderno = post("CreateOrder", "uid", uid, "pid", "2", "doctorid", "1", "patientid", pid,
				"balance", "0").getString("orderno");

		Activity main = home();
		LinearLayout orders = (LinearLayout) main.findViewById(R.id.ll_add_orderview);
		// Exactly one unfinished-order row must appear for this user; the wait ends as soon as
		// that row is added.
		await(() -> orders.getChildCount() == 1);
		assertTrue(texts(main).contains("陈立文"));
		orders.getChildAt(0).findViewById(R.id.tv_chakan).performClick();
		assertEquals(orderno, next(main, C_MyOrderDetailActivity.class).getStringExtra(MyOrderListModel.MyOrderListModel_orderno));
		// Once logged in, the message icon opens the message screen directly instead of login.
		main.findViewById(R.id.img_shouye_xiaox).performClick();
		next(main, C_XiaoXiActivity.class);

		// An order row reused for an order at another step shows that step alone.
		MyOrderListModel paid = new MyOrderListModel(), placed = new MyOrderListModel();
		paid.setServerstep(2);
		placed.setServerstep(1);
		shouyeImageAdapter rows = new shouyeImageAdapter(main, Arrays.asList(paid, placed));
		// getView(0) builds a row for the step-2 order, and passing that row as convertView for
		// position 1 reuses it for the step-1 order. The check is that rdb_1 then ends up both
		// enabled and checked.
		View row = rows.getView(1, rows.getView(0, null, null), null);
		assertTrue(row.findViewById(R.id.rdb_1).isEnabled() && ((RadioButton) row.findViewById(R.id.rdb_1)).isChecked());
	}

	/**
	 * Opens search, types the term and fires the IME search action as a keyboard would; fromHome
	 * adds the home extra. It returns without waiting, so callers read whatever the screen started
	 * or its result.
	 */
	private static Activity search(String term, boolean fromHome) {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), A_SearchActivity.class);
		if (fromHome) {
			open.putExtra("A_SearchActivity_shouye", 1);
		}
		Activity search = RunApp.start(open);
		EditText field = (EditText) search.findViewById(R.id.title_ed_search);
		field.setText(term);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return search;
	}

	@Test
	public void searchFindsDoctorsAndHospitalsByTextAndReusesItsHistory() {
		// A search opened from home starts the doctor list and passes the term in a_search_name.
		Intent list = next(search("陈", true), A_FindDoctorlistActivity.class);
		assertEquals("陈", list.getStringExtra("a_search_name"));
		Activity doctors = RunApp.start(list);
		// The list loads asynchronously, so the first match is awaited before anything else is
		// checked; a doctor whose name lacks the term must not be listed.
		await(() -> texts(doctors).contains("陈立文"));
		assertTrue(texts(doctors).contains("陈静"));
		assertFalse(texts(doctors).contains("王晓梅"));

		Activity again = RunApp.start(new Intent(RuntimeEnvironment.getApplication(), A_SearchActivity.class)
				.putExtra("A_SearchActivity_shouye", 1));
		((ListView) again.findViewById(R.id.ct_list_search)).performItemClick(null, 0, 0);
		assertEquals("陈", next(again, A_FindDoctorlistActivity.class).getStringExtra("a_search_name"));

		doctors.findViewById(R.id.ed_search).performClick();
		// The doctor list's search box asks for a result. The test runs a non-home search itself
		// and hands its result Intent back under code 207, the code the hospital part below shows
		// the search screen sets.
		Intent askedName = shadowOf(doctors).getNextStartedActivityForResult().intent;
		Activity name = search("郑伟", false);
		shadowOf(doctors).receiveResult(askedName, 207, shadowOf(name).getResultIntent());
		// Waiting for the earlier results to vanish shows that the list reloaded for the new term.
		await(() -> !texts(doctors).contains("陈立文"));
		assertTrue(texts(doctors).contains("静安明德医院"));

		Activity hospitals = RunApp.start(new Intent(RuntimeEnvironment.getApplication(), A_FindHospitalListActivity.class));
		await(() -> texts(hospitals).contains("申江第一医院"));
		hospitals.findViewById(R.id.ed_search1).performClick();
		Intent asked = shadowOf(hospitals).getNextStartedActivityForResult().intent;
		Activity term = search("儿童", false);
		assertEquals(207, shadowOf(term).getResultCode());
		shadowOf(hospitals).receiveResult(asked, 207, shadowOf(term).getResultIntent());
		// As above, the old first hospital has to disappear before the new term's hospital is
		// checked.
		await(() -> !texts(hospitals).contains("申江第一医院"));
		assertTrue(texts(hospitals).contains("沪上儿童医院"));
	}

	@Test
	public void historyKeepsTheLastTenTermsAlsoAfterARestart() {
		// Six terms, then the in-memory list is cleared, then six more: twelve terms in all.
		for (int i = 1; i <= 6; i++) {
			search("词" + i, false);
		}
		// A restart loses the application's memory; the stored history stays.
		ygzApplication.getInstance().StringList.clear();
		for (int i = 7; i <= 12; i++) {
			search("词" + i, false);
		}
		// Searching an empty term just opens the screen with its history. Rows print as maps with
		// a name key, and item 9 still being term 12 shows the empty term is not stored.
		ListAdapter rows = ((ListView) search("", false).findViewById(R.id.ct_list_search)).getAdapter();
		assertEquals(10, rows.getCount());
		// With room for ten, the first two terms are dropped, and the oldest is listed first: term
		// 3 through term 12.
		assertEquals("{name=词3}", rows.getItem(0).toString());
		assertEquals("{name=词12}", rows.getItem(9).toString());
		// A term searched again moves to the end, and ten are kept.
		search("词5", false);
		// Term 5 is moved from the middle to the end rather than added twice, so there are still
		// 10 rows and term 3 is still first.
		rows = ((ListView) search("", false).findViewById(R.id.ct_list_search)).getAdapter();
		assertEquals(10, rows.getCount());
		assertEquals("{name=词3}", rows.getItem(0).toString());
		assertEquals("{name=词5}", rows.getItem(9).toString());
	}

	@Test
	public void clinicPageLeadsToProductsWhoseBookingOpensTheOrderWithPrices() {
		// The order screen is only reached when logged in, so a user is logged in first.
		login("13900040002");
		Activity main = home();
		main.findViewById(R.id.image_menzheng).performClick();
		Activity page = RunApp.start(next(main, A_ThridWebImageActivity.class));
		// priceObjModel is static and filled by a request the page makes; the button is pressed
		// only once it is set.
		await(() -> A_AllItenJson.priceObjModel != null);
		page.findViewById(R.id.btThers).performClick();
		Activity products = RunApp.start(next(page, A_ThridActivity.class));
		ListView list = (ListView) products.findViewById(R.id.ct_xlist);
		await(() -> texts(products).contains("指定名医门诊"));
		pull(list);
		// A pull after the list has loaded must not leave any loading text on screen.
		assertFalse(texts(products).contains("正在加载"));
		// Position 2 counts any header row in the ListView, and opens the product that is checked
		// on the detail page.
		list.performItemClick(null, 2, 2);
		Activity detail = RunApp.start(next(products, A_ThridWebImageActivity.class));
		assertTrue(texts(detail).contains("指定名医门诊"));
		detail.findViewById(R.id.tv_lijiyuyue).performClick();
		Activity order = RunApp.start(next(detail, A_OrderActivity.class));
		// The price must match exactly, full-width yen sign included.
		assertEquals("￥200", ((TextView) order.findViewById(R.id.tv_fuwufeiyong_price)).getText().toString());
	}
}
