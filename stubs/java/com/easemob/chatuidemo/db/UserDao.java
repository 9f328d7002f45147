// Stand-in for the chat UI library's contact table: the contact list is kept in
// SharedPreferences, one nick and one header per user name.
package com.easemob.chatuidemo.db;

import java.util.List;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chatuidemo.domain.User;

public class UserDao {
	private static final String PREFS = "chat_contacts";

	private final SharedPreferences prefs;

	public UserDao(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Replaces the stored contact list. */
	public void saveContactList(List<User> contactList) {
		SharedPreferences.Editor editor = prefs.edit().clear();
		for (User user : contactList) {
			editor.putString(user.getUsername() + ".nick", user.getNick());
			editor.putString(user.getUsername() + ".header", user.getHeader());
		}
		editor.commit();
	}
}
