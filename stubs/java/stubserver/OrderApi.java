// Replacement of the app's API server (stubs/, see README): order, price and payment endpoints (third-party payment is not rebuilt).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Orders: payment means (cards, coupons, patients), creating with card/coupon/balance deductions,
 * lists, cancel with refund, review, and the third-party pay requests (answered, never paid here).
 * Order status: 1 unpaid, 2 paid and being arranged, 7 cancelled, 8 reviewed.
 */
final class OrderApi extends Area {
	private final SecureRandom random = new SecureRandom();

	OrderApi(Store store) {
		super(store);
	}

	@Override
	void routes(Map<String, StubServer.Handler> m) {
		m.put("MyCreditInfo", this::creditInfo);
		m.put("CreateOrder", this::createOrder);
		m.put("OrderDetail", this::orderDetail);
		m.put("MyOrderList", this::orderList);
		m.put("MyUnCompleteOrderList", this::unCompleteList);
		m.put("OrderCancel", this::cancel);
		m.put("OrderCommentAdd", this::comment);
		m.put("OrderPay", this::orderPay);
		m.put("RechargePay", this::rechargePay);
	}

	/** Cards and coupons usable for the product, and the patients, default first. */
	private JSONObject creditInfo(Req r) {
		int uid = r.num("uid", 0);
		int pid = r.num("productid", 0);
		JSONObject o = ok();
		o.put("cardlist", usable(store.cards, uid, pid));
		o.put("couponlist", usable(store.coupons, uid, pid));
		List<JSONObject> patients = new ArrayList<JSONObject>();
		for (JSONObject p : store.ofUser(store.patients, uid)) {
			p.put("age", PatientApi.age(p.getString("birthday")));
			patients.add(p.getIntValue("isdefault") == 1 ? 0 : patients.size(), p);
		}
		o.put("patientlist", patients);
		return o;
	}

