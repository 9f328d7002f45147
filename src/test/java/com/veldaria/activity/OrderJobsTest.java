/*
 * Drives the booking and order flows end to end under Robolectric against the stub server. Each
 * test logs in, seeds patients, cards, coupons and balance through the app's own request models,
 * then opens screens, taps views and checks both the rendered text and what the server stored.
 * Screens built through open are recorded in a shared list so the @After hook tears them down
 * newest first, and pick plays through a screen started for a result and feeds that result back.
 * Most seeding helpers clear a static flag on A_AllItenJson or Other_OrderJson, fire a request and
 * await the flag, so those static fields are state shared across helpers and tests.
 */
package com.veldaria.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chentaoFramework.model.BaseModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldaria.RunApp;
import com.veldaria.StubServerTest;
import com.veldaria.mainFragment.AFragment;
import com.veldaria.mainFragment.ygzMainActivity;
import com.veldaria.modelJson.CreadeOrderResult;
import com.veldaria.modelJson.MyOrderListModel;
import com.veldaria.modelJson.OrderDetailModel;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.modelRequest.Other_OrderJson;
import com.yigenzongygz.android.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import stubserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderJobsTest extends StubServerTest {
	/**
	 * Static so the static helpers can register screens; pick relies on the screen it opened being
	 * the last entry here.
	 */
	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	/** Builds and shows the screen the intent names; closeScreens destroys it after the test. */
	static Activity open(Intent intent) {
		try {
			// Needs an explicit component, since the class is looked up by name; an intent without
			// one fails on getComponent.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup drives the activity through create, start and resume, so its views exist and
			// its first requests have been sent.
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
			opened.add(screen);
			return screen.get();
		} catch (ClassNotFoundException e) {
			// Wraps the checked exception so helpers and tests need no throws clause for it.
			throw new IllegalStateException(e);
		}
	}

	/** Destroys the screens a test left open, as the system does once they are gone. */
	static void closeAll() {
		// Walks from the end so the newest screens go first and remove(i) never shifts an entry
		// still to be visited.
		for (int i = opened.size() - 1; i >= 0; i--) {
			opened.remove(i).pause().stop().destroy();
		}
	}

	@After
	public void closeScreens() {
		closeAll();
	}

	static String texts(Activity screen) {
		// A settle step, used with a condition that holds at once, before the views are read.
		await(() -> true);
		StringBuilder out = new StringBuilder();
		// Tests match this string against bracketed pieces such as "[￥-20]", so the collected text
		// carries each view's text in that form.
		RunApp.collect(screen.getWindow().getDecorView(), out);
		return out.toString();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static Intent next() {
		// getNextStartedActivity consumes the intent, so each start can be read only once; a
		// missing start fails the test here rather than returning null.
		Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("nothing started", next != null);
		return next;
	}

	static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toast means a later awaitToast with the same text, as "未完成支付" twice in the
		// pay test, waits for a new toast.
		ShadowToast.reset();
	}

	/** Opens what `from` started for a result, lets `act` work there, hands the result back. */
	static void pick(Activity from, Consumer<Activity> act) {
		// The for-result record holds the intent; the next() call below drains the same start from
		// the plain queue so later next() calls don't see it.
		ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		next();
		Activity picker = open(asked.intent);
		act.accept(picker);
		// Waiting for finish guarantees the picker's result code and intent are set before they
		// are read.
		await(picker::isFinishing);
		shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The picker is the last entry because open appended it, so act must not open further
		// screens through open.
		opened.remove(opened.size() - 1).pause().stop().destroy();
		await(() -> true);
	}

	/** Data row `row` (0 = first) of a list of the screen, once loaded. */
	static View row(Activity screen, int listId, int row) {
		AbsListView list = (AbsListView) screen.findViewById(listId);
		// Header views shift adapter positions: with one header, data row 0 is asked for at
		// position 1.
		int at = row + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		// Waits until the adapter holds an item at that position, i.e. the data has loaded.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > at);
		// A fresh row view is built each call, not the one the list shows, so every call rereads
		// the adapter's current data.
		return list.getAdapter().getView(at, null, list);
	}

	static void tapRow(Activity screen, int listId, int row) {
		AbsListView list = (AbsListView) screen.findViewById(listId);
		View view = row(screen, listId, row);
		int at = row + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		// Passes the same header-shifted position that row used, so the list's item click listener
		// sees the tapped data row.
		list.performItemClick(view, at, 0);
	}

	/** Taps the load-more footer of a list. */
	static void loadMore(Activity screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		// Exactly one footer is expected while more pages exist; the orders test checks it is gone
		// after the last page.
		assertEquals(1, list.getFooterViewsCount());
		// Footers sit after the data in the wrapped adapter, so the last item is the load-more
		// footer.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/** Opens an entry of the "me" tab. */
	static Activity fromMe(int entry) {
		Activity main = open(new Intent(RuntimeEnvironment.getApplication(), ygzMainActivity.class));
		main.findViewById(R.id.main_tab_me).performClick();
		// Settles the tab switch before the entry view is tapped.
		await(() -> true);
		main.findViewById(entry).performClick();
		return open(next());
	}

	/** Whether the shared request model still keeps the screen among those it answers. */
	static boolean listening(Object screen) throws ReflectiveOperationException {
		// Reads private fields by reflection; a renamed field makes this throw
		// NoSuchFieldException.
		Field instance = A_AllItenJson.class.getDeclaredField("instance");
		Field listeners = BaseModel.class.getDeclaredField("listeners");
		instance.setAccessible(true);
		listeners.setAccessible(true);
		// instance is static, hence get(null); the list is BaseModel's listener registry on that
		// shared instance.
		return ((List<?>) listeners.get(instance.get(null))).contains(screen);
	}

	static A_AllItenJson json() {
		// Each request model gets a throwaway activity as context; these are never added to
		// opened, so closeAll leaves them alone.
		return new A_AllItenJson(Robolectric.buildActivity(Activity.class).setup().get());
	}

	/** Adds a patient and answers its id. */
	static int addPatient(int uid, String name) {
		// Clearing the flag first makes the await wait for this request's answer, not an earlier
		// one.
		A_AllItenJson.isadd = false;
		json().setPatientAdd(uid + "", name, 1, "1980-05-01", "", "13800000000", "本人", 1, "A型", 1);
		await(() -> A_AllItenJson.isadd);
		credit(uid, 0);
		// Each user gets one patient in these tests, so the first entry of the reloaded list is
		// the one just added.
		return A_AllItenJson.myCreditInfo_jiuZhenRens_list.get(0).getId();
	}

	/** Loads the patients, cards and coupons usable for the product (MyCreditInfo); needs a patient. */
	static void credit(int uid, int product) {
		// A new empty list lets the await detect the fresh load; with no patient on the account it
		// would never pass.
		A_AllItenJson.myCreditInfo_jiuZhenRens_list = new ArrayList<>();
		json().getMyCreditInfo(uid, product);
		await(() -> !A_AllItenJson.myCreditInfo_jiuZhenRens_list.isEmpty());
	}

	static void bindCard(int uid, String cardno, String pwd) {
		A_AllItenJson.isCardBind = false;
		json().getCardBind(uid, cardno, pwd);
		await(() -> A_AllItenJson.isCardBind);
	}

	static void bindCoupon(int uid, String code) {
		A_AllItenJson.isCouponBind = false;
		json().getCouponBind(uid, code);
		await(() -> A_AllItenJson.isCouponBind);
	}

	/** An order made through the app's own CreateOrder request (no doctor, no contact checks). */
	static CreadeOrderResult order(int uid, int patient, int product, int balance, int couponid, int cardid) {
		Other_OrderJson.isCreateOrderResult = false;
		// Per the signature, the balance, couponid and cardid arguments carry the deductions; the
		// remaining literals are fixed.
		new Other_OrderJson(Robolectric.buildActivity(Activity.class).setup().get()).getCreateOrder(uid, product, 1,
				patient, 0, "联系人", "13800000000", "", "", "", "", balance, couponid, cardid, 0, 0, 0);
		await(() -> Other_OrderJson.isCreateOrderResult);
		return Other_OrderJson.creadeOrderResult;
	}

	/** The order screen a product page books from (AFragment's category 1 clinic, 2 inpatient). */
	private static A_OrderActivity bookProduct(int category, String patient) {
		// A static field, so it is set before the page is built and stays set for whatever runs
		// later.
		AFragment.a_Thrid_position = category;
		A_ThridWebImageActivity page = (A_ThridWebImageActivity) open(
				new Intent(RuntimeEnvironment.getApplication(), A_ThridWebImageActivity.class));
		// The book-now tap needs the prices to have arrived.
		await(() -> page.priceObjModel != null);
		page.findViewById(R.id.tv_lijiyuyue).performClick();
		A_OrderActivity order = (A_OrderActivity) open(next());
		// The patient's name showing means the order screen has loaded its credit info.
		await(() -> texts(order).contains(patient));
		return order;
	}

	/** Submits the order, confirming the deductions dialog when `confirm`; answers what the pay screen gets. */
	private static CreadeOrderResult commitFor(A_OrderActivity order, boolean confirm) {
		order.findViewById(R.id.tv_commit).performClick();
		if (confirm) {
			// The deductions dialog shows only when something is deducted; without one
			// getLatestDialog gives nothing to tap.
			ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		}
		// peek leaves the intent queued so next() below can both consume and check it.
		await(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent pay = next();
		assertEquals(E_PayActivity.class.getName(), pay.getComponent().getClassName());
		return (CreadeOrderResult) pay.getSerializableExtra("creadeOrderResult");
	}

	@Test
	public void bookFromADoctorWithAPickedCouponAndTheBalance() {
		UserInfoModel user = login("13710000001");
		addPatient(user.getId(), "张一");
		bindCoupon(user.getId(), "YGZ20D");
		// The balance is set on the server, and the second login follows the seeding so the
		// screens start from a session made after it.
		ServerState.setMoney(user.getId(), 50);
		login("13710000001");
		Activity detail = open(new Intent(RuntimeEnvironment.getApplication(), A_FindDoctorlistDetailActivity.class)
				.putExtra("A_FindDoctorlist_id", 1));
		await(() -> texts(detail).contains("陈立文"));
		detail.findViewById(R.id.tv_yuyue_b).performClick();
		A_OrderActivity order = (A_OrderActivity) open(next());
		await(() -> texts(order).contains("张一"));
		assertTrue(texts(order), texts(order).contains("[电话问诊]"));
		// The first coupon (20) and then the balance (50) come off the doctor's 100 yuan.
		assertTrue(texts(order), texts(order).contains("[￥-20]") && texts(order).contains("[￥-50]"));
		// 100 minus the coupon's 20 minus the balance's 50 leaves 30.
		assertEquals("30", text(order, R.id.tv_hejiplace));

		// Opening the coupon picker shows a "don't use" row, but the first coupon is picked again.
		order.findViewById(R.id.ckb_juan).performClick();
		pick(order, picker -> {
			assertTrue(texts(picker).contains("[不使用]"));
			tapRow(picker, R.id.ct_xlist, 0);
		});
		// Switching the balance off and on again keeps the coupon.
		order.findViewById(R.id.ckb_Balance).performClick();
		// Without the balance only the coupon applies: 100 - 20 = 80.
		assertEquals("80", text(order, R.id.tv_hejiplace));
		order.findViewById(R.id.ckb_Balance).performClick();
		assertEquals("30", text(order, R.id.tv_hejiplace));

		CreadeOrderResult result = commitFor(order, true);
		assertEquals(100, result.getAmount());
		assertEquals(30, result.getPaymoney());
		JSONObject saved = ServerState.order(result.getOrderno());
		assertEquals(2, saved.getIntValue("productid"));
		assertEquals(1, saved.getIntValue("doctorid"));
		assertEquals(50, saved.getIntValue("balance"));
		assertTrue(saved.getIntValue("couponid") != 0);
		// The whole 50 of balance went into the order, leaving 0 on the account.
		assertEquals(0, ServerState.money(user.getId()));
	}

	@Test
	public void inpatientBookingNeedsHospitalContactAndPhoneThenTakesThePickedDoctor() {
		UserInfoModel user = login("13710000002");
		addPatient(user.getId(), "张二");
		A_OrderActivity order = bookProduct(2, "张二");
		// The checks fire in order: hospital, then department needing a hospital, then contact,
		// then phone.
		order.findViewById(R.id.tv_commit).performClick();
		awaitToast("请选择医院");
		order.findViewById(R.id.rl_hospital_selec_keshi).performClick();
		awaitToast("请先选择医院");

		order.findViewById(R.id.rl_hospital_selec_hospital).performClick();
		pick(order, hospitals -> tapRow(hospitals, R.id.ct_xlist_nomarginBottom, 0));
		String hospital = text(order, R.id.tv_hospital_selec_hospital_name);
		order.findViewById(R.id.rl_hospital_selec_keshi).performClick();
		pick(order, departments -> tapRow(departments, R.id.gv_two, 0));
		assertFalse(text(order, R.id.tv_hospital_selec_keshi_name).isEmpty());
		order.findViewById(R.id.rl_hospital_selec_mingyi).performClick();
		pick(order, doctors -> tapRow(doctors, R.id.ct_xlist, 0));
		String doctor = text(order, R.id.tv_hospital_selec_mingyi_name);

		EditText contact = (EditText) order.findViewById(R.id.ed_jiuzhenren_context);
		EditText phone = (EditText) order.findViewById(R.id.ed_jiuzhenren_tel);
		// Cleared so the contact check is reached; the phone is cleared only after a contact is
		// set.
		contact.setText("");
		order.findViewById(R.id.tv_commit).performClick();
		awaitToast("请输入联系人");
		contact.setText("李四");
		phone.setText("");
		order.findViewById(R.id.tv_commit).performClick();
		awaitToast("请输入电话");
		phone.setText("13911112222");

		// No deductions apply here, so no dialog is confirmed.
		CreadeOrderResult result = commitFor(order, false);
		JSONObject saved = ServerState.order(result.getOrderno());
		assertEquals(hospital, saved.getString("hospital"));
		assertEquals(doctor, saved.getString("doctorname"));
		assertEquals(5, saved.getIntValue("productid"));
		assertEquals("李四", saved.getString("linkman"));
		assertEquals(text(order, R.id.tv_hospital_selec_mingyi_price), "￥" + result.getAmount());
		// With nothing deducted the pay amount equals the picked doctor's price.
		assertEquals(result.getAmount(), result.getPaymoney());
	}

	@Test
	public void aClinicOrderWithAPickedDoctorCoveredByAPickedCardShowsPaidAndLeadsToItsDetail() {
		UserInfoModel user = login("13710000003");
		addPatient(user.getId(), "张三");
		bindCard(user.getId(), "8800000002", "234567");
		A_OrderActivity order = bookProduct(1, "张三");
		// Before a doctor is picked the platform's own price shows.
		assertEquals("￥200", text(order, R.id.tv_fuwufeiyong_price));
		order.findViewById(R.id.radiogroup_appoint).performClick();
		pick(order, doctors -> tapRow(doctors, R.id.ct_xlist, 0));
		// Back to the platform's choice, the card covers its price again.
		order.findViewById(R.id.radiogroup_noappoint).performClick();
		// The card covers the platform price in full, so its deduction equals that price.
		assertEquals("￥-200", text(order, R.id.tv_juan_zhifu_place));
		order.findViewById(R.id.radiogroup_appoint).performClick();
		pick(order, doctors -> tapRow(doctors, R.id.ct_xlist, 0));
		String doctor = text(order, R.id.tv_name);
		String price = text(order, R.id.tv_fuwufeiyong_price);
		order.findViewById(R.id.ckb_card).performClick();
		pick(order, cards -> tapRow(cards, R.id.ct_xlist, 0));
		// The card also covers the picked doctor's price, leaving nothing to pay.
		assertEquals("0", text(order, R.id.tv_hejiplace));

		CreadeOrderResult result = commitFor(order, true);
		assertEquals(price, "￥" + result.getAmount());
		assertEquals(0, result.getPaymoney());
		assertEquals(4, ServerState.order(result.getOrderno()).getIntValue("productid"));
		assertEquals(doctor, ServerState.order(result.getOrderno()).getString("doctorname"));
		// The pay screen is opened directly with the result; a zero pay amount shows it as paid.
		E_PayActivity pay = (E_PayActivity) open(new Intent(RuntimeEnvironment.getApplication(), E_PayActivity.class)
				.putExtra("creadeOrderResult", result));
		assertTrue(texts(pay).contains("[支付成功]"));
		pay.findViewById(R.id.tv_share).performClick();
		Activity detail = open(next());
		await(() -> texts(detail).contains(result.getOrderno()));
		assertTrue(texts(detail), texts(detail).contains("[名医门诊卡]") && texts(detail).contains("[￥-" + result.getAmount() + "]"));
		assertEquals(2, ServerState.order(result.getOrderno()).getIntValue("orderstatus"));
	}

	@Test
	public void theOrderScreenOpensWithoutADoctorInEveryCategoryBeforeAndAfterThePricesLoad() {
		UserInfoModel user = login("13718000001");
		addPatient(user.getId(), "王一");
		A_AllItenJson.priceObjModel = null;
		// Pass 0 runs with the prices cleared, pass 1 after getGetMedicalClinic has loaded them,
		// so every category is opened both ways.
		for (int pass = 0; pass < 2; pass++) {
			for (int category = 0; category <= 3; category++) {
				AFragment.a_Thrid_position = category;
				// As the hospital list's book-now bar opens it.
				Activity order = open(new Intent(RuntimeEnvironment.getApplication(), A_OrderActivity.class)
						.putExtra("A_OrderActivity_id", 2));
				await(() -> texts(order).contains("王一"));
			}
			json().getGetMedicalClinic();
			await(() -> A_AllItenJson.priceObjModel != null);
		}
	}

	@Test
	public void payingThroughTheStandInsLeavesTheOrderUnpaid() {
		UserInfoModel user = login("13710000004");
		CreadeOrderResult result = order(user.getId(), addPatient(user.getId(), "张四"), 11, 0, 0, 0);
		E_PayActivity pay = (E_PayActivity) open(new Intent(RuntimeEnvironment.getApplication(), E_PayActivity.class)
				.putExtra("creadeOrderResult", result));
		// Product 11 is priced 399 and nothing is deducted, so 399 is shown as due.
		assertTrue(texts(pay), texts(pay).contains("[预约成功]") && texts(pay).contains("[￥ 399]"));
		assertTrue(pay.findViewById(R.id.ll_btnWX).isShown() && pay.findViewById(R.id.ll_btnZFB).isShown());

		pay.findViewById(R.id.tv_pay).performClick();
		wechatAnswers();
		awaitToast("未完成支付");
		// The pay request built for the first payment way carries a prepay id of "wx" plus the
		// order number from the stub server.
		assertEquals("wx" + result.getOrderno(), ((PayReq) WXAPIFactory.lastReq).prepayId);
		pay.findViewById(R.id.btnZFB).performClick();
		pay.findViewById(R.id.tv_pay).performClick();
		awaitToast("未完成支付");
		assertFalse(pay.isFinishing());
		JSONObject saved = ServerState.order(result.getOrderno());
		// Neither attempt completed, so the stored status is unchanged and the full 399 is still
		// due.
		assertEquals(1, saved.getIntValue("orderstatus"));
		assertEquals(399, saved.getIntValue("payamount"));

		pay.findViewById(R.id.tv_cancel).performClick();
		Intent detail = next();
		assertEquals(C_MyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(result.getOrderno(), detail.getStringExtra(MyOrderListModel.MyOrderListModel_orderno));
	}

	@Test
	public void myOrdersPageOpenCancelWithRefundAndPayTheirOwnOrder() throws Exception {
		UserInfoModel user = login("13710000005");
		int patient = addPatient(user.getId(), "张五");
		// Twenty orders fill the first page, so the twenty-first below needs load-more.
		for (int i = 0; i < 20; i++) {
			order(user.getId(), patient, 11, 0, 0, 0);
		}
		bindCoupon(user.getId(), "YGZ50A");
		credit(user.getId(), 11);
		ServerState.setMoney(user.getId(), 100);
		CreadeOrderResult last = order(user.getId(), patient, 11, 100, A_AllItenJson.myCreditInfo_juanlist.get(0).getId(), 0);
		// 399 less the 50 coupon less the 100 balance gives 249.
		assertEquals(249, last.getPaymoney());

		// Pulled down before the first answer, the list still shows.
		C_MyOrderActivity[] held = new C_MyOrderActivity[1];
		// The holder array lets the lambda hand the screen out; opening and pulling happen while
		// the server's answers are held.
		ServerState.hold(() -> {
			held[0] = (C_MyOrderActivity) fromMe(R.id.tv_wo_order);
			HomeJobsTest.pull(held[0].findViewById(R.id.ct_xlist));
		});
		C_MyOrderActivity orders = held[0];
		await(() -> A_AllItenJson.orderListModels.size() == 20 && orders.adapter != null);
		loadMore(orders, R.id.ct_xlist);
		await(() -> A_AllItenJson.orderListModels.size() == 21);
		// All 21 orders are loaded, so the load-more footer is gone.
		assertEquals(0, ((ListView) orders.findViewById(R.id.ct_xlist)).getFooterViewsCount());

		// Row 0 is the newest order, the one made with coupon and balance.
		tapRow(orders, R.id.ct_xlist, 0);
		Activity detail = open(next());
		await(() -> texts(detail).contains(last.getOrderno()));
		detail.findViewById(R.id.tv_pay).performClick();
		OrderDetailModel paying = (OrderDetailModel) next().getSerializableExtra("orderDetailResult");
		assertEquals(last.getOrderno(), paying.getOrderListModel().getOrderno());
		assertEquals(249, paying.getOrderListModel().getPayamount());

		row(orders, R.id.ct_xlist, 1).findViewById(R.id.tv_pay).performClick();
		await(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		paying = (OrderDetailModel) next().getSerializableExtra("orderDetailResult");
		assertEquals(A_AllItenJson.orderListModels.get(1).getOrderno(), paying.getOrderListModel().getOrderno());

		// Cancelling the newest order refunds its 100 of balance and returns its coupon, as the
		// checks below show.
		row(orders, R.id.ct_xlist, 0).findViewById(R.id.tv_cancel).performClick();
		awaitToast("取消成功");
		// The list reloads with the cancelled order's new status.
		await(() -> A_AllItenJson.orderListModels.get(0).getOrderstatus() == 7);
		assertEquals("已取消", ((TextView) row(orders, R.id.ct_xlist, 0).findViewById(R.id.tv_serverstatus)).getText());
		assertEquals(100, ServerState.money(user.getId()));
		credit(user.getId(), 11);
		assertEquals(1, A_AllItenJson.myCreditInfo_juanlist.size());
		// After the reload, more starts again at page 2.
		loadMore(orders, R.id.ct_xlist);
		await(() -> A_AllItenJson.orderListModels.size() == 21);
		closeAll();
		// Once destroyed, the screen must no longer be among the shared model's listeners.
		assertFalse(listening(orders));
	}

	@Test
	public void reviewingADoneServiceClosesTheOrder() {
		UserInfoModel user = login("13710000006");
		bindCard(user.getId(), "8800000005", "567890");
		int patient = addPatient(user.getId(), "张六");
		// The bound card covers product 12 in full, so the order needs no payment.
		CreadeOrderResult done = order(user.getId(), patient, 12, 0, 0, A_AllItenJson.myCreditInfo_cardlist.get(0).getId());
		assertEquals(0, done.getPaymoney());
		// Marking the service done makes the review button show on the order's row.
		ServerState.serviceDone(done.getOrderno());

		Activity orders = fromMe(R.id.tv_wo_order);
		View first = row(orders, R.id.ct_xlist, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_pinglun).getVisibility());
		first.findViewById(R.id.tv_pinglun).performClick();
		Activity review = open(next());
		// The test expects this rating button to be stored as a score of 7.
		review.findViewById(R.id.rdb_2).performClick();
		((EditText) review.findViewById(R.id.ed_jiuzhenren_liuyan)).setText("医生很耐心");
		review.findViewById(R.id.ll_lijiyuyue).performClick();
		await(review::isFinishing);
		awaitToast("评论成功");
		JSONObject saved = ServerState.order(done.getOrderno());
		assertEquals(8, saved.getIntValue("orderstatus"));
		assertEquals(7, saved.getIntValue("score"));
		assertEquals("医生很耐心", saved.getString("comment"));

		Activity again = open(new Intent(RuntimeEnvironment.getApplication(), C_MyOrderActivity.class));
		View closed = row(again, R.id.ct_xlist, 0);
		// A freshly opened list shows the reviewed order without its review button.
		assertEquals("已评价", ((TextView) closed.findViewById(R.id.tv_serverstatus)).getText());
		assertEquals(View.GONE, closed.findViewById(R.id.tv_pinglun).getVisibility());
	}
}
