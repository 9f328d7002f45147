// Replacement of the app's API server (stubs/, see README): patient, case and check-up report endpoints.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Patients (at most 5 a user, one default), their history texts, case records and check-up reports. */
final class PatientApi extends Area {
	static final int MAX_PATIENTS = 5;

	PatientApi(Store store) {
		super(store);
	}

	@Override
	void routes(Map<String, StubServer.Handler> m) {
		m.put("PatientList", this::patientList);
		m.put("PatientAdd", this::patientAdd);
		m.put("PatientUpdate", this::patientUpdate);
		m.put("PatientDel", this::patientDel);
		m.put("PatientMaritalUpdate", r -> history(r, "marital"));
		m.put("PatientFamilyHistoryUpdate", r -> history(r, "familyhistory"));
		m.put("PatientAllergyUpdate", r -> history(r, "allergy"));
		m.put("PatientBabitUpdate", r -> history(r, "babit"));
		m.put("MyPatientCaseList", this::caseList);
		m.put("PatientCaseDetail", this::caseDetail);
		m.put("PatientCaseAdd", this::caseAdd);
		m.put("PatientCaseUpdate", this::caseUpdate);
		m.put("PatientCaseDel", r -> delete(r, store.cases, "caseid", "记录不存在"));
		m.put("MyPatientExamList", this::examList);
		m.put("PatientExamDetail", this::examDetail);
		m.put("PatientExamAdd", this::examAdd);
		m.put("PatientExamUpdate", this::examUpdate);
		m.put("PatientExamDel", r -> delete(r, store.exams, "examid", "报告不存在"));
	}

	private JSONObject patientList(Req r) {
		List<JSONObject> mine = store.ofUser(store.patients, r.num("uid", 0));
		for (JSONObject p : mine) {
			p.put("age", age(p.getString("birthday")));
		}
		JSONObject o = ok();
		o.put("patientlist", mine);
		return o;
	}

	static int age(String birthday) {
		if (birthday == null || !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return 0;
		}
		String today = today();
		int years = Integer.parseInt(today.substring(0, 4)) - Integer.parseInt(birthday.substring(0, 4));
		return today.substring(5).compareTo(birthday.substring(5)) < 0 ? years - 1 : years;
	}

	private JSONObject patientAdd(Req r) {
		JSONObject user = user(r);
		if (user == null) {
			return fail("请先登录");
		}
		int uid = user.getIntValue("id");
		if (store.ofUser(store.patients, uid).size() >= MAX_PATIENTS) {
			return fail("最多添加" + MAX_PATIENTS + "位就诊人");
		}
		if (r.str("name").isEmpty()) {
			return fail("请输入姓名");
		}
		JSONObject p = new JSONObject();
		p.put("id", store.newId());
		p.put("uid", uid);
		p.put("birthday", "");
		p.put("marital", "");
		p.put("familyhistory", "");
		p.put("allergy", "");
		p.put("babit", "");
		fill(p, r);
		store.patients.add(p);
		oneDefault(uid, p);
		return ok("添加成功");
	}

	private void fill(JSONObject p, Req r) {
		p.put("name", r.str("name"));
		p.put("sex", r.num("sex", 1));
		if (r.has("birthday")) {
			p.put("birthday", date(r.str("birthday")));
		}
		p.put("age", age(p.getString("birthday")));
		p.put("idcard", r.str("idcard"));
		p.put("mobile", r.str("mobile"));
		p.put("relation", r.str("relation"));
		p.put("isdefault", r.num("isdefault", 0) == 1 ? 1 : 0);
		p.put("bloodtype", r.str("bloodtype"));
		p.put("cardtype", r.num("cardtype", 1));
	}

	/** Keeps one default patient: a new default clears the others; with none, the first one is. */
	private void oneDefault(int uid, JSONObject changed) {
		List<JSONObject> mine = store.ofUser(store.patients, uid);
		boolean any = false;
		for (JSONObject p : mine) {
			if (changed != null && changed.getIntValue("isdefault") == 1 && p != changed) {
				p.put("isdefault", 0);
			}
			any |= p.getIntValue("isdefault") == 1;
		}
		if (!any && !mine.isEmpty()) {
			mine.get(0).put("isdefault", 1);
		}
	}

	private JSONObject patientUpdate(Req r) {
		JSONObject p = store.find(store.patients, "id", r.num("pid", 0));
		if (p == null) {
			return fail("就诊人不存在");
		}
		if (r.str("name").isEmpty()) {
			return fail("请输入姓名");
		}
		fill(p, r);
		oneDefault(p.getIntValue("uid"), p);
		return ok("修改成功");
	}

	private JSONObject patientDel(Req r) {
		JSONObject p = store.find(store.patients, "id", r.num("pid", 0));
		if (p == null) {
			return fail("就诊人不存在");
		}
		store.patients.remove(p);
		for (List<JSONObject> records : Arrays.asList(store.cases, store.exams)) {
			for (Iterator<JSONObject> it = records.iterator(); it.hasNext();) {
				if (it.next().getIntValue("pid") == p.getIntValue("id")) {
					it.remove();
				}
			}
		}
		oneDefault(p.getIntValue("uid"), null);
		return ok("删除成功");
	}

	private JSONObject history(Req r, String field) {
		JSONObject p = store.find(store.patients, "id", r.num("pid", 0));
		if (p == null) {
			return fail("就诊人不存在");
		}
		p.put(field, r.str("content"));
		return ok("保存成功");
	}

