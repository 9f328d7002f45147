// Stand-in for the microblog SDK's share API handle (see WeiboShareSDK for the behaviour).
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
	boolean registerApp();

	boolean isWeiboAppSupportAPI();

	int getWeiboAppSupportAPI();

	boolean sendRequest(BaseRequest request);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
