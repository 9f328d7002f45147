// Stand-in for the messaging SDK's API factory. No messaging app is talked to: a request is
// recorded in lastReq; a pay request is answered unpaid ("pay_cancel", or "pay_ok" only when a
// test set answerPaid) by the broadcast the app's pay screens listen for.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	/** Action and extra of the pay result broadcast (the app's AppContentKey names). */
	static final String ACTION_PAY_RESULT = "com.nsy.ecar.android.pay.wx";
	static final String EXTRA_PAY_RESULT = "pay_result";

	/** Whether the messaging app counts as installed; settable by tests. */
	public static volatile boolean wxAppInstalled = true;
	/** Set only by tests: pay requests are then answered paid. */
	public static volatile boolean answerPaid = false;
	/** The last request sent through any handle. */
	public static volatile BaseReq lastReq;
	/** The app id last registered through any handle. */
	public static volatile String registeredAppId;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	/** Only keeps the context: it may not be attached yet (Activity field initializers). */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context, appId);
	}

	private static class Api implements IWXAPI {
		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			registeredAppId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return wxAppInstalled;
		}

		@Override
		public boolean openWXApp() {
			return wxAppInstalled;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			lastReq = req;
			if (req instanceof PayReq) {
				Intent result = new Intent(ACTION_PAY_RESULT);
				result.putExtra(EXTRA_PAY_RESULT, answerPaid ? "pay_ok" : "pay_cancel");
				context.sendBroadcast(result);
			}
			return true;
		}
	}
}
