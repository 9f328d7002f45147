/*
 * Shows a two-list symptom picker: groups on the left and the symptoms of the chosen group on the
 * right. onCreate reads sex, age, body side and body id from the launching intent and asks
 * A_AllItenJson for the list. The response callback copies the static result and builds both
 * adapters, and the handlers keep the two lists in step through selectedIndex. Tapping a symptom
 * opens A_ZhiNengDaoZResActivity with its department details; an empty result closes the screen
 * with a toast.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.adapter.SymptomLeftAdapter;
import com.veldaria.adapter.SymptomRightAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.BackModel;
import com.veldaria.modelJson.SymptomLIstModel;
import com.veldaria.modelJson.SymptomModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class A_AllDapterActivity extends BaseActivity implements  BusinessResponse {
	ListView ct_list_left,ct_list_right;
	SymptomLeftAdapter leftAdapter;
	SymptomRightAdapter rightAdapter;
	/**
	 * Index of the group currently shown on the right, written by both left-side handlers and read
	 * when a symptom is tapped.
	 */
	private int selectedIndex = 0; 
	/**
	 * Stays 0 unless the intent carries a nonzero body id; 0 skips the preselection in
	 * setLeftAndRightAdapter.
	 */
	int body_id=0;
	TextView tvTitle;
	List<BackModel> modellist = new ArrayList<BackModel>();
	List<SymptomLIstModel> symptomLIstModels = new ArrayList<SymptomLIstModel>();
	A_AllItenJson aJson;
	int sex,age,renti,uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_xlist);
		Ct_intiTopTitle();
		((FrameLayout)findViewById(R.id.fl_ct_xlist)).setVisibility(View.GONE);
		Intent intent = getIntent();
		if (intent != null) {
			// 得到用户信息 得到用户ID
			if (ygzApplication.getInstance().getUserInfo() != null) {

				uid = ygzApplication.getInstance().getUserInfo().getId();
			}
			renti = intent.getIntExtra("A_ZhiNengDaoZhenActivity_renti", 0);
			// renti 1 picks the front body list and any other value the back list.
			if (renti==1) {
				modellist = A_AllItenJson.forwardlist;
			}else{
				modellist = A_AllItenJson.backlist;
			}
			int body_id_id = intent.getIntExtra("A_ZhiNengDaoZhenActivity_all_body_id", 0);
			if (body_id_id!=0) {
				body_id = body_id_id;
			}
			sex = intent.getIntExtra("A_ZhiNengDaoZhenActivity_sex", 0);
			String age_str = intent.getStringExtra("A_ZhiNengDaoZhenActivity_age");
			// The age extra is a range or an open-ended label: "20-30" keeps "20", and "60以上"
			// keeps "60".
			if (age_str.contains("-")) {
				age_str = age_str.split("-")[0];
			}else {
				age_str = age_str.split("以上")[0];
			}
			try {
				// If parsing fails, the exception is only printed and no request is sent, so the
				// lists never appear.
				int age = Integer.parseInt(age_str);
				aJson = new A_AllItenJson(this);
				aJson.addResponseListener(this);
				aJson.getGetSymptomList(sex, age, renti, uid);
			}catch(Exception e){
				System.out.println(e);
			}
		}
	}
	private void Ct_intiTopTitle() {
		TextView txtfanhui = (TextView) findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("症状列表");

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		// Only the symptom-list response is handled; responses for other urls are ignored.
		if (url.endsWith(AppContentKey.GetSymptomList)) {
			symptomLIstModels = A_AllItenJson.symptomLIstModels;	
			setLeftAndRightAdapter();
		}
	}

	private void setLeftAndRightAdapter() {
		// An empty result closes the activity and shows a toast instead of empty lists.
		if(symptomLIstModels.size()>0)
		{
			LinearLayout ll_two_list = (LinearLayout) findViewById(R.id.ll_two_list_daozheng);
			ll_two_list.setVisibility(View.VISIBLE);
			ct_list_left = (ListView) findViewById(R.id.ct_list_left_daozheng);
			ct_list_right = (ListView) findViewById(R.id.ct_list_right_daozheng);
			// 设置adapter
			leftAdapter = new SymptomLeftAdapter(this, symptomLIstModels);
			ct_list_left.setAdapter(leftAdapter);
			rightAdapter = new SymptomRightAdapter(this, symptomLIstModels);
			ct_list_right.setAdapter(rightAdapter);
			if (body_id!=0) {						
				// Body ids 7 through 23 stack the left list from the bottom; other ids stack it
				// from the top. For example, body_id 10 anchors the list at its end.
				if (body_id>6 && body_id<24) {
					ct_list_left.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);     
					ct_list_left.setStackFromBottom(true);
				}else {
					ct_list_left.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);     
					ct_list_left.setStackFromBottom(false);
				}
				leftAdapter.setSelectItem(body_id+1000);
				leftAdapter.notifyDataSetChanged();
				// This adapter callback is registered only when a body id was given. It moves the
				// right list to the chosen group without changing the left selection.
				leftAdapter.setOperatorListener_all(new SymptomLeftAdapter.OperatorListener_all() {				
					@Override
					public void onClick(int position) {
						selectedIndex = position;
						rightAdapter.setSelectItem(position);
						rightAdapter.notifyDataSetChanged();
					}
				});
			}
			// 设置item点击事件
			ct_list_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					// A user tap turns off auto-scroll and bottom stacking, so the list stops
					// jumping after a manual choice.
					ct_list_left.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);     
					ct_list_left.setStackFromBottom(false);
					selectedIndex = position;
					leftAdapter.setSelectItem(position);
					leftAdapter.notifyDataSetChanged();
					rightAdapter.setSelectItem(position);
					rightAdapter.notifyDataSetChanged();
				}
			});
			ct_list_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					// selectedIndex chooses the group and position indexes its items. It starts at 0,
					// so a tap before any left selection uses the first group.
					SymptomModel symptom = symptomLIstModels.get(selectedIndex).getList().get(position);
					// The department id, code and name, the group name and the symptom name go to
					// the result screen; the string extras use +"" so a null name becomes the text
					// "null".
					Intent intent=new Intent(A_AllDapterActivity.this,A_ZhiNengDaoZResActivity.class);
					intent.putExtra("A_ZhiNengDaoZResActivity_id", symptom.getDepartmentid());
					intent.putExtra("A_ZhiNengDaoZResActivity_code", symptom.getDepartmentcode());
					intent.putExtra("A_ZhiNengDaoZResActivity_top1", sex);
					intent.putExtra("A_ZhiNengDaoZResActivity_top2_str",symptomLIstModels.get(selectedIndex).getName()+"");
					intent.putExtra("A_ZhiNengDaoZResActivity_top3_str", symptom.getName()+"");
					intent.putExtra("A_ZhiNengDaoZResActivity_tv_keshi", symptom.getDepartmentname()+"");
					startActivity(intent);
				}
			});
		}
		else{
			// finish() runs before the toast is built, so the toast still shows as this activity
			// closes.
			finish();
			ToastView toast = new ToastView(this, "后台添加数据中...");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	/**
	 * Returns the screen height in pixels when isH is true, otherwise the width; isW is not read.
	 */
	public int getDisplayMetricsWidth(boolean isH, boolean isW)
    {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric); 
        return isH ? metric.heightPixels : metric.widthPixels;
    }
	
}
