// Replacement of the app's API server (stubs/, see README): its in-memory state, seeded from stubs/data.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's state. The catalog (cities, departments, hospitals, doctors, products, triage data,
 * home content, pages, card and coupon stock) is read from the data folder; users and everything
 * they create live in memory. Records are JSON objects whose keys are the ones the app reads.
 * Links and image paths are stored relative ("/page/..", "/img/..").
 */
final class Store {
	final JSONObject base, home, triage, pages;
	final List<JSONObject> hospitals, doctors, products, cardStock, couponStock;
	/** Sub-departments by id: id, name, code (group code + 3 digits). */
	final Map<Integer, JSONObject> departments = new HashMap<Integer, JSONObject>();

	final List<JSONObject> users = new ArrayList<JSONObject>();
	final List<JSONObject> patients = new ArrayList<JSONObject>();
	final List<JSONObject> cases = new ArrayList<JSONObject>();
	final List<JSONObject> exams = new ArrayList<JSONObject>();
	final List<JSONObject> orders = new ArrayList<JSONObject>();
	final List<JSONObject> messages = new ArrayList<JSONObject>();
	final List<JSONObject> amountLog = new ArrayList<JSONObject>();
	final List<JSONObject> cards = new ArrayList<JSONObject>();
	final List<JSONObject> coupons = new ArrayList<JSONObject>();
	final List<JSONObject> feedback = new ArrayList<JSONObject>();
	final List<JSONObject> recharges = new ArrayList<JSONObject>();
	/** Pending SMS code by mobile number. */
	final Map<String, String> codes = new HashMap<String, String>();
	/** Followed doctors as "uid:did". */
	final Set<String> follows = new LinkedHashSet<String>();
	private final Map<Integer, byte[]> images = new HashMap<Integer, byte[]>();
	private int nextId = 1000;

	Store(File dir) throws IOException {
		base = read(dir, "base.json");
		home = read(dir, "home.json");
		triage = read(dir, "triage.json");
		pages = read(dir, "pages.json");
		products = list(read(dir, "products.json").getJSONArray("products"));
		JSONObject stock = read(dir, "stock.json");
		cardStock = list(stock.getJSONArray("cards"));
		couponStock = list(stock.getJSONArray("coupons"));
		for (JSONObject group : list(base.getJSONArray("dlist"))) {
			for (JSONObject sub : list(group.getJSONArray("list"))) {
				if (sub.getIntValue("id") > 0) {
					departments.put(sub.getIntValue("id"), sub);
				}
			}
		}
		hospitals = table(read(dir, "hospitals.json"));
		for (JSONObject h : hospitals) {
			h.put("logo", "");
		}
		doctors = table(read(dir, "doctors.json"));
		for (JSONObject d : doctors) {
			JSONObject h = find(hospitals, "id", d.getIntValue("hospitalid"));
			JSONObject dep = departments.get(d.getIntValue("departmentid"));
			d.put("hospital", h.getString("name"));
			d.put("districtid", h.getString("districtid"));
			d.put("department", dep.getString("name"));
			d.put("departmentcode", dep.getString("code"));
			d.put("headimg", "");
			// pricelist: type 1 text consult (product 1), 2 phone consult (2), 3 specialist (6);
			// productenable "a,b,c" says which of the three are offered.
			JSONArray prices = new JSONArray();
			int[] type = {1, 2, 3};
			int[] product = {1, 2, 6};
			StringBuilder enable = new StringBuilder();
			for (int i = 0; i < 3; i++) {
				int p = d.getIntValue("p" + (i + 1));
				JSONObject row = new JSONObject();
				row.put("type", type[i]);
				row.put("price", p);
				row.put("productid", product[i]);
				prices.add(row);
				enable.append(i > 0 ? "," : "").append(p > 0 ? 1 : 0);
			}
			d.put("pricelist", prices);
			d.put("productenable", enable.toString());
		}
	}

