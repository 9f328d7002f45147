/*
 * Shows one order's details and its action buttons. onCreate reads the order number and a flag
 * from the Intent, takes the user id from ygzApplication, binds the views and asks Other_OrderJson
 * for the order detail. OnMessageResponse is the single callback for every request this screen
 * registers for: the detail reply fills the header view and picks which buttons appear, and the
 * cancel reply shows a toast. onResume may also request base data through A_AllItenJson, and
 * onDestroy unregisters that listener. The pay, share and comment buttons open other activities,
 * passing the loaded model or the order number.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.MyOrderListModel;
import com.veldaria.modelJson.OrderDetailModel;
import com.veldaria.modelJson.PayListModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.modelRequest.Other_OrderJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class C_MyOrderDetailActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener, OnClickListener {

	private View headView;
	private MyListView xlistView;
	Other_OrderJson doctorJson;
	String orderno;
	/**
	 * Stays 0 when no user info is available, and the detail request is still sent with that 0.
	 */
	int uid;
	/**
	 * When this is 1, leaving the screen by the title back view or the back key first opens
	 * C_MyOrderActivity and then finishes; any other value just finishes.
	 */
	int no_pay = 0;// 0:非未支付进入详情 1:未支付进入详情

	RadioButton rdb_1, rdb_2, rdb_3, rdb_4;
	TextView tv_jiuzhenren_name, tv_jiuzhenren_sex, tv_jiuzhenren_year,
			tv_lianxiren_name, tv_lianxiren_tel;
	TextView tv_order_num, tv_order_time, tv_order_liuyan;
	TextView tv_ser_xiangmu, tv_ser_name, tv_ser_keshi, tv_ser_expectdate,
			tv_ser_dizi, tv_ser_place;
	TextView tv_dingdanzonge_place, tv_shiji_zhifu_place;
	MyOrderListModel orderListModel;
	LinearLayout ll_addview;
	// 订单状态按钮所在的布局
	LinearLayout ll_tv_four;
	TextView tv_cancel, tv_pay, tv_share, tv_pinglun;
	String Str_Serverstatus;
	int orderstatus;
	/**
	 * Stays null until the detail reply arrives, so tapping tv_pay before then does nothing.
	 */
	OrderDetailModel moedel;
	A_AllItenJson aJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView; Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_xlistandfoot);
		Ct_intiTopTitle();
		Intent intent = getIntent();
		// If there is no Intent, no views are bound and no request is sent, so the screen stays as
		// the layout inflated it.
		if (intent != null) {
			orderno = intent
					.getStringExtra(MyOrderListModel.MyOrderListModel_orderno);
			no_pay = intent.getIntExtra(
					MyOrderListModel.MyOrderListModel_biaoji_no, 0);
			if (ygzApplication.getInstance().getUserInfo() != null) {
				uid = ygzApplication.getInstance().getUserInfo().getId();
			}
			// Views are bound and the listener is registered before the request goes out, so a
			// reply can safely fill the header views in OnMessageResponse.
			findById();
			doctorJson = new Other_OrderJson(this);
			doctorJson.addResponseListener(this);
			doctorJson.getOrderDetail_OrderDetail(uid, orderno);
		}
	}

	// 初始化头部
	private void Ct_intiTopTitle() {
		TextView txtfanhui = (TextView) findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same branching as onKeyDown, so the title back view and the hardware back key
				// behave alike.
				if (no_pay == 1) {
					// 从未支付弹出的详情页面
					startActivity(new Intent(C_MyOrderDetailActivity.this,
							C_MyOrderActivity.class));
					finish();
				} else {
					finish();
				}
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("订单详情");
	}

	private void findById() {
		// All order content lives in this inflated header view. It is added to the list below, and
		// no row adapter is set.
		headView = LayoutInflater.from(this).inflate(
				R.layout.c_myorderdetail, null);
		xlistView = (MyListView) findViewById(R.id.ct_xlist);
		xlistView.setBackgroundColor(Color.parseColor("#F2F2F2"));// 设置listview背景色
		RelativeLayout ct_shoppingcart_rl_shanchu = (RelativeLayout) findViewById(R.id.ct_shoppingcart_rl_shanchu);// 隐藏底部布局
		ct_shoppingcart_rl_shanchu.setVisibility(View.GONE);

		// 订单状态按钮
		ll_tv_four = (LinearLayout) findViewById(R.id.ll_tv_four);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
		rdb_1 = (RadioButton) headView.findViewById(R.id.rdb_1);
		rdb_2 = (RadioButton) headView.findViewById(R.id.rdb_2);
		rdb_3 = (RadioButton) headView.findViewById(R.id.rdb_3);
		rdb_4 = (RadioButton) headView.findViewById(R.id.rdb_4);

		tv_jiuzhenren_name = (TextView) headView
				.findViewById(R.id.tv_jiuzhenren_name);
		tv_jiuzhenren_sex = (TextView) headView
				.findViewById(R.id.tv_jiuzhenren_sex);
		tv_jiuzhenren_year = (TextView) headView
				.findViewById(R.id.tv_jiuzhenren_year);
		tv_lianxiren_name = (TextView) headView
				.findViewById(R.id.tv_lianxiren_name);
		tv_lianxiren_tel = (TextView) headView
				.findViewById(R.id.tv_lianxiren_tel);

		tv_order_num = (TextView) headView.findViewById(R.id.tv_order_num);
		tv_order_time = (TextView) headView.findViewById(R.id.tv_order_time);
		tv_order_liuyan = (TextView) headView
				.findViewById(R.id.tv_order_liuyan);

		tv_ser_xiangmu = (TextView) headView.findViewById(R.id.tv_ser_xiangmu);
		tv_ser_name = (TextView) headView.findViewById(R.id.tv_ser_name);
		tv_ser_keshi = (TextView) headView.findViewById(R.id.tv_ser_keshi);
		tv_ser_expectdate = (TextView) headView
				.findViewById(R.id.tv_ser_expectdate);
		tv_ser_dizi = (TextView) headView.findViewById(R.id.tv_ser_dizi);
		tv_ser_place = (TextView) headView.findViewById(R.id.tv_ser_place);

		tv_dingdanzonge_place = (TextView) headView
				.findViewById(R.id.tv_dingdanzonge_place);
		tv_shiji_zhifu_place = (TextView) headView
				.findViewById(R.id.tv_shiji_zhifu_place);
		ll_addview = (LinearLayout) headView.findViewById(R.id.ll_addview);

		tv_cancel.setOnClickListener(this);
		tv_pay.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		tv_pinglun.setOnClickListener(this);

		// The header is added before setAdapter; older ListView versions reject addHeaderView once
		// an adapter is set.
		xlistView.addHeaderView(headView);
		xlistView.setPullRefreshEnable(false);// 设置是否可以下拉刷新
		xlistView.setPullLoadEnable(false);// 设置是否可以上拉加载

		xlistView.setRefreshTime();
		// Pull refresh and load are turned off above, which is why onRefresh and onLoadMore are
		// left empty.
		xlistView.setXListViewListener(this, 1);// 设置将要执行的方法的接口
		xlistView.setAdapter(null);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (no_pay == 1) {
				// 从未支付弹出的详情页面
				startActivity(new Intent(C_MyOrderDetailActivity.this,
						C_MyOrderActivity.class));
				finish();
			} else {
				finish();
			}
			// Returning true consumes the back key, so the default finish is skipped and only the
			// branch above runs.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// 取消订单
			doctorJson.getOrderCancel(orderno);
			break;
		case R.id.tv_pay:
			if (moedel != null) {
				Intent intent = new Intent(this, E_PayActivity.class);
				// Passes the whole detail model under "orderDetailResult" so E_PayActivity does
				// not need to fetch it again.
				intent.putExtra("orderDetailResult", moedel);
				startActivity(intent);
			}
			break;
		case R.id.tv_share:
			startActivity(new Intent(this, C_RecommendActivity.class));
			break;
		case R.id.tv_pinglun:
			Intent intent = new Intent(this, C_PingLunActivity.class);
			intent.putExtra(
					"C_PingLunActivity_orderno",
					String.valueOf(orderno));
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Base data is requested only while A_AllItenJson.shareModel is null. Its reply URL
		// matches neither branch in OnMessageResponse, so this screen ignores it.
		if (A_AllItenJson.shareModel == null) {
			aJson = A_AllItenJson.getInstance(this);
			aJson.addResponseListener(this);
			aJson.getBaseDataGet();
		}
	}

	@Override
	protected void onDestroy() {
		// aJson is set only when onResume sent the base-data request, hence the null check before
		// unregistering.
		if (aJson != null) {
			aJson.removeResponseListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies are told apart by URL suffix; the parsed result is read from static fields on
		// Other_OrderJson, not from jo.
		if (url.endsWith(AppContentKey.OrderDetail)) {
			moedel = Other_OrderJson.orderDetailModel_OrderDetail;
			orderListModel = moedel.getOrderListModel();
			// 1。首先赋值选择的哪一项 2，其余的不能选
			int Serverstep = orderListModel.getServerstep();
			// Exactly one step button is checked and the other three are disabled. For example,
			// Serverstep 3 checks rdb_3 and disables rdb_1, rdb_2 and rdb_4. A value outside 1 to
			// 4 leaves all four untouched.
			if (Serverstep == 1) {
				rdb_1.setChecked(true);
				rdb_2.setEnabled(false);
				rdb_3.setEnabled(false);
				rdb_4.setEnabled(false);
			} else if (Serverstep == 2) {
				rdb_2.setChecked(true);
				rdb_1.setEnabled(false);
				rdb_3.setEnabled(false);
				rdb_4.setEnabled(false);
			} else if (Serverstep == 3) {
				rdb_3.setChecked(true);
				rdb_2.setEnabled(false);
				rdb_1.setEnabled(false);
				rdb_4.setEnabled(false);
			} else if (Serverstep == 4) {
				rdb_4.setChecked(true);
				rdb_2.setEnabled(false);
				rdb_3.setEnabled(false);
				rdb_1.setEnabled(false);
			}
			tv_jiuzhenren_name.setText(String.valueOf(orderListModel.getPatient()));
			tv_jiuzhenren_year.setText(String.valueOf(orderListModel.getPatientage()));
			// Only the value 1 gives the first label; every other value, including 0, shows the
			// second.
			if (orderListModel.getPatientsex() == 1) {
				tv_jiuzhenren_sex.setText("男");
			} else {
				tv_jiuzhenren_sex.setText("女");
			}
			tv_lianxiren_name.setText(String.valueOf(orderListModel.getLinkman()));
			tv_lianxiren_tel.setText(String.valueOf(orderListModel.getLinktel()));

			tv_order_num.setText(String.valueOf(orderListModel.getOrderno()));
			tv_order_time.setText(String.valueOf(orderListModel.getDate()));
			tv_order_liuyan.setText(String.valueOf(orderListModel.getRemark()));

			tv_ser_xiangmu.setText(String.valueOf(orderListModel.getSupername()));

			tv_ser_name.setText(String.valueOf(orderListModel
					.getDoctorname()));

			// 科室与职称
			String department = orderListModel.getDepartment();
			String professional = orderListModel.getProfessional();
			// Department and professional are joined only when both are non-empty. For example,
			// "A" with "" shows "A", "" with "B" shows "B", "A" with "B" shows "A|B", and two
			// empty values show an empty string.
			if (StringHelper.isNullOrEmpty(department) && StringHelper.isNullOrEmpty(professional)) {
				tv_ser_keshi.setText("");
			} else if (!StringHelper.isNullOrEmpty(department)
					&& StringHelper.isNullOrEmpty(professional)) {
				tv_ser_keshi.setText(department);
			} else if (StringHelper.isNullOrEmpty(department) && !(StringHelper.isNullOrEmpty(professional))) {
				tv_ser_keshi.setText(professional);
			} else if (!StringHelper.isNullOrEmpty(department) && !(StringHelper.isNullOrEmpty(professional))) {
				tv_ser_keshi.setText(department + "|" + professional);
			}

			tv_ser_expectdate.setText(String.valueOf(orderListModel.getExpectdate()));
			tv_ser_dizi.setText(String.valueOf(orderListModel
					.getHospital()));
			// Both tv_ser_place and the order-total view show getTotalamount, while the
			// actually-paid view shows getPayamount.
			tv_ser_place.setText("￥ " + orderListModel.getTotalamount());
			tv_dingdanzonge_place.setText("￥ " + orderListModel.getTotalamount());
			tv_shiji_zhifu_place.setText("￥ " + orderListModel.getPayamount());
			List<PayListModel> payListModels = orderListModel.getPaylist();
			// Each pay-list entry becomes one d_text row: tv_text is hidden, rl_payinfo is shown,
			// and the money is prefixed with "￥-". Rows are appended to ll_addview without
			// clearing it first, so a second detail reply would add them again.
			if (payListModels != null) {
				for (int i = 0; i < payListModels.size(); i++) {
					View infoView = LayoutInflater.from(this).inflate(
							R.layout.d_text, null);
					TextView Tv_text = (TextView) infoView
							.findViewById(R.id.tv_text);
					Tv_text.setVisibility(View.GONE);

					RelativeLayout rl_payinfo = (RelativeLayout) infoView
							.findViewById(R.id.rl_payinfo);
					rl_payinfo.setVisibility(View.VISIBLE);

					TextView tv_payinfo_title = (TextView) infoView
							.findViewById(R.id.tv_payinfo_title);
					TextView tv_payinfo_price = (TextView) infoView
							.findViewById(R.id.tv_payinfo_price);
					tv_payinfo_title.setText(String.valueOf(payListModels.get(i).getName()));
					tv_payinfo_price.setText("￥-"
							+ payListModels.get(i).getMoney());
					ll_addview.addView(infoView);
				}
			}
			Str_Serverstatus = orderListModel.getServerstatus();
			orderstatus = orderListModel.getOrderstatus();
			// Status 1 shows cancel and pay. Statuses 2 to 5 show only share, with cancel
			// INVISIBLE so it keeps its space. Status 6 shows share and comment. Statuses 7 and 8
			// hide the whole row. Status 9 shows pay and sets the buttons but leaves ll_tv_four's
			// visibility as it was. Any other value changes nothing.
			if (orderstatus == 1) {
				ll_tv_four.setVisibility(View.VISIBLE);
				tv_cancel.setVisibility(View.VISIBLE);
				tv_pay.setVisibility(View.VISIBLE);
				tv_share.setVisibility(View.GONE);
				tv_pinglun.setVisibility(View.GONE);
			} else if (orderstatus == 2 || orderstatus == 3 || orderstatus == 4
					|| orderstatus == 5) {
				ll_tv_four.setVisibility(View.VISIBLE);
				tv_cancel.setVisibility(View.INVISIBLE);
				tv_pay.setVisibility(View.GONE);
				tv_share.setVisibility(View.VISIBLE);
				tv_pinglun.setVisibility(View.GONE);
			} else if (orderstatus == 6) {
				ll_tv_four.setVisibility(View.VISIBLE);
				tv_cancel.setVisibility(View.GONE);
				tv_pay.setVisibility(View.GONE);
				tv_share.setVisibility(View.VISIBLE);
				tv_pinglun.setVisibility(View.VISIBLE);
			} else if (orderstatus == 7 || orderstatus == 8) {
				// 状态7、8不显示任何按钮
				ll_tv_four.setVisibility(View.GONE);
				tv_cancel.setVisibility(View.GONE);
				tv_pay.setVisibility(View.GONE);
				tv_share.setVisibility(View.GONE);
				tv_pinglun.setVisibility(View.GONE);
			} else if (orderstatus == 9) {
				tv_cancel.setVisibility(View.INVISIBLE);
				tv_pay.setVisibility(View.VISIBLE);
				tv_share.setVisibility(View.GONE);
				tv_pinglun.setVisibility(View.GONE);
			}
		} else if (url.endsWith(AppContentKey.OrderCancel)) {
			// Success is read from the static flag set by Other_OrderJson, and it hides the button
			// row so the order cannot be cancelled or paid again from here.
			if (Other_OrderJson.isOrderCancel) {
				ToastView toast = new ToastView(this, "取消成功");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				ll_tv_four.setVisibility(View.GONE);
			} else {
				// jo.getString throws JSONException if "message" is absent; the method declares
				// that exception rather than catching it.
				ToastView toast = new ToastView(this, "取消失败"
						+ "\n" + jo.getString("message"));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
}