	/** Records of one patient of the user, the latest visit first. */
	private List<JSONObject> records(List<JSONObject> all, Req r) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : store.newestFirst(store.ofUser(all, r.num("uid", 0)))) {
			if (c.getIntValue("pid") == r.num("pid", 0)) {
				out.add(c);
			}
		}
		Collections.sort(out, (a, b) -> b.getString("time").compareTo(a.getString("time")));
		return out;
	}

	private JSONObject caseList(Req r) {
		JSONObject o = ok();
		o.put("caselist", page(records(store.cases, r), r.page()));
		return o;
	}

	private JSONObject caseDetail(Req r) {
		JSONObject c = store.find(store.cases, "id", r.num("caseid", 0));
		if (c == null) {
			return fail("记录不存在");
		}
		JSONObject o = ok();
		o.put("caseinfo", c);
		return o;
	}

	/** A new record for a patient of the user, or null when the patient is not the user's. */
	private JSONObject newRecord(Req r) {
		JSONObject p = store.find(store.patients, "id", r.num("pid", 0));
		if (p == null || p.getIntValue("uid") != r.num("uid", 0)) {
			return null;
		}
		JSONObject c = new JSONObject();
		c.put("id", store.newId());
		c.put("uid", p.getIntValue("uid"));
		c.put("pid", p.getIntValue("id"));
		c.put("time", today());
		c.put("createtime", today());
		c.put("source", "用户上传");
		return c;
	}

	private void caseText(JSONObject c, Req r) {
		if (r.has("time")) {
			c.put("time", date(r.str("time")));
		}
		c.put("hospital", r.str("hospital"));
		c.put("department", r.str("department"));
		c.put("doctor", r.str("doctor"));
		c.put("usertell", r.str("maincontent"));
		c.put("result", r.str("result"));
		c.put("medicine", r.str("medic"));
		c.put("advice", r.str("advice"));
	}

	private static final String[] SLOTS = {"usertellpiclist", null, "medicinepiclist", "advicepiclist"};

	private JSONObject caseAdd(Req r) {
		JSONObject c = newRecord(r);
		if (c == null) {
			return fail("就诊人不存在");
		}
		caseText(c, r);
		List<List<String>> fresh = slots(r, r.str("imgconfig").split("_"));
		for (int i = 0; i < SLOTS.length; i++) {
			if (SLOTS[i] != null) {
				c.put(SLOTS[i], fresh.get(i));
			}
		}
		store.cases.add(c);
		return ok("保存成功");
	}

	/** Each picture slot becomes the kept URLs (imgpath1/3/4) followed by the new files. */
	private JSONObject caseUpdate(Req r) {
		JSONObject c = store.find(store.cases, "id", r.num("caseid", 0));
		if (c == null) {
			return fail("记录不存在");
		}
		caseText(c, r);
		List<List<String>> fresh = slots(r, r.str("imgconfig").split("_"));
		for (int i = 0; i < SLOTS.length; i++) {
			if (SLOTS[i] != null) {
				List<String> slot = kept(r.str("imgpath" + (i + 1)));
				slot.addAll(fresh.get(i));
				c.put(SLOTS[i], slot);
			}
		}
		return ok("保存成功");
	}

	/**
	 * Stores the uploaded files, in order, into slots of the given sizes (4 slots). When the app
	 * sent fewer files than counted (two pictures with one path make one part), the last slots
	 * come up short.
	 */
	private List<List<String>> slots(Req r, String[] counts) {
		List<List<String>> out = new ArrayList<List<String>>();
		int next = 0;
		for (int i = 0; i < 4; i++) {
			List<String> slot = new ArrayList<String>();
			int n = i < counts.length && counts[i].matches("\\d+") ? Integer.parseInt(counts[i]) : 0;
			for (int k = 0; k < n && next < r.files.size(); k++) {
				slot.add(store.saveImage(r.files.get(next++)));
			}
			out.add(slot);
		}
		return out;
	}

	/** Kept URLs as sent: joined with "_", in reverse order of the pictures. */
	private static List<String> kept(String joined) {
		List<String> out = new ArrayList<String>();
		for (String url : joined.split("_")) {
			if (!url.trim().isEmpty()) {
				out.add(0, Store.imageRef(url.trim()));
			}
		}
		return out;
	}

	private JSONObject delete(Req r, List<JSONObject> all, String key, String missing) {
		JSONObject c = store.find(all, "id", r.num(key, 0));
		if (c == null) {
			return fail(missing);
		}
		all.remove(c);
		return ok("删除成功");
	}

	/** All reports of the patient (the app never pages this list). */
	private JSONObject examList(Req r) {
		JSONObject o = ok();
		o.put("examlist", records(store.exams, r));
		return o;
	}

	private JSONObject examDetail(Req r) {
		JSONObject e = store.find(store.exams, "id", r.num("examid", 0));
		if (e == null) {
			return fail("报告不存在");
		}
		JSONObject o = ok();
		o.put("examinfo", e);
		return o;
	}

	private void examText(JSONObject e, Req r) {
		if (r.has("time")) {
			e.put("time", date(r.str("time")));
		}
		e.put("company", r.str("company"));
		e.put("report", r.str("report"));
	}

	private JSONObject examAdd(Req r) {
		JSONObject e = newRecord(r);
		if (e == null) {
			return fail("就诊人不存在");
		}
		examText(e, r);
		e.put("reportpiclist", slots(r, new String[] {r.str("count")}).get(0));
		store.exams.add(e);
		return ok("保存成功");
	}

	private JSONObject examUpdate(Req r) {
		JSONObject e = store.find(store.exams, "id", r.num("examid", 0));
		if (e == null) {
			return fail("报告不存在");
		}
		examText(e, r);
		List<String> pics = kept(r.str("imgpath"));
		pics.addAll(slots(r, new String[] {r.str("count")}).get(0));
		e.put("reportpiclist", pics);
		return ok("保存成功");
	}
}
