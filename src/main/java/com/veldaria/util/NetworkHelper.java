/*
 * Takes a one-time reading of whether the device has a connected active network.
 */
package com.veldaria.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {
	private final boolean connected;

	private NetworkHelper(boolean connected) {
		this.connected = connected;
	}

	public static NetworkHelper DetectNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A missing connectivity service or no active network counts as not connected; the value
		// never updates, so call DetectNetWork again for a fresh reading.
		return new NetworkHelper(info != null && info.isConnected());
	}

	public boolean isConect() {
		return connected;
	}
}
