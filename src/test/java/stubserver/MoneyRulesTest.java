/*
 * Checks what orders cost and give back by running a real StubServer on a free port for each test
 * and posting forms to it over HTTP. At the same time the test reads and seeds the server's Store
 * directly. start adds a user with money 300 and one patient, and stop shuts the server down after
 * the test. post URL-encodes the fields and parses the JSON body, while money reads the balance
 * straight from the store, not through the API. The balance field is 100 times the money unit:
 * create(11, 100, ...) sends 10000, and the stored money drops from 300 to 200.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The server's money rules, over HTTP: what an order costs, what a cancel gives back, what paying elsewhere changes. */
public class MoneyRulesTest {
	private StubServer server;
	private int uid;
	private int patient;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port; port() gives the one chosen, which post uses.
		server = StubServer.start(0);
		JSONObject user = new JSONObject();
		// The user goes into the store directly, skipping the login flow; newId keeps its id apart
		// from the seeded data.
		uid = server.store.newId();
		user.put("id", uid);
		user.put("mobile", "13730000001");
		user.put("money", 300);
		server.store.users.add(user);
		post("PatientAdd", "uid", uid, "name", "赵一", "sex", 1, "birthday", "19800501");
		// The patient is added over HTTP like any other, and its id is read back from the store as
		// the user's first patient.
		patient = server.store.ofUser(server.store.patients, uid).get(0).getIntValue("id");
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Fields come as name, value pairs. Only the values are URL-encoded; the names are sent as
	 * they are.
	 */
	private JSONObject post(String name, Object... fields) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			form.append(i > 0 ? "&" : "").append(fields[i]).append('=')
					.append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + name).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// HttpURLConnection throws here for an HTTP status of 400 or more, so an error answer
		// fails the test instead of being parsed.
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			// Copies the body until read returns -1 at its end.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
		}
		return JSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
	}

	private int money() {
		return server.store.find(server.store.users, "id", uid).getIntValue("money");
	}

	/** Binds the stock coupon or card and answers its id for this user. */
	private int held(String what, String code, String pwd) throws Exception {
		boolean card = "card".equals(what);
		JSONObject r = card ? post("CardBind", "uid", uid, "cardno", code, "pwd", pwd) : post("CouponBind", "uid", uid, "code", code);
		assertEquals(r.getString("message"), 0, r.getIntValue("code"));
		JSONObject list = post(card ? "MyCardList" : "MyCouponList", "uid", uid, "page", 1);
		return list.getJSONArray(card ? "cardlist" : "couponlist").getJSONObject(0).getIntValue("id");
	}

	/**
	 * The count is always 1 and the contact fields are fixed; callers choose only the product, the
	 * balance and which coupon or card to use (0 for none).
	 */
	private JSONObject create(int product, int yuanFromBalance, int couponid, int cardid) throws Exception {
		return post("CreateOrder", "uid", uid, "pid", product, "count", 1, "patientid", patient, "contactname", "赵一",
				"contactphone", "13730000001", "balance", yuanFromBalance * 100, "couponid", couponid, "cardid", cardid);
	}

	private JSONObject order(String orderno) throws Exception {
		return post("OrderDetail", "uid", uid, "orderno", orderno).getJSONObject("order");
	}

	@Test
	public void thePriceLessCouponThenBalanceIsLeftToPayAndACardPaysAll() throws Exception {
		int coupon = held("coupon", "YGZ50A", "");
		JSONObject exam = create(11, 100, coupon, 0);
		assertEquals(399, exam.getIntValue("amount"));
		// Worked: the price is 399, the coupon YGZ50A takes 50 and the balance takes 100, leaving
		// 399 − 50 − 100 = 249 to pay.
		assertEquals(249, exam.getIntValue("paymoney"));
		assertEquals(200, money());
		JSONObject saved = order(exam.getString("orderno"));
		// orderstatus stays 1 while 249 is still open; the card-paid order below reaches 2.
		assertEquals(1, saved.getIntValue("orderstatus"));
		// paylist records what covered part of the order: the coupon's 50 first, then the
		// balance's 100.
		assertEquals(50, saved.getJSONArray("paylist").getJSONObject(0).getIntValue("money"));
		assertEquals(100, saved.getJSONArray("paylist").getJSONObject(1).getIntValue("money"));
		JSONObject paid = post("MyAmountLog", "uid", uid, "page", 1).getJSONArray("loglist").getJSONObject(0);
		// Spending from the balance is logged as type 2; the refund in the next test is logged as
		// type 1.
		assertEquals(2, paid.getIntValue("type"));
		assertEquals(100, paid.getIntValue("money"));

		// A doctor's own price: doctor 1's phone consult is 100; a used coupon is not offered again.
		assertEquals(0, post("MyCreditInfo", "uid", uid, "productid", 2).getJSONArray("couponlist").size());
		// The card covers the whole price of 100, so the 5000 sent as balance is not drawn and the
		// balance stays at 200.
		int card = held("card", "8800000005", "567890");
		JSONObject phone = post("CreateOrder", "uid", uid, "pid", 2, "patientid", patient, "doctorid", 1,
				"balance", 5000, "couponid", 0, "cardid", card);
		assertEquals(100, phone.getIntValue("amount"));
		assertEquals(0, phone.getIntValue("paymoney"));
		assertEquals("the card leaves the balance alone", 200, money());
		assertEquals(2, order(phone.getString("orderno")).getIntValue("orderstatus"));

		// 201 asked from a balance of 200 is refused, and the balance is left as it was.
		assertEquals("余额不足", create(11, 201, 0, 0).getString("message"));
		// The coupon was used by the first order, so it is refused a second time.
		assertEquals("优惠券不可用", create(11, 0, coupon, 0).getString("message"));
		assertEquals(200, money());
	}

	@Test
	public void cancelClosesTheOrderAndGivesBackBalanceCouponAndCard() throws Exception {
		int coupon = held("coupon", "YGZ200F", "");
		JSONObject exam = create(12, 300, coupon, 0);
		assertEquals(399, exam.getIntValue("paymoney"));
		// All 300 of the balance went into the order, leaving 0.
		assertEquals(0, money());
		int card = held("card", "8800000004", "456789");
		// The card pays product 13 in full; its cancel below must give the card back.
		JSONObject covered = create(13, 0, 0, card);

		assertEquals(0, post("OrderCancel", "orderno", exam.getString("orderno")).getIntValue("code"));
		// A cancelled order has orderstatus 7.
		assertEquals(7, order(exam.getString("orderno")).getIntValue("orderstatus"));
		// The 300 taken from the balance comes back in full and is logged as type 1.
		assertEquals(300, money());
		JSONObject refund = post("MyAmountLog", "uid", uid, "page", 1).getJSONArray("loglist").getJSONObject(0);
		assertEquals(1, refund.getIntValue("type"));
		assertEquals(300, refund.getIntValue("money"));
		// The cancelled order's coupon is offered again for the same product.
		assertEquals(1, post("MyCreditInfo", "uid", uid, "productid", 12).getJSONArray("couponlist").size());
		// A second cancel is refused, and the money check after it shows that no second refund was
		// made.
		assertEquals("订单不能取消", post("OrderCancel", "orderno", exam.getString("orderno")).getString("message"));
		assertEquals(300, money());

		assertEquals(0, post("OrderCancel", "orderno", covered.getString("orderno")).getIntValue("code"));
		assertEquals(1, post("MyCreditInfo", "uid", uid, "productid", 13).getJSONArray("cardlist").size());
	}

	@Test
	public void anUnpaidThirdPartyPaymentChangesNothing() throws Exception {
		JSONObject exam = create(11, 0, 0, 0);
		String orderno = exam.getString("orderno");
		// Type 1 answers a string that contains the order number; type 2 answers an object whose
		// prepayid is "wx" plus the order number.
		assertTrue(post("OrderPay", "uid", uid, "orderno", orderno, "type", 1).getString("payresult").contains(orderno));
		assertEquals("wx" + orderno, post("OrderPay", "uid", uid, "orderno", orderno, "type", 2)
				.getJSONObject("payresult").getString("prepayid"));
		JSONObject after = order(orderno);
		// Asking to pay through another service changes nothing: the order stays at status 1 with
		// 399 still to pay.
		assertEquals(1, after.getIntValue("orderstatus"));
		assertEquals(399, after.getIntValue("payamount"));
		// An unpaid order cannot be reviewed.
		assertEquals("订单未支付", post("OrderCommentAdd", "orderno", orderno, "score", 10, "content", "").getString("message"));

		// Both recharge types answer code 0, yet no payment is made, so the balance stays 300 and
		// no log entry appears.
		assertEquals(0, post("RechargePay", "uid", uid, "type", 2, "money", 500).getIntValue("code"));
		assertEquals(0, post("RechargePay", "uid", uid, "type", 1, "money", 500).getIntValue("code"));
		assertEquals(300, money());
		assertEquals(300, post("GetUser", "uid", uid, "readermsg", 1).getJSONObject("user").getIntValue("money"));
		assertEquals(0, post("MyAmountLog", "uid", uid, "page", 1).getJSONArray("loglist").size());
	}
}
