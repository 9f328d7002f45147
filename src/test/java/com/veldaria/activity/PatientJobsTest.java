/*
 * Drives the patient screens under Robolectric with the same clicks a user makes: adding a patient
 * from the Me tab, editing from the list, deleting by swipe, deleting after an offline start, and
 * choosing a patient for an order. The static helpers move control between screens. control and
 * open build whichever activity a screen last started, from its recorded intent. pick confirms the
 * latest popup, and back hands a finished screen's result to its caller. Each step must therefore
 * open, act, finish and hand back in that order. The tests then check the screen's texts and the
 * app's static lists.
 */
package com.veldaria.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldaria.RunApp;
import com.veldaria.StubServerTest;
import com.veldaria.adapter.JiuZhenListAdapter;
import com.veldaria.mainFragment.AFragment;
import com.veldaria.mainFragment.ygzMainActivity;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelJson.UserJiuZhenRenModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.modelRequest.All_TwoJson;
import com.veldaria.util.MyDialog;
import com.yigenzongygz.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PatientJobsTest extends StubServerTest {
	/** A resident ID number with a valid check character (born 1949-12-31). */
	static final String ID = "11010519491231002X";

	/** The screen the given one started last, built and shown. */
	static Activity open(Activity from) {
		// setup runs create, start and resume, so the returned screen is already showing.
		return control(from).get();
	}

	static ActivityController<? extends Activity> control(Activity from) {
		// getNextStartedActivity consumes the recorded intent, so each launch can be built only
		// once; with no recorded launch it is null and the next line fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// The same intent, with its extras, is given to the new screen; asSubclass fails at
			// once if the named class is not an activity.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			// Wrapped unchecked so the helpers and tests need not declare the checked exception.
			throw new IllegalStateException(e);
		}
	}

	/** Hands the finished screen's result back to the screen that started it. */
	static void back(Activity from, Activity finished) {
		// A result is only handed back once the screen has called finish, when its result code and
		// intent are final.
		assertTrue(finished.isFinishing());
		// receiveResult matches the request intent against the caller's startActivityForResult
		// call to find the request code, so the finished screen's own intent is passed back.
		shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	static int age(String birthday) {
		// Period counts only completed years, so the expected age changes on the birthday itself,
		// keeping the row assertions right on any day the tests run.
		return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String texts(View root) {
		// A condition that is already met, so whatever await does before testing it happens before
		// the views are read.
		await(() -> true);
		StringBuilder sb = new StringBuilder();
		// collect writes the tree's texts into sb; the assertions match runs such as "[张三] [男]",
		// so that bracketed format comes from collect.
		RunApp.collect(root, sb);
		return sb.toString();
	}

	/** Confirms the popup last opened (date wheels or option wheel) on the given value. */
	static void pick(Object value) {
		// The application shadow's most recent popup, so pick must directly follow the click that
		// opened it, with no other popup in between.
		PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View root = popup.getContentView();
		// An int array is year, month, day with a one-based month; DatePicker counts months from
		// zero, so {1949, 12, 31} sets month index 11.
		if (value instanceof int[]) {
			int[] d = (int[]) value;
			((DatePicker) root.findViewById(R.id.v_picker_date)).updateDate(d[0], d[1] - 1, d[2]);
		} else {
			((NumberPicker) root.findViewById(R.id.v_picker_options)).setValue((Integer) value);
		}
		// The submit button, not the wheel change, ends the pick; the tests then read the chosen
		// value from the screen's field.
		root.findViewById(R.id.v_picker_submit).performClick();
	}

	static ActivityController<? extends Activity> meTabEntry(int entry) {
		// The entry views belong to the Me tab, so that tab is clicked and given time to settle
		// before the caller's entry id is clicked.
		Activity main = RunApp.start(new Intent(RuntimeEnvironment.getApplication(), ygzMainActivity.class));
		main.findViewById(R.id.main_tab_me).performClick();
		await(() -> true);
		main.findViewById(entry).performClick();
		// Returns the controller, not the activity, so callers can also drive the entry screen's
		// lifecycle.
		return control(main);
	}

	@Test
	public void addFromTheMeTabChecksTheIdNumber() {
		// Each test logs in with its own number, so the patients one test adds never change
		// another test's counts.
		login("13800000801");
		Activity list = meTabEntry(R.id.tv_wo_jiuzhenren).get();
		// Waiting for the empty-list hint means the first load has finished before the add screen
		// is opened.
		await(() -> text(list, R.id.tv_tishi_num).equals("您一共可添加5个就诊人"));
		list.findViewById(R.id.tv_lijiyuyue).performClick();
		Activity add = open(list);
		((EditText) add.findViewById(R.id.ed_name)).setText("张三");
		add.findViewById(R.id.rb_nan).performClick();
		add.findViewById(R.id.tv_birthday).performClick();
		// The same birth date that ID carries.
		pick(new int[] {1949, 12, 31});
		add.findViewById(R.id.tv_zhengleixing).performClick();
		// Option 0 on this wheel shows as the ID-card type and is stored as card type 1, as
		// asserted below.
		pick(0);
		add.findViewById(R.id.tv_relation).performClick();
		pick(1);
		add.findViewById(R.id.tv_bloodtype).performClick();
		// Blood type is chosen on its own screen, which returns the choice as a result; back must
		// run before the add screen shows it.
		Activity blood = open(add);
		blood.findViewById(R.id.cbk_xuexing_1_2).performClick();
		blood.findViewById(R.id.tv_lijiyuyue).performClick();
		back(add, blood);
		assertEquals("1949-12-31", text(add, R.id.tv_birthday));
		assertEquals("身份证", text(add, R.id.tv_zhengleixing));
		assertEquals("家庭成员", text(add, R.id.tv_relation));
		((EditText) add.findViewById(R.id.ed_idcard)).setText("110105194912310021");
		add.findViewById(R.id.tv_lijiyuyue).performClick();
		assertEquals("身份证无效", ShadowToast.getTextOfLatestToast());
		// Cleared so the next assertion sees the toast from the second attempt, not the one above.
		ShadowToast.reset();
		((EditText) add.findViewById(R.id.ed_idcard)).setText("110105194913310021");
		add.findViewById(R.id.tv_lijiyuyue).performClick();
		assertEquals("身份证无效", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.ed_idcard)).setText(ID);
		add.findViewById(R.id.tv_lijiyuyue).performClick();
		// Saving is asynchronous, and the screen finishes only after the save was accepted.
		await(add::isFinishing);
		back(list, add);
		// The counter runs against a limit of five: one added leaves four.
		await(() -> text(list, R.id.tv_tishi_num).equals("已经添加1人,还能添加4人"));
		// The age is computed at run time because the row shows it relative to today.
		assertTrue(texts(list.getWindow().getDecorView()).contains("[张三] [男] [" + age("1949-12-31") + "岁] [【默认就诊人】] [家庭成员]"));
		// Read through the app's static list after the reload above, so it reflects what the
		// server stored for this user.
		UserJiuZhenRenModel p = All_TwoJson.jiuZhenRens_list.get(0);
		assertEquals("1949-12-31", p.getBirthday());
		assertEquals(ID, p.getIdcard());
		assertEquals(1, p.getCardtype());
		// Checkbox cbk_xuexing_1_2 is stored as type B.
		assertEquals("B型", p.getBloodtype());
	}

	/** Adds a patient through the app's own request, as the add screen sends it. */
	static void addPatient(UserInfoModel user, String name, int isdefault) {
		// The request object needs an activity, and a bare one built with setup is enough to host
		// it.
		A_AllItenJson json = new A_AllItenJson(Robolectric.buildActivity(Activity.class).setup().get());
		// isadd is a static flag; clearing it first means the wait below sees this call's answer,
		// not an earlier one.
		A_AllItenJson.isadd = false;
		json.setPatientAdd(user.getId() + "", name, 0, "1980-01-02", ID, "13900000000", "本人", isdefault, "A型", 1);
		await(() -> A_AllItenJson.isadd);
	}

	static ActivityController<C_JiuZhenRenGuanLiActivity> patients() {
		// Built with a plain intent and taken through setup, so the list screen is resumed and has
		// begun loading when returned.
		return Robolectric.buildActivity(C_JiuZhenRenGuanLiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), C_JiuZhenRenGuanLiActivity.class)).setup();
	}

	static int rows(ListView list) {
		// The adapter count includes header and footer views, so both are subtracted to leave data
		// rows; 0 before an adapter is set lets await poll safely.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount();
	}

	/** The row of the list item at the position (after the list's header). */
	static View row(ListView list, int position) {
		// Lays the rows out so getChildAt can reach them; only visible rows are children, so with
		// one header, position 0 and first visible 0 the child index is 1.
		shadowOf(list).populateItems();
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	@Test
	public void editFromTheListAndTheListShowsIt() {
		UserInfoModel user = login("13800000802");
		addPatient(user, "李四", 1);
		ActivityController<C_JiuZhenRenGuanLiActivity> ctl = patients();
		ListView list = (ListView) ctl.get().findViewById(R.id.xlist_horizontaldel);
		// Waits for the server's answer to fill the single row.
		await(() -> rows(list) == 1);
		row(list, 0).findViewById(R.id.ll_item).performClick();
		Activity edit = open(ctl.get());
		assertEquals("李四", ((EditText) edit.findViewById(R.id.ed_name)).getText().toString());
		((EditText) edit.findViewById(R.id.ed_name)).setText("李四光");
		edit.findViewById(R.id.rb_nan).performClick();
		edit.findViewById(R.id.tv_birthday).performClick();
		pick(new int[] {1985, 6, 7});
		edit.findViewById(R.id.tv_bloodtype).performClick();
		Activity blood = open(edit);
		blood.findViewById(R.id.cbk_xuexing_2_1).performClick();
		blood.findViewById(R.id.tv_lijiyuyue).performClick();
		back(edit, blood);
		edit.findViewById(R.id.tv_lijiyuyue).performClick();
		await(edit::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming the list, as when the user returns from the edit screen, makes it
		// reload so the new values appear.
		ctl.pause().resume();
		await(() -> texts(list).contains("[李四光] [男] [" + age("1985-06-07") + "岁] [【默认就诊人】]"));
		// Checkbox cbk_xuexing_2_1 is stored as type O.
		assertEquals("O型", All_TwoJson.jiuZhenRens_list.get(0).getBloodtype());
	}

	@Test
	public void deleteBySwipingTheRow() {
		UserInfoModel user = login("13800000803");
		addPatient(user, "甲", 1);
		addPatient(user, "乙", 0);
		ActivityController<C_JiuZhenRenGuanLiActivity> ctl = patients();
		Activity screen = ctl.get();
		ListView list = (ListView) screen.findViewById(R.id.xlist_horizontaldel);
		// Two added, so three of the five places remain.
		await(() -> text(screen, R.id.tv_tishi_num).equals("已经添加2人,还能添加3人"));
		View first = row(list, 0);
		// A press at x 400 and a release at x 300 ten milliseconds later is a 100-pixel leftward
		// drag, read as a swipe.
		first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 20, 0));
		first.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300, 20, 0));
		// The swipe leaves this row open (its delete button shown).
		assertEquals(first, ((JiuZhenListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).mScrollView);
		// Deletion waits on a confirm dialog rather than happening on the click.
		first.findViewById(R.id.btn_delete).performClick();
		MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
		assertEquals("您确定删除此就诊人", ((TextView) dialog.findViewById(R.id.v_dialog_message)).getText().toString());
		// The positive button is the one that confirms the deletion.
		dialog.positive.performClick();
		await(() -> text(screen, R.id.tv_tishi_num).equals("已经添加1人,还能添加4人"));
		// The default patient 甲 is gone, and the remaining 乙 was added with isdefault 0 but is now
		// 1, so the default moved over.
		assertEquals("乙", All_TwoJson.jiuZhenRens_list.get(0).getName());
		assertEquals(1, All_TwoJson.jiuZhenRens_list.get(0).getIsdefault());
	}

	@Test
	public void deleteAfterTheListOpenedOffline() {
		addPatient(login("13800000805"), "丙", 1);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// The list screen is created with no active network, so its first load cannot reach the
		// server.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity screen = patients().get();
		shadowOf(cm).setActiveNetworkInfo(online);
		// Back online, the user opens the add screen and leaves it; the list loads on return.
		screen.findViewById(R.id.tv_lijiyuyue).performClick();
		Activity add = open(screen);
		// Finished without setting a result, then handed back, which is the point at which the
		// list loads.
		add.finish();
		back(screen, add);
		ListView list = (ListView) screen.findViewById(R.id.xlist_horizontaldel);
		await(() -> rows(list) == 1);
		row(list, 0).findViewById(R.id.btn_delete).performClick();
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		// Back to the empty-list hint once the only patient is deleted.
		await(() -> text(screen, R.id.tv_tishi_num).equals("您一共可添加5个就诊人"));
	}

	@Test
	public void pickModeHandsTheChosenPatientToTheOrder() {
		UserInfoModel user = login("13800000804");
		addPatient(user, "王五", 1);
		addPatient(user, "赵六", 0);
		// priceObjModel is static; nulling it and waiting for the clinic request to refill it
		// gives the order screen its prices before it opens.
		A_AllItenJson.priceObjModel = null;
		new A_AllItenJson(Robolectric.buildActivity(Activity.class).setup().get()).getGetMedicalClinic();
		await(() -> A_AllItenJson.priceObjModel != null);
		// Set before the order screen starts, because that screen reads this static index.
		AFragment.a_Thrid_position = 1;
		Activity order = RunApp.start(new Intent(RuntimeEnvironment.getApplication(), A_OrderActivity.class));
		// The default patient is filled in without any choice.
		await(() -> text(order, R.id.tv_jiuzhenren_name).equals("王五"));
		order.findViewById(R.id.tv_popjiuzhenren).performClick();
		Activity pick = open(order);
		ListView list = (ListView) pick.findViewById(R.id.xlist_horizontaldel);
		await(() -> rows(list) == 2);
		row(list, 1).findViewById(R.id.ll_item).performClick();
		// A row click on this screen sets result code 211; back then delivers it, so the order
		// shows the second patient.
		assertEquals(211, shadowOf(pick).getResultCode());
		back(order, pick);
		assertEquals("赵六", text(order, R.id.tv_jiuzhenren_name));
	}
}
