/*
 * Lists the doctors the signed-in user follows, with pull-to-refresh and an empty-state image.
 * onCreate requests page 1 through A_AllItenJson when the network is up, and OnMessageResponse
 * fills the list from A_AllItenJson.followedDoctorModels. Tapping a row opens
 * C_MyDoctorDetailActivity with that doctor's model. A successful follow or unfollow reply seen
 * here triggers a reload. The response listener is registered in onCreate and removed in
 * onDestroy.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.adapter.MydoctorListAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.UserDoctorModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyDialog;
import com.veldaria.util.MyListView;
import com.veldaria.util.NetworkHelper;
import com.veldaria.util.XListView.IXListViewListener;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class C_MyDoctorActivity extends BaseActivity implements
		BusinessResponse, IXListViewListener {
	View head_view;
	A_AllItenJson aJson;
	int uid;
	MyListView xlistView;
	public Handler messageHandler;
	MyDialog mDialog;
	MydoctorListAdapter adapter;
	List<UserDoctorModel> userDoctorModels = new ArrayList<UserDoctorModel>();
	LinearLayout ll_show_nodataimg;
	/**
	 * False until a refresh or reload is requested, so the first list reply builds the adapter and
	 * later replies only notify it.
	 */
	boolean cttrue = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before super.onCreate and setContentView add
		// the content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_xlist);
		Ct_intiTopTitle();
		
		 ll_show_nodataimg = (LinearLayout) findViewById(R.id.ll_show_nodataimg);
		ImageView img_show_nodataimg = (ImageView) findViewById(R.id.img_show_nodataimg);
		img_show_nodataimg.setBackgroundResource(R.drawable.zanwuguanzhuyishennobj2x);
		xlistView = (MyListView) findViewById(R.id.ct_xlist);
		xlistView.setBackgroundColor(Color.parseColor("#f4f4f4"));
		// Load-more is never turned on, which is why onLoadMore is empty; only page 1 is ever
		// fetched.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		xlistView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list has a header row, so shift to the data index
				position = position - 1;
				Intent intent = new Intent(C_MyDoctorActivity.this,
						C_MyDoctorDetailActivity.class);
				// The detail screen reads this model back with getSerializableExtra under the same
				// key.
				intent.putExtra("UserDoctorModel", userDoctorModels.get(position));
				startActivity(intent);
				
			}
		});

		aJson = A_AllItenJson.getInstance(this);
		aJson.addResponseListener(this);
		// Expects user info to be present when the screen opens, since getUserInfo() is used
		// without a check.
		uid = ygzApplication.getInstance().getUserInfo().getId();
		// When offline, no request is sent and the empty-state image shows at once; a later
		// pull-to-refresh still fetches page 1.
		if (NetworkHelper.DetectNetWork(this).isConect()) {
			aJson.getMyDoctorList(uid, 1);
		}else {
			ll_show_nodataimg.setVisibility(View.VISIBLE);
			xlistView.setVisibility(View.GONE);
		}
	}

	/*
	 * 用于初始化头部标题
	 */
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
		tvTitle.setText("我的医生");
	}

	@Override
	protected void onDestroy() {
		aJson.removeResponseListener(this);
		super.onDestroy();
	}

	private void ct_adapter() {
		adapter = new MydoctorListAdapter(this, userDoctorModels);
		xlistView.setAdapter(adapter);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Stopping the spinner before the URL checks ends it for every reply, including follow and
		// unfollow replies.
		xlistView.stopRefresh();
		xlistView.setRefreshTime();
		if (url.endsWith(AppContentKey.MyDoctorList)) {
			// The static list from A_AllItenJson replaces the field, and later item clicks index
			// into it.
			userDoctorModels = A_AllItenJson.followedDoctorModels;
			// An empty result hides the list and shows the empty-state image.
			if (userDoctorModels.size()>0) {
				ll_show_nodataimg.setVisibility(View.GONE);
				xlistView.setVisibility(View.VISIBLE);
				if (cttrue && adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					ct_adapter();
				}
			}else {
				ll_show_nodataimg.setVisibility(View.VISIBLE);
				xlistView.setVisibility(View.GONE);
			}

		} else if (url.endsWith(AppContentKey.MyDoctorDel) || url.endsWith(AppContentKey.MyDoctorAdd)) {
			// After a successful unfollow or follow (on the detail page), the list reloads from
			// page 1 so the doctor disappears or comes back.
			if (url.endsWith(AppContentKey.MyDoctorDel) ? A_AllItenJson.isDelGuanZhu : A_AllItenJson.isAddGuanZhu) {
				aJson.getMyDoctorList(uid, 1);
				cttrue = true;
			}

		}
	}

	@Override
	public void onRefresh(int id) {
		// Refresh always fetches page 1 again and sets cttrue, so the existing adapter is notified
		// rather than replaced.
		aJson.getMyDoctorList(uid, 1);
		cttrue = true;

	}

	@Override
	public void onLoadMore(int id) {
		
		
	}

}
