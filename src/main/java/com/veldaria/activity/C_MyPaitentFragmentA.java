/*
 * Shows one patient's basic profile and four editable history fields, taken from the static
 * C_MyPatientFileActivity.jiuZhenRenModel_intent when the view is created. FindById inflates a
 * header layout, puts it into an otherwise empty list, and makes this fragment the click listener
 * for the four history rows. A tap launches C_DangAnShiActivity with a section type from 1 to 4
 * and the patient id. The returned result updates the matching label. When no model is present,
 * FindById is skipped, so no views are bound and no rows respond to taps.
 */
package com.veldaria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chentaoFramework.model.BusinessResponse;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.modelJson.UserJiuZhenRenModel;
import com.veldaria.util.MyListView;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView.IXListViewListener;
import com.yigenzongygz.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class C_MyPaitentFragmentA extends Fragment implements
		BusinessResponse, IXListViewListener, OnClickListener {
	
	private MyListView xlistView;
	private View headview;
	private View view;
	private Context context;
	
	RelativeLayout rl_obstericalhistory,rl_familyhistory,rl_allergyhistory,rl_habit;
	TextView tv_name,tv_sex,tv_birthday,tv_bloodtype,tv_obstericalhistory,tv_familyhistory,tv_allergyhistory,tv_habit;
	
	UserJiuZhenRenModel jiuZhenRenModel;
	/**
	 * Patient id sent with every history-editing request; it is set only when a model was present.
	 */
	int jiuZhenRenModel_id=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// Inflated with a null parent, so the layout is not attached here; the fragment framework
		// attaches the returned view.
		view = inflater.inflate(R.layout.ct_main_xlist, null);
		LinearLayout ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.GONE);
		
		// Read from a static field, so this fragment shows whichever patient that field holds at
		// the moment the view is built.
		jiuZhenRenModel=C_MyPatientFileActivity.jiuZhenRenModel_intent;
		if (jiuZhenRenModel!=null) {
			// FindById has to run first, because every setText below uses the views it looks up.
			FindById();
			jiuZhenRenModel_id=jiuZhenRenModel.getId();
			tv_name.setText(jiuZhenRenModel.getName()+"");
			tv_birthday.setText(jiuZhenRenModel.getBirthday()+"");
			
			// A sex code of 1 picks the first label; any other value, including 0, picks the
			// second.
			if (jiuZhenRenModel.getSex()==1) {
				tv_sex.setText("男");
			}else {
				tv_sex.setText("女");
			}
			
			// Optional fields are written only when they are non-empty, so the header layout's
			// default text stays for missing values.
			if(!StringHelper.isNullOrEmpty(jiuZhenRenModel.getBloodtype())){
			tv_bloodtype.setText(jiuZhenRenModel.getBloodtype()+"");
			}
			
			// The obstetrical-history row displays the model's marital value.
			if(!StringHelper.isNullOrEmpty(jiuZhenRenModel.getMarital())){
			tv_obstericalhistory.setText(jiuZhenRenModel.getMarital()+"");
			}
			
			if(!StringHelper.isNullOrEmpty(jiuZhenRenModel.getFamilyhistory())){
			tv_familyhistory.setText(jiuZhenRenModel.getFamilyhistory()+"");
			}
		
			if(!StringHelper.isNullOrEmpty(jiuZhenRenModel.getAllergy())){
			tv_allergyhistory.setText(jiuZhenRenModel.getAllergy()+"");
			}
			
			if(!StringHelper.isNullOrEmpty(jiuZhenRenModel.getBabit())){
			tv_habit.setText(jiuZhenRenModel.getBabit()+"");
			}
			
		}
		
		return view;
	}
	
	/**
	 * Builds the list header from c_mypati_a and caches its labels and rows. The list gets a null
	 * adapter and both pull gestures turned off, so it shows only the header.
	 */
	private void FindById() {
		xlistView = (MyListView) view.findViewById(R.id.ct_xlist);
		headview = LayoutInflater.from(getActivity()).inflate(
				R.layout.c_mypati_a, null);
		
		tv_name = (TextView) headview.findViewById(R.id.tv_name);
		tv_sex = (TextView) headview.findViewById(R.id.tv_sex);
		tv_birthday = (TextView) headview.findViewById(R.id.tv_birthday);
		tv_bloodtype  = (TextView) headview.findViewById(R.id.tv_bloodtype);
		tv_obstericalhistory  = (TextView) headview.findViewById(R.id.tv_obstericalhistory);
		tv_familyhistory = (TextView) headview.findViewById(R.id.tv_familyhistory);
		tv_allergyhistory  = (TextView) headview.findViewById(R.id.tv_allergyhistory);
		tv_habit   = (TextView) headview.findViewById(R.id.tv_habit);
		
	
		
		rl_obstericalhistory  = (RelativeLayout) headview.findViewById(R.id.rl_obstericalhistory);
		rl_familyhistory  = (RelativeLayout) headview.findViewById(R.id.rl_familyhistory);
		rl_allergyhistory  = (RelativeLayout) headview.findViewById(R.id.rl_allergyhistory);
		rl_habit  = (RelativeLayout) headview.findViewById(R.id.rl_habit);
		
		// All four rows share this fragment's onClick, which tells them apart by view id.
		rl_obstericalhistory.setOnClickListener(this);
		rl_familyhistory.setOnClickListener(this);
		rl_allergyhistory.setOnClickListener(this);
		rl_habit.setOnClickListener(this);
	
		
		
		// The header is added before setAdapter, the order that older ListView versions require.
		xlistView.addHeaderView(headview);
		xlistView.setPullRefreshEnable(false);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		// Registers with id 1; the refresh and load callbacks in this class do nothing.
		xlistView.setXListViewListener(this, 1);

		xlistView.setAdapter(null);
	}

	/**
	 * 单击事件监听器
	 * 
	 */
	
	@Override
	public void onClick(View v) {
		// One intent is built per click, but only the four row ids fill it in and launch it; any
		// other id falls through unused.
		Intent intent = new Intent(context,C_DangAnShiActivity.class);
		switch (v.getId()) {
		case R.id.rl_obstericalhistory:
			// The section type 1 to 4 is expected back as resultCode, which onActivityResult uses
			// to choose the label to update.
			intent.putExtra("C_MyPaitentFragmentA", 1);
			intent.putExtra("C_MyPaitentFragmentA_pid", jiuZhenRenModel_id);
			startActivityForResult(intent , 202);
			break;
		case R.id.rl_familyhistory:
			intent.putExtra("C_MyPaitentFragmentA", 2);
			intent.putExtra("C_MyPaitentFragmentA_pid", jiuZhenRenModel_id);
			startActivityForResult(intent , 202);
			break;
		case R.id.rl_allergyhistory:
			intent.putExtra("C_MyPaitentFragmentA", 3);
			intent.putExtra("C_MyPaitentFragmentA_pid", jiuZhenRenModel_id);
			startActivityForResult(intent , 202);
			break;
		case R.id.rl_habit:
			intent.putExtra("C_MyPaitentFragmentA", 4);
			intent.putExtra("C_MyPaitentFragmentA_pid", jiuZhenRenModel_id);
			startActivityForResult(intent , 202);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 回调
	 * 
	 */

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	}
	
	/**
	 * 下拉刷新方法
	 */
	@Override
	public void onRefresh(int id) {
	}

	/**
	 * 上拉加载方法
	 */
	@Override
	public void onLoadMore(int id) {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For example, tapping family history sends type 2. A result with code 202, resultCode 2
		// and non-empty content then rewrites tv_familyhistory.
		if (requestCode==202&&data!=null) {
			// A missing or empty content extra leaves the current label unchanged, whatever the
			// resultCode.
			if (!StringHelper.isNullOrEmpty(data.getStringExtra("C_DangAnShiActivity_content"))) {
				switch (resultCode) {
				case 1:
					tv_obstericalhistory.setText(data.getStringExtra("C_DangAnShiActivity_content")+"");
					break;
				case 2:
					tv_familyhistory.setText(data.getStringExtra("C_DangAnShiActivity_content")+"");
					break;
				case 3:
					tv_allergyhistory.setText(data.getStringExtra("C_DangAnShiActivity_content")+"");
					break;
				case 4:
					tv_habit.setText(data.getStringExtra("C_DangAnShiActivity_content")+"");
					break;
				default:
					break;
				}
			}
		}
	}
}
