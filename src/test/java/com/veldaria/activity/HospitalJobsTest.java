/*
 * Tests the hospital list, hospital picker, hospital detail, map and all-hospitals screens by
 * driving them with clicks and results, then reading their public fields. rows() maps a list
 * screen's models to names, so awaitRows can wait for an exact ordered list. text() finds a
 * TextView with a given text anywhere under a view, and shown() flattens a screen's text. Static
 * caches in A_AllItenJson and A_findDoctorJson are cleared or filled first wherever a screen reads
 * them when it opens.
 */
package com.veldaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldaria.RunApp;
import com.veldaria.StubServerTest;
import com.veldaria.mainFragment.ygzMainActivity;
import com.veldaria.modelJson.DepartmentListModel;
import com.veldaria.modelJson.HospitalModel;
import com.veldaria.modelJson.UserDoctorModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.modelRequest.A_findDoctorJson;
import com.yigenzongygz.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HospitalJobsTest extends StubServerTest {
	/**
	 * Reads the activity's model list rather than its views, so it reflects loaded data even
	 * before the adapter redraws.
	 */
	private static List<String> rows(A_FindHospitalListActivity screen) {
		List<String> names = new ArrayList<String>();
		for (HospitalModel h : screen.hospitalModels) {
			names.add(h.getName());
		}
		return names;
	}

	private static void awaitRows(A_FindHospitalListActivity screen, String... names) {
		// The names must match exactly and in order; more names, or the same names in another
		// order, keep it waiting.
		await(() -> rows(screen).equals(Arrays.asList(names)));
	}

	private static TextView text(View view, String text) {
		// Depth-first: a matching TextView is returned before its children are searched. Text must
		// equal the whole string, and null means nothing matched.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		// For a view that is not a ViewGroup, the loop condition fails at once, so leaves end the
		// recursion.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = text(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String shown(Activity screen) {
		// Unlike the helpers in the other test classes, this does not call await first; it reads
		// the views as they are now.
		StringBuilder texts = new StringBuilder();
		RunApp.collect(screen.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	@Test
	public void hospitalListFromHomeFiltersSortsSearchesAndPages() {
		Activity main = RunApp.start(new Intent(RuntimeEnvironment.getApplication(), ygzMainActivity.class));
		// The home data is awaited before the list opens, so the list starts from loaded state.
		await(() -> !A_AllItenJson.listModels_keshi.isEmpty());
		main.findViewById(R.id.tv_zhaoyiyuan).performClick();
		A_FindHospitalListActivity list = (A_FindHospitalListActivity) RunApp.start(shadowOf(main).getNextStartedActivity());
		// The default city (上海) fills page 1; the footer loads page 2.
		await(() -> rows(list).size() == 20);
		assertEquals("申江第一医院", rows(list).get(0));
		// One footer means another page exists. Its view is built through the adapter and clicked,
		// as a tap on it would do.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.xlistView.getAdapter();
		assertEquals(1, adapter.getFootersCount());
		adapter.getView(adapter.getCount() - 1, null, list.xlistView).performClick();
		// Page 2 adds two rows, 22 in all, and the new row comes last.
		await(() -> rows(list).size() == 22);
		assertEquals("长宁妇幼保健院", rows(list).get(21));

		// radio_hos_a opens the city choice, and item 1 picks a city whose six hospitals fit on
		// one page, so the footer goes away.
		list.radio_hos_a.performClick();
		list.ct_list.performItemClick(null, 1, 1);
		awaitRows(list, "京华协和医院", "首都西城医院", "朝阳妇儿医院", "海淀中关医院", "京城中医院", "北京康复口腔医院");
		assertEquals(0, ((HeaderViewListAdapter) list.xlistView.getAdapter()).getFootersCount());
		// The district popup lists the chosen city's districts; "all districts" keeps the city.
		list.radio_hos_b.performClick();
		// Item 2 of the district popup is a district, and its name then shows on radio_hos_b; item
		// 0, used below, is the all-districts entry.
		list.all_hospital_xlistView.performItemClick(null, 2, 2);
		assertEquals("西城区", list.radio_hos_b.getText().toString());
		awaitRows(list, "首都西城医院", "北京康复口腔医院");
		list.radio_hos_b.performClick();
		list.all_hospital_xlistView.performItemClick(null, 0, 0);
		awaitRows(list, "京华协和医院", "首都西城医院", "朝阳妇儿医院", "海淀中关医院", "京城中医院", "北京康复口腔医院");
		list.radio_hos_c.performClick();
		// Sort item 1 reorders the same six hospitals; compared with the order above, only the
		// fourth and fifth swap.
		list.ct_list_paixu.performItemClick(null, 1, 1);
		assertEquals("三甲优先", list.radio_hos_c.getText().toString());
		awaitRows(list, "京华协和医院", "首都西城医院", "朝阳妇儿医院", "京城中医院", "海淀中关医院", "北京康复口腔医院");

		list.ed_search.performClick();
		ShadowActivity.IntentForResult search = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(A_SearchActivity.class.getName(), search.intent.getComponent().getClassName());
		// The test answers the search directly with code 207 and the term in a_search_name,
		// without running the search screen.
		shadowOf(list).receiveResult(search.intent, 207, new Intent().putExtra("a_search_name", "中医"));
		awaitRows(list, "京城中医院");
		// Position 1 with id 0 is the first row after the header; its hospital id, 19, travels in
		// the detail Intent.
		list.xlistView.performItemClick(null, 1, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(A_FindHospitalListDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(19, detail.getIntExtra("A_FindHospitalListActivity_id", 0));
	}

	@Test
	public void hospitalPickerReturnsTheChosenHospital() {
		// An earlier search's results are not what the picker opens on.
		A_AllItenJson.hospitalModels.clear();
		// A throwaway activity runs a search that fills A_AllItenJson.hospitalModels, so the test
		// can show the picker does not open on those results.
		new A_AllItenJson(Robolectric.buildActivity(Activity.class).setup().get()).getHospitalSearch(1, 310100, 0, "", "中医", "0", 0);
		await(() -> !A_AllItenJson.hospitalModels.isEmpty());
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), A_FindHospitalListActivity.class)
				.putExtra("A_OrderActivityDoc_FindHospital_id", 1);
		A_FindHospitalListActivity list = (A_FindHospitalListActivity) RunApp.start(pick);
		await(() -> rows(list).size() == 20);
		assertEquals(1, ((HeaderViewListAdapter) list.xlistView.getAdapter()).getFootersCount());
		// Position 2 is the second hospital. The screen finishes with result code 214 and puts
		// that hospital's id and name in the result.
		list.xlistView.performItemClick(null, 2, 1);
		assertTrue(list.isFinishing());
		assertEquals(214, shadowOf(list).getResultCode());
		Intent result = shadowOf(list).getResultIntent();
		assertEquals(2, result.getIntExtra("A_OrderActivityDoc_FindHospital_ResHospId", 0));
		assertEquals("沪南人民医院", result.getStringExtra("A_OrderActivityDoc_FindHospital_ResHospName"));
	}

	@Test
	public void hospitalDetailOpensIntroMapAndADepartmentsDoctors() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), A_FindHospitalListDetailActivity.class)
				.putExtra("A_FindHospitalListActivity_id", 15);
		A_FindHospitalListDetailActivity detail = (A_FindHospitalListDetailActivity) RunApp.start(open);
		await(() -> detail.tv_name.getText().toString().equals("京华协和医院"));
		String texts = shown(detail);
		// RunApp.collect brackets each text, so each field is matched together with its brackets.
		assertTrue(texts, texts.contains("[三甲]") && texts.contains("[电话: 010-65100015]")
				&& texts.contains("[地址: 东城区帅府街10号]") && texts.contains("[心血管内科]"));

		detail.ll_cbk_yiyuanjianjie.performClick();
		Intent intro = shadowOf(detail).getNextStartedActivity();
		assertEquals(D_textActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals("医院简介", intro.getStringExtra("D_textActivity_title"));
		// The closing bracket right after the sentence checks that the introduction ends there.
		assertTrue(shown(RunApp.start(intro)).contains("以疑难重症会诊见长的大型综合医院。]"));

		detail.tv_address.performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(HospTenMap.class.getName(), map.getComponent().getClassName());
		// The coordinates travel as strings with four decimals.
		assertEquals("39.9130", map.getStringExtra("HospTenMap_latitude"));
		assertEquals("116.4170", map.getStringExtra("HospTenMap_longitude"));
		assertEquals("东城区帅府街10号", map.getStringExtra("HospTenMap_add"));

		// A Beijing hospital's department lists that hospital's doctors, though the doctor list
		// starts with the default city's area.
		detail.gv_two.performItemClick(null, 0, 0);
		Intent doctors = shadowOf(detail).getNextStartedActivity();
		assertEquals("心血管内科", ((DepartmentListModel) doctors.getSerializableExtra("DepartmentListModel")).getName());
		A_FindDoctorlistActivity doctorList = (A_FindDoctorlistActivity) RunApp.start(doctors);
		// Six doctors, all from this hospital, show that the list was filtered by the hospital
		// rather than by city.
		await(() -> doctorList.userDoctorModels.size() == 6);
		UserDoctorModel doctor = doctorList.userDoctorModels.get(0);
		assertEquals("钱志远", doctor.getName());
		assertEquals("京华协和医院", doctor.getHospital());

		// A hospital without an introduction shows its detail too, with an empty introduction.
		A_FindHospitalListDetailActivity plain = (A_FindHospitalListDetailActivity) RunApp.start(
				new Intent(open).putExtra("A_FindHospitalListActivity_id", 25));
		await(() -> plain.tv_name.getText().toString().equals("天河珠江医院"));
		// A missing introduction shows as an empty string, not as null.
		assertEquals("", plain.tv_jianjie.getText().toString());
		plain.ll_cbk_yiyuanjianjie.performClick();
		String plainIntro = shown(RunApp.start(shadowOf(plain).getNextStartedActivity()));
		// The intro screen shows its title and never the text null.
		assertTrue(plainIntro, plainIntro.contains("[医院简介]") && !plainIntro.contains("null"));
	}

	@Test
	public void mapShowsTheHospitalItsAddressOnTapAndAScreenshot() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HospTenMap.class)
				.putExtra("HospTenMap_name", "京华协和医院").putExtra("HospTenMap_add", "东城区帅府街10号")
				.putExtra("HospTenMap_latitude", "39.9130").putExtra("HospTenMap_longitude", "116.4170");
		Activity map = RunApp.start(open);
		View mapView = map.findViewById(R.id.frag_map);
		// The map prints its centre and zoom as text; "39.9130" read as a number prints back as
		// 39.913.
		assertTrue(shown(map), shown(map).contains("[39.913, 116.417 (zoom 20.0)] [京华协和医院]"));
		// Before the tap no TextView shows the address; tapping the name marker shows name and
		// address together.
		assertEquals(null, text(mapView, "东城区帅府街10号"));
		text(mapView, "京华协和医院").performClick();
		assertTrue(shown(map), shown(map).contains("[京华协和医院] [东城区帅府街10号]"));

		// The toast record is reset so that the await below sees only the screenshot's toast.
		ShadowToast.reset();
		map.findViewById(R.id.btn_screen_shot).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		// The toast's view is a ViewGroup whose first child is an ImageView holding the screenshot
		// bitmap.
		ImageView shot = (ImageView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
		assertTrue(((BitmapDrawable) shot.getDrawable()).getBitmap().getWidth() > 0);
		// Its margins, fractions of the screen, keep it on the screen.
		assertTrue(ShadowToast.getLatestToast().getHorizontalMargin() < 1 && ShadowToast.getLatestToast().getVerticalMargin() < 1);

		// Without coordinates the screen still opens, with its title.
		Activity unplaced = RunApp.start(new Intent(RuntimeEnvironment.getApplication(), HospTenMap.class)
				.putExtra("HospTenMap_name", "京华协和医院"));
		// With no coordinates the screen must still open and show its title.
		assertTrue(shown(unplaced), shown(unplaced).contains("[医院地址]"));
	}

	@Test
	public void hospitalPickerListsTheDoctorSearchHospitals() {
		A_findDoctorJson search = new A_findDoctorJson(Robolectric.buildActivity(Activity.class).setup().get());
		// A_AllHospitalActivity reads the static all_hospitallist when it opens, so the list is
		// cleared, refilled by a doctor search and awaited first.
		A_findDoctorJson.all_hospitallist.clear();
		search.getDoctorSearch(1, 0, "", "0", 1101, "", 0);
		await(() -> !A_findDoctorJson.all_hospitallist.isEmpty());
		Activity picker = RunApp.start(new Intent(RuntimeEnvironment.getApplication(), A_AllHospitalActivity.class));
		String texts = shown(picker);
		// The recommended section must begin with that hospital, the all-hospitals section must
		// start with its own all entry, and the all-hospitals heading must appear only once.
		assertTrue(texts, texts.startsWith("[推荐医院] [京华协和医院]", texts.indexOf("[推荐医院]"))
				&& texts.contains("[所有医院] [全部医院] [京华协和医院]") && texts.indexOf("[所有医院]") == texts.lastIndexOf("[所有医院]"));
		((A_AllHospitalActivity) picker).xlistView.performItemClick(null, 1, 0);
		assertEquals(206, shadowOf(picker).getResultCode());
		assertEquals("京华协和医院", shadowOf(picker).getResultIntent().getStringExtra("allyiyuanName"));
		assertEquals("15", shadowOf(picker).getResultIntent().getStringExtra("allyiyuanId"));
	}
}
