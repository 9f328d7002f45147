// Replacement of the app's API server (stubs/, see README): account, messages, balance log, cards, coupons and followed doctors endpoints.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Login, user profile, feedback, messages, balance log, cards, coupons and followed doctors. */
final class AccountApi extends Area {
	private final SecureRandom random = new SecureRandom();
	/** Each user's chat password, made at the first login and given only to a login with the code. */
	private final Map<Integer, String> chatPasswords = new HashMap<>();

	AccountApi(Store store) {
		super(store);
	}

	@Override
	void routes(Map<String, StubServer.Handler> m) {
		m.put("GetCode", this::getCode);
		m.put("Login", this::login);
		m.put("GetUser", this::getUser);
		m.put("UpdateUser", this::updateUser);
		m.put("Feedback", this::feedback);
		m.put("MyMessageList", this::messageList);
		m.put("MyMessageDel", this::messageDel);
		m.put("MessageReadStatusUpdate", this::messageRead);
		m.put("MyMessageDetail", this::messageDetail);
		m.put("MyAmountLog", this::amountLog);
		m.put("MyCardList", r -> held(r, store.cards, "cardlist"));
		m.put("CardBind", this::cardBind);
		m.put("MyCouponList", r -> held(r, store.coupons, "couponlist"));
		m.put("CouponBind", this::couponBind);
		m.put("MyDoctorList", this::doctorList);
		m.put("MyDoctorAdd", this::doctorAdd);
		m.put("MyDoctorDel", this::doctorDel);
		m.put("MyDoctorDetail", this::doctorRecords);
	}

