/*
 * Walks the guided triage flow. The triage screen takes age, sex, side of the body and a body
 * part, the next screen takes a symptom, and the last shows doctors. The test checks the extras
 * each screen hands the next and that the doctor list loads a second page on request. Each
 * following screen is started from the intent the previous one recorded, via next, so the steps
 * must run in this order.
 */
package com.veldaria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.veldaria.RunApp;
import com.veldaria.StubServerTest;
import com.veldaria.modelJson.UserDoctorModel;
import com.yigenzongygz.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.veldaria.activity.HomeJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TriageJobsTest extends StubServerTest {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void ageSexSideBodyPartAndSymptomLeadToTheDepartmentsDoctorsPageByPage() {
		Activity triage = RunApp.start(new Intent(RuntimeEnvironment.getApplication(), A_ZhiNengDaoZhenActivity.class));
		TextView chest = (TextView) triage.findViewById(R.id.tv_body_3);
		// The body part labels arrive asynchronously; the chest label showing means they have
		// loaded.
		await(() -> "胸部".equals(chest.getText().toString()));
		chest.performClick();
		// With no age chosen, clicking a part raises a toast and starts no screen.
		assertEquals("未选择年龄", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(triage).getNextStartedActivity());

		triage.findViewById(R.id.ll_year).performClick();
		View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((NumberPicker) wheel.findViewById(R.id.v_picker_options)).setValue(2);
		// Option 2 on the age wheel shows as the range 18-40.
		wheel.findViewById(R.id.v_picker_submit).performClick();
		assertEquals("18-40", ((TextView) triage.findViewById(R.id.tv_img_year)).getText().toString());
		// Offline, the side box keeps showing the side the parts are of.
		ConnectivityManager net = (ConnectivityManager) triage.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		triage.findViewById(R.id.ckb_renti).performClick();
		// The network comes back before any further click, so only the side toggle above ran
		// offline.
		shadowOf(net).setActiveNetworkInfo(online);
		assertFalse(((CheckBox) triage.findViewById(R.id.ckb_renti)).isChecked());
		triage.findViewById(R.id.ckb_sex).performClick();
		triage.findViewById(R.id.ckb_renti).performClick();
		// After sex is toggled, the side toggle turns the third label from the front part into the
		// back.
		assertEquals("背部", chest.getText().toString());
		triage.findViewById(R.id.tv_body_5).performClick();
		Intent back = next(triage, A_AllDapterActivity.class);
		// Side 0 and body id 10 are what the fifth label on the back side sends.
		assertEquals(0, back.getIntExtra("A_ZhiNengDaoZhenActivity_renti", -1));
		assertEquals(10, back.getIntExtra("A_ZhiNengDaoZhenActivity_all_body_id", 0));

		// Toggling the side again returns to the front before chest is clicked; sex, toggled once,
		// now goes out as 0.
		triage.findViewById(R.id.ckb_renti).performClick();
		chest.performClick();
		Intent front = next(triage, A_AllDapterActivity.class);
		assertEquals(0, front.getIntExtra("A_ZhiNengDaoZhenActivity_sex", -1));
		assertEquals("18-40", front.getStringExtra("A_ZhiNengDaoZhenActivity_age"));
		Activity symptoms = RunApp.start(front);
		ListView right = (ListView) symptoms.findViewById(R.id.ct_list_right_daozheng);
		await(() -> right.getAdapter() != null);
		// Four symptoms come back for this part, sex and age.
		assertEquals(4, right.getAdapter().getCount());
		right.performItemClick(null, 0, 0);
		Intent result = next(symptoms, A_ZhiNengDaoZResActivity.class);
		assertEquals("胸闷胸痛", result.getStringExtra("A_ZhiNengDaoZResActivity_top3_str"));

		Activity doctors = RunApp.start(result);
		// The result screen's header joins sex, part and symptom, followed by the department.
		assertEquals("女胸部胸闷胸痛心血管内科", text(doctors, R.id.tv_top_1) + text(doctors, R.id.tv_top_2)
				+ text(doctors, R.id.tv_top_3) + text(doctors, R.id.tv_keshi));
		ListView list = (ListView) doctors.findViewById(R.id.ct_xlist);
		// 20 doctors plus two extra rows, the list's header and footer, give 22.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20 + 2);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		// Clicking the last view, the footer, asks for page two, which adds one doctor, for 21.
		rows.getView(rows.getCount() - 1, null, list).performClick();
		await(() -> rows.getWrappedAdapter().getCount() == 21);
		// List position 21 is data item 20 once the single header is counted, the doctor that page
		// two added.
		list.performItemClick(null, 21, 21);
		Intent detail = next(doctors, A_FindDoctorlistDetailActivity.class);
		assertEquals(((UserDoctorModel) rows.getWrappedAdapter().getItem(20)).getId(), detail.getIntExtra("A_FindDoctorlist_id", 0));
	}
}
