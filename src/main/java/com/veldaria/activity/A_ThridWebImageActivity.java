/*
 * Reads the category and an optional product handed over by the list, titles the page, and asks
 * the shared A_AllItenJson for that category's data. Once the matching answer arrives, it loads
 * the page url into the WebView and unlocks booking, which then goes to login or to
 * A_OrderActivity.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.mainFragment.AFragment;
import com.veldaria.modelJson.PriceObjModel;
import com.veldaria.modelJson.ProductListModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.StringHelper;
import com.yigenzongygz.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名医门诊 / 名医住院 介绍页: the page of the category in AFragment.a_Thrid_position (1 clinic,
 * 2 inpatient), with booking. Opened from the home tab, or from A_ThridActivity's list for one
 * product (A_ThridActivity.model).
 */
public class A_ThridWebImageActivity extends BaseActivity implements BusinessResponse, OnClickListener {

	A_AllItenJson aJson;
	int a_Thrid_position = 0;
	ProductListModel productModel;
	PriceObjModel priceObjModel;
	WebView webView;
	TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_thrid_webimage);
		// Read once here, so a later change to the static field does not alter this screen.
		a_Thrid_position = AFragment.a_Thrid_position;
		// The list hands over the tapped product in its static field. It is taken here and the
		// field cleared, so a later open from the home tab is not mistaken for a list entry.
		productModel = A_ThridActivity.model;
		A_ThridActivity.model = null;
		// A handed-over product without a name counts as opened from the home tab.
		boolean fromList = productModel != null && !StringHelper.isNullOrEmpty(productModel.getName());

		TextView txtfanhui = (TextView) findViewById(R.id.txtfanhui);
		txtfanhui.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// With any other position and no product, the title stays as the layout sets it.
		if (fromList) {
			tvTitle.setText(productModel.getName());
		} else if (a_Thrid_position == 1) {
			tvTitle.setText("名医门诊");
		} else if (a_Thrid_position == 2) {
			tvTitle.setText("名医住院");
		}
		// From the home tab the page also leads to the category's product list.
		TextView btThers = (TextView) findViewById(R.id.btThers);
		if (!fromList) {
			// Shown only from the home tab; otherwise the layout's visibility stays.
			btThers.setVisibility(View.VISIBLE);
			btThers.setOnClickListener(this);
		}
		findViewById(R.id.tv_lijiyuyue).setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// Links open inside this page.
		webView.setWebViewClient(new WebViewClient());

		aJson = A_AllItenJson.getInstance(this);
		aJson.addResponseListener(this);
		// Positions other than 1 and 2 send no request, so the prices stay null and booking only
		// shows the waiting toast.
		if (a_Thrid_position == 1) {
			aJson.getGetMedicalClinic();
		} else if (a_Thrid_position == 2) {
			aJson.getGetMedicalHospital();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtfanhui:
			finish();
			break;
		case R.id.btThers://全部服务
			startActivity(new Intent(this, A_ThridActivity.class));
			break;
		case R.id.tv_lijiyuyue://立即预约
			// A_OrderActivity reads the category from AFragment.a_Thrid_position and the prices
			// from A_AllItenJson.priceObjModel, so booking waits for the prices.
			if (priceObjModel == null) {
				ToastView toast = new ToastView(this, "正在获取价格，请稍后");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (ygzApplication.getInstance().getUserInfo() == null) {
				// Prices are in but no user is logged in, so login opens first, with request code
				// 200.
				startActivityForResult(new Intent(this, D_LoginActivity.class), 200);
			} else {
				startActivity(new Intent(this, A_OrderActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The shared A_AllItenJson keeps this screen as a listener after it closes.
		if (isFinishing()) {
			return;
		}
		// The answer is matched by url ending and by category, so the other category's answer is
		// ignored.
		if ((a_Thrid_position == 1 && url.endsWith(AppContentKey.GetMedicalClinic))
				|| (a_Thrid_position == 2 && url.endsWith(AppContentKey.GetMedicalHospital))) {
			// Set even when the page url is empty, so booking can proceed without a page.
			priceObjModel = A_AllItenJson.priceObjModel;
			if (priceObjModel != null && !StringHelper.isNullOrEmpty(priceObjModel.getUrl())) {
				webView.loadUrl(priceObjModel.getUrl());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (aJson != null) {
			// BaseActivity's onDestroy has already unregistered the screen; this call removes it
			// from the request model.
			aJson.removeResponseListener(this);
		}
	}
}
