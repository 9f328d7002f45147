/*
 * Lists the signed-in user's patient records and lets the user open one or add one. onCreate wires
 * the views and creates an All_TwoJson request object with this activity as its response listener.
 * onResume and pull-to-refresh both call getPatientList(uid), and OnMessageResponse takes the list
 * from All_TwoJson's static field, then shows either the list or an empty view with an add button.
 * A tapped row is handed to C_MyPatientFragmentActivity through the static jiuZhenRenModel_intent,
 * which that screen reads in its onCreate.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.adapter.MyPatientListAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.UserJiuZhenRenModel;
import com.veldaria.modelRequest.All_TwoJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.NetworkHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的病人档案
 */
public class C_MyPatientFileActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {
	View head_view;
	MyListView xlistView;
	LinearLayout ll_show_nodataimg, ll_anniu;
	TextView tv_anniu_1;
	MyPatientListAdapter adapter;
	/**
	 * Stays 0 when no user info is present at onCreate, and that 0 is then what getPatientList
	 * receives.
	 */
	int uid;
	/**
	 * Static hand-off to C_MyPatientFragmentActivity; it keeps the last tapped entry until the
	 * next tap replaces it.
	 */
	public static UserJiuZhenRenModel jiuZhenRenModel_intent;
	All_TwoJson aJson;
	/**
	 * Replaced by reference in OnMessageResponse, after which it is the same list object as
	 * All_TwoJson.jiuZhenRens_list.
	 */
	List<UserJiuZhenRenModel> jiuZhenRens_list = new ArrayList<UserJiuZhenRenModel>();
	boolean cttrue = false;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_xlist);
		Ct_intiTopTitle();

		ll_show_nodataimg = (LinearLayout) findViewById(R.id.ll_show_nodataimg);
		ImageView img_show_nodataimg = (ImageView) findViewById(R.id.img_show_nodataimg);
		img_show_nodataimg
				.setBackgroundResource(R.drawable.zanwujiuzhengrennobj2x);
		ll_anniu = (LinearLayout) findViewById(R.id.ll_anniu);
		tv_anniu_1 = (TextView) findViewById(R.id.tv_anniu_1);
		tv_anniu_1.setText("添加就诊人");
		ll_anniu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkHelper.DetectNetWork(C_MyPatientFileActivity.this)
						.isConect()) {
					Intent inTianJiaJiuZhenRen = new Intent(
							C_MyPatientFileActivity.this,
							C_JiuZhenRenAddActivity.class);
					// onActivityResult only calls super, so after the add screen closes the list
					// is reloaded by onResume, not by handling request code 202.
					startActivityForResult(inTianJiaJiuZhenRen, 202);
				} else {
					ToastView toast = new ToastView(
							C_MyPatientFileActivity.this, "网络异常");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		xlistView = (MyListView) findViewById(R.id.ct_xlist);
		xlistView.setBackgroundColor(Color.parseColor("#f4f4f4"));
		// Only pull-to-refresh is enabled; the listener id 1 passed below comes back in onRefresh
		// and onLoadMore.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The entry must be stored in the static field before startActivity, because the
				// next screen reads it in onCreate instead of from intent extras; tapping the
				// first data row gives position 1 and index 0.
				Intent in = new Intent(C_MyPatientFileActivity.this,
						C_MyPatientFragmentActivity.class);
				// 列表带下拉刷新头部，位置需减一
				jiuZhenRenModel_intent = jiuZhenRens_list.get(position - 1);
				startActivity(in);
			}
		});

		if (ygzApplication.getInstance().getUserInfo() != null) {
			uid = ygzApplication.getInstance().getUserInfo().getId();
		}

		aJson = new All_TwoJson(this);
		aJson.addResponseListener(this);

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on first show and on every return to this screen, so the list is fetched again each
		// time.
		aJson.getPatientList(uid);

	}

	private void ct_adapter() {
		adapter = new MyPatientListAdapter(C_MyPatientFileActivity.this,
				jiuZhenRens_list);
		xlistView.setAdapter(adapter);
	}

	private void Ct_intiTopTitle() {
		TextView txtfanhui = (TextView) this.findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		tvTitle.setText("健康档案");
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The refresh indicator stops for every response, including ones whose url is not the
		// patient list.
		xlistView.stopRefresh();
		xlistView.setRefreshTime();
		if (url.endsWith(AppContentKey.PatientList)) {
			// The entries come from All_TwoJson's static field, not from parsing jo.
			jiuZhenRens_list = All_TwoJson.jiuZhenRens_list;
			// When there are entries the add button is hidden, so adding a patient is reachable
			// from here only while the list is empty.
			if (jiuZhenRens_list.size() > 0) {
				ll_anniu.setVisibility(View.GONE);
				ll_show_nodataimg.setVisibility(View.GONE);
				xlistView.setVisibility(View.VISIBLE);
				ct_adapter();
			} else {
				ll_anniu.setVisibility(View.VISIBLE);
				ll_show_nodataimg.setVisibility(View.VISIBLE);
				xlistView.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onRefresh(int id) {
		aJson.getPatientList(uid);
		cttrue = true;

	}

	@Override
	public void onLoadMore(int id) {

	}

}
