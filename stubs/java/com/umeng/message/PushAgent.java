// Stand-in for the push SDK's agent: one per application, keeping its enabled state and the
// aliases (alias type -> alias) in memory; no push server is contacted.
package com.umeng.message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import android.content.Context;

import com.umeng.message.proguard.aD;

public class PushAgent {
	private static PushAgent instance;

	private final Context appContext;
	private final Map<String, String> aliases = new HashMap<String, String>();
	private boolean enabled;
	private boolean started;

	private PushAgent(Context appContext) {
		this.appContext = appContext;
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app) {
			instance = new PushAgent(app);
		}
		return instance;
	}

	public synchronized void onAppStart() {
		started = true;
	}

	public synchronized void enable() {
		enabled = true;
	}

	public synchronized void disable() {
		enabled = false;
	}

	public synchronized boolean isEnabled() {
		return enabled;
	}

	/**
	 * Always returns true once both strings are non-empty, whereas the push SDK reports its
	 * server's answer; a second alias of one type replaces the first here.
	 */
	public synchronized boolean addAlias(String alias, String type) throws aD.e, JSONException {
		check(alias, type);
		aliases.put(type, alias);
		return true;
	}

	public synchronized boolean removeAlias(String alias, String type) throws aD.e, JSONException {
		check(alias, type);
		if (!alias.equals(aliases.get(type))) {
			return false;
		}
		aliases.remove(type);
		return true;
	}

	private static void check(String alias, String type) throws aD.e {
		if (alias == null || alias.length() == 0 || type == null || type.length() == 0) {
			throw new aD.e("alias and alias type must not be empty");
		}
	}
}
