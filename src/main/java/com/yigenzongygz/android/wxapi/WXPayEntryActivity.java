/*
 * Turns each pay answer the activity is opened or reopened with into one broadcast and then closes
 * itself. onCreate and onNewIntent both pass the intent to sendPayResult, so an answer that
 * reaches a running instance is reported just like the first one.
 */
package com.yigenzongygz.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veldaria.appli.AppContentKey;

/**
 * 微信支付结果回调页: WeChat opens <applicationId>.wxapi.WXPayEntryActivity with the pay result.
 * The result is passed on as the broadcast AppContentKey.BOARDCAST_FLAG_WX_PAY that the paying
 * screens (C_MyBalancePayActivity, E_PayActivity) listen to through WXPayReceiver.
 */
public class WXPayEntryActivity extends Activity {

	/** The result code the pay answer carries (0 = paid, -1 = error, -2 = cancelled). */
	public static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sendPayResult(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest answer instead of the one the
		// activity was created with.
		setIntent(intent);
		sendPayResult(intent);
	}

	private void sendPayResult(Intent intent) {
		// A missing extra counts as -2, so an answer without a code is reported as PAY_RESULT_NO.
		// Only 0 maps to PAY_RESULT_OK, and -1 or any other value also gives PAY_RESULT_NO.
		int errCode = intent.getIntExtra(EXTRA_ERRCODE, -2);
		Intent result = new Intent(AppContentKey.BOARDCAST_FLAG_WX_PAY);
		// Setting the package limits delivery to receivers in this app.
		result.setPackage(getPackageName());
		result.putExtra(AppContentKey.PAY_RESULT,
				errCode == 0 ? AppContentKey.PAY_RESULT_OK : AppContentKey.PAY_RESULT_NO);
		sendBroadcast(result);
		finish();
	}
}
