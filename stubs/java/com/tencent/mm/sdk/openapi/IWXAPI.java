// Stand-in for the messaging SDK's API handle (see WXAPIFactory for the behaviour).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean openWXApp();

	boolean sendReq(BaseReq req);
}
