// Stand-in for the messaging SDK's API factory. No messaging app is talked to: a request is
// recorded in lastReq; a pay request is answered unpaid (result code -2, or 0 only when a test set
// answerPaid) by opening the app's pay callback screen <package>.wxapi.WXPayEntryActivity, as the
// messaging app does.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	/** Extra of the pay callback screen's intent: the result code of the pay answer. */
	static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";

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
		// checkSignature is ignored; the SDK uses it to check the messaging app's signature.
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

		/**
		 * Opens nothing; the SDK launches the messaging app.
		 */
		@Override
		public boolean openWXApp() {
			return wxAppInstalled;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			lastReq = req;
			// Only pay is answered; the messaging app also answers shares, at
			// .wxapi.WXEntryActivity.
			if (req instanceof PayReq) {
				Intent result = new Intent().setClassName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXPayEntryActivity");
				result.putExtra(EXTRA_ERRCODE, answerPaid ? 0 : -2);
				result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(result);
			}
			return true;
		}
	}
}
