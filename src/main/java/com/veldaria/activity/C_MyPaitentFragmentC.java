/*
 * Lists one patient's physical-exam records from the shared C_myPatientFileJson loader, following
 * the same flow as the case list. Taps open a detail screen, the button opens an add screen, and a
 * long press confirms and deletes through A_AllItenJson. OnMessageResponse routes replies by URL
 * suffix and reloads page 1 after a successful delete. Unlike the case list, uid is a String and
 * the first request is sent only when a network connection is detected. Every exam request uses
 * page 1, because onLoadMore sends nothing. The fragment registers with the shared loader in
 * onCreateView and unregisters in onDestroyView.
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
import com.veldaria.modelJson.MyPatientExamListModel;
import com.veldaria.modelJson.UserJiuZhenRenModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.modelRequest.C_myPatientFileJson;
import com.veldaria.util.MyDialog;
import com.veldaria.util.MyListView;
import com.veldaria.util.NetworkHelper;
import com.veldaria.util.XListView.IXListViewListener;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class C_MyPaitentFragmentC extends Fragment implements
		BusinessResponse, IXListViewListener, OnClickListener {

	private MyListView xlistView; 
	private View view;
	Context context;

	MyPatientFragAAdapter adapter;
	
	UserJiuZhenRenModel jiuZhenRenModel;
	C_myPatientFileJson c_myPatientFileJson;
	int jiuZhenRenModel_id;
	/**
	 * Left null when no user info is available; requests still pass it.
	 */
	String uid;
	/**
	 * Never changed, so every exam request asks for page 1.
	 */
	int page = 1;
	
	MyDialog mDialog;
	
	A_AllItenJson aJson;
	
	List<MyPatientExamListModel> myPatientExamListModels = new ArrayList<MyPatientExamListModel>();
	boolean cttrue=false;
	private View headView;
	
	LinearLayout ll_show_nodataimg;
	ImageView img_show_tianjiatijiannobj2x;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.ct_main_xlistfoot_jbtn, null);
		ll_show_nodataimg = (LinearLayout) view.findViewById(R.id.ll_show_nodataimg);
		ImageView img_show_nodataimg = (ImageView) view.findViewById(R.id.img_show_nodataimg);
		img_show_nodataimg.setBackgroundResource(R.drawable.zanwutianjiatijiannobj2x);
		
		if (ygzApplication.getInstance().getUserInfo()!=null) {
		    // The numeric user id is converted to text because the exam-list request takes a
		    // String uid.
		    uid=String.valueOf(ygzApplication.getInstance().getUserInfo().getId());
		}
		
		jiuZhenRenModel=C_MyPatientFileActivity.jiuZhenRenModel_intent;
		// Without a patient model no list, loader or request is set up.
		if (jiuZhenRenModel!=null) {
			jiuZhenRenModel_id=jiuZhenRenModel.getId();
			xlistView = (MyListView) view.findViewById(R.id.ct_xlist);

			LinearLayout ll_tv_four = (LinearLayout) view.findViewById(R.id.ll_tv_four);
			ll_tv_four.setVisibility(View.VISIBLE);
			
			TextView tv_pay = (TextView) view.findViewById(R.id.tv_pay);
			tv_pay.setOnClickListener(this);
			tv_pay.setText("添加体检单");

			xlistView.setPullRefreshEnable(true);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			xlistView.setXListViewListener(this, 1);
			
			xlistView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					// position includes the list header, hence the -1
					Intent intent = new Intent(context,C_MyPaitenFrgCSelActivity.class);
					intent.putExtra("C_MyPaitenFrgCSelActivity_id",myPatientExamListModels.get(position-1).getId());
					startActivityForResult(intent, 202);
				}
			});
				
			xlistView.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					// The exam id is captured before the dialog opens, so confirming deletes the
					// pressed row even if the list is replaced meanwhile.
					final int examid=myPatientExamListModels.get(position-1).getId();
					mDialog=new MyDialog(context, "温馨提示", "您确定删除此记录");
					mDialog.show();
					mDialog.positive.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							// The outcome comes back through OnMessageResponse in the
							// PatientExamDel branch.
							aJson.setPatientExamDel(examid);
						}
					});
					
					mDialog.negative.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					// Returning true consumes the long press, so no item click follows.
					return true;
				}
			});
            
            aJson = new A_AllItenJson(context);
			aJson.addResponseListener(this);
			
  			// The shared loader keeps its listeners beyond this view, hence the removal in
  			// onDestroyView.
  			c_myPatientFileJson=C_myPatientFileJson.getInstance(context);
			c_myPatientFileJson.addResponseListener(this);
			// Offline, the first load is skipped; the list then stays as laid out until a refresh
			// or a result triggers a request.
			if (NetworkHelper.DetectNetWork(context).isConect()) {
				c_myPatientFileJson.getMyPatientExamList(page, uid, jiuZhenRenModel_id);
			}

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
		// Same adapter class as the case list, built here with the extra true argument.
		adapter = new MyPatientFragAAdapter(context, myPatientExamListModels,true);
		xlistView.setAdapter(adapter);
	}
	

	/**
	 * 单击事件监听器
	 * 
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay:
			Intent intent = new Intent(context, C_MyPaitenFrgCAddActivity.class);
			startActivityForResult(intent, 202);
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the add or detail screen reloads page 1, whatever the resultCode or
		// data.
		if (requestCode==202) {
			c_myPatientFileJson.getMyPatientExamList(page, uid, jiuZhenRenModel_id);
			cttrue = true;
		}
	}

	/**
	 * 下拉刷新方法
	 */
	@Override
	public void onRefresh(int id) {
		// Refresh reloads page 1 without the network check done at creation.
		cttrue = true;
		c_myPatientFileJson.getMyPatientExamList(page, uid, jiuZhenRenModel_id);
	}

	/**
	 * 上拉加载方法
	 */
	@Override
	public void onLoadMore(int id) {
		
	}
	
	/**
	 * 
	 * 回调
	 */

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The refresh indicator stops for both list and delete responses.
		xlistView.stopRefresh();
		xlistView.setRefreshTime();
		if (url.endsWith(AppContentKey.MyPatientExamList)) {
			
			// The loader's static list becomes this fragment's list; the adapter and the position
			// lookups read from it.
			myPatientExamListModels=C_myPatientFileJson.myPatientExamListModels;

			if (myPatientExamListModels.size()>0) {
				ll_show_nodataimg.setVisibility(View.GONE);
				xlistView.setVisibility(View.VISIBLE);
				// At least 20 rows turns pull-to-load on, for example 25 rows enables it and 3
				// disables it, though onLoadMore sends no request.
				if (myPatientExamListModels.size() >= 20) {
					xlistView.setPullLoadEnable(true);
				} else {
					xlistView.setPullLoadEnable(false);
				}
				ct_adapter();
			}else {
				ll_show_nodataimg.setVisibility(View.VISIBLE);
				xlistView.setVisibility(View.GONE);
			}
		
		}else if(url.endsWith(AppContentKey.PatientExamDel)){
			// Success is read from a static flag on A_AllItenJson; a failure shows a centered
			// toast and leaves the list as it is.
			if (A_AllItenJson.isPatientExamDel) {
				c_myPatientFileJson.getMyPatientExamList(page, uid, jiuZhenRenModel_id);
				cttrue = true;
			}else {
				ToastView toast = new ToastView(context, "删除失败");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
}
