/*
 * Sets up a titled screen with a back button over the shared list layout. It sets no adapter and
 * sends no requests, so its response, refresh and load callbacks have nothing to act on.
 */
package com.veldaria.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.util.MyListView;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 问诊记录
 */
public class C_WenZhenJiLuActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {

	View head_view;
	MyListView xlistView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_xlist);
		Ct_intiTopTitle();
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
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("问诊记录");
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(AppContentKey.Find)) {
		}
	}

	@Override
	public void onRefresh(int id) {
		
	}

	@Override
	public void onLoadMore(int id) {
		
	}

}
