/*
 * Calls the catalog handlers directly, without HTTP. CatalogApi registers its routes into a map
 * over the seed data store, and each call invokes a handler with a bare request. The tests check
 * department and group filtering, name search, paging at twenty per page with the hospital picker
 * on page one only, and symptom lists filtered by sex, age and side.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The catalog's filter, search and paging rules, called as the server calls them. */
public class CatalogRulesTest {
	private final Map<String, StubServer.Handler> routes = new HashMap<String, StubServer.Handler>();

	public CatalogRulesTest() throws Exception {
		// JUnit builds one instance per test method, so each test gets its own store and routes.
		new CatalogApi(new Store(new File("stubs/data"))).routes(routes);
	}

	private JSONObject call(String endpoint, String... pairs) throws Exception {
		// A request with only a base URL, then filled with the given parameters.
		Req r = new Req("http://127.0.0.1");
		// pairs alternate key and value; an odd count throws on the missing value.
		for (int i = 0; i < pairs.length; i += 2) {
			r.params.put(pairs[i], pairs[i + 1]);
		}
		JSONObject answer = routes.get(endpoint).handle(r);
		// Every call here must succeed, so a code other than 0 fails the test at once.
		assertEquals(0, answer.getIntValue("code"));
		return answer;
	}

	private static List<String> values(JSONArray rows, String key) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i++) {
			out.add(rows.getJSONObject(i).getString(key));
		}
		return out;
	}

	@Test
	public void aDepartmentCodeKeepsThatDepartmentsDoctorsAndAGroupCodeItsWholeGroup() throws Exception {
		// Page two of one department still holds only that department, here a single doctor.
		List<String> cardiology = values(call("DoctorSearch", "departmentcode", "001001", "page", "2")
				.getJSONArray("doctorlist"), "departmentcode");
		assertEquals(Arrays.asList("001001"), cardiology);
		List<String> ids = values(call("DoctorSearch", "departmentcode", "001001", "districtid", "3101")
				.getJSONArray("doctorlist"), "id");
		// Department and district filters combine, leaving three doctors.
		assertEquals(Arrays.asList("1", "8", "28"), ids);
		// A three-digit group code takes every department whose code begins with it, but none
		// outside the group.
		List<String> internal = values(call("GetIntelligentGuide", "departmentcode", "001").getJSONArray("doctorlist"), "department");
		assertTrue(internal.contains("心血管内科") && internal.contains("呼吸内科"));
		assertFalse(internal.contains("骨科"));
	}

	@Test
	public void textSearchMatchesNames() throws Exception {
		// District 0 does not narrow the search, and name matches keep the catalog's order.
		JSONArray found = call("DoctorSearch", "name", "陈", "districtid", "0").getJSONArray("doctorlist");
		assertEquals(Arrays.asList("陈立文", "陈静"), values(found, "name"));
		assertEquals(Arrays.asList("郑伟"), values(call("DoctorSearch", "name", "郑伟").getJSONArray("doctorlist"), "name"));
	}

	@Test
	public void pageTwoHoldsTheNextItemsAndTheHospitalPickerComesWithPageOne() throws Exception {
		// District 3101 holds 32 doctors, so page one has 20 and page two has 12, together ids 1
		// to 32 in order.
		JSONObject first = call("DoctorSearch", "districtid", "3101", "page", "1");
		JSONObject second = call("DoctorSearch", "districtid", "3101", "page", "2");
		List<String> ids = values(first.getJSONArray("doctorlist"), "id");
		assertEquals(20, ids.size());
		ids.addAll(values(second.getJSONArray("doctorlist"), "id"));
		List<String> expected = new ArrayList<String>();
		for (int id = 1; id <= 32; id++) {
			expected.add("" + id);
		}
		assertEquals(expected, ids);
		// Page one's hospital list includes the entry with id -1, and later pages carry no
		// hospital list at all.
		assertTrue(values(first.getJSONArray("hospitallist"), "id").contains("-1"));
		assertTrue(second.getJSONArray("hospitallist").isEmpty());
		assertTrue(call("DoctorSearch", "districtid", "3101", "page", "3").getJSONArray("doctorlist").isEmpty());

		// The guide pages the same way: 21 doctors split 20 and 1, with no doctor on both pages.
		List<String> guide = values(call("GetIntelligentGuide", "departmentcode", "001001", "page", "1").getJSONArray("doctorlist"), "id");
		List<String> more = values(call("GetIntelligentGuide", "departmentcode", "001001", "page", "2").getJSONArray("doctorlist"), "id");
		assertEquals(20, guide.size());
		assertEquals(1, more.size());
		assertFalse(guide.contains(more.get(0)));
	}

	@Test
	public void symptomsFollowSexAgeAndTheSideOfALoggedInUser() throws Exception {
		// A man of 30 on side 1 gets front groups but not the back, and no symptoms meant for
		// women or children.
		JSONArray man = call("GetSymptomList", "sex", "1", "age", "30", "side", "1").getJSONArray("list");
		List<String> groups = values(man, "name");
		assertTrue(groups.contains("胸部") && groups.contains("全身"));
		assertFalse(groups.contains("背部"));
		String all = man.toJSONString();
		assertTrue(all.contains("尿频尿急"));
		assertFalse(all.contains("痛经") || all.contains("小儿"));
		// Sex 0 and age 0 bring children's symptoms and the back, but neither adult women's nor
		// men's symptoms.
		String girl = call("GetSymptomList", "sex", "0", "age", "0").getJSONArray("list").toJSONString();
		assertTrue(girl.contains("小儿高热惊厥") && girl.contains("背痛"));
		assertFalse(girl.contains("痛经") || girl.contains("尿频尿急"));
	}
}
