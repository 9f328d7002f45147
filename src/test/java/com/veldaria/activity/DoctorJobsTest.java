/*
 * Exercises the doctor screens against the stub server. It covers the find screen's quick-search
 * carousel and hot-department grid, and the doctor list with paging and its department, sort,
 * hospital and city popups. It also covers the list's pick modes, which return a doctor to the
 * booking screen that called them, and the doctor detail with follow and booking. The list screens
 * read cities, departments and sort orders from A_AllItenJson's static lists, so baseData fills
 * those once before any test needs them. rows and row read through the HeaderViewListAdapter's
 * wrapped adapter, so header and footer never count. pick and shownRight act on the most recent
 * popup window.
 */
package com.veldaria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldaria.RunApp;
import com.veldaria.StubServerTest;
import com.veldaria.adapter.DepartmentListAdapter;
import com.veldaria.modelRequest.A_findDoctorJson;
import com.veldaria.modelJson.CityListModel;
import com.veldaria.modelJson.DepartmentListModel;
import com.veldaria.modelJson.SearchListModel;
import com.veldaria.modelJson.UserDoctorModel;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.yigenzongygz.android.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.veldaria.activity.HomeJobsTest.next;
import static com.veldaria.activity.HomeJobsTest.post;
import static com.veldaria.activity.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DoctorJobsTest extends StubServerTest {

	/** The base data (cities, departments, sort orders) the home tab loads at start. */
	@Before
	public void baseData() {
		// The lists are static and survive between tests in one run, so the load happens only
		// while one of them is still empty.
		if (A_AllItenJson.cityListModels.isEmpty() || A_AllItenJson.dataListModels.isEmpty()) {
			// A bare activity built through setup only serves as the context the request object
			// needs.
			new A_AllItenJson(Robolectric.buildActivity(Activity.class).setup().get()).getBaseDataGet();
			// The wait also covers listModels_keshi, which the check above does not, so all three
			// lists must arrive before any test runs.
			await(() -> A_AllItenJson.listModels_keshi.size() > 0 && A_AllItenJson.cityListModels.size() > 0
					&& A_AllItenJson.dataListModels.size() > 0);
		}
	}

	private static Activity doctors(Intent intent) {
		// setClass keeps the extras the caller already put on the intent and only sets the target
		// screen.
		return RunApp.start(intent.setClass(RuntimeEnvironment.getApplication(), A_FindDoctorlistActivity.class));
	}

	/** The doctors a list shows, header and footer left out. */
	private static UserDoctorModel row(ListView list, int i) {
		// Indexing the wrapped adapter makes i a data index: row 0 is the first doctor, whatever
		// header views the list carries.
		return (UserDoctorModel) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
	}

	private static int rows(ListView list) {
		// A list without an adapter counts as 0 rows, so awaits may poll before the screen has set
		// one.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Taps row i of a list in the drop-down popup the screen has just opened. */
	private static void pick(int listId, int i) {
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AdapterView<?> list = (AdapterView<?>) content.findViewById(listId);
		// The popup lists are used with position and id both equal to i, so position i is row i of
		// the popup's data.
		list.performItemClick(null, i, i);
	}

	/** The name row i of the popup's right department list shows. */
	private static String shownRight(int i) {
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		return ((CityListModel) ((ListView) content.findViewById(R.id.ct_list_right)).getAdapter().getItem(i)).getName();
	}

	@Test
	public void quickSearchAndHotDepartmentsOpenTheirDoctors() {
		// The controller is kept so the test can later step the find screen through pause, stop
		// and restart by hand.
		ActivityController<A_FindDoctorActivity> controller = Robolectric.buildActivity(A_FindDoctorActivity.class).setup();
		Activity find = controller.get();
		ViewPager pager = (ViewPager) find.findViewById(R.id.viewPager_option);
		// The carousel pages come from an adapter that may not exist yet, so this waits for both
		// the adapter and at least one page child.
		await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		assertTrue(texts(find).contains("/3)"));
		((GridView) pager.getChildAt(0)).performItemClick(null, 0, 0);
		Intent quick = next(find, A_FindDoctorlistActivity.class);
		// Back from the list, the carousel turns on again.
		controller.pause().stop();
		int shown = pager.getCurrentItem();
		controller.restart().start().resume();
		await(() -> pager.getCurrentItem() != shown);
		assertEquals("高血压", ((SearchListModel) quick.getSerializableExtra("SearchListModel")).getName());
		Activity cardiology = RunApp.start(quick);
		ListView list = (ListView) cardiology.findViewById(R.id.ct_xlist_nomarginBottom);
		// The quick search's list loads three doctors; the first row's name checks the order the
		// server returns.
		await(() -> rows(list) == 3);
		assertEquals("陈立文", row(list, 0).getName());
		// A quick search opened with the filter bar hidden still lists its doctors.
		Activity bare = RunApp.start(new Intent(quick).putExtra("DepartmentListModel_hideAllTop", 1));
		ListView bareList = (ListView) bare.findViewById(R.id.ct_xlist_nomarginBottom);
		await(() -> rows(bareList) == 3);

		GridView hotGrid = (GridView) find.findViewById(R.id.gv_two);
		// A row drawn for a department without hospital figures, reused for a hot one, shows its picture.
		View plainRow = new DepartmentListAdapter(find, Arrays.asList(new DepartmentListModel())).getView(0, null, hotGrid);
		View reused = hotGrid.getAdapter().getView(3, plainRow, hotGrid);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.img_img).getVisibility());
		// Cell 3 is the same hot department whose reused row was checked above.
		hotGrid.performItemClick(null, 3, 3);
		Intent hot = next(find, A_FindDoctorlistActivity.class);
		assertEquals("骨科", ((DepartmentListModel) hot.getSerializableExtra("DepartmentListModel")).getName());
		Activity bones = RunApp.start(hot);
		ListView boneList = (ListView) bones.findViewById(R.id.ct_xlist_nomarginBottom);
		await(() -> rows(boneList) == 3);
		assertEquals("骨科", row(boneList, 2).getDepartment());
		// The department popup opens on the hot department's group.
		bones.findViewById(R.id.radio_doc_b).performClick();
		await(() -> true);
		assertEquals("全部外科", shownRight(0));
	}

	@Test
	public void doctorListPagesAndFiltersByDepartmentSortHospitalAndCity() {
		Activity screen = doctors(new Intent());
		ListView list = (ListView) screen.findViewById(R.id.ct_xlist_nomarginBottom);
		await(() -> rows(list) == 20);
		HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
		// The last position of the wrapped list is the footer; clicking its view loads the next
		// page, taking the rows from 20 to 32.
		all.getView(all.getCount() - 1, null, list).performClick();
		await(() -> rows(list) == 32);

		// The first group's own row lists every department.
		screen.findViewById(R.id.radio_doc_b).performClick();
		pick(R.id.ct_list_right, 0);
		// Row 0 of the first group means every department, so the list returns to a full first
		// page of 20.
		await(() -> rows(list) == 20);
		screen.findViewById(R.id.radio_doc_b).performClick();
		pick(R.id.ct_list_left, 1);
		// Group 1 on the left, then its row 1 on the right, narrows the list to 3 doctors, and the
		// filter button takes that department's name.
		pick(R.id.ct_list_right, 1);
		await(() -> rows(list) == 3);
		assertEquals("心血管内科", ((TextView) screen.findViewById(R.id.radio_doc_b)).getText().toString());
		// Opened again, the popup shows the group its rows are read from.
		screen.findViewById(R.id.radio_doc_b).performClick();
		assertEquals("心血管内科", shownRight(1));
		// Picking the same row closes the popup without changing the filter, so the sort below
		// still works on those 3 doctors.
		pick(R.id.ct_list_right, 1);

		screen.findViewById(R.id.radio_doc_c).performClick();
		pick(R.id.ct_list_paixu, 1);
		// Sort option 1 keeps the same 3 doctors but changes which one comes first.
		await(() -> rows(list) == 3 && "周文".equals(row(list, 0).getName()));

		screen.findViewById(R.id.radio_doc_a).performClick();
		// Hospital option 1 narrows the department's doctors to the one at that hospital.
		pick(R.id.ct_allhospital_xlist, 1);
		await(() -> rows(list) == 1);
		assertEquals("申江第一医院", row(list, 0).getHospital());

		// The name offered second is kept before the city changes, so the wait below can tell when
		// the hospital list has been replaced.
		String offered = A_findDoctorJson.all_hospitallist.get(1).getName();
		screen.findViewById(R.id.tv_select_city).performClick();
		pick(R.id.ct_list, 1);
		// The picked hospital still names the list; the hospitals offered are the new city's.
		await(() -> A_findDoctorJson.all_hospitallist.size() > 1
				&& !offered.equals(A_findDoctorJson.all_hospitallist.get(1).getName()));
		assertEquals("申江第一医院", row(list, 0).getHospital());
		screen.findViewById(R.id.radio_doc_a).performClick();
		int everyHospital = 0;
		// The scan finds the first hospital whose id is -1; it throws once it runs past the list's
		// end if no such entry exists.
		while (A_findDoctorJson.all_hospitallist.get(everyHospital).getId() != -1) {
			everyHospital++;
		}
		// The popup row is one past the list index: if entry 0 has id -1, row 1 is tapped.
		pick(R.id.ct_allhospital_xlist, everyHospital + 1);
		// The list may be hidden while it reloads, so the wait needs it visible with 10 rows
		// before the first name is read.
		await(() -> list.getVisibility() == View.VISIBLE && rows(list) == 10);
		assertEquals("范文博", row(list, 0).getName());
	}

	@Test
	public void pickModesReturnTheChosenOrTypedDoctor() {
		Activity booking = doctors(new Intent().putExtra("A_OrderActivityDoc_show_yuyue", 1)
				.putExtra("A_OrderActivityDoc_show_yuyue_appoint_prices", 300));
		ListView list = (ListView) booking.findViewById(R.id.ct_xlist);
		await(() -> rows(list) == 20);
		// In pick mode a tap does not open the detail; it sets result code 213 and returns the
		// doctor as a serializable extra.
		list.performItemClick(null, 2, 2);
		assertEquals(213, shadowOf(booking).getResultCode());
		UserDoctorModel chosen = (UserDoctorModel) shadowOf(booking).getResultIntent().getSerializableExtra("A_FindDoctorlist_setResult");
		assertEquals("王晓梅", chosen.getName());

		Activity typed = doctors(new Intent().putExtra("A_OrderActivityDoc_show_yuyue", 1)
				.putExtra("A_OrderActivityDoc_show_yuyue_appoint_prices", 300));
		// Its list is loaded before the next screen loads into the same shared list.
		await(() -> rows((ListView) typed.findViewById(R.id.ct_xlist)) == 20);
		// This button lets the user type a doctor who is not in the list. Its dialog quotes the
		// price passed in, and the typed name comes back under its own key with the same code 213.
		typed.findViewById(R.id.ll_lijiyuyue).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString().contains("300元"));
		((EditText) dialog.findViewById(R.id.ed_one)).setText("李医生");
		dialog.findViewById(R.id.yes).performClick();
		assertEquals(213, shadowOf(typed).getResultCode());
		assertEquals("李医生", shadowOf(typed).getResultIntent().getStringExtra("A_FindDoctorlist_setResult_docName"));

		Activity hospital = doctors(new Intent().putExtra("A_OrderActivityDoc_show_yuyue", 1)
				.putExtra("A_OrderActivityDoc_show_top_sel", 1).putExtra("A_OrderActivityDoc_show_hospitalid", 1));
		ListView top = (ListView) hospital.findViewById(R.id.ct_xlist);
		await(() -> rows(top) == 3);
		// The list is indexed as position 3, id 3 here, and the doctor returned is checked by
		// name.
		top.performItemClick(null, 3, 3);
		assertEquals(216, shadowOf(hospital).getResultCode());
		UserDoctorModel expert = (UserDoctorModel) shadowOf(hospital).getResultIntent().getSerializableExtra("A_FindDoctorlist_setResult_hospi");
		assertEquals("李国华", expert.getName());
	}

	@Test
	public void detailShowsTheDoctorFollowsAfterLoginAndBooks() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), A_FindDoctorlistDetailActivity.class)
				.putExtra("A_FindDoctorlist_id", 1);
		Activity guest = RunApp.start(open);
		await(() -> texts(guest).contains("陈立文"));
		// The fields tv_yuyue_place_b and tv_yuyue_place_c show the two prices the stub doctor
		// has; the order screen later charges the first, 100.
		assertEquals("100", ((TextView) guest.findViewById(R.id.tv_yuyue_place_b)).getText().toString());
		assertEquals("300", ((TextView) guest.findViewById(R.id.tv_yuyue_place_c)).getText().toString());
		assertTrue(((CheckBox) guest.findViewById(R.id.ckb_1)).isChecked());
		CheckBox follow = (CheckBox) guest.findViewById(R.id.ckb_guanzhu);
		follow.performClick();
		Intent asked = shadowOf(guest).getNextStartedActivityForResult().intent;
		assertEquals(D_LoginActivity.class.getName(), asked.getComponent().getClassName());
		// While logged out, the follow tap only asks for a login and leaves the box unchecked.
		assertFalse(follow.isChecked());

		UserInfoModel user = login("13900040003");
		// Returning RESULT_OK to the login intent lets the next tap actually follow.
		shadowOf(guest).receiveResult(asked, Activity.RESULT_OK, null);
		follow.performClick();
		await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// The follow is checked on the server: the user's followed-doctor list now holds exactly
		// one doctor.
		assertEquals(1, post("MyDoctorList", "uid", "" + user.getId(), "page", "1").getJSONArray("doctorlist").size());

		// The follow box is set on the main thread once the detail shows a followed doctor.
		ActivityController<A_FindDoctorlistDetailActivity> opening = Robolectric.buildActivity(A_FindDoctorlistDetailActivity.class, open).create();
		CheckBox followed = opening.get().ckb_guanzhu;
		boolean[] onMain = {false};
		// The listener records whether the check change arrived on the main looper.
		followed.setOnCheckedChangeListener((box, checked) -> onMain[0] = Looper.myLooper() == Looper.getMainLooper());
		Activity again = opening.start().resume().visible().get();
		await(() -> texts(again).contains("陈立文"));
		assertTrue(followed.isChecked() && onMain[0]);
		followed.performClick();
		await(() -> "已经取消关注".equals(ShadowToast.getTextOfLatestToast()));
		// Unfollowing empties the server's followed list again.
		assertEquals(0, post("MyDoctorList", "uid", "" + user.getId(), "page", "1").getJSONArray("doctorlist").size());

		again.findViewById(R.id.tv_yuyue_b).performClick();
		// The booking intent carries the doctor's id, and the order screen shows the fee matching
		// tv_yuyue_place_b.
		Intent book = next(again, A_OrderActivity.class);
		assertEquals(1, book.getIntExtra("A_OrderActivity_id", 0));
		Activity order = RunApp.start(book);
		assertEquals("￥100", ((TextView) order.findViewById(R.id.tv_fuwufeiyong_price)).getText().toString());
		assertTrue(texts(order).contains("陈立文"));

		ListView same = (ListView) again.findViewById(R.id.ct_xlist);
		// The name is read from the detail's own list before any tap, so the wait below can
		// recognise that doctor once it loads.
		String other = row(same, 0).getName();
		// The doctor's own header opens nothing.
		same.performItemClick(null, 1, 1);
		// Position 2 is the first wrapped row, so the detail reloads with the doctor named in row
		// 0.
		same.performItemClick(null, 2, 2);
		await(() -> texts(again).contains(other));
	}
}
