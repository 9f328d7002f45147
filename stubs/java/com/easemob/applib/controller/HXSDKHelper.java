// Stand-in for the chat UI library's SDK helper: one instance per process (the one last built),
// holding the chat user name and password and answering whether the chat login is active.
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

public class HXSDKHelper {
	private static HXSDKHelper me;

	protected Context appContext;
	private String hxId;
	private String password;

	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public synchronized boolean onInit(Context context) {
		appContext = context;
		EMChatManager.getInstance().init(context);
		return true;
	}

	public boolean isLogined() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}

	/** Ends the chat login; the callback, if any, is called on the calling thread. */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		// unbindDeviceToken is ignored here, while the real helper passes it on to the chat SDK's
		// logout.
		EMChatManager.getInstance().logout();
		hxId = null;
		password = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public String getHXId() {
		return hxId;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
