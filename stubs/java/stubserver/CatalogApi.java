// Replacement of the app's API server (stubs/, see README): base data, home, products, doctors, hospitals and triage endpoints.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Read-only catalog: base data, home content, products, doctors, hospitals, guided triage. */
final class CatalogApi extends Area {
	private static final List<String> RANKS = Arrays.asList("医师", "主治医师", "副主任医师", "主任医师");

	CatalogApi(Store store) {
		super(store);
	}

	@Override
	void routes(Map<String, StubServer.Handler> m) {
		m.put("BaseDataGet", this::baseDataGet);
		m.put("HomeInfoList", this::homeInfoList);
		m.put("Find", this::find);
		m.put("GetMedicalClinicList", r -> productList(1));
		m.put("GetMedicalHospitalList", r -> productList(2));
		m.put("GetPersonExamList", r -> productList(3));
		m.put("GetMedicalClinic", r -> prices(1, "/page/clinic"));
		m.put("GetMedicalHospital", r -> prices(2, "/page/inpatient"));
		m.put("QuickSearch", this::quickSearch);
		m.put("DoctorSearch", this::doctorSearch);
		m.put("FindDoctor", this::findDoctor);
		m.put("DoctorDetail", this::doctorDetail);
		m.put("GetIntelligentGuide", this::intelligentGuide);
		m.put("HospitalSearch", this::hospitalSearch);
		m.put("HospitalDetail", this::hospitalDetail);
		m.put("GetBodyPartList", this::bodyPartList);
		m.put("GetSymptomList", this::symptomList);
	}

	private JSONObject baseDataGet(Req r) {
		JSONObject o = ok();
		o.put("abouturl", "/page/about");
		o.put("argeeurl", "/page/agreement");
		o.put("helpurl", "/page/help");
		o.put("orderlist", store.base.get("orderlist"));
		o.put("share", store.base.get("share"));
		o.put("clist", store.base.get("clist"));
		o.put("dlist", store.base.get("dlist"));
		return o;
	}

	private JSONObject homeInfoList(Req r) {
		JSONObject o = ok();
		o.put("imglist", store.home.get("imglist"));
		o.put("textlist", store.home.get("textlist"));
		o.put("findlist", store.home.get("findlist"));
		return o;
	}

	/** The discover items (the groups of findlist) as one flat list. */
	private JSONObject find(Req r) {
		JSONArray list = new JSONArray();
		for (Object group : store.home.getJSONArray("findlist")) {
			for (Object i : (JSONArray) group) {
				JSONObject item = (JSONObject) i;
				JSONObject d = new JSONObject();
				d.put("id", list.size() + 1);
				d.put("name", item.getString("title"));
				d.put("logo", item.getString("img"));
				d.put("isnew", 0);
				d.put("link", item.getString("link"));
				d.put("groupid", item.getIntValue("groupid"));
				list.add(d);
			}
		}
		JSONObject o = ok();
		o.put("list", list);
		return o;
	}

	private JSONObject productList(int category) {
		JSONArray list = new JSONArray();
		for (JSONObject p : store.products) {
			if (p.getIntValue("category") == category) {
				list.add(p);
			}
		}
		JSONObject o = ok();
		o.put("productlist", list);
		return o;
	}

	/** Intro page and the two prices of clinic (1) or in-patient (2) booking. */
	private JSONObject prices(int category, String url) {
		JSONObject o = ok();
		o.put("url", url);
		for (JSONObject p : store.products) {
			if (p.getIntValue("category") == category && p.containsKey("role")) {
				JSONObject price = new JSONObject();
				price.put("id", p.getIntValue("id"));
				price.put("price", p.getIntValue("price"));
				o.put(p.getString("role"), price);
			}
		}
		return o;
	}

	private JSONObject quickSearch(Req r) {
		JSONArray search = new JSONArray();
		for (Object e : store.triage.getJSONArray("searchlist")) {
			JSONArray row = (JSONArray) e;
			JSONObject s = new JSONObject();
			s.put("id", search.size() + 1);
			s.put("name", row.getString(0));
			s.put("code", row.getString(1));
			search.add(s);
		}
		JSONArray hot = new JSONArray();
		for (Object e : store.triage.getJSONArray("hot")) {
			JSONArray row = (JSONArray) e;
			JSONObject d = department(row.getIntValue(0), 0);
			d.put("special", row.getIntValue(1));
			int hospitals = 0;
			for (JSONObject h : store.hospitals) {
				if (depts(h).contains(d.getString("id"))) {
					hospitals++;
				}
			}
			d.put("hospitalinfo", hospitals + "家医院");
			d.put("reserveinfo", d.getIntValue("count") + "位医生可预约");
			hot.add(d);
		}
		JSONObject o = ok();
		o.put("searchlist", search);
		o.put("departmentlist", hot);
		return o;
	}

