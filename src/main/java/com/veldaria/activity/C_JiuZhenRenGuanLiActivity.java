/*
 * Shows the logged-in user's patients in a swipe-to-delete list capped at five and lets the user
 * add or remove them. getPatientList on All_TwoJson fetches the list, and OnMessageResponse copies
 * All_TwoJson's static result into jiuZhenRens_list, updates the counter text and add bar, and
 * rebuilds the adapter. Deleting goes through the adapter, which posts REMOVE to messageHandler
 * with the patient id; the confirm dialog calls setPatientDel, and a successful delete triggers a
 * reload. The list is also reloaded after the add screen returns, in onResume when the
 * application's isonre flag is set, and on refresh.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.adapter.JiuZhenListAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.UserJiuZhenRenModel;
import com.veldaria.modelRequest.All_TwoJson;
import com.veldaria.util.MyDialog;
import com.veldaria.util.NetworkHelper;
import com.veldaria.util.XListViewHorizontalDel;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class C_JiuZhenRenGuanLiActivity extends BaseActivity implements BusinessResponse,
XListViewHorizontalDel.IXListViewListenerCart
{

	private XListViewHorizontalDel xlistView;
	TextView tv_tishi_num,tv_right_title,tv_lijiyuyue;
	LinearLayout ll_lijiyuyue,ll_show_nodataimg;
	View head_view;
	All_TwoJson aJson;
	MyDialog mDialog;
	JiuZhenListAdapter adapter;
	List<UserJiuZhenRenModel>	jiuZhenRens_list = new ArrayList<UserJiuZhenRenModel>();
	/**
	 * Taken from the launching intent (0 when absent) and only handed to the adapter.
	 */
	int id = 0;
	/**
	 * Stays 0 when no user is logged in; that 0 is then sent with every list request.
	 */
	int uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_horizontallistdel);
		Ct_intiTopTitle();
		
		Intent intent = getIntent();
		if (intent !=null) {
			id = intent.getIntExtra("C_JiuZhenRenGuanLiActivity_id", 0);
		}

		ll_show_nodataimg = (LinearLayout) findViewById(R.id.ll_show_nodataimg);
		xlistView = (XListViewHorizontalDel) findViewById(R.id.xlist_horizontaldel);
		xlistView.setBackgroundColor(Color.parseColor("#f4f4f4"));
		tv_tishi_num =  (TextView) findViewById(R.id.tv_tishi_num);
		ll_lijiyuyue = (LinearLayout) findViewById(R.id.ll_lijiyuyue);
		tv_lijiyuyue = (TextView) findViewById(R.id.tv_lijiyuyue);
		tv_lijiyuyue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// The add screen opens for result 202 only with a network connection and at most
				// five patients; any other case shows the network toast. The bar itself is hidden
				// once the list reaches five.
				if (jiuZhenRens_list.size()<=5&&NetworkHelper.DetectNetWork(C_JiuZhenRenGuanLiActivity.this).isConect()) {
					
					startActivityForResult(new Intent(C_JiuZhenRenGuanLiActivity.this,C_JiuZhenRenAddActivity.class), 202);
				}else {
					ToastView toast = new ToastView(
							C_JiuZhenRenGuanLiActivity.this, "网络异常");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				
			}
		});
		
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		if (ygzApplication.getInstance().getUserInfo()!=null) {
			uid = ygzApplication.getInstance().getUserInfo().getId();
		}
		aJson = new All_TwoJson(this);
		aJson.addResponseListener(this);
		// Without a network no list is requested and the empty image is shown. messageHandler is
		// made either way, so an adapter built by a later reload (network back) gets it.
		ct_messageHandle();
		if (NetworkHelper.DetectNetWork(C_JiuZhenRenGuanLiActivity.this).isConect()) {
			aJson.getPatientList(uid);
		}else{
			ll_show_nodataimg.setVisibility(View.VISIBLE);
			xlistView.setVisibility(View.GONE);
		}
	}
	
	public Handler messageHandler ;
	
	private void ct_messageHandle(){
		messageHandler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				// arg1 carries the patient id, not a list position, and is copied to a final local
				// so the confirm button can use it later.
				if (msg.what == JiuZhenListAdapter.REMOVE) {
					final int jiuzhenren_id = msg.arg1 ;
					
					mDialog = new MyDialog(C_JiuZhenRenGuanLiActivity.this, "温馨提示", "您确定删除此就诊人");
					mDialog.show();
					mDialog.positive.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							aJson.setPatientDel(jiuzhenren_id+"");
						}
					});
					
					mDialog.negative.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					
				}else if (msg.what == JiuZhenListAdapter.DEFAULT) {
					int adapter_position = msg.arg1;
				}
			};
		};
	} 
	
	private void ct_adapter()
	{
		// A new adapter is built on each list response, and the handler is attached so its REMOVE
		// messages reach this activity.
		adapter = new JiuZhenListAdapter(this, jiuZhenRens_list,id);
		xlistView.setAdapter(adapter);
		adapter.parentHandler = messageHandler;
	}

	private void Ct_intiTopTitle() {

		TextView txtfanhui = (TextView) findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("就诊人管理");
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Called for every response, including deletes, so any refresh indicator is always
		// cleared.
		xlistView.stopRefresh();
		xlistView.setRefreshTime();

		if (url.endsWith(AppContentKey.PatientList)) {
			// The reference is replaced by All_TwoJson's static list, so the add-button check
			// works on the latest result.
			jiuZhenRens_list =  All_TwoJson.jiuZhenRens_list;
			
			if (jiuZhenRens_list.size()>0) {
				xlistView.setVisibility(View.VISIBLE);
				ll_show_nodataimg.setVisibility(View.GONE);
				
				// The cap is 5; e.g. three entries give 已经添加3人,还能添加2人, and exactly five hide the
				// add bar.
				if(jiuZhenRens_list.size()==5){
					tv_tishi_num.setText("添加人员已满 ,共"+jiuZhenRens_list.size()+"人");
					ll_lijiyuyue.setVisibility(View.GONE);
				}
				else{
					ll_lijiyuyue.setVisibility(View.VISIBLE);
					tv_tishi_num.setText("已经添加"+jiuZhenRens_list.size()+"人,还能添加"+(5-jiuZhenRens_list.size())+"人");
				}
				ct_adapter();
			}else{
				ll_lijiyuyue.setVisibility(View.VISIBLE);
				ll_show_nodataimg.setVisibility(View.VISIBLE);
				xlistView.setVisibility(View.GONE);
				tv_tishi_num.setText("您一共可添加5个就诊人");
			}
		}
		else if (url.endsWith(AppContentKey.PatientDel)) {
			// The list is reloaded only when All_TwoJson.isdel reports success; a failed delete
			// leaves the list as it was.
			if (All_TwoJson.isdel) {
				cttrue = true;
				aJson.getPatientList(uid);
			}
		}
	}
	
	boolean cttrue = false;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 添加就诊人返回后刷新列表
		if (requestCode == 202) {	
			aJson.getPatientList(uid);
			cttrue = true ;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The application-wide flag requests a single reload and is cleared here, so later resumes
		// do not refetch.
		if (ygzApplication.getInstance().isonre) {
			cttrue = true;
			aJson.getPatientList(uid);
			ygzApplication.getInstance().isonre = false;
		}
	}

	@Override
	public void onRefresh(int id) {
		
		// Pull refresh is disabled in onCreate, so this only runs when the list view calls it some
		// other way.
		aJson.getPatientList(uid);
		cttrue = true;
	}

	@Override
	public void onLoadMore(int id) {
		
	}
}