	/** Sends (here: prints and answers) a 6-digit code; Login accepts it for this number only. */
	private JSONObject getCode(Req r) {
		String mobile = Crypto.mobile(r.str("mobile"));
		if (mobile == null || !mobile.matches("1[34578]\\d{9}")) {
			return fail("手机号码格式不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		store.codes.put(mobile, code);
		System.out.println("[stub] code for " + mobile + ": " + code);
		JSONObject o = ok("验证码已发送");
		o.put("checkcode", code);
		return o;
	}

	/** Logs in with the code of GetCode; the first login creates the user. */
	private JSONObject login(Req r) {
		String mobile = Crypto.mobile(r.str("mobile"));
		if (mobile == null || !r.str("checkcode").equals(store.codes.get(mobile))) {
			return fail("验证码错误");
		}
		store.codes.remove(mobile);
		JSONObject user = null;
		for (JSONObject u : store.users) {
			if (u.getString("mobile").equals(mobile)) {
				user = u;
			}
		}
		if (user == null) {
			user = new JSONObject();
			user.put("id", store.newId());
			user.put("mobile", mobile);
			user.put("name", "用户" + mobile.substring(7));
			user.put("sex", 1);
			user.put("headimg", "");
			user.put("money", 0);
			store.users.add(user);
			store.addMessage(user.getIntValue("id"), "系统消息", "欢迎加入", "感谢注册，完善就诊人信息后即可预约名医服务。");
		}
		JSONObject o = withUser(user, "登录成功");
		o.put("chatpwd", chatPasswords.computeIfAbsent(user.getIntValue("id"), id -> Long.toHexString(random.nextLong())));
		return o;
	}

	private JSONObject withUser(JSONObject user, String message) {
		JSONObject o = ok(message);
		o.put("user", user);
		o.put("msgcount", store.unread(user.getIntValue("id")));
		return o;
	}

	private JSONObject getUser(Req r) {
		JSONObject user = user(r);
		return user == null ? fail("用户不存在") : withUser(user, "成功");
	}

	/** Name, sex and, when count is 1 and a file came, the avatar. */
	private JSONObject updateUser(Req r) {
		JSONObject user = user(r);
		if (user == null) {
			return fail("用户不存在");
		}
		if (!r.str("name").isEmpty()) {
			user.put("name", r.str("name"));
		}
		user.put("sex", r.num("sex", user.getIntValue("sex")));
		if (r.num("count", 0) > 0 && !r.files.isEmpty()) {
			user.put("headimg", store.saveImage(r.files.get(0)));
		}
		return withUser(user, "保存成功");
	}

	private JSONObject feedback(Req r) {
		if (r.str("content").isEmpty()) {
			return fail("请输入反馈内容");
		}
		JSONObject f = new JSONObject();
		f.put("mobile", r.str("mobile"));
		f.put("content", r.str("content"));
		f.put("date", now());
		store.feedback.add(f);
		return ok("感谢您的反馈");
	}

	private JSONObject messageList(Req r) {
		JSONObject o = ok();
		o.put("msglist", page(store.newestFirst(store.ofUser(store.messages, r.num("uid", 0))), r.page()));
		return o;
	}

	private JSONObject message(Req r) {
		JSONObject m = store.find(store.messages, "id", r.num("mid", 0));
		return m != null && (!r.has("uid") || m.getIntValue("uid") == r.num("uid", 0)) ? m : null;
	}

	private JSONObject messageDel(Req r) {
		JSONObject m = message(r);
		if (m == null) {
			return fail("消息不存在");
		}
		store.messages.remove(m);
		return ok("删除成功");
	}

	private JSONObject messageRead(Req r) {
		JSONObject m = message(r);
		if (m == null) {
			return fail("消息不存在");
		}
		m.put("readstatus", 1);
		return ok();
	}

	private JSONObject messageDetail(Req r) {
		JSONObject m = message(r);
		if (m == null) {
			return fail("消息不存在");
		}
		JSONObject o = ok();
		o.put("msg", m);
		return o;
	}

	private JSONObject amountLog(Req r) {
		JSONObject o = ok();
		o.put("loglist", page(store.newestFirst(store.ofUser(store.amountLog, r.num("uid", 0))), r.page()));
		return o;
	}

	/** The user's cards or coupons, with their current status. */
	private JSONObject held(Req r, List<JSONObject> all, String key) {
		List<JSONObject> mine = store.newestFirst(store.ofUser(all, r.num("uid", 0)));
		for (JSONObject c : mine) {
			store.usable(c, 0);
		}
		JSONObject o = ok();
		o.put(key, page(mine, r.page()));
		return o;
	}

	private JSONObject cardBind(Req r) {
		JSONObject user = user(r);
		if (user == null) {
			return fail("请先登录");
		}
		JSONObject stock = stock(store.cardStock, "cardno", r.str("cardno"));
		if (stock == null) {
			return fail("卡号不存在");
		}
		if (!stock.getString("pwd").equals(r.str("pwd"))) {
			return fail("卡密码错误");
		}
		return bind(user, stock, store.cards, "cardno", "该卡已被绑定", "该卡已过期", "绑定成功");
	}

	private JSONObject couponBind(Req r) {
		JSONObject user = user(r);
		if (user == null) {
			return fail("请先登录");
		}
		JSONObject stock = stock(store.couponStock, "code", r.str("code"));
		if (stock == null) {
			return fail("优惠码无效");
		}
		return bind(user, stock, store.coupons, "code", "优惠码已被使用", "优惠码已过期", "兑换成功");
	}

	private static JSONObject stock(List<JSONObject> stock, String key, String value) {
		for (JSONObject s : stock) {
			if (!value.isEmpty() && s.getString(key).equalsIgnoreCase(value)) {
				return s;
			}
		}
		return null;
	}

	/** Gives a stock card or coupon (each can be bound once) to the user. */
	private JSONObject bind(JSONObject user, JSONObject stock, List<JSONObject> held, String key, String taken,
			String expired, String done) {
		for (JSONObject c : held) {
			if (c.getString(key).equals(stock.getString(key))) {
				return fail(taken);
			}
		}
		JSONObject c = new JSONObject();
		c.put("id", store.newId());
		c.put("uid", user.getIntValue("id"));
		c.put(key, stock.getString(key));
		c.put("name", stock.getString("name"));
		c.put("price", stock.getIntValue("price"));
		c.put("times", stock.containsKey("times") ? stock.getIntValue("times") : 1);
		c.put("products", stock.getJSONArray("products"));
		c.put("expirydate", stock.getString("expirydate"));
		List<String> names = new ArrayList<String>();
		for (Object pid : stock.getJSONArray("products")) {
			names.add(store.find(store.products, "id", (Integer) pid).getString("name"));
		}
		c.put("userange", names.isEmpty() ? "全部服务" : String.join("、", names));
		store.usable(c, 0);
		if (c.getIntValue("status") == 3) {
			return fail(expired);
		}
		held.add(c);
		return ok(done);
	}

	private JSONObject doctorList(Req r) {
		int uid = r.num("uid", 0);
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (String f : store.follows) {
			if (f.startsWith(uid + ":")) {
				mine.add(store.find(store.doctors, "id", Integer.parseInt(f.substring(f.indexOf(':') + 1))));
			}
		}
		JSONObject o = ok();
		o.put("doctorlist", page(mine, r.page()));
		return o;
	}

	private JSONObject doctorAdd(Req r) {
		if (user(r) == null) {
			return fail("请先登录");
		}
		if (store.find(store.doctors, "id", r.num("did", 0)) == null) {
			return fail("医生不存在");
		}
		store.follows.add(r.num("uid", 0) + ":" + r.num("did", 0));
		return ok("关注成功");
	}

	private JSONObject doctorDel(Req r) {
		if (!store.follows.remove(r.num("uid", 0) + ":" + r.num("did", 0))) {
			return fail("未关注该医生");
		}
		return ok("已取消关注");
	}

	/** The user's orders with this doctor; type 1 text consult, 2 phone, 3 other services. */
	private JSONObject doctorRecords(Req r) {
		List<JSONObject> records = new ArrayList<JSONObject>();
		for (JSONObject order : store.newestFirst(store.ofUser(store.orders, r.num("uid", 0)))) {
			if (order.getIntValue("doctorid") == r.num("did", 0)) {
				int pid = order.getIntValue("productid");
				JSONObject rec = new JSONObject();
				rec.put("product", order.getString("supername"));
				rec.put("name", order.getString("patient"));
				rec.put("time", order.getString("date"));
				rec.put("type", pid == 1 ? 1 : pid == 2 ? 2 : 3);
				records.add(rec);
			}
		}
		JSONObject o = ok();
		o.put("recordlist", page(records, r.page()));
		return o;
	}
}