	private static JSONObject read(File dir, String name) throws IOException {
		return JSON.parseObject(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
	}

	static List<JSONObject> list(JSONArray a) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.size(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	/** A table file {"fields":[..], "rows":[[..], ..]} as one object per row. */
	private static List<JSONObject> table(JSONObject t) {
		JSONArray fields = t.getJSONArray("fields");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object r : t.getJSONArray("rows")) {
			JSONArray row = (JSONArray) r;
			JSONObject o = new JSONObject();
			for (int i = 0; i < fields.size(); i++) {
				o.put(fields.getString(i), row.get(i));
			}
			out.add(o);
		}
		return out;
	}

	int newId() {
		return nextId++;
	}

	JSONObject find(List<JSONObject> list, String key, int id) {
		for (JSONObject o : list) {
			if (o.getIntValue(key) == id) {
				return o;
			}
		}
		return null;
	}

	List<JSONObject> ofUser(List<JSONObject> list, int uid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : list) {
			if (o.getIntValue("uid") == uid) {
				out.add(o);
			}
		}
		return out;
	}

	/** Newest first (records are added in time order). */
	List<JSONObject> newestFirst(List<JSONObject> list) {
		List<JSONObject> out = new ArrayList<JSONObject>(list);
		java.util.Collections.reverse(out);
		return out;
	}

	String saveImage(byte[] data) {
		int id = newId();
		images.put(id, data);
		return "/img/" + id + ".jpg";
	}

	byte[] image(int id) {
		return images.get(id);
	}

	/** A kept image URL as sent back by the app, stored again in relative form when it is ours. */
	static String imageRef(String url) {
		int i = url.indexOf("/img/");
		return i >= 0 && url.substring(i).matches("/img/\\d+\\.jpg") ? url.substring(i) : url;
	}

	void addMessage(int uid, String type, String title, String content) {
		JSONObject m = new JSONObject();
		m.put("id", newId());
		m.put("uid", uid);
		m.put("type", type);
		m.put("title", title);
		m.put("content", content);
		m.put("link", "");
		m.put("date", Area.now());
		m.put("readstatus", 0);
		messages.add(m);
	}

	/** A balance log row: type 1 income, 2 expense; money in yuan. */
	void addLog(int uid, int type, String title, int money) {
		JSONObject l = new JSONObject();
		l.put("uid", uid);
		l.put("date", Area.now());
		l.put("title", title);
		l.put("type", type);
		l.put("money", money);
		amountLog.add(l);
	}

	/**
	 * Sets status and statusvalue of a bound card or coupon (1 usable, 2 used up, 3 expired) and
	 * says whether it can pay for the product (its products list empty = every product).
	 */
	boolean usable(JSONObject c, int pid) {
		int status = c.getString("expirydate").compareTo(Area.today()) < 0 ? 3 : c.getIntValue("times") > 0 ? 1 : 2;
		c.put("status", status);
		c.put("statusvalue", status == 1 ? "可使用" : status == 2 ? "已使用" : "已过期");
		JSONArray only = c.getJSONArray("products");
		return status == 1 && (pid == 0 || only.isEmpty() || only.contains(pid));
	}

	int unread(int uid) {
		int n = 0;
		for (JSONObject m : ofUser(messages, uid)) {
			if (m.getIntValue("readstatus") == 0) {
				n++;
			}
		}
		return n;
	}

	/** The page's HTML from pages.json (name: [title, text with \n between paragraphs]), or null. */
	String page(String name) {
		JSONArray p = pages.getJSONArray(name);
		if (p == null) {
			return null;
		}
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>").append(esc(p.getString(0)))
				.append("</title></head><body><h3>").append(esc(p.getString(0))).append("</h3>");
		for (String para : p.getString(1).split("\n")) {
			html.append("<p>").append(esc(para)).append("</p>");
		}
		return html.append("</body></html>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
