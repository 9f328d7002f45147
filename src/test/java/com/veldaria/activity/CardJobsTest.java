/*
 * Tests the card-and-coupon screen and the balance screen of the me tab against StubServer, using
 * static helpers of OrderJobsTest to open screens, seed server data and page lists. closeAll runs
 * after every test, and listening is asserted false for screens that were closed. Each test uses
 * its own phone numbers, so users and their server data differ between tests. The checks cover
 * binding with wrong and right codes, pages of twenty entries, and a recharge whose payment never
 * completes leaving the balance unchanged.
 */
package com.veldaria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.veldaria.StubServerTest;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.yigenzongygz.android.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerState;

import static com.veldaria.activity.OrderJobsTest.addPatient;
import static com.veldaria.activity.OrderJobsTest.awaitToast;
import static com.veldaria.activity.OrderJobsTest.bindCard;
import static com.veldaria.activity.OrderJobsTest.fromMe;
import static com.veldaria.activity.OrderJobsTest.listening;
import static com.veldaria.activity.OrderJobsTest.loadMore;
import static com.veldaria.activity.OrderJobsTest.order;
import static com.veldaria.activity.OrderJobsTest.pick;
import static com.veldaria.activity.OrderJobsTest.text;
import static com.veldaria.activity.OrderJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CardJobsTest extends StubServerTest {
	@After
	public void closeScreens() {
		OrderJobsTest.closeAll();
	}

	/** Types into the add dialog and submits. */
	private static void add(Dialog dialog, String one, String two) {
		((EditText) dialog.findViewById(R.id.ed_one)).setText(one);
		((EditText) dialog.findViewById(R.id.ed_two)).setText(two);
		dialog.findViewById(R.id.btnSubmit).performClick();
	}

	@Test
	public void bindACardAndACouponFromStockAndRefuseWrongOnes() throws Exception {
		// The card screen of a former user, closed: its list no longer answers.
		login("13720000009");
		Object former = ((FragmentActivity) fromMe(R.id.tv_wo_card)).getSupportFragmentManager().findFragmentById(R.id.context);
		OrderJobsTest.closeAll();
		assertFalse(listening(former));
		login("13720000001");
		Activity cards = fromMe(R.id.tv_wo_card);
		assertTrue(texts(cards), texts(cards).contains("[我的卡劵]") && texts(cards).contains("[添加服务卡]"));
		cards.findViewById(R.id.tv_pay).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		// The wrong password is tried first and the right one on the same dialog afterwards, so
		// the form must stay usable after a refusal.
		add(form, "8800000001", "000000");
		awaitToast("卡密码错误");
		add(form, "8800000001", "123456");
		await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ShadowToast.shownToastCount());
		// The new card must appear in the list without the screen being reopened.
		await(() -> texts(cards).contains("[家庭医生年卡]"));

		// After this radio button the add button shows the coupon label, and the same tv_pay opens
		// a form where only the first field is filled.
		cards.findViewById(R.id.radio_tuihuoHistory).performClick();
		await(() -> texts(cards).contains("[添加优惠券]"));
		cards.findViewById(R.id.tv_pay).performClick();
		form = ShadowDialog.getLatestDialog();
		add(form, "NOSUCHCODE", "");
		awaitToast("优惠码无效");
		add(form, "YGZ100C", "");
		awaitToast("添加成功");
		// The valid code must show its expiry, the amount 100 as usable and its scope.
		await(() -> texts(cards).contains("[有限期: 2030-12-31]"));
		assertTrue(texts(cards), texts(cards).contains("[100] [可使用]") && texts(cards).contains("[名医门诊预约、指定名医门诊]"));
		cards.findViewById(R.id.radio_tuihuoCheck).performClick();
		await(() -> texts(cards).contains("[家庭医生年卡]"));
	}

	@Test
	public void theCardListPagesByTwenty() {
		UserInfoModel user = login("13720000002");
		// Binds 21 cards directly on the server, 8800000101 to 8800000121 with passwords 100101 to
		// 100121, which is one more than the first page holds.
		for (int i = 101; i <= 121; i++) {
			bindCard(user.getId(), "8800000" + i, "100" + i);
		}
		Activity cards = fromMe(R.id.tv_wo_card);
		// The first page holds 20 cards. loadMore must add the 21st, after which the list has no
		// footer left.
		await(() -> A_AllItenJson.myCardLists.size() == 20);
		loadMore(cards, R.id.ct_xlist);
		await(() -> A_AllItenJson.myCardLists.size() == 21);
		assertEquals(0, ((ListView) cards.findViewById(R.id.ct_xlist)).getFooterViewsCount());
	}

	@Test
	public void balanceLogPagesAndARechargeThroughTheStandInsKeepsTheBalance() throws Exception {
		UserInfoModel user = login("13720000003");
		int patient = addPatient(user.getId(), "王一");
		// A balance of 121 minus one unit for each of the 21 orders gives the 100 asserted below,
		// with a -1 entry in the log for each order.
		ServerState.setMoney(user.getId(), 121);
		for (int i = 0; i < 21; i++) {
			order(user.getId(), patient, 11, 1, 0, 0);
		}
		// Logging in again refreshes the app's copy of the user after the server-side changes.
		login("13720000003");
		Activity balance = fromMe(R.id.tv_wo_balance);
		assertEquals("￥100", text(balance, R.id.tv_banlce));
		// The log pages like the card list: 20 entries first, and the 21st after loadMore.
		await(() -> A_AllItenJson.amountModels.size() == 20);
		assertTrue(texts(balance), texts(balance).contains("[￥-1元]"));
		loadMore(balance, R.id.ct_xlist);
		await(() -> A_AllItenJson.amountModels.size() == 21);

		balance.findViewById(R.id.tv_chongzhi).performClick();
		Activity[] closed = new Activity[1];
		pick(balance, recharge -> {
			closed[0] = recharge;
			((EditText) recharge.findViewById(R.id.ed_balance)).setText("500");
			recharge.findViewById(R.id.ll_lijiyuyue).performClick();
			// The pay callback runs with the intent the app started it with. Any code in it other
			// than 0 is reported as failed, which the unfinished-payment toast confirms.
			wechatAnswers();
			awaitToast("未完成支付");
			// Switching to btnZFB and paying again must fail the same way, and the server balance
			// must stay at 100.
			recharge.findViewById(R.id.btnZFB).performClick();
			recharge.findViewById(R.id.ll_lijiyuyue).performClick();
			awaitToast("未完成支付");
			assertEquals(100, ServerState.money(user.getId()));
			// The back key is sent to the recharge screen directly, so it closes the way a user
			// would close it.
			recharge.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		});
		// The recharge screen kept in closed must no longer be listening once it has closed.
		assertFalse(listening(closed[0]));
		assertEquals(100, ygzApplication.getInstance().getUserInfo().getMoney());
		assertEquals(100, ServerState.money(user.getId()));
		// Back on the balance screen the log drops to the first 20 entries again, so the test
		// waits for that before paging once more.
		await(() -> A_AllItenJson.amountModels.size() == 20);
		loadMore(balance, R.id.ct_xlist);
		await(() -> A_AllItenJson.amountModels.size() == 21);
		OrderJobsTest.closeAll();
		assertFalse(listening(balance));
	}
}
