/*
 * Lets the user pick an age, a sex and a body part on a front or back figure, then opens
 * A_AllDapterActivity with those choices as intent extras. Part names, part ids and ages come from
 * lists held statically on A_AllItenJson; onCreate uses them directly when all three are
 * non-empty, otherwise requests them and waits for OnMessageResponse. setdata builds the age
 * picker and fills the front labels and bodyid fields. A label click copies its slot's bodyid into
 * all_body_id before setActivityToActivity checks the age and navigates. Both checkboxes feed one
 * shared choice of four figure images.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.ct.wheelpickerview.OptionsPopupWindow;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.modelJson.BackModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.NetworkHelper;
import com.veldaria.util.StringHelper;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能导诊：选择年龄、性别和正/背面人体部位后进入详情界面。
 *         正面显示 tv_body_1,2,3,4,6,7,10,11；背面显示 tv_body_3,5,8,9,12。
 */

public class A_ZhiNengDaoZhenActivity extends BaseActivity implements BusinessResponse, OnClickListener{
	RadioButton radio_zhenzhuang;
	CheckBox ckb_renti,ckb_sex;
	LinearLayout ll_year;
	TextView tv_img_year;
	ImageView img_person;
	/**
	 * Each label slot N is clickable and resolves to bodyid_N, so a label and its id must always
	 * be written together.
	 */
	TextView tv_body_1,tv_body_2,tv_body_3,tv_body_4,tv_body_5,tv_body_6,tv_body_7,tv_body_8,tv_body_9,tv_body_10,tv_body_11,tv_body_12;
	/**
	 * The containers are what get hidden or shown on a side switch; slot 5 has no LinearLayout and
	 * uses f_body_5 instead.
	 */
	LinearLayout ll_body_1,ll_body_2,ll_body_3,ll_body_4,ll_body_6,ll_body_7,ll_body_8,ll_body_9,ll_body_10,ll_body_11,ll_body_12;
	FrameLayout f_body_5;
	/**
	 * Ids for whatever label each slot currently shows, all 0 until filled. Slot 3 is used on both
	 * sides, so bodyid_3 is overwritten on every side switch. Slots 5, 8, 9 and 12 are only filled
	 * when the back side is chosen.
	 */
	int bodyid_1,bodyid_2,bodyid_3,bodyid_4,bodyid_5,bodyid_6
	,bodyid_7,bodyid_8,bodyid_9,bodyid_10,bodyid_11,bodyid_12;

	int all_body_id = 0;	//选中的部位传参  详情界面用
	/**
	 * 正仁
	 */
	List<BackModel> forwardlist = new ArrayList<BackModel>();
	/**
	 * 背仁
	 */
	List<BackModel> backlist = new ArrayList<BackModel>();
	/**
	 * 年龄list
	 */
	ArrayList<String> agelist = new ArrayList<String>();
	/**
	 * Shared request object; this activity registers as its listener in onCreate and must
	 * unregister in onDestroy.
	 */
	A_AllItenJson aJson;

	/**
	 * 弹出菜单界面
	 */
	OptionsPopupWindow pwOptions;

