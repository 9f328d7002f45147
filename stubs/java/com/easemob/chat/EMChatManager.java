// Stand-in for the chat SDK's manager: accounts are kept in memory in this process instead of on
// the chat server; login checks the password of an existing account.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

public class EMChatManager {
	/** Error code of the chat server for an account that already exists. */
	public static final int USER_ALREADY_EXISTS = -1015;
	/** Error code of the chat server for an unknown user or a wrong password. */
	public static final int INVALID_PASSWORD_USERNAME = -1005;

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, String> accounts = new HashMap<String, String>();
	private String currentUser;
	private String currentUserNick;

	public static EMChatManager getInstance() {
		return instance;
	}

	public synchronized void createAccountOnServer(String username, String password)
			throws EaseMobException {
		if (accounts.containsKey(username)) {
			throw new EaseMobException(USER_ALREADY_EXISTS, "user already exists");
		}
		accounts.put(username, password);
	}

	/** Checks the account and calls back on the calling thread. */
	public void login(String username, String password, EMCallBack callback) {
		boolean ok;
		synchronized (this) {
			String stored = accounts.get(username);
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
		currentUserNick = nick;
		return true;
	}

	public synchronized void logout() {
		currentUser = null;
		currentUserNick = null;
	}
}
