/*
 * Feedback form: a header view with a description field and a contact field sits inside a
 * MyListView with refresh disabled and a null adapter. The submit bar checks both fields and sends
 * mobile, name and content through aJson.setFeedback. When the Feedback response reports success,
 * it shows a toast and finishes the host activity.
 */
package com.veldaria.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.ImageItem;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelJson.UserJiuZhenRenModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView;
import com.veldaria.utilView.iamge.ImagePublishAdapter;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class C_MyHelpFragment_B extends Fragment implements BusinessResponse,
		XListView.IXListViewListener,View.OnClickListener {
	private GridView mGridView;

	/** 图片Adapter */
	private ImagePublishAdapter mAdapter;
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();

	A_AllItenJson aJson;
	Context context;
	View view;
	private View headView;
	private MyListView xlistView;
	UserInfoModel userInfo;
	int uid = 0;
	int pid = 0;
	ListView ct_list_left;
	EditText ed_miaoshu,ed_jigou;
	UserJiuZhenRenModel jiuZhenRenModel;
	TextView tv_time;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.ct_main_xlistandfoot, null);
		LinearLayout ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.GONE);
		xlistView = (MyListView) view.findViewById(R.id.ct_xlist);
		xlistView.setBackgroundColor(Color.parseColor("#F2F2F2"));
		RelativeLayout ct_shoppingcart_rl_shanchu=   (RelativeLayout) view.findViewById(R.id.ct_shoppingcart_rl_shanchu);
		ct_shoppingcart_rl_shanchu.setVisibility(View.GONE);
		 LinearLayout ll_lijiyuyue=   (LinearLayout) view.findViewById(R.id.ll_lijiyuyue);
		 // The shared booking bar is reused as the submit button, with its label changed.
		 ll_lijiyuyue.setVisibility(View.VISIBLE);
		 ll_lijiyuyue.setOnClickListener(this);
		 TextView tv_lijiyuyue=   (TextView) view.findViewById(R.id.tv_lijiyuyue);
		 tv_lijiyuyue.setText("提交");
		
		headView = LayoutInflater.from(context).inflate(R.layout.c_myhelp_b,
				null);
		ed_miaoshu=(EditText) headView.findViewById(R.id.ed_miaoshu);
		final TextView tv_numzi = (TextView) headView.findViewById(R.id.tv_numzi);
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The counter shows the text length wherever the edit is. Any value over 150 turns
				// the counter red and shows a toast on every change.
				int zon=s.length();
				// The counter is length over a fixed 150. For example, 151 characters shows
				// "151/150" in red and a toast on each further edit.
				tv_numzi.setText(zon+"/150");
				if(zon<=150){
 					 tv_numzi.setTextColor(Color.BLACK);
				}else if(zon>150){
					 tv_numzi.setTextColor(Color.RED);
					 Toast.makeText(getActivity(), "字数已超过限制", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}

		};
		
		ed_miaoshu.addTextChangedListener(textWatcher);
		ed_jigou = (EditText) headView.findViewById(R.id.ed_jigou);
		
		
		// A logged-in user's mobile fills the contact field and their name is kept for submission;
		// otherwise a fixed placeholder name is sent.
		if (ygzApplication.getInstance().getUserInfo() != null) {
			userInfo = ygzApplication.getInstance().getUserInfo();
			ed_jigou.setText(userInfo.getMobile()+"");
			name = userInfo.getName()+"";
		} else {
			name = "暂无姓名";
		}
		
		aJson = new A_AllItenJson(context);
		aJson.addResponseListener(this);
		
		// The form exists only as a header row; the adapter is set to null after the header is
		// added.
		xlistView.addHeaderView(headView);
		xlistView.setPullRefreshEnable(false);// 设置能否下拉刷新
		xlistView.setPullLoadEnable(false);

		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(null);
		
		return view;
	}

	String mobile="",name="",content="";

	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(AppContentKey.Feedback)) {

			// When isFeedback is false nothing is shown and the form stays open.
			if (A_AllItenJson.isFeedback) {

				ToastView toast = new ToastView(context, "反馈成功");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				
				((Activity) context).finish();
			}
		}

	}





	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ll_lijiyuyue:
				 
				content = ed_miaoshu.getText().toString();
				 
				mobile = ed_jigou.getText().toString();
				 
				// Content is checked before mobile, and each failure breaks out before any request
				// is sent.
				if (StringHelper.isNullOrEmpty(content)) {
					ToastView toast = new ToastView(context, "提交内容有误");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				}
				if (StringHelper.isNullOrEmpty(mobile)) {
					ToastView toast = new ToastView(context, "您的手机号有误");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				}
				// The request completes asynchronously; its result arrives in OnMessageResponse.
				aJson.setFeedback(mobile, name, content);
				break;
		}
		
	}

}
