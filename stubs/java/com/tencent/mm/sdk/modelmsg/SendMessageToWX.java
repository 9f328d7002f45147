// Stand-in for the messaging SDK's "send a message" request holder.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
	/** A message to send; scene 0 is a chat, 1 the timeline. */
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}
}
