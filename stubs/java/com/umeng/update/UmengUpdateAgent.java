// Stand-in for the update SDK's agent: there is no update server, so a check reports
// status 1 (no newer version) to the listener on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	/** Status reported when no newer version exists. */
	public static final int NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	public static synchronized void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		final UmengUpdateListener current;
		synchronized (UmengUpdateAgent.class) {
			current = listener;
		}
		if (current == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				current.onUpdateReturned(NO_UPDATE, null);
			}
		});
	}

	/** Nothing to show: this stand-in never reports an update. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
