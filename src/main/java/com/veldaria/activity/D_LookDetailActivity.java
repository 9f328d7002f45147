/*
 * Opens a message detail screen for the id passed as D_LookDetailActivity_mid, defaulting to 0,
 * and writes that id into the title after the header text. Title setup assigns tvTitle first, and
 * the id is then appended to it. OnMessageResponse only filters for the MyMessageList url, and the
 * list callbacks are empty.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.adapter.MyMessageAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.modelJson.MyMessageModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 消息详情
 */
public class D_LookDetailActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {
	MyListView xlistView;
	TextView tvTitle;

	A_AllItenJson aJson;
	MyMessageAdapter adapter;
	List<MyMessageModel> myMessageModels = new ArrayList<MyMessageModel>();

	/**
	 * Message id from the intent, or 0 when the extra is missing.
	 */
	int mid;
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

            mid  = intent.getIntExtra("D_LookDetailActivity_mid", 0);
            // For id 42 the title reads 消息详情描述==42.
            tvTitle.setText("消息详情描述"+"=="+mid);
		}
	}

	/**
	 * Binds myMessageModels to xlistView, so xlistView must be assigned before this is called.
	 */
	public void setAdapter() {

		adapter = new MyMessageAdapter(this, myMessageModels);
		xlistView.setAdapter(adapter);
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
		tvTitle.setText("消息详情描述");
	}

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if (url.endsWith(AppContentKey.MyMessageList)) {

        }
    }

	@Override
	public void onRefresh(int type) {

	}


	@Override
	public void onLoadMore(int type) {

	}

}