	/** A sub-department as a list row; count = its doctors (at one hospital when hid != 0). */
	private JSONObject department(int id, int hid) {
		JSONObject dep = store.departments.get(id);
		JSONObject d = new JSONObject();
		d.put("id", id);
		d.put("name", dep.getString("name"));
		d.put("code", dep.getString("code"));
		d.put("img", "");
		d.put("special", 0);
		int count = 0;
		for (JSONObject doc : store.doctors) {
			if (doc.getIntValue("departmentid") == id && (hid == 0 || doc.getIntValue("hospitalid") == hid)) {
				count++;
			}
		}
		d.put("count", count);
		return d;
	}

	private static List<String> depts(JSONObject h) {
		return Arrays.asList(h.getString("depts").split(" "));
	}

	private JSONObject doctorSearch(Req r) {
		String area = r.str("districtid");
		int hid = r.num("hospitalid", 0);
		String name = r.str("name");
		String code = r.str("departmentcode");
		int pid = r.num("productid", 0);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject d : store.doctors) {
			// A named hospital wins over the area (the hospital detail's departments open the
			// list with the default city's area for a hospital of any city).
			if ((hid == 0 ? inArea(d, area) : d.getIntValue("hospitalid") == hid)
					&& d.getString("departmentcode").startsWith(code) && (pid == 0 || offers(d, pid))
					&& (name.isEmpty() || d.getString("name").contains(name) || d.getString("special").contains(name)
							|| d.getString("department").contains(name) || d.getString("hospital").contains(name))) {
				found.add(d);
			}
		}
		sortDoctors(found, r.str("ordertype"));
		JSONArray hospitals = new JSONArray();
		if (r.page() == 1) {
			for (int group = 1; group <= 2; group++) {
				if (group == 2) {
					hospitals.add(hospitalRow(-1, "全部医院", 2));
				}
				for (JSONObject h : store.hospitals) {
					if (inArea(h, area) && (group == 2 || h.getIntValue("thirdclass") == 1)) {
						hospitals.add(hospitalRow(h.getIntValue("id"), h.getString("name"), group));
					}
				}
			}
		}
		JSONObject o = ok();
		o.put("hospitallist", hospitals);
		o.put("doctorlist", page(found, r.page()));
		return o;
	}

	private static boolean inArea(JSONObject o, String area) {
		return area.isEmpty() || "0".equals(area) || o.getString("districtid").startsWith(area);
	}

	/** SearchListModel row; groupID 1 = recommended hospitals, 2 = all hospitals. */
	private static JSONObject hospitalRow(int id, String name, int group) {
		JSONObject h = new JSONObject();
		h.put("id", id);
		h.put("name", name);
		h.put("groupID", group);
		return h;
	}

	/** Whether the doctor can be booked for the product. */
	boolean offers(JSONObject d, int pid) {
		JSONObject p = store.find(store.products, "id", pid);
		if (p == null) {
			return false;
		}
		String how = p.getString("docprice");
		if ("price1".equals(how) || "price2".equals(how)) {
			return d.getIntValue(how) > 0;
		}
		if ("list".equals(how)) {
			for (JSONObject e : Store.list(d.getJSONArray("pricelist"))) {
				if (e.getIntValue("productid") == pid) {
					return e.getIntValue("price") > 0;
				}
			}
			return false;
		}
		return true;
	}

	/** Sort values of BaseDataGet: 1 price up, 2 price down, 3 title down, else by id. */
	private static void sortDoctors(List<JSONObject> list, String ordertype) {
		Comparator<JSONObject> c;
		if ("1".equals(ordertype)) {
			c = Comparator.comparingInt(d -> d.getIntValue("price1"));
		} else if ("2".equals(ordertype)) {
			c = Comparator.comparingInt(d -> -d.getIntValue("price1"));
		} else if ("3".equals(ordertype)) {
			c = Comparator.comparingInt(d -> -RANKS.indexOf(d.getString("professional")));
		} else {
			c = Comparator.comparingInt(d -> d.getIntValue("id"));
		}
		Collections.sort(list, c);
	}

	private JSONObject findDoctor(Req r) {
		int hid = r.num("hospitalid", 0);
		int pid = r.num("productid", 0);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject d : store.doctors) {
			if ((hid == 0 || d.getIntValue("hospitalid") == hid) && (pid == 0 || offers(d, pid))) {
				found.add(d);
			}
		}
		JSONObject o = ok();
		o.put("doctorlist", page(found, r.page()));
		return o;
	}

	private JSONObject doctorDetail(Req r) {
		JSONObject d = store.find(store.doctors, "id", r.num("did", 0));
		if (d == null) {
			return fail("医生不存在");
		}
		JSONArray recommend = new JSONArray();
		for (JSONObject other : store.doctors) {
			if (other != d && recommend.size() < 6
					&& other.getString("departmentcode").equals(d.getString("departmentcode"))) {
				recommend.add(other);
			}
		}
		JSONObject o = ok();
		o.put("doctor", d);
		o.put("recommend", recommend);
		return o;
	}

	private JSONObject intelligentGuide(Req r) {
		String code = r.str("departmentcode");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject d : store.doctors) {
			if (d.getString("departmentcode").startsWith(code)) {
				found.add(d);
			}
		}
		JSONObject o = ok();
		o.put("doctorlist", page(found, r.page()));
		return o;
	}

	private JSONObject hospitalSearch(Req r) {
		// A district or 4-digit city prefix in districtid wins over cityid.
		String area = r.num("districtid", 0) != 0 ? r.str("districtid") : r.str("cityid");
		if (area.length() == 6 && area.endsWith("00")) {
			area = area.substring(0, 4);
		}
		String code = r.str("departmentcode");
		String name = r.str("name");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject h : store.hospitals) {
			boolean hasDept = code.isEmpty();
			for (String id : depts(h)) {
				hasDept |= store.departments.get(Integer.parseInt(id)).getString("code").startsWith(code);
			}
			if (inArea(h, area) && hasDept && (name.isEmpty() || h.getString("name").contains(name)
					|| h.getString("feature").contains(name) || h.getString("address").contains(name))) {
				found.add(h);
			}
		}
		if ("1".equals(r.str("ordertype"))) {
			Collections.sort(found, Comparator.comparingInt(h -> -h.getIntValue("thirdclass")));
		} else if ("2".equals(r.str("ordertype"))) {
			Collections.sort(found, Comparator.comparingInt(h -> -depts(h).size()));
		}
		JSONObject o = ok();
		o.put("hospitallist", page(found, r.page()));
		return o;
	}

	private JSONObject hospitalDetail(Req r) {
		JSONObject h = store.find(store.hospitals, "id", r.num("hid", 0));
		if (h == null) {
			return fail("医院不存在");
		}
		JSONObject out = h.clone();
		JSONArray list = new JSONArray();
		for (String id : depts(h)) {
			list.add(department(Integer.parseInt(id), h.getIntValue("id")));
		}
		out.put("list", list);
		JSONObject o = ok();
		o.put("hospital", out);
		return o;
	}

	private JSONObject bodyPartList(Req r) {
		JSONArray ages = new JSONArray();
		for (Object a : store.triage.getJSONArray("agelist")) {
			JSONObject age = new JSONObject();
			age.put("bodyid", 0);
			age.put("name", a);
			ages.add(age);
		}
		JSONObject o = ok();
		o.put("forwardlist", store.triage.get("forwardlist"));
		o.put("backlist", store.triage.get("backlist"));
		o.put("agelist", ages);
		return o;
	}

	/**
	 * Symptom groups by body part. side (1 front, 0 back; only sent for a logged-in user) keeps the
	 * groups of that side; a symptom row [name, department id, sex, min age, max age] is left out
	 * for another sex (-1 = both) or an age outside its range.
	 */
	private JSONObject symptomList(Req r) {
		int sex = r.num("sex", -1);
		int age = r.num("age", 0);
		int side = r.num("side", -1);
		JSONArray groups = new JSONArray();
		for (JSONObject g : Store.list(store.triage.getJSONArray("symptoms"))) {
			int gside = g.getIntValue("side");
			if (side != -1 && gside != -1 && gside != side) {
				continue;
			}
			JSONArray symptoms = new JSONArray();
			for (Object e : g.getJSONArray("list")) {
				JSONArray row = (JSONArray) e;
				int only = row.size() > 2 ? row.getIntValue(2) : -1;
				if ((only != -1 && only != sex) || (row.size() > 4 && (age < row.getIntValue(3) || age > row.getIntValue(4)))) {
					continue;
				}
				JSONObject dep = store.departments.get(row.getIntValue(1));
				JSONObject s = new JSONObject();
				s.put("name", row.getString(0));
				s.put("departmentid", dep.getIntValue("id"));
				s.put("departmentcode", dep.getString("code"));
				s.put("departmentname", dep.getString("name"));
				symptoms.add(s);
			}
			if (!symptoms.isEmpty()) {
				JSONObject group = new JSONObject();
				group.put("id", g.getIntValue("id"));
				group.put("name", g.getString("name"));
				group.put("list", symptoms);
				groups.add(group);
			}
		}
		JSONObject o = ok();
		o.put("list", groups);
		return o;
	}
}
