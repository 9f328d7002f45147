// Stand-in for the microblog SDK's single-content message.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public BaseMediaObject mediaObject;
}
