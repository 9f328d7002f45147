// Stand-in for the messaging SDK's base request type (pay and share requests).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
