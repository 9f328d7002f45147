/*
 * Hosts two fragments in R.id.context, the service card list and the coupon list, and switches
 * between them with two radio tabs and two underline views. The int extra
 * "C_MyCardFragmentActivity_id" picks the mode. With 1 or 2, the card list or coupon list opens in
 * selection mode and both tabs are locked. Any other value, including a missing extra (0), opens
 * the card list as a browsable tab.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yigenzongygz.android.R;

/**
 * ** 我的卡劵界面
 * 
 */
public class C_MyCardFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	RadioButton radio_tuihuoCheck;
	RadioButton radio_tuihuoHistory;
	C_MyCardListFragment c_MyCardListFragment;
	C_MyCouponListFragment c_MyCouponListFragment;

	private FragmentManager fragmentManager;
	/**
	 * A transaction can be committed only once, so onClick begins a fresh one each time instead of
	 * reusing the one from onCreate.
	 */
	private FragmentTransaction fragmentTransaction;

	View view_tuihuo_left;
	View view_tuihuo_right;
	int id;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.c_mycard);

		Ct_intiTopTitle();
		Intent intent = getIntent();
		if (intent != null) {
			id = intent.getIntExtra("C_MyCardFragmentActivity_id", 0);

		}
		radio_tuihuoCheck = (RadioButton) this
				.findViewById(R.id.radio_tuihuoCheck);
		radio_tuihuoHistory = (RadioButton) this
				.findViewById(R.id.radio_tuihuoHistory);

		view_tuihuo_left = this.findViewById(R.id.view_tuihuo_left);
		view_tuihuo_right = this.findViewById(R.id.view_tuihuo_right);

		radio_tuihuoCheck.setOnClickListener(this);
		radio_tuihuoHistory.setOnClickListener(this);

		c_MyCardListFragment = new C_MyCardListFragment();
		c_MyCouponListFragment = new C_MyCouponListFragment();

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// setIstrue is called before the commit, so the fragment already knows it is in selection
		// mode when its view is created.
		if (id == 1) {
			c_MyCardListFragment.setIstrue(true);
			fragmentTransaction.replace(R.id.context, c_MyCardListFragment);

			fragmentTransaction.commit();
			// Both tabs stop taking clicks, so a caller picking a card cannot switch to coupons.
			radio_tuihuoCheck.setClickable(false);
			radio_tuihuoHistory.setClickable(false);
		} else if (id == 2) {
			c_MyCouponListFragment.setIstrue(true);
			fragmentTransaction.replace(R.id.context, c_MyCouponListFragment);
			fragmentTransaction.commit();
			radio_tuihuoCheck.setClickable(false);
			radio_tuihuoHistory.setClickable(false);

			// Moves the underline to the right tab and swaps the text colours, so the locked
			// screen looks like the coupon tab is selected.
			view_tuihuo_left.setVisibility(View.GONE);
			view_tuihuo_right.setVisibility(View.VISIBLE);
			radio_tuihuoHistory.setTextColor(Color.parseColor("#666666"));
			radio_tuihuoCheck.setTextColor(Color.parseColor("#000000"));

		} else {
			fragmentTransaction.replace(R.id.context, c_MyCardListFragment);
			fragmentTransaction.commit();
		}

	}

	private void Ct_intiTopTitle() {

		// <!-- 返回 -->
		TextView txtfanhui = (TextView) this.findViewById(R.id.txtfanhui);

		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				C_MyCardFragmentActivity.this.finish();
			}
		});

		TextView tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		tvTitle.setText("我的卡劵");
	}

	@Override
	public void onClick(View v) {
		// A new transaction is begun on every click, because the previous one has already been
		// committed.
		fragmentTransaction = fragmentManager.beginTransaction();
		switch (v.getId()) {
		case R.id.radio_tuihuoCheck:
			view_tuihuo_left.setVisibility(View.VISIBLE);
			view_tuihuo_right.setVisibility(View.GONE);
			// The tabs are plain radio buttons toggled by hand, so the other one is unchecked here
			// and its underline and colours are swapped.
			radio_tuihuoHistory.setChecked(false);
			radio_tuihuoHistory.setTextColor(Color.parseColor("#000000"));
			radio_tuihuoCheck.setTextColor(Color.parseColor("#666666"));
			fragmentTransaction.replace(R.id.context, c_MyCardListFragment);
			break;
		case R.id.radio_tuihuoHistory:
			view_tuihuo_left.setVisibility(View.GONE);
			view_tuihuo_right.setVisibility(View.VISIBLE);
			radio_tuihuoCheck.setChecked(false);
			radio_tuihuoHistory.setTextColor(Color.parseColor("#666666"));
			radio_tuihuoCheck.setTextColor(Color.parseColor("#000000"));
			fragmentTransaction.replace(R.id.context, c_MyCouponListFragment);
			break;
		default:
			break;
		}
		// Runs for every click. For an unknown id it commits an empty transaction, which leaves
		// the shown fragment unchanged.
		fragmentTransaction.commit();
	}

}