	/**
	 * Requesting no title has to come before setContentView, or Android rejects it. Views and
	 * listeners are wired before any data load because setdata writes straight into these views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_zhinengdz);
		Ct_intiTopTitle();
		radio_zhenzhuang =(RadioButton) findViewById(R.id.radio_zhenzhuang);
		ckb_renti =(CheckBox) findViewById(R.id.ckb_renti);
		ckb_sex =(CheckBox) findViewById(R.id.ckb_sex);
		ll_year =(LinearLayout) findViewById(R.id.ll_year);
		tv_img_year =(TextView) findViewById(R.id.tv_img_year);
		img_person =(ImageView) findViewById(R.id.img_person);
		// Starts as male front, matching both checkboxes unchecked; the same padding is set again
		// on every checkbox click.
		img_person.setPadding(95, 6, 95, 8);
		img_person.setImageResource(R.drawable.malefront2x);
		tv_body_1 =(TextView) findViewById(R.id.tv_body_1);
		tv_body_2 =(TextView) findViewById(R.id.tv_body_2);
		tv_body_3 =(TextView) findViewById(R.id.tv_body_3);
		tv_body_4 =(TextView) findViewById(R.id.tv_body_4);
		tv_body_5 =(TextView) findViewById(R.id.tv_body_5);
		tv_body_6 =(TextView) findViewById(R.id.tv_body_6);
		tv_body_7 =(TextView) findViewById(R.id.tv_body_7);
		tv_body_8 =(TextView) findViewById(R.id.tv_body_8);
		tv_body_9 =(TextView) findViewById(R.id.tv_body_9);
		tv_body_10 =(TextView) findViewById(R.id.tv_body_10);
		tv_body_11 =(TextView) findViewById(R.id.tv_body_11);
		tv_body_12 =(TextView) findViewById(R.id.tv_body_12);
		ll_body_1 =(LinearLayout) findViewById(R.id.ll_body_1);
		ll_body_2 =(LinearLayout) findViewById(R.id.ll_body_2);
		ll_body_3 =(LinearLayout) findViewById(R.id.ll_body_3);
		ll_body_4 =(LinearLayout) findViewById(R.id.ll_body_4);
		f_body_5 =(FrameLayout) findViewById(R.id.f_body_5);
		ll_body_6 =(LinearLayout) findViewById(R.id.ll_body_6);
		ll_body_7 =(LinearLayout) findViewById(R.id.ll_body_7);
		ll_body_8 =(LinearLayout) findViewById(R.id.ll_body_8);
		ll_body_9 =(LinearLayout) findViewById(R.id.ll_body_9);
		ll_body_10 =(LinearLayout) findViewById(R.id.ll_body_10);
		ll_body_11 =(LinearLayout) findViewById(R.id.ll_body_11);
		ll_body_12 =(LinearLayout) findViewById(R.id.ll_body_12);
		tv_body_1.setOnClickListener(this);
		tv_body_2.setOnClickListener(this);
		tv_body_3.setOnClickListener(this);
		tv_body_4.setOnClickListener(this);
		tv_body_5.setOnClickListener(this);
		tv_body_6.setOnClickListener(this);
		tv_body_7.setOnClickListener(this);
		tv_body_8.setOnClickListener(this);
		tv_body_9.setOnClickListener(this);
		tv_body_10.setOnClickListener(this);
		tv_body_11.setOnClickListener(this);
		tv_body_12.setOnClickListener(this);
		radio_zhenzhuang.setOnClickListener(this);
		ckb_renti.setOnClickListener(this);
		ckb_sex.setOnClickListener(this);
		this.aJson = A_AllItenJson.getInstance(A_ZhiNengDaoZhenActivity.this);
		this.aJson.addResponseListener(this);
		// The fields now point at the same list objects as the static ones. The cached lists are
		// reused only when all three have entries; otherwise the data arrives later through
		// OnMessageResponse.
		if (A_AllItenJson.forwardlist.size()>0&&A_AllItenJson.backlist.size()>0&&A_AllItenJson.agelist.size()>0) {
			forwardlist = A_AllItenJson.forwardlist;
			backlist = A_AllItenJson.backlist;
			agelist = A_AllItenJson.agelist;
			setdata();
		}else {
			this.aJson.getGetBodyPartList();
		}
	}
	/**
	 * 顶部标题栏
	 */
	private void Ct_intiTopTitle() {
		TextView txtfanhui =(TextView) findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("智能导诊");
	}

