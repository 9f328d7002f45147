/*
 * Lists one patient's medical cases, fetched through the shared C_myPatientFileJson instance.
 * Deletes go through a per-fragment A_AllItenJson. Both loaders report to OnMessageResponse, which
 * tells the replies apart by URL suffix. Tapping a row opens its detail screen, the button opens
 * the add screen, and a long press asks for confirmation before deleting. Any result with request
 * code 202, pull-to-refresh and any successful delete all reload page 1 and reset the load-more
 * counter. The fragment registers with the shared loader in onCreateView and unregisters in
 * onDestroyView.
 */
package com.veldaria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.adapter.MyPatientFragAAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.MyPatientCaseListModel;
import com.veldaria.modelJson.UserJiuZhenRenModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.modelRequest.C_myPatientFileJson;
import com.veldaria.util.MyDialog;
import com.veldaria.util.MyListView;
import com.veldaria.util.XListView.IXListViewListener;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class C_MyPaitentFragmentB extends Fragment implements
		BusinessResponse, IXListViewListener, OnClickListener {

	private MyListView xlistView;
	private View view;
	Context context;

	MyPatientFragAAdapter adapter;
	TextView tv_lijiyuyue;
	UserJiuZhenRenModel jiuZhenRenModel;
	
	C_myPatientFileJson c_myPatientFileJson;

	/**
	 * page stays 1 and is used for every first-page reload. uid stays 0 when no user info is
	 * available, and requests still send it.
	 */
	int page = 1,jiuZhenRenModel_id,uid;
	
	A_AllItenJson aJson;
	
	/**
	 * Replaced by the loader's static list on every list response; the adapter and the position
	 * lookups both read this list.
	 */
	List<MyPatientCaseListModel> myPatientCaseListModels = new ArrayList<MyPatientCaseListModel>();
	/**
	 * Next page for pull-to-load; it resets to 2 whenever page 1 is reloaded, so after a refresh,
	 * loading more asks for page 2, then page 3.
	 */
	int pageLoad=2;
	boolean cttrue=false;
	
	MyDialog mDialog;
	LinearLayout ll_show_nodataimg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.ct_main_xlistfoot_jbtn, null);
		ll_show_nodataimg = (LinearLayout) view.findViewById(R.id.ll_show_nodataimg);
		ImageView img_show_nodataimg = (ImageView) view.findViewById(R.id.img_show_nodataimg);
		img_show_nodataimg.setBackgroundResource(R.drawable.zanwutianjiabinglinobj2x);
		
		if (ygzApplication.getInstance().getUserInfo()!=null) {
		    uid=ygzApplication.getInstance().getUserInfo().getId();
		}
		
		jiuZhenRenModel=C_MyPatientFileActivity.jiuZhenRenModel_intent;
		// Without a patient model nothing below runs: there is no list setup, no loader
		// registration and no request.
		if (jiuZhenRenModel!=null) {
			jiuZhenRenModel_id=jiuZhenRenModel.getId();
			xlistView = (MyListView) view.findViewById(R.id.ct_xlist);

			LinearLayout ll_tv_four = (LinearLayout) view.findViewById(R.id.ll_tv_four);
			ll_tv_four.setVisibility(View.VISIBLE);
			
			TextView tv_pay = (TextView) view.findViewById(R.id.tv_pay);
			tv_pay.setOnClickListener(this);
			tv_pay.setText("添加病历");

			// Pull-to-refresh is on from the start; pull-to-load is turned on only by
			// OnMessageResponse.
			xlistView.setPullRefreshEnable(true);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			xlistView.setXListViewListener(this, 1);
			
			xlistView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					// position includes the list header, hence the -1
					Intent intent = new Intent(context,C_MyPaitenFrgBSelActivity.class);
					intent.putExtra("C_MyPaitenFrgBSelActivity_id", myPatientCaseListModels.get(position-1).getId());
					startActivityForResult(intent, 202);
				}
			});
			
			xlistView.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					// The case id is captured before the dialog opens, so confirming deletes the
					// row that was pressed even if the list is replaced in the meantime.
					final int caseid=myPatientCaseListModels.get(position-1).getId();
					mDialog=new MyDialog(context, "温馨提示", "您确定删除此记录");
					mDialog.show();
					mDialog.positive.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							// The delete result comes back through OnMessageResponse in the
							// PatientCaseDel branch.
							aJson.setPatientCaseDel(caseid);
						}
					});
					
					mDialog.negative.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					// Returning true consumes the long press, so no item click follows it.
					return true;
				}
			});
			
            // The handlers above use aJson only when they are invoked, by which time it has been
            // assigned here.
            aJson = new A_AllItenJson(context);
			aJson.addResponseListener(this);
			
			// A shared instance whose listener list outlives this view, hence the removal in
			// onDestroyView.
			c_myPatientFileJson=C_myPatientFileJson.getInstance(context);
			c_myPatientFileJson.addResponseListener(this);
			c_myPatientFileJson.getMyPatientCaseList(page, uid, jiuZhenRenModel_id);

		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The shared loader outlives this view; onCreateView registers the fragment again.
		if (c_myPatientFileJson != null) {
			c_myPatientFileJson.removeResponseListener(this);
		}
	}

	private void ct_adapter() {
		// A new adapter is built on each list response around the list that was just received.
		adapter = new MyPatientFragAAdapter(context, myPatientCaseListModels);
		xlistView.setAdapter(adapter);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the add or detail screens reloads page 1, whatever the resultCode or
		// data.
		if (requestCode==202) {
			c_myPatientFileJson.getMyPatientCaseList(page, uid, jiuZhenRenModel_id);
			pageLoad = 2;
			cttrue = true;
		}
	}


	/**
	 * 单击事件监听器
	 * 
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay:
			Intent intent = new Intent(context, C_MyPaitenFrgBAddActivity.class);
			startActivityForResult(intent, 202);
			break;
		default:
			break;
		}

	}

	/**
	 * 下拉刷新方法
	 */
	@Override
	public void onRefresh(int id) {
		c_myPatientFileJson.getMyPatientCaseList(page, uid, jiuZhenRenModel_id);
		pageLoad = 2;
		cttrue = true;
	}

	/**
	 * 上拉加载方法
	 */
	@Override
	public void onLoadMore(int id) {
		// The post-increment sends the current page number, then advances it for the next pull.
		c_myPatientFileJson
				.getMyPatientCaseList(pageLoad++, uid, jiuZhenRenModel_id);
		cttrue = true;
	}
	
	/**
	 * 
	 * 回调
	 */

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Both kinds of response stop the refresh indicator, including delete replies.
		xlistView.stopRefresh();
		xlistView.setRefreshTime();
		if (url.endsWith(AppContentKey.MyPatientCaseList)) {
			
			myPatientCaseListModels=C_myPatientFileJson.myPatientCaseListModels;

			if (myPatientCaseListModels.size()>0) {
				ll_show_nodataimg.setVisibility(View.GONE);
				xlistView.setVisibility(View.VISIBLE);
				// A response of at least 20 rows turns pull-to-load on: 20 rows enables it, 19
				// disables it.
				if (myPatientCaseListModels.size() >= 20) {
					xlistView.setPullLoadEnable(true);
				} else {
					xlistView.setPullLoadEnable(false);
				}
				ct_adapter();
			}else {
				// An empty result hides the list and shows the no-data image instead.
				ll_show_nodataimg.setVisibility(View.VISIBLE);
				xlistView.setVisibility(View.GONE);
			}
		
		}else if(url.endsWith(AppContentKey.PatientCaseDel)){
			// The delete outcome is read from a static flag on A_AllItenJson, not from the jo
			// argument.
			if (A_AllItenJson.isPatientCaseDel) {
				c_myPatientFileJson.getMyPatientCaseList(page, uid, jiuZhenRenModel_id);
				pageLoad = 2;
				cttrue = true;
			}else {
				ToastView toast = new ToastView(context, "删除失败");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
}
