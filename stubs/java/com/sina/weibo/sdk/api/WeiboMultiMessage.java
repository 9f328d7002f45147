// Stand-in for the microblog SDK's message with text and an optional image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
