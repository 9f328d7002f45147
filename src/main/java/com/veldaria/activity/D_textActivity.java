/*
 * Shows text from the intent as the header of a list with no rows, with the title taken from
 * another extra. When the D_textActivity_biaoji extra equals 我的消息 and a user is logged in, it also
 * marks the message with id D_textActivity_mid as read for that user. It registers for that
 * request's reply and unregisters in onDestroy.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 文本详情
 * 
 */
public class D_textActivity extends BaseActivity implements XListView.IXListViewListener,
		BusinessResponse {
	MyListView xlistView;
	TextView tvTitle;

	/**
	 * Assigned only when a read-status update is sent; onDestroy checks it for null before
	 * unregistering.
	 */
	A_AllItenJson aJson;
    TextView tv_text;

    String text_str;
    String title;


	View head_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_xlist);
		Ct_intiTopTitle();
		Intent intent = getIntent();
		if (intent != null) {
			text_str = intent.getStringExtra("D_textActivity_text");
			title= intent.getStringExtra("D_textActivity_title");
			String biaoji= intent.getStringExtra("D_textActivity_biaoji");
			// The null-or-empty check runs first, so equals is never called on a missing extra.
			if(!StringHelper.isNullOrEmpty(biaoji)&&biaoji.equals("我的消息")){
				// With no logged-in user, no update is sent and aJson stays null.
				if (ygzApplication.getInstance().getUserInfo() != null) {
					int user_id = ygzApplication.getInstance().getUserInfo().getId() ;
		
					int id = intent.getIntExtra("D_textActivity_mid",
							0);
					aJson = A_AllItenJson.getInstance(this);
					aJson.addResponseListener(this);
					aJson.getMessageReadStatusUpdate(user_id, id);
				}		
			}
			
			

		// The views are filled only when an intent exists, using the extras read above.
		initListView();
		}
	}	

	private void initListView() {
		xlistView = (MyListView) findViewById(R.id.ct_xlist);

		xlistView.setBackgroundColor(Color.parseColor("#f4f4f4"));
		head_view = LayoutInflater.from(this).inflate(R.layout.d_text, null);
		tv_text =(TextView)head_view.findViewById(R.id.tv_text);
		// Eight spaces indent the first line, and a missing extra shows as the text null.
		tv_text.setText("        "+text_str);
		tvTitle.setText(title+"");
		xlistView.addHeaderView(head_view);
		// Both pull gestures are switched off, and the null adapter below leaves no rows, so the
		// header carries all the content.
		xlistView.setPullRefreshEnable(false);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(null);

	}

	/*
	 * 初始化头部内容
	 */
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
	}

	@Override
	public void onRefresh(int type) {

	}

	@Override
	public void onLoadMore(int type) {

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener only when an update was actually requested.
		if (aJson != null) {
			aJson.removeResponseListener(this);
		}
	}
}
