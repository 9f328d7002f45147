// Stand-in for the chat UI library's app-side SDK helper: adds the in-memory contact list.
package com.easemob.chatuidemo;

import java.util.Map;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.domain.User;

public class DemoHXSDKHelper extends HXSDKHelper {
	private Map<String, User> contactList;

	public synchronized void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}
}
