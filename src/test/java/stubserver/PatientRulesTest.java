/*
 * Checks the rules for patients, cases and exams by calling PatientApi's handlers directly, over a
 * new Store and a new user for each test. call carries the form fields and, in order, the uploaded
 * files as UTF-8 bytes, so every picture's content is a single letter. pictures turns a record's
 * picture URLs back into those letters through Store.imageRef and store.image, so tests can check
 * which upload landed in which slot. url rebuilds the full URL the app sends back when it keeps a
 * picture.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The server's rules for patients and their records, called as the app's requests reach them. */
public class PatientRulesTest {
	private Store store;
	/**
	 * Filled before each test with the PatientApi routes only.
	 */
	private final Map<String, StubServer.Handler> api = new HashMap<String, StubServer.Handler>();
	private String uid;

	@Before
	public void setUp() throws Exception {
		store = new Store(new File("stubs/data"));
		new PatientApi(store).routes(api);
		uid = addUser();
	}

	/**
	 * The user is added straight to the store with an id and nothing else. Its id is returned as a
	 * String, since every field passed to call is text.
	 */
	private String addUser() {
		JSONObject user = new JSONObject();
		user.put("id", store.newId());
		store.users.add(user);
		return user.getString("id");
	}

	/** Calls an endpoint with fields (name, value, ...) and, in order, uploaded files. */
	private JSONObject call(String name, List<String> files, String... fields) throws Exception {
		Req r = new Req("http://127.0.0.1");
		for (int i = 0; i < fields.length; i += 2) {
			r.params.put(fields[i], fields[i + 1]);
		}
		for (String f : files) {
			r.files.add(f.getBytes(StandardCharsets.UTF_8));
		}
		return api.get(name).handle(r);
	}

	private JSONObject call(String name, String... fields) throws Exception {
		return call(name, new ArrayList<String>(), fields);
	}

	private static List<String> list(String... items) {
		return java.util.Arrays.asList(items);
	}

	/**
	 * Asserts the add succeeded and takes the last entry of PatientList, which assumes a new
	 * patient is listed last.
	 */
	private String addPatient(String name, int isdefault) throws Exception {
		assertEquals(0, call("PatientAdd", "uid", uid, "name", name, "sex", "1", "birthday", "19800102",
				"isdefault", "" + isdefault).getIntValue("code"));
		JSONArray all = call("PatientList", "uid", uid).getJSONArray("patientlist");
		return all.getJSONObject(all.size() - 1).getString("id");
	}

	/** The uploaded files behind a record's picture URLs, as the server serves them. */
	private List<String> pictures(JSONObject record, String list) {
		List<String> out = new ArrayList<String>();
		for (Object url : record.getJSONArray(list)) {
			// Every non-digit is removed from the reference, so the digits left form the number
			// store.image looks up.
			String path = Store.imageRef(url.toString());
			out.add(new String(store.image(Integer.parseInt(path.replaceAll("\\D", ""))), StandardCharsets.UTF_8));
		}
		return out;
	}

	private String url(JSONObject record, String list, int i) {
		// The host and port are put in front of the stored path, so the server is given a full URL
		// to match against what it kept.
		return "http://127.0.0.1:8765" + record.getJSONArray(list).getString(i);
	}

	private JSONObject onlyCase(String pid) throws Exception {
		JSONArray cases = call("MyPatientCaseList", "page", "1", "uid", uid, "pid", pid).getJSONArray("caselist");
		assertEquals(1, cases.size());
		return cases.getJSONObject(0);
	}

