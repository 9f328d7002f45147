// Stand-in for the messaging SDK's shared message: title, description, thumbnail and content.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
