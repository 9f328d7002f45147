/*
 * Turns the "pay_result" extra of a broadcast into a callback. "pay_ok" calls onSucc, any other
 * non-empty value calls onFail, and a missing or empty value does nothing.
 */
package com.veldaria.severrOreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldaria.util.StringHelper;

/**
 * 广播接收器：接收支付结果，回调通知成功或失败
 *
 */
public class WXPayReceiver extends BroadcastReceiver {

	private IResultListener callback;

	/**
	 * With this constructor callback stays null, so onReceive ignores every broadcast.
	 */
	public WXPayReceiver() {
	}

	public WXPayReceiver(Context context, IResultListener callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && callback != null) {
			String payResult = intent.getStringExtra("pay_result");
			
			if (!StringHelper.isNullOrEmpty(payResult)) {
				if (payResult.equals("pay_ok")) {
					callback.onSucc(payResult, "");
				} else {
					callback.onFail(payResult, "");
				}
			}
		}
	}

	public interface IResultListener {
		/* 
		 * 支付成功
		 */
		void onSucc(String succ, String str);
		/* 
		 * 支付失败
		 */
		void onFail(String fail, String str);
	}
}