	private List<JSONObject> usable(List<JSONObject> held, int uid, int pid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : store.ofUser(held, uid)) {
			if (store.usable(c, pid)) {
				out.add(c);
			}
		}
		return out;
	}

	/**
	 * Prices the product (a doctor's own price where the product has one), takes a card (pays all)
	 * or a coupon (its face value), then the balance (sent in cents), and keeps the order unpaid
	 * (1) while money is left to pay, paid (2) otherwise.
	 */
	private JSONObject createOrder(Req r) {
		JSONObject user = user(r);
		if (user == null) {
			return fail("请先登录");
		}
		int uid = user.getIntValue("id");
		int pid = r.num("pid", 0);
		JSONObject product = store.find(store.products, "id", pid);
		if (product == null) {
			return fail("服务不存在");
		}
		JSONObject doctor = store.find(store.doctors, "id", r.num("doctorid", 0));
		if (r.num("doctorid", 0) != 0 && doctor == null) {
			return fail("医生不存在");
		}
		String how = product.getString("docprice");
		int price = product.getIntValue("price");
		if ("list".equals(how)) {
			price = 0;
			for (JSONObject e : doctor == null ? new ArrayList<JSONObject>() : Store.list(doctor.getJSONArray("pricelist"))) {
				if (e.getIntValue("productid") == pid) {
					price = e.getIntValue("price");
				}
			}
			if (price <= 0) {
				return fail("该医生未开通此服务");
			}
		} else if (how != null && doctor != null) {
			price = doctor.getIntValue(how);
			if (price <= 0) {
				return fail("该医生未开通此服务");
			}
		}
		JSONObject patient = store.find(store.patients, "id", r.num("patientid", 0));
		if (patient == null || patient.getIntValue("uid") != uid) {
			return fail("请选择就诊人");
		}
		int amount = price * Math.max(1, r.num("count", 1));

		JSONObject card = null;
		JSONObject coupon = null;
		if (r.num("cardid", 0) != 0) {
			card = store.find(store.cards, "id", r.num("cardid", 0));
			if (card == null || card.getIntValue("uid") != uid || !store.usable(card, pid)) {
				return fail("服务卡不可用");
			}
		}
		if (card == null && r.num("couponid", 0) != 0) {
			coupon = store.find(store.coupons, "id", r.num("couponid", 0));
			if (coupon == null || coupon.getIntValue("uid") != uid || !store.usable(coupon, pid)) {
				return fail("优惠券不可用");
			}
		}
		int balance = r.num("balance", 0) / 100;
		if (balance > user.getIntValue("money")) {
			return fail("余额不足");
		}

		String orderno = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + store.newId();
		int left = amount;
		JSONArray paylist = new JSONArray();
		if (card != null) {
			card.put("times", card.getIntValue("times") - 1);
			store.usable(card, 0);
			paylist.add(pay(card.getString("name"), left));
			left = 0;
		}
		int couponUsed = 0;
		if (coupon != null) {
			couponUsed = Math.min(coupon.getIntValue("price"), left);
			coupon.put("times", 0);
			store.usable(coupon, 0);
			paylist.add(pay(coupon.getString("name"), couponUsed));
			left -= couponUsed;
		}
		int balanceUsed = Math.min(balance, left);
		if (balanceUsed > 0) {
			user.put("money", user.getIntValue("money") - balanceUsed);
			store.addLog(uid, 2, "支付订单" + orderno, balanceUsed);
			paylist.add(pay("余额支付", balanceUsed));
			left -= balanceUsed;
		}

		JSONObject o = new JSONObject();
		o.put("orderno", orderno);
		o.put("uid", uid);
		o.put("productid", pid);
		o.put("supername", product.getString("name"));
		o.put("name", product.getString("name"));
		o.put("doctorid", doctor == null ? 0 : doctor.getIntValue("id"));
		o.put("doctorname", doctor != null ? doctor.getString("name") : r.str("suggest"));
		JSONObject hospital = store.find(store.hospitals, "id", r.num("hospitalid", 0));
		JSONObject department = store.departments.get(r.num("departmentid", 0));
		o.put("hospital", doctor != null ? doctor.getString("hospital") : hospital != null ? hospital.getString("name") : "");
		o.put("department", doctor != null ? doctor.getString("department")
				: department != null ? department.getString("name") : "");
		o.put("professional", doctor != null ? doctor.getString("professional") : "");
		o.put("patient", patient.getString("name"));
		o.put("patientage", PatientApi.age(patient.getString("birthday")));
		o.put("patientsex", patient.getIntValue("sex"));
		o.put("linkman", r.str("contactname"));
		o.put("linktel", r.str("contactphone"));
		o.put("address", r.str("contactaddress"));
		o.put("usertell", r.str("usertell"));
		o.put("remark", r.str("remark"));
		o.put("date", now());
		o.put("expectdate", "待安排");
		o.put("totalamount", amount);
		o.put("payamount", left);
		o.put("paylist", paylist);
		o.put("cardid", card == null ? 0 : card.getIntValue("id"));
		o.put("couponid", coupon == null ? 0 : coupon.getIntValue("id"));
		o.put("balance", balanceUsed);
		status(o, left == 0 ? 2 : 1);
		store.orders.add(o);
		store.addMessage(uid, "订单消息", left == 0 ? "预约成功" : "订单已提交",
				"您的订单" + orderno + "（" + product.getString("name") + "）" + (left == 0 ? "已支付，正在为您安排。" : "待支付" + left + "元。"));

		JSONObject answer = ok("下单成功");
		answer.put("orderno", orderno);
		answer.put("amount", amount);
		answer.put("paymoney", left);
		answer.put("alipay", 1);
		answer.put("wxpay", 1);
		return answer;
	}

	private static JSONObject pay(String name, int money) {
		JSONObject p = new JSONObject();
		p.put("name", name);
		p.put("money", money);
		return p;
	}

	private static void status(JSONObject order, int status) {
		order.put("orderstatus", status);
		order.put("serverstatus", status == 1 ? "待支付" : status == 2 ? "已支付，正在安排" : status == 7 ? "已取消" : "已评价");
		if (status <= 2) {
			order.put("serverstep", status);
		}
	}

	private JSONObject order(Req r) {
		for (JSONObject o : store.orders) {
			if (o.getString("orderno").equals(r.str("orderno")) && (!r.has("uid") || o.getIntValue("uid") == r.num("uid", 0))) {
				return o;
			}
		}
		return null;
	}

	private JSONObject orderDetail(Req r) {
		JSONObject order = order(r);
		if (order == null) {
			return fail("订单不存在");
		}
		JSONObject o = ok();
		o.put("alipay", 1);
		o.put("wxpay", 1);
		o.put("order", order);
		return o;
	}

	private JSONObject orderList(Req r) {
		JSONObject o = ok();
		o.put("orderlist", page(store.newestFirst(store.ofUser(store.orders, r.num("uid", 0))), r.page()));
		return o;
	}

	/** Orders not closed yet (unpaid or being arranged). */
	private JSONObject unCompleteList(Req r) {
		List<JSONObject> open = new ArrayList<JSONObject>();
		for (JSONObject order : store.newestFirst(store.ofUser(store.orders, r.num("uid", 0)))) {
			if (order.getIntValue("orderstatus") <= 5) {
				open.add(order);
			}
		}
		JSONObject o = ok();
		o.put("orderlist", open);
		return o;
	}

	/** Closes an open order and gives back the balance, coupon and card use it took. */
	private JSONObject cancel(Req r) {
		JSONObject order = order(r);
		if (order == null) {
			return fail("订单不存在");
		}
		if (order.getIntValue("orderstatus") > 5) {
			return fail("订单不能取消");
		}
		int uid = order.getIntValue("uid");
		int balance = order.getIntValue("balance");
		if (balance > 0) {
			JSONObject user = store.find(store.users, "id", uid);
			user.put("money", user.getIntValue("money") + balance);
			store.addLog(uid, 1, "订单取消退款" + order.getString("orderno"), balance);
		}
		JSONObject coupon = store.find(store.coupons, "id", order.getIntValue("couponid"));
		if (coupon != null) {
			coupon.put("times", 1);
			store.usable(coupon, 0);
		}
		JSONObject card = store.find(store.cards, "id", order.getIntValue("cardid"));
		if (card != null) {
			card.put("times", card.getIntValue("times") + 1);
			store.usable(card, 0);
		}
		status(order, 7);
		store.addMessage(uid, "订单消息", "订单已取消", "您的订单" + order.getString("orderno") + "已取消，抵扣的余额和卡券已退回。");
		return ok("取消成功");
	}

	/** A review of a paid order; it closes the order. */
	private JSONObject comment(Req r) {
		JSONObject order = order(r);
		if (order == null) {
			return fail("订单不存在");
		}
		int status = order.getIntValue("orderstatus");
		if (status == 1 || status > 6) {
			return fail(status == 1 ? "订单未支付" : "订单已关闭");
		}
		order.put("score", r.num("score", 10));
		order.put("comment", r.str("content"));
		status(order, 8);
		return ok("评价成功");
	}

	/** The pay request for the third party; the order stays unpaid until a payment is confirmed. */
	private JSONObject orderPay(Req r) {
		JSONObject order = order(r);
		if (order == null) {
			return fail("订单不存在");
		}
		if (order.getIntValue("orderstatus") != 1) {
			return fail("订单无需支付");
		}
		JSONObject o = ok();
		o.put("payresult", payRequest(r.num("type", 0), order.getString("orderno"), order.getString("supername"),
				order.getIntValue("payamount")));
		return o;
	}

	/** A pending recharge; the balance grows only when a payment is confirmed. */
	private JSONObject rechargePay(Req r) {
		JSONObject user = user(r);
		if (user == null) {
			return fail("请先登录");
		}
		int money = r.num("money", 0);
		if (money <= 0) {
			return fail("请输入充值金额");
		}
		JSONObject c = new JSONObject();
		c.put("id", store.newId());
		c.put("uid", user.getIntValue("id"));
		c.put("money", money);
		c.put("type", r.num("type", 0));
		c.put("status", 0);
		c.put("date", now());
		store.recharges.add(c);
		JSONObject o = ok();
		o.put("payresult", payRequest(r.num("type", 0), "R" + c.getIntValue("id"), "账户充值", money));
		return o;
	}

	/** type 1: the order string handed to the Alipay SDK; type 2: the WeChat pay request; else "". */
	private Object payRequest(int type, String tradeNo, String subject, int yuan) {
		if (type == 1) {
			// Alipay's mobile.securitypay.pay order string also carries partner, seller_id,
			// notify_url, sign and sign_type, but this stub sends only the service, charset, trade
			// number, subject and amount.
			return "service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"&out_trade_no=\"" + tradeNo
					+ "\"&subject=\"" + subject + "\"&total_fee=\"" + yuan + ".00\"";
		}
		if (type != 2) {
			return "";
		}
		JSONObject p = new JSONObject(true);
		p.put("appid", "YOUR_WX_APP_ID");
		p.put("noncestr", new BigInteger(64, random).toString(16));
		p.put("package", "Sign=WXPay");
		p.put("partnerid", "stubpartner");
		p.put("prepayid", "wx" + tradeNo);
		p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, Object> e : p.entrySet()) {
			signed.append(signed.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		try {
			// The MD5 runs over the joined fields alone; WeChat Pay's own signing appends "&key="
			// and the merchant key to that string before hashing, so this stub's sign differs from
			// the one WeChat computes.
			byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
			p.put("sign", String.format("%032X", new BigInteger(1, md5)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return p;
	}
}
