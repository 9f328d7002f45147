// Stand-in for the microblog SDK's share request with text and an optional image.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
	public WeiboMultiMessage multiMessage;
}
