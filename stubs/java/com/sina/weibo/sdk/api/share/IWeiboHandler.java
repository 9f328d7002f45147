// Stand-in for the microblog SDK's handler interfaces.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
