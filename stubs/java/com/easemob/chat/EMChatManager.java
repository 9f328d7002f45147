// Stand-in for the chat SDK's manager: the chat server's accounts are kept in the app's own
// preferences, so they outlive the process as the server's would; login checks the password of an
// existing account.
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

public class EMChatManager {
	/** Error code of the chat server for an account that already exists. */
	public static final int USER_ALREADY_EXISTS = -1015;
	/** Error code of the chat server for an unknown user or a wrong password. */
	public static final int INVALID_PASSWORD_USERNAME = -1005;

	private static final EMChatManager instance = new EMChatManager();

	private SharedPreferences accounts;
	private String currentUser;
	private String currentUserNick;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Called by HXSDKHelper.onInit with the application context. */
	public synchronized void init(Context context) {
		accounts = context.getSharedPreferences("chat_server_accounts", Context.MODE_PRIVATE);
	}

	public synchronized void createAccountOnServer(String username, String password)
			throws EaseMobException {
		if (accounts.contains(username)) {
			throw new EaseMobException(USER_ALREADY_EXISTS, "user already exists");
		}
		accounts.edit().putString(username, password).commit();
	}

	/** Checks the account and calls back on the calling thread. */
	public void login(String username, String password, EMCallBack callback) {
		boolean ok;
		synchronized (this) {
			String stored = accounts.getString(username, null);
			ok = stored != null && stored.equals(password);
			if (ok) {
				currentUser = username;
			}
		}
		if (ok) {
			callback.onSuccess();
		} else {
			callback.onError(INVALID_PASSWORD_USERNAME, "invalid user name or password");
		}
	}

	/** The logged-in user, or null. */
	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public synchronized boolean updateCurrentUserNick(String nick) {
		if (currentUser == null) {
			return false;
		}
		// The nick is only kept in this object, whereas the real SDK sends it to the chat server.
		currentUserNick = nick;
		return true;
	}

	public synchronized void logout() {
		currentUser = null;
		currentUserNick = null;
	}
}
