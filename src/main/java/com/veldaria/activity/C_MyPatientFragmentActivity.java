/*
 * Shows the name, sex and age of the patient picked on the list screen, plus three tab pages
 * hosted as fragments in one container. The patient comes from the static
 * C_MyPatientFileActivity.jiuZhenRenModel_intent; when it is null, only the title bar is set up.
 * addFragment adds all three fragments at once. changeFragment then shows one of them by a 1-based
 * index and hides the rest, and each radio click calls changeFragment and repaints the three
 * buttons.
 */
package com.veldaria.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veldaria.modelJson.UserJiuZhenRenModel;
import com.yigenzongygz.android.R;

import java.util.ArrayList;

public class C_MyPatientFragmentActivity extends FragmentActivity implements
		View.OnClickListener {

	TextView tv_sex, tv_year, tv_name;
	UserJiuZhenRenModel jiuZhenRenModel;
	private ArrayList<Fragment> list;
	C_MyPaitentFragmentA fragmentA;
	C_MyPaitentFragmentB fragmentB;
	C_MyPaitentFragmentC fragmentC;
	int jiuZhenRenModel_id;
	RadioButton radio_a, radio_b, radio_c;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_mypatient);
		Ct_intiTopTitle();

		// When no patient was stored, the radio fields and the fragment list stay null and no tab
		// is created.
		if (C_MyPatientFileActivity.jiuZhenRenModel_intent != null) {
			tv_name = (TextView) findViewById(R.id.tv_name);
			tv_sex = (TextView) findViewById(R.id.tv_sex);
			tv_year = (TextView) findViewById(R.id.tv_year);

			jiuZhenRenModel = C_MyPatientFileActivity.jiuZhenRenModel_intent;

			if (jiuZhenRenModel != null) {
				jiuZhenRenModel_id = jiuZhenRenModel.getId();
				// Concatenating with an empty string makes a null name show as the text null.
				tv_name.setText(jiuZhenRenModel.getName() + "");
				// Sex 1 shows 男; any other value, including 0, shows 女.
				if (jiuZhenRenModel.getSex() == 1) {
					tv_sex.setText("男");
				} else {
					tv_sex.setText("女");
				}
				tv_year.setText(jiuZhenRenModel.getAge() + "");
			}
			radio_a = (RadioButton) findViewById(R.id.radio_c_mypatient_a);
			radio_b = (RadioButton) findViewById(R.id.radio_c_mypatient_b);
			radio_c = (RadioButton) findViewById(R.id.radio_c_mypatient_c);
			radio_a.setOnClickListener(this);
			radio_b.setOnClickListener(this);
			radio_c.setOnClickListener(this);

			addFragment();
		}

	}

	/**
	 * 添加三个Fragment，默认显示第一个
	 */
	private void addFragment() {
		// The order of this list fixes the tab index: index 1 is A, 2 is B and 3 is C.
		list = new ArrayList<Fragment>();
		fragmentA = new C_MyPaitentFragmentA();
		fragmentB = new C_MyPaitentFragmentB();
		fragmentC = new C_MyPaitentFragmentC();

		list.add(fragmentA);
		list.add(fragmentB);
		list.add(fragmentC);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// All three go into the same container with the same tag, so only hide and show decide
		// which page is visible.
		ft.add(R.id.context, fragmentA, " ");
		ft.add(R.id.context, fragmentB, " ");
		ft.add(R.id.context, fragmentC, " ");

		ft.commit();
		// Runs as a second transaction committed after the adds, so the hide and show apply to
		// fragments already queued for adding.
		changeFragment(1);
	}

	/**
	 * Shows the fragment at position index - 1 and hides every other one. For index 2, i = 1 is
	 * shown and i = 0 and 2 are hidden, while an index outside 1 to 3 hides all three.
	 */
	protected void changeFragment(int index) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		for (int i = 0; i < list.size(); i++) {
			if ((i + 1) != index) {
				transaction.hide(list.get(i));
			} else {
				transaction.show(list.get(i));
			}
		}
		transaction.commit();
	}

	private void Ct_intiTopTitle() {
		TextView txtfanhui = (TextView) this.findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		tvTitle.setText("健康档案");
	}

	@Override
	public void onClick(View v) {

		// Each case selects its page, paints its own button #C4995E and the other two black, and
		// sets the checked states by hand.
		switch (v.getId()) {
		case R.id.radio_c_mypatient_a:

			changeFragment(1);
			radio_a.setTextColor(Color.parseColor("#C4995E"));
			radio_b.setTextColor(Color.parseColor("#000000"));
			radio_c.setTextColor(Color.parseColor("#000000"));

			radio_a.setChecked(true);
			radio_b.setChecked(false);
			radio_c.setChecked(false);

			break;
		case R.id.radio_c_mypatient_b:
			changeFragment(2);
			radio_b.setTextColor(Color.parseColor("#C4995E"));
			radio_c.setTextColor(Color.parseColor("#000000"));
			radio_a.setTextColor(Color.parseColor("#000000"));

			radio_a.setChecked(false);
			radio_b.setChecked(true);
			radio_c.setChecked(false);

			break;
		case R.id.radio_c_mypatient_c:
			changeFragment(3);
			radio_c.setTextColor(Color.parseColor("#C4995E"));
			radio_b.setTextColor(Color.parseColor("#000000"));
			radio_a.setTextColor(Color.parseColor("#000000"));

			radio_a.setChecked(false);
			radio_b.setChecked(false);
			radio_c.setChecked(true);

			break;

		default:
			break;
		}

	}

}