	@Test
	public void picturesLandInTheirSlotsInOrder() throws Exception {
		String pid = addPatient("甲", 1);
		// imgconfig gives the number of files for each of the four slots, in upload order. With
		// 2_0_1_1, A and B go to slot 1, nothing goes to slot 2, C goes to slot 3 and D goes to
		// slot 4.
		call("PatientCaseAdd", list("A", "B", "C", "D"), "uid", uid, "pid", pid, "time", "20240305",
				"result", "感冒", "imgconfig", "2_0_1_1");
		JSONObject c = onlyCase(pid);
		// The eight-digit time comes back in the dashed form.
		assertEquals("2024-03-05", c.getString("time"));
		assertEquals(list("A", "B"), pictures(c, "usertellpiclist"));
		assertEquals(list("C"), pictures(c, "medicinepiclist"));
		assertEquals(list("D"), pictures(c, "advicepiclist"));

		// Kept URLs come joined with "_" in reverse order; new files follow them in their slot.
		call("PatientCaseUpdate", list("E", "F"), "caseid", c.getString("id"),
				"imgpath1", url(c, "usertellpiclist", 1) + "_" + url(c, "usertellpiclist", 0), "imgpath3", "",
				"imgpath4", url(c, "advicepiclist", 0), "imgconfig", "1_0_1_0");
		// The update keeps B_A, which is A and B listed in reverse, and its imgconfig 1_0_1_0 adds
		// E to slot 1 and F to slot 3. The empty imgpath3 drops C and imgpath4 keeps D. The time
		// is not sent, yet it comes back unchanged.
		c = onlyCase(pid);
		assertEquals("2024-03-05", c.getString("time"));
		assertEquals(list("A", "B", "E"), pictures(c, "usertellpiclist"));
		assertEquals(list("F"), pictures(c, "medicinepiclist"));
		assertEquals(list("D"), pictures(c, "advicepiclist"));

		// count matches the number of files sent, so G and H both go to the report slot.
		call("PatientExamAdd", list("G", "H"), "uid", uid, "pid", pid, "company", "体检中心", "count", "2");
		JSONObject e = call("MyPatientExamList", "page", "1", "uid", uid, "pid", pid).getJSONArray("examlist").getJSONObject(0);
		assertEquals(list("G", "H"), pictures(e, "reportpiclist"));
		call("PatientExamUpdate", list("I"), "examid", e.getString("id"), "company", "体检中心", "count", "1",
				"imgpath", url(e, "reportpiclist", 1));
		e = call("PatientExamDetail", "examid", e.getString("id")).getJSONObject("examinfo");
		assertEquals(list("H", "I"), pictures(e, "reportpiclist"));
	}

	@Test
	public void deletingAPatientRemovesItsRecordsOnly() throws Exception {
		String gone = addPatient("甲", 1);
		String kept = addPatient("乙", 0);
		for (String pid : new String[] {gone, kept}) {
			call("PatientCaseAdd", "uid", uid, "pid", pid, "result", "感冒", "imgconfig", "0_0_0_0");
			call("PatientExamAdd", "uid", uid, "pid", pid, "company", "体检中心", "count", "0");
		}
		// A record goes only to a patient of the user who sends it.
		assertEquals(1, call("PatientCaseAdd", "uid", addUser(), "pid", kept, "imgconfig", "0_0_0_0").getIntValue("code"));

		// PatientDel takes no uid, so the patient id alone picks what is removed.
		assertEquals(0, call("PatientDel", "pid", gone).getIntValue("code"));
		assertEquals(0, call("MyPatientCaseList", "page", "1", "uid", uid, "pid", gone).getJSONArray("caselist").size());
		assertEquals(0, call("MyPatientExamList", "page", "1", "uid", uid, "pid", gone).getJSONArray("examlist").size());
		onlyCase(kept);
		assertEquals(1, call("MyPatientExamList", "page", "1", "uid", uid, "pid", kept).getJSONArray("examlist").size());
		// Only the kept patient's case and exam are left in the store. This also shows that the
		// refused add by the other user stored nothing.
		assertEquals(2, store.cases.size() + store.exams.size());
	}

	/**
	 * The names of the user's patients with isdefault 1; the test expects exactly one.
	 */
	private List<String> defaults() throws Exception {
		List<String> out = new ArrayList<String>();
		for (Object p : call("PatientList", "uid", uid).getJSONArray("patientlist")) {
			if (((JSONObject) p).getIntValue("isdefault") == 1) {
				out.add(((JSONObject) p).getString("name"));
			}
		}
		return out;
	}

	@Test
	public void atMostFivePatientsWithOneDefault() throws Exception {
		addPatient("一", 0);
		// The first patient becomes the default even though it was sent with isdefault 0.
		assertEquals(list("一"), defaults());
		addPatient("二", 1);
		// A new default takes the place of the old one, so only one name is ever marked.
		assertEquals(list("二"), defaults());
		String three = addPatient("三", 0);
		addPatient("四", 0);
		addPatient("五", 0);
		JSONObject refused = call("PatientAdd", "uid", uid, "name", "六", "isdefault", "1");
		// The sixth patient is refused, and its isdefault 1 does not move the default.
		assertEquals(1, refused.getIntValue("code"));
		assertEquals("最多添加5位就诊人", refused.getString("message"));
		assertEquals(5, call("PatientList", "uid", uid).getJSONArray("patientlist").size());
		assertEquals(list("二"), defaults());

		// Updating a patient with isdefault 1 moves the default to it.
		call("PatientUpdate", "pid", three, "name", "三", "isdefault", "1");
		assertEquals(list("三"), defaults());
		call("PatientDel", "pid", three);
		// Deleting the default patient hands the default to the first one left, "一".
		assertEquals(list("一"), defaults());
	}
}
