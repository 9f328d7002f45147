/*
 * Reports the outcome of a WeChat share from the intent's "pay_result" extra. "pay_ok" calls
 * onSucc, any other non-empty value calls onFail, and an empty value is ignored.
 */
package com.veldaria.severrOreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldaria.util.StringHelper;

/*
 * 微信分享结束后的回调接收广播
 */
public class WXShareReceiver extends BroadcastReceiver {

	private IResultListener callback;

	/**
	 * With no callback set, onReceive ignores every broadcast; the other constructor does not use
	 * its context.
	 */
	public WXShareReceiver() {
	}

	public WXShareReceiver(Context context, IResultListener callback) {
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
		void onSucc(String succ, String str);
		void onFail(String fail, String str);
	}
}
