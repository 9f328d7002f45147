/*
 * Lets the user edit one of five patient history sections, chosen by the int extra
 * "C_MyPaitentFragmentA" (1 to 5), with the patient id taken from "C_MyPaitentFragmentA_pid".
 * onCreate shows only the matching LinearLayout and binds only that section's widgets, so every
 * other section's fields stay null and each branch of onClick must match `shi`. Tapping
 * tv_lijiyuyue joins the checked labels and the free text into the shared field `content`.
 * Sections 1 to 4 send that text through aJson and finish in OnMessageResponse. Section 5 returns
 * it to the caller at once.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class C_DangAnShiActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener, View.OnClickListener {
	TextView tvTitle;// 标题

	LinearLayout ll_lijiyuyue;
	TextView tv_lijiyuyue;

	/**
	 * Request helper built in onCreate. This activity registers itself on it, so server replies
	 * arrive in OnMessageResponse.
	 */
	A_AllItenJson aJson;

	/**
	 * Section selector read from the intent; 0 when the extra is absent. It picks both the visible
	 * layout and the submit branch in onClick.
	 */
	int shi;

	RadioButton rdb_hunyushi_1_1;
	RadioButton rdb_hunyushi_1_2;

	/**
	 * Patient id passed unchanged to each update request; defaults to 0 when the extra is missing.
	 */
	int pid = 0;
	EditText ed_other;

	CheckBox ckb_hunyushi_2_1;
	CheckBox ckb_hunyushi_2_2;
	CheckBox ckb_hunyushi_3_1;
	CheckBox ckb_hunyushi_3_2;

	CheckBox cbk_xuexing_1_1;
	CheckBox cbk_xuexing_1_2;
	CheckBox cbk_xuexing_1_3;
	CheckBox cbk_xuexing_2_1;
	CheckBox cbk_xuexing_2_2;

	CheckBox ckb_jiazu_1_1;
	CheckBox ckb_jiazu_1_2;
	CheckBox ckb_jiazu_1_3;
	CheckBox ckb_jiazu_2_1;
	CheckBox ckb_jiazu_2_2;
	CheckBox ckb_jiazu_3_1;
	CheckBox ckb_guomin_1_1;
	CheckBox ckb_guomin_1_2;
	CheckBox ckb_guomin_1_3;
	CheckBox ckb_guomin_2_1;
	CheckBox ckb_guomin_2_2;
	CheckBox ckb_guomin_2_3;
	CheckBox ckb_guomin_3_1;
	CheckBox ckb_guomin_3_2;
	CheckBox ckb_guomin_3_3;
	CheckBox ckb_geren_1_1;
	CheckBox ckb_geren_1_2;
	CheckBox ckb_geren_1_3;
	CheckBox ckb_geren_2_1;
	CheckBox ckb_geren_2_2;
	CheckBox ckb_geren_2_3;
	CheckBox ckb_geren_3_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_danganshi);
		// 设置顶部名称和返回按钮
		Ct_intiTopTitle();

		Intent intent = getIntent();
		if (intent != null) {
			// Any value outside 1 to 5, including the default 0, reaches the final else and calls
			// finish(). finish() does not return, so the lines below still run for that case.
			shi = intent.getIntExtra("C_MyPaitentFragmentA", 0);
			pid = intent.getIntExtra("C_MyPaitentFragmentA_pid", 0);
			if (shi == 1) {
				tvTitle.setText("婚育史");
				findByid_hunyu();
			} else if (shi == 2) {
				tvTitle.setText("家族病史");
				findByid_jiazu();
			} else if (shi == 3) {
				tvTitle.setText("过敏史");
				findByid_guomin();
			} else if (shi == 4) {
				tvTitle.setText("个人习惯");
				findByid_genrenxi();
			} else if (shi == 5) {
				tvTitle.setText("血型");
				findByid_xuexing();
			} else {
				finish();
			}

			// The free-text field, the submit row and the submit text are bound for every section,
			// since all branches of the submit read ed_other.
			ed_other = (EditText) findViewById(R.id.ed_other);
			ll_lijiyuyue = (LinearLayout) findViewById(R.id.ll_lijiyuyue);
			tv_lijiyuyue = (TextView) findViewById(R.id.tv_lijiyuyue);
			tv_lijiyuyue.setOnClickListener(this);

			// Built after the views are bound, and only when an intent is present.
			aJson = new A_AllItenJson(this);
			aJson.addResponseListener(this);
		}

	}

	/**
	 * 设置顶部名称和返回按钮
	 */
	private void Ct_intiTopTitle() {

		TextView txtfanhui = (TextView) findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		// Back closes without setResult, so the caller receives no content.
		txtfanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// Overwritten in onCreate for each valid `shi` value, so this text stays only when the
		// activity is finishing.
		tvTitle.setText("史");
	}

	/**
	 * Only this section registers its checkboxes with onClick, which lets onClick treat the five
	 * boxes as a single choice.
	 */
	private void findByid_xuexing() {
		((LinearLayout) findViewById(R.id.ll_xuexing)).setVisibility(View.VISIBLE);
		cbk_xuexing_1_1 = (CheckBox) findViewById(R.id.cbk_xuexing_1_1);
		cbk_xuexing_1_2 = (CheckBox) findViewById(R.id.cbk_xuexing_1_2);
		cbk_xuexing_1_3 = (CheckBox) findViewById(R.id.cbk_xuexing_1_3);
		cbk_xuexing_2_1 = (CheckBox) findViewById(R.id.cbk_xuexing_2_1);
		cbk_xuexing_2_2 = (CheckBox) findViewById(R.id.cbk_xuexing_2_2);
		cbk_xuexing_1_1.setOnClickListener(this);
		cbk_xuexing_1_2.setOnClickListener(this);
		cbk_xuexing_1_3.setOnClickListener(this);
		cbk_xuexing_2_1.setOnClickListener(this);
		cbk_xuexing_2_2.setOnClickListener(this);

	}

	/**
	 * These widgets get no listeners; their checked state is read only at submit time.
	 */
	private void findByid_hunyu() {
        ((LinearLayout) findViewById(R.id.ll_hunyushi)).setVisibility(View.VISIBLE);
		rdb_hunyushi_1_1 = (RadioButton) findViewById(R.id.rdb_hunyushi_1_1);
		rdb_hunyushi_1_2 = (RadioButton) findViewById(R.id.rdb_hunyushi_1_2);
		ckb_hunyushi_2_1 = (CheckBox) findViewById(R.id.ckb_hunyushi_2_1);
		ckb_hunyushi_2_2 = (CheckBox) findViewById(R.id.ckb_hunyushi_2_2);
		ckb_hunyushi_3_1 = (CheckBox) findViewById(R.id.ckb_hunyushi_3_1);
		ckb_hunyushi_3_2 = (CheckBox) findViewById(R.id.ckb_hunyushi_3_2);

	}

	private void findByid_jiazu() {
        ((LinearLayout) findViewById(R.id.ll_jiazu)).setVisibility(View.VISIBLE);
		ckb_jiazu_1_1 = (CheckBox) findViewById(R.id.ckb_jiazu_1_1);
		ckb_jiazu_1_2 = (CheckBox) findViewById(R.id.ckb_jiazu_1_2);
		ckb_jiazu_1_3 = (CheckBox) findViewById(R.id.ckb_jiazu_1_3);
		ckb_jiazu_2_1 = (CheckBox) findViewById(R.id.ckb_jiazu_2_1);
		ckb_jiazu_2_2 = (CheckBox) findViewById(R.id.ckb_jiazu_2_2);
		ckb_jiazu_3_1 = (CheckBox) findViewById(R.id.ckb_jiazu_3_1);
	}

	private void findByid_guomin() {
        ((LinearLayout) findViewById(R.id.ll_guomin)).setVisibility(View.VISIBLE);
		ckb_guomin_1_1 = (CheckBox) findViewById(R.id.ckb_guomin_1_1);
		ckb_guomin_1_2 = (CheckBox) findViewById(R.id.ckb_guomin_1_2);
		ckb_guomin_1_3 = (CheckBox) findViewById(R.id.ckb_guomin_1_3);
		ckb_guomin_2_1 = (CheckBox) findViewById(R.id.ckb_guomin_2_1);
		ckb_guomin_2_2 = (CheckBox) findViewById(R.id.ckb_guomin_2_2);
		ckb_guomin_2_3 = (CheckBox) findViewById(R.id.ckb_guomin_2_3);
		ckb_guomin_3_1 = (CheckBox) findViewById(R.id.ckb_guomin_3_1);
		ckb_guomin_3_2 = (CheckBox) findViewById(R.id.ckb_guomin_3_2);
		ckb_guomin_3_3 = (CheckBox) findViewById(R.id.ckb_guomin_3_3);
	}

	private void findByid_genrenxi() {
        ((LinearLayout) findViewById(R.id.ll_geren)).setVisibility(View.VISIBLE);
		ckb_geren_1_1 = (CheckBox) findViewById(R.id.ckb_geren_1_1);
		ckb_geren_1_2 = (CheckBox) findViewById(R.id.ckb_geren_1_2);
		ckb_geren_1_3 = (CheckBox) findViewById(R.id.ckb_geren_1_3);
		ckb_geren_2_1 = (CheckBox) findViewById(R.id.ckb_geren_2_1);
		ckb_geren_2_2 = (CheckBox) findViewById(R.id.ckb_geren_2_2);
		ckb_geren_2_3 = (CheckBox) findViewById(R.id.ckb_geren_2_3);
		ckb_geren_3_1 = (CheckBox) findViewById(R.id.ckb_geren_3_1);
	}

	/**
	 * Clears all five blood-type boxes. It is reached only from their own click cases, which exist
	 * only after findByid_xuexing has bound them.
	 */
	private void setno() {
		cbk_xuexing_1_1.setChecked(false);
		cbk_xuexing_1_2.setChecked(false);
		cbk_xuexing_1_3.setChecked(false);
		cbk_xuexing_2_1.setChecked(false);
		cbk_xuexing_2_2.setChecked(false);
	}

	/**
	 * Written by the submit branch and read again in OnMessageResponse, so the result sent back is
	 * the exact text that was submitted.
	 */
	String content = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clear all, then check the tapped box. Example: with 1_2 checked, tapping 1_1 leaves only
		// 1_1 checked. Tapping a box that is already checked leaves it checked, so a choice can't
		// be cleared by tapping it again.
		case R.id.cbk_xuexing_1_1:
			setno();
			cbk_xuexing_1_1.setChecked(true);
			break;
		case R.id.cbk_xuexing_1_2:
			setno();
			cbk_xuexing_1_2.setChecked(true);
			break;
		case R.id.cbk_xuexing_1_3:
			setno();
			cbk_xuexing_1_3.setChecked(true);
			break;
		case R.id.cbk_xuexing_2_1:
			setno();
			cbk_xuexing_2_1.setChecked(true);
			break;
		case R.id.cbk_xuexing_2_2:
			setno();
			cbk_xuexing_2_2.setChecked(true);
			break;
		case R.id.tv_lijiyuyue:
			// Reset on each submit so text from an earlier attempt, such as one that failed on the
			// server, does not pile up.
			content = "";

			if (shi == 1) {
				// The first label gets no leading space and later ones do. Example: with 1_1 and
				// 2_1 checked and "x" typed, content is label1 + " " + label2 + " x".
				if (rdb_hunyushi_1_1.isChecked()) {
					content = content + rdb_hunyushi_1_1.getText().toString();
				}
				if (rdb_hunyushi_1_2.isChecked()) {
					content = content + " "
							+ rdb_hunyushi_1_2.getText().toString();
				}
				if (ckb_hunyushi_2_1.isChecked()) {
					content = content + " "
							+ ckb_hunyushi_2_1.getText().toString();
				}
				if (ckb_hunyushi_2_2.isChecked()) {
					content = content + " "
							+ ckb_hunyushi_2_2.getText().toString();
				}
				if (ckb_hunyushi_3_1.isChecked()) {
					content = content + " "
							+ ckb_hunyushi_3_1.getText().toString();
				}
				if (ckb_hunyushi_3_2.isChecked()) {
					content = content + " "
							+ ckb_hunyushi_3_2.getText().toString();
				}

				// The free text is always appended after a space, even when empty. So with nothing
				// checked and nothing typed, content is " ".
				content = content + " " + ed_other.getText().toString();

				// Stops with a prompt and sends nothing when StringHelper judges the text empty.
				if (StringHelper.isNullOrEmpty(content)) {
					ToastView toast = new ToastView(C_DangAnShiActivity.this,
							"请输入内容");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				// Sends the update. The activity stays open until OnMessageResponse reports the
				// outcome.
				aJson.getPatientMaritalUpdate(pid, content);

			} else if (shi == 2) {
				// Every item here, the first one included, is joined with a leading space, so
				// content starts with " " when any box is checked.
				if (ckb_jiazu_1_1.isChecked()) {
					content = content + " "
							+ ckb_jiazu_1_1.getText().toString();
				}
				if (ckb_jiazu_1_2.isChecked()) {
					content = content + " "
							+ ckb_jiazu_1_2.getText().toString();
				}
				if (ckb_jiazu_1_3.isChecked()) {
					content = content + " "
							+ ckb_jiazu_1_3.getText().toString();
				}
				if (ckb_jiazu_2_1.isChecked()) {
					content = content + " "
							+ ckb_jiazu_2_1.getText().toString();
				}
				if (ckb_jiazu_2_2.isChecked()) {
					content = content + " "
							+ ckb_jiazu_2_2.getText().toString();
				}
				if (ckb_jiazu_3_1.isChecked()) {
					content = content + " "
							+ ckb_jiazu_3_1.getText().toString();
				}

				content = content + " " + ed_other.getText().toString();

				if (StringHelper.isNullOrEmpty(content)) {
					ToastView toast = new ToastView(C_DangAnShiActivity.this,
							"请输入内容");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				// Family-history update; its reply is matched by URL in OnMessageResponse.
				aJson.getPatientFamilyHistoryUpdate(pid, content);
			} else if (shi == 3) {
				if (ckb_guomin_1_1.isChecked()) {
					content = content + " "
							+ ckb_guomin_1_1.getText().toString();
				}
				if (ckb_guomin_1_2.isChecked()) {
					content = content + " "
							+ ckb_guomin_1_2.getText().toString();
				}
				if (ckb_guomin_1_3.isChecked()) {
					content = content + " "
							+ ckb_guomin_1_3.getText().toString();
				}
				if (ckb_guomin_2_1.isChecked()) {
					content = content + " "
							+ ckb_guomin_2_1.getText().toString();
				}
				if (ckb_guomin_2_2.isChecked()) {
					content = content + " "
							+ ckb_guomin_2_2.getText().toString();
				}
				if (ckb_guomin_2_3.isChecked()) {
					content = content + " "
							+ ckb_guomin_2_3.getText().toString();
				}
				if (ckb_guomin_3_1.isChecked()) {
					content = content + " "
							+ ckb_guomin_3_1.getText().toString();
				}
				if (ckb_guomin_3_2.isChecked()) {
					content = content + " "
							+ ckb_guomin_3_2.getText().toString();
				}
				if (ckb_guomin_3_3.isChecked()) {
					content = content + " "
							+ ckb_guomin_3_3.getText().toString();
				}
				content = content + " " + ed_other.getText().toString();
				if (StringHelper.isNullOrEmpty(content)) {
					ToastView toast = new ToastView(C_DangAnShiActivity.this,
							"请输入内容");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				// Allergy update with the same pid and joined text.
				aJson.getPatientAllergyUpdate(pid, content);
			} else if (shi == 4) {
				if (ckb_geren_1_1.isChecked()) {
					content = content + " "
							+ ckb_geren_1_1.getText().toString();
				}
				if (ckb_geren_1_2.isChecked()) {
					content = content + " "
							+ ckb_geren_1_2.getText().toString();
				}
				if (ckb_geren_1_3.isChecked()) {
					content = content + " "
							+ ckb_geren_1_3.getText().toString();
				}
				if (ckb_geren_2_1.isChecked()) {
					content = content + " "
							+ ckb_geren_2_1.getText().toString();
				}
				if (ckb_geren_2_2.isChecked()) {
					content = content + " "
							+ ckb_geren_2_2.getText().toString();
				}
				if (ckb_geren_2_3.isChecked()) {
					content = content + " "
							+ ckb_geren_2_3.getText().toString();
				}
				if (ckb_geren_3_1.isChecked()) {
					content = content + " "
							+ ckb_geren_3_1.getText().toString();
				}
				content = content + " " + ed_other.getText().toString();
				if (StringHelper.isNullOrEmpty(content)) {
					ToastView toast = new ToastView(C_DangAnShiActivity.this,
							"请输入内容");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				// Habit update; the reply sets result code 4 on success.
				aJson.getPatientBabitUpdate(pid, content);
			} else if (shi == 5) {

				// The else-if chain takes only the first checked box. Because onClick keeps at
				// most one box checked, this matches the single-choice rule.
				if (cbk_xuexing_1_1.isChecked()) {
					content = content + " "
							+ cbk_xuexing_1_1.getText().toString();

				} else if (cbk_xuexing_1_2.isChecked()) {
					content = content + " "
							+ cbk_xuexing_1_2.getText().toString();
				} else if (cbk_xuexing_1_3.isChecked()) {
					content = content + " "
							+ cbk_xuexing_1_3.getText().toString();
				} else if (cbk_xuexing_2_1.isChecked()) {
					content = content + " "
							+ cbk_xuexing_2_1.getText().toString();
				} else if (cbk_xuexing_2_2.isChecked()) {
					content = content + " "
							+ cbk_xuexing_2_2.getText().toString();
				}
				content = content + " " + ed_other.getText().toString();
				if (StringHelper.isNullOrEmpty(content)) {
					ToastView toast = new ToastView(C_DangAnShiActivity.this,
							"请输入内容");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

				// Blood type makes no request. The text goes straight back with result code 1, the
				// same code the section 1 success path uses.
				Intent intent = new Intent();
				intent.putExtra("C_DangAnShiActivity_content", content);
				setResult(1, intent);
				finish();
			}
			break;
		}
	}

	/**
	 * Empty methods required by XListView.IXListViewListener.
	 */
	@Override
	public void onLoadMore(int id) {
	}

	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// Replies are routed by URL suffix. Success is read from a static flag on A_AllItenJson
		// rather than from `jo`.
		if (url.endsWith(AppContentKey.PatientMaritalUpdate)) {
			if (A_AllItenJson.isPatientMaritalUpdate == true) {
				ToastView toast = new ToastView(C_DangAnShiActivity.this, "操作成功");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// On success the submitted content goes back under "C_DangAnShiActivity_content"
				// with result code 1. The branches below use 2, 3 and 4.
				Intent intent = new Intent();
				intent.putExtra("C_DangAnShiActivity_content", content);
				setResult(1, intent);
				finish();
			} else {
				// On failure the server's "message" is shown and the activity stays open so the
				// user can retry. getString throws JSONException when the key is missing, and the
				// method's throws clause passes that on.
				ToastView toast = new ToastView(C_DangAnShiActivity.this, "操作失败\n"
						+ jo.getString("message"));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if (url.endsWith(AppContentKey.PatientFamilyHistoryUpdate)) {
			if (A_AllItenJson.isPatientFamilyHistoryUpdate == true) {
				ToastView toast = new ToastView(C_DangAnShiActivity.this, "操作成功");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				Intent intent = new Intent();
				intent.putExtra("C_DangAnShiActivity_content", content);
				// Family-history success returns result code 2.
				setResult(2, intent);
				finish();
			} else {
				ToastView toast = new ToastView(C_DangAnShiActivity.this, "操作失败\n"
						+ jo.getString("message"));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if (url.endsWith(AppContentKey.PatientAllergyUpdate)) {
			if (A_AllItenJson.isPatientAllergyUpdate == true) {
				ToastView toast = new ToastView(C_DangAnShiActivity.this, "操作成功");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				Intent intent = new Intent();
				intent.putExtra("C_DangAnShiActivity_content", content);
				// Allergy success returns result code 3.
				setResult(3, intent);
				finish();
			} else {
				ToastView toast = new ToastView(C_DangAnShiActivity.this, "操作失败\n"
						+ jo.getString("message"));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if (url.endsWith(AppContentKey.PatientBabitUpdate)) {
			if (A_AllItenJson.isPatientBabitUpdate == true) {
				ToastView toast = new ToastView(C_DangAnShiActivity.this, "操作成功");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				Intent intent = new Intent();
				intent.putExtra("C_DangAnShiActivity_content", content);
				// Habit success returns result code 4. Replies whose URL matches none of the four
				// suffixes are ignored.
				setResult(4, intent);
				finish();
			} else {
				ToastView toast = new ToastView(C_DangAnShiActivity.this, "操作失败\n"
						+ jo.getString("message"));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
}
