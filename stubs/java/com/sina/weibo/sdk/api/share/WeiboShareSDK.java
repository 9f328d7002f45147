// Stand-in for the microblog SDK's share API factory. No microblog app is talked to: a request
// is recorded in lastRequest and answered, as the microblog app does, by an Intent to the screen
// that sent it, carrying its code in the extra "_weibo_resp_errcode": 0 (shared) when the request
// carries a message, else 2 (failed).
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
	/** API level the stand-in app reports (supports messages with text and image). */
	public static final int SUPPORT_API = 10351;
	public static final String EXTRA_RESP_ERRCODE = "_weibo_resp_errcode";

	/** The last request sent through any handle. */
	public static volatile BaseRequest lastRequest;

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new Api(context, appKey);
	}

	private static class Api implements IWeiboShareAPI {
		private final Context context;
		private final String appKey;
		private boolean registered;

		Api(Context context, String appKey) {
			this.context = context;
			this.appKey = appKey;
		}

		@Override
		public boolean registerApp() {
			registered = true;
			return true;
		}

		/**
		 * Fixed true here, while the SDK asks the installed microblog app and answers false when
		 * there is none.
		 */
		@Override
		public boolean isWeiboAppSupportAPI() {
			return true;
		}

		@Override
		public int getWeiboAppSupportAPI() {
			return SUPPORT_API;
		}

		@Override
		public boolean sendRequest(BaseRequest request) {
			lastRequest = request;
			boolean hasMessage = request instanceof SendMultiMessageToWeiboRequest
					? ((SendMultiMessageToWeiboRequest) request).multiMessage != null
					: request instanceof SendMessageToWeiboRequest && ((SendMessageToWeiboRequest) request).message != null;
			context.startActivity(new Intent(context, context.getClass()).putExtra(EXTRA_RESP_ERRCODE, hasMessage ? 0 : 2));
			return true;
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_RESP_ERRCODE)) {
				return false;
			}
			BaseResponse response = new BaseResponse();
			response.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, 0);
			handler.onResponse(response);
			return true;
		}
	}
}