	/**
	 * One handler serves the twelve labels, the radio button and both checkboxes, dispatching by
	 * view id only while the network is reachable.
	 */
	public void onClick(View v) {
		// The check runs after a CheckBox has already toggled itself. When offline, the toggle is
		// undone, so the box keeps matching the picture, labels and part ids, which stay as they were.
		if(!NetworkHelper.DetectNetWork(A_ZhiNengDaoZhenActivity.this).isConect()){
			if (v instanceof CheckBox) {
				((CheckBox) v).toggle();
			}
			ToastView toast = new ToastView(this, "网络异常");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else {
			switch (v.getId()) {
			// Uses the first front part as the selection. If forwardlist is empty, get(0) throws,
			// the exception is printed and no screen opens.
			case R.id.radio_zhenzhuang:
				try {
					all_body_id = forwardlist.get(0).getBodyid();
					setActivityToActivity();
				} catch (Exception e) {
					System.out.println(e);
				}
				break;

			case R.id.ckb_renti:
				img_person.setPadding(95, 6, 95, 8);
				// The back branch reads indexes 0 to 4 and the front branch 0 to 7, so this
				// expects at least five back and eight front entries.
				if (forwardlist.size()>0&&backlist.size()>0) {
					// Checked means back. For example, checking it relabels slot 3 from
					// forwardlist entry 2 to backlist entry 0 and sets bodyid_3 to match;
					// unchecking restores entry 2.
					if (ckb_renti.isChecked()) {
						ll_body_1.setVisibility(View.INVISIBLE);
						ll_body_2.setVisibility(View.INVISIBLE);
						ll_body_4.setVisibility(View.INVISIBLE);
						ll_body_6.setVisibility(View.INVISIBLE);
						ll_body_7.setVisibility(View.INVISIBLE);
						ll_body_10.setVisibility(View.INVISIBLE);
						ll_body_11.setVisibility(View.INVISIBLE);

						f_body_5.setVisibility(View.VISIBLE);
						ll_body_8.setVisibility(View.VISIBLE);
						ll_body_9.setVisibility(View.VISIBLE);
						ll_body_12.setVisibility(View.VISIBLE);
						bodyid_3 = backlist.get(0).getBodyid();
						bodyid_5 = backlist.get(1).getBodyid();
						bodyid_8 = backlist.get(2).getBodyid();
						bodyid_9 = backlist.get(3).getBodyid();
						bodyid_12 = backlist.get(4).getBodyid();
						tv_body_3.setText(""+backlist.get(0).getName());
						tv_body_5.setText(""+backlist.get(1).getName());
						tv_body_8.setText(""+backlist.get(2).getName());
						tv_body_9.setText(""+backlist.get(3).getName());
						tv_body_12.setText(""+backlist.get(4).getName());
					}else {
						f_body_5.setVisibility(View.INVISIBLE);
						ll_body_8.setVisibility(View.INVISIBLE);
						ll_body_9.setVisibility(View.INVISIBLE);
						ll_body_12.setVisibility(View.INVISIBLE);
						ll_body_1.setVisibility(View.VISIBLE);
						ll_body_2.setVisibility(View.VISIBLE);
						ll_body_4.setVisibility(View.VISIBLE);
						ll_body_6.setVisibility(View.VISIBLE);
						ll_body_7.setVisibility(View.VISIBLE);
						ll_body_10.setVisibility(View.VISIBLE);
						ll_body_11.setVisibility(View.VISIBLE);
						bodyid_1 = forwardlist.get(0).getBodyid();
						bodyid_2 = forwardlist.get(1).getBodyid();
						bodyid_3 = forwardlist.get(2).getBodyid();
						bodyid_4 = forwardlist.get(3).getBodyid();
						bodyid_6 = forwardlist.get(4).getBodyid();
						bodyid_7 = forwardlist.get(5).getBodyid();
						bodyid_10 = forwardlist.get(6).getBodyid();
						bodyid_11 = forwardlist.get(7).getBodyid();
						tv_body_1.setText(""+forwardlist.get(0).getName());
						tv_body_2.setText(""+forwardlist.get(1).getName());
						tv_body_3.setText(""+forwardlist.get(2).getName());
						tv_body_4.setText(""+forwardlist.get(3).getName());
						tv_body_6.setText(""+forwardlist.get(4).getName());
						tv_body_7.setText(""+forwardlist.get(5).getName());
						tv_body_10.setText(""+forwardlist.get(6).getName());
						tv_body_11.setText(""+forwardlist.get(7).getName());
					}
				}
				// The image is chosen even when the lists are empty, so the figure can turn while
				// the labels stay. For example, sex checked and renti checked gives the woman back
				// image.
				if (ckb_sex.isChecked()) {
					if (ckb_renti.isChecked()) {
						img_person.setImageResource(R.drawable.womanopposite2x);
					}else {
						img_person.setImageResource(R.drawable.womanfront2x);
					}
				}else {
					if (ckb_renti.isChecked()) {
						img_person.setImageResource(R.drawable.maleopposite2x);
					}else {
						img_person.setImageResource(R.drawable.malefront2x);
					}
				}
				break;

			// Only the image depends on sex; labels and part ids stay the same for both figures.
			case R.id.ckb_sex:
				img_person.setPadding(95, 6, 95, 8);
				if (ckb_renti.isChecked()) {
					if (ckb_sex.isChecked()) {
						img_person.setImageResource(R.drawable.womanopposite2x);
					}else {
						img_person.setImageResource(R.drawable.maleopposite2x);
					}
				}else {
					if (ckb_sex.isChecked()) {
						img_person.setImageResource(R.drawable.womanfront2x);
					}else {
						img_person.setImageResource(R.drawable.malefront2x);
					}
				}
				break;
			case R.id.tv_body_1:
				all_body_id = bodyid_1;
				setActivityToActivity();
				break;
			case R.id.tv_body_2:
				all_body_id = bodyid_2;
				setActivityToActivity();
				break;
			case R.id.tv_body_3:
				all_body_id = bodyid_3;
				setActivityToActivity();
				break;
			case R.id.tv_body_4:
				if (ckb_renti.isChecked()) {
					all_body_id = bodyid_4;
				}else {
					all_body_id = bodyid_4;
				}
				setActivityToActivity();
				break;
			case R.id.tv_body_5:
				all_body_id = bodyid_5;
				setActivityToActivity();
				break;
			case R.id.tv_body_6:
				all_body_id = bodyid_6;
				setActivityToActivity();
				break;
			case R.id.tv_body_7:
				all_body_id = bodyid_7;
				setActivityToActivity();
				break;
			case R.id.tv_body_8:
				all_body_id = bodyid_8;
				setActivityToActivity();
				break;
			case R.id.tv_body_9:
				all_body_id = bodyid_9;
				setActivityToActivity();
				break;
			case R.id.tv_body_10:
				all_body_id = bodyid_10;
				setActivityToActivity();
				break;
			case R.id.tv_body_11:
				all_body_id = bodyid_11;
				setActivityToActivity();
				break;
			case R.id.tv_body_12:
				all_body_id = bodyid_12;
				setActivityToActivity();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 设置跳转
	 */
	private void setActivityToActivity(){
		// The age comes from the label text the picker writes. An empty label or the placeholder
		// containing "请选择" shows a toast and stops here.
		String age = tv_img_year.getText().toString();
		if (StringHelper.isNullOrEmpty(age)||age.contains("请选择")) {
			ToastView toast = new ToastView(this, "未选择年龄");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		Intent intent = new Intent(A_ZhiNengDaoZhenActivity.this, A_AllDapterActivity.class);
		intent.putExtra("A_ZhiNengDaoZhenActivity_renti", ckb_renti.isChecked()?0:1);	//背面传0，正面传1
		// Checked, which shows the woman images, sends 0; unchecked sends 1.
		intent.putExtra("A_ZhiNengDaoZhenActivity_sex", ckb_sex.isChecked()?0:1);		//性别
		// The age is sent exactly as displayed, as a string, not as a picker index.
		intent.putExtra("A_ZhiNengDaoZhenActivity_age", age);
		intent.putExtra("A_ZhiNengDaoZhenActivity_all_body_id", all_body_id);	//具体的部位
		startActivity(intent);
	}

	/**
	 * aJson is shared, so only responses whose url ends with the body-part key are handled; others
	 * are ignored. The fields are reloaded from the static lists before setdata fills the views.
	 */
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(AppContentKey.GetBodyPartList)) {
			forwardlist = A_AllItenJson.forwardlist;
			backlist = A_AllItenJson.backlist;
			agelist = A_AllItenJson.agelist;
			setdata();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the shared instance could still call OnMessageResponse on this finished
		// activity and write to its views.
		aJson.removeResponseListener(this);
	}
	/**
	 * Runs on both the cached path and the fetched path. It fills only the front side, mapping
	 * forwardlist indexes 0 to 7 onto slots 1, 2, 3, 4, 6, 7, 10 and 11. The age picker is built
	 * first.
	 */
	private void setdata() {
		setRelation();
		tv_body_1.setText(""+forwardlist.get(0).getName());
		bodyid_1 = forwardlist.get(0).getBodyid();
		tv_body_2.setText(""+forwardlist.get(1).getName());
		bodyid_2 = forwardlist.get(1).getBodyid();
		tv_body_3.setText(""+forwardlist.get(2).getName());
		bodyid_3 = forwardlist.get(2).getBodyid();
		tv_body_4.setText(""+forwardlist.get(3).getName());
		bodyid_4 = forwardlist.get(3).getBodyid();
		tv_body_6.setText(""+forwardlist.get(4).getName());
		bodyid_6 = forwardlist.get(4).getBodyid();
		tv_body_7.setText(""+forwardlist.get(5).getName());
		bodyid_7 = forwardlist.get(5).getBodyid();
		tv_body_10.setText(""+forwardlist.get(6).getName());
		bodyid_10 = forwardlist.get(6).getBodyid();
		tv_body_11.setText(""+forwardlist.get(7).getName());
		bodyid_11 = forwardlist.get(7).getBodyid();
	}

	/**
	 * 关联关系
	 */
	public void setRelation() {
		// A new popup is built each time setdata runs. Since this is the only place ll_year gets a
		// click listener, the age cannot be chosen until the lists have loaded.
		pwOptions = new OptionsPopupWindow(this);
		pwOptions.setPicker(agelist);
		pwOptions.setLabels("");
		// Preselects index 0 of agelist, but the label keeps its text until the user confirms a
		// choice.
		pwOptions.setSelectOptions(0);
		pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
			public void onOptionsSelect(int options1, int option2,
					int options3) {
				// options1 indexes agelist; this text is the age that setActivityToActivity later
				// checks and sends.
				tv_img_year.setText(agelist.get(options1));
			}
		});

		// 弹出选择器
		ll_year.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Shows the picker along the bottom of the window, anchored through tv_img_year's
				// window.
				pwOptions.showAtLocation(tv_img_year, Gravity.BOTTOM, 0, 0);
			}
		});

	}
}
