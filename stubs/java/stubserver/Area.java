// Replacement of the app's API server (stubs/, see README): answer helpers shared by the endpoint areas.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Base of the endpoint groups: the shared answer shapes and helpers. */
abstract class Area {
	static final int PAGE_SIZE = 20;

	final Store store;

	Area(Store store) {
		this.store = store;
	}

	/** Adds this group's endpoints, by their AppContentKey names. */
	abstract void routes(Map<String, StubServer.Handler> m);

	static JSONObject ok() {
		JSONObject o = new JSONObject();
		o.put("code", 0);
		o.put("message", "成功");
		return o;
	}

	static JSONObject ok(String message) {
		JSONObject o = ok();
		o.put("message", message);
		return o;
	}

	static JSONObject fail(String message) {
		JSONObject o = new JSONObject();
		o.put("code", 1);
		o.put("message", message);
		return o;
	}

	/** Page n (from 1) of 20 rows. */
	static JSONArray page(List<JSONObject> all, int n) {
		JSONArray out = new JSONArray();
		int from = (n - 1) * PAGE_SIZE;
		for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** A request date: "yyyyMMdd" as sent becomes "yyyy-MM-dd"; other text is kept. */
	static String date(String sent) {
		return sent.matches("\\d{8}") ? sent.substring(0, 4) + "-" + sent.substring(4, 6) + "-" + sent.substring(6) : sent;
	}

	/** The logged-in user a request names by uid, or null. */
	JSONObject user(Req r) {
		return store.find(store.users, "id", r.num("uid", 0));
	}
}
