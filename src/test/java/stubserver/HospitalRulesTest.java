/*
 * Checks the hospital search and detail rules by calling the catalog handlers directly, with no
 * HTTP in between. load registers CatalogApi's routes once for the whole class, over a Store read
 * from stubs/data, and every test then shares that map. search starts from the list screen's
 * defaults and appends the test's own pairs. Because the pairs are put into the request in order,
 * a key the test gives replaces the default. The hospitallist answer is reduced to ids, so each
 * assertion compares one ordered list.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The replacement server's hospital rules: filters, sort orders, paging and the detail. */
public class HospitalRulesTest {
	private static final Map<String, StubServer.Handler> routes = new HashMap<String, StubServer.Handler>();

	@BeforeClass
	public static void load() throws Exception {
		new CatalogApi(new Store(new File("stubs/data"))).routes(routes);
	}

	/**
	 * keyValues must come in name, value pairs: an odd count reads past the end and throws. An
	 * endpoint with no route gives null from routes.get, so the call fails with a
	 * NullPointerException.
	 */
	private static JSONObject call(String endpoint, String... keyValues) throws Exception {
		Req r = new Req("http://127.0.0.1");
		for (int i = 0; i < keyValues.length; i += 2) {
			r.params.put(keyValues[i], keyValues[i + 1]);
		}
		return routes.get(endpoint).handle(r);
	}

	/** Ids of the hospitals HospitalSearch answers; the list screen's defaults unless given. */
	private static List<Integer> search(String... keyValues) throws Exception {
		// The defaults are page 1, cityid 310100 and ordertype 0; a later pair with the same name
		// overrides one of them, as search("page", "2") does below.
		List<String> kv = new ArrayList<String>(Arrays.asList("page", "1", "cityid", "310100", "ordertype", "0"));
		kv.addAll(Arrays.asList(keyValues));
		JSONArray list = call("HospitalSearch", kv.toArray(new String[0])).getJSONArray("hospitallist");
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); i++) {
			ids.add(list.getJSONObject(i).getIntValue("id"));
		}
		return ids;
	}

	@Test
	public void cityAndDistrictPickTheArea() throws Exception {
		// Pages hold 20 here: 22 hospitals match the default city, so page 1 is full, page 2 has
		// the last two (32 and 33), and page 3 is empty.
		assertEquals(20, search().size());
		assertEquals(Arrays.asList(32, 33), search("page", "2"));
		assertTrue(search("page", "3").isEmpty());
		// The 4-digit city prefix or the district id in districtid wins over cityid.
		assertEquals(Arrays.asList(15, 16, 17, 18, 19, 20), search("districtid", "1101"));
		// A full district id narrows the six hospitals of prefix 1101 to the two that lie in that
		// district.
		assertEquals(Arrays.asList(16, 20), search("districtid", "110102"));
		assertEquals(Arrays.asList(21, 22, 23), search("cityid", "330100"));
		// The districtid prefix 3301 overrides cityid 110100, so the answer equals a plain cityid
		// 330100 search.
		assertEquals(search("cityid", "330100"), search("cityid", "110100", "districtid", "3301"));
	}

	@Test
	public void departmentTextAndSortFilterAndOrder() throws Exception {
		// A group code takes every sub-department of the group; a sub-department code only its own.
		assertEquals(Arrays.asList(6, 13, 33), search("departmentid", "-1", "departmentcode", "003"));
		// A sub-department code matches fewer hospitals than its group would: here 9, 13 and 31.
		assertEquals(Arrays.asList(9, 13, 31), search("departmentid", "503", "departmentcode", "005003"));
		// cityid 0 lifts the area filter, so the same sub-department adds hospitals 20 and 25 from
		// other areas.
		assertEquals(Arrays.asList(9, 13, 20, 25, 31), search("cityid", "0", "departmentid", "503", "departmentcode", "005003"));
		// Text matches the name, the feature or the address.
		assertEquals(Arrays.asList(12, 32), search("name", "中医"));
		assertEquals(Arrays.asList(26), search("name", "宛平南路"));
		assertEquals(Arrays.asList(9, 20), search("cityid", "0", "name", "口腔"));
		// 1 = top-class first, 2 = most departments first; ties keep the default order.
		assertEquals(Arrays.asList(15, 16, 17, 19, 18, 20), search("districtid", "1101", "ordertype", "1"));
		assertEquals(Arrays.asList(15, 17, 18, 16, 19, 20), search("districtid", "1101", "ordertype", "2"));
	}

	@Test
	public void detailListsDepartmentsWithTheHospitalsDoctors() throws Exception {
		// Hospital 15 is one of the six of prefix 1101 found above; the latitude comes back as a
		// string with four decimals.
		JSONObject h = call("HospitalDetail", "hid", "15").getJSONObject("hospital");
		assertEquals("39.9130", h.getString("latitude"));
		JSONArray deps = h.getJSONArray("list");
		assertEquals(6, deps.size());
		assertEquals("心血管内科", deps.getJSONObject(0).getString("name"));
		// count is the number of this hospital's doctors in the department. A department with none
		// is still listed, with count 0, as index 2 shows.
		assertEquals(6, deps.getJSONObject(0).getIntValue("count"));
		assertEquals(0, deps.getJSONObject(2).getIntValue("count"));
		// An unknown hospital id gives a non-zero code rather than an empty hospital.
		assertNotEquals(0, call("HospitalDetail", "hid", "999").getIntValue("code"));
		// A named hospital's doctors are found whatever area the doctor list sends.
		JSONArray doctors = call("DoctorSearch", "page", "1", "districtid", "3101", "hospitalid", "15",
				"departmentcode", "001001").getJSONArray("doctorlist");
		// Hospital 15 lies under 1101, yet the 3101 area sent is ignored, so all six of its
		// doctors in 001001 come back.
		assertEquals(6, doctors.size());
		assertEquals(15, doctors.getJSONObject(5).getIntValue("hospitalid"));
	}
}
