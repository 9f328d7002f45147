// Stand-in for the messaging SDK's web page content of a shared message.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
