/*
 * Static helpers that the request code shares. They hold no state, but getReqUrl reads
 * ygzApplication.applicationContext, which has to be set before that call.
 */
package com.veldaria.util;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.veldaria.appli.ygzApplication;
import com.yigenzongygz.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters and the server address. Maps keep their insertion order: uploads are split
 * into their picture slots by the order of the file parts.
 */
public class ResUtil {
	public static Map<String, String> getParams() {
		// Each call returns a new LinkedHashMap, so every request gets its own map and iteration
		// follows put order.
		return new LinkedHashMap<String, String>();
	}

	/** The server reads the fields as they are. */
	public static Map<String, String> encryParams(Map<String, String> params) {
		return params;
	}

	public static Map<String, Object> CTgetParams() {
		return new LinkedHashMap<String, Object>();
	}

	public static Map<String, Object> CTencryParams(Map<String, Object> params) {
		return params;
	}

	public static String UrlEncode(String text) {
		try {
			// UTF-8 is always present on the platform, so the catch only wraps the checked
			// exception.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The server address setting followed by the endpoint name. */
	public static String getReqUrl(String action) {
		// No separator is added, so the action is appended to the server_url setting exactly as
		// given.
		return ygzApplication.applicationContext.getString(R.string.server_url) + action;
	}

	/** Today as yyyy-MM-dd. */
	public static String getCur_Time() {
		// Builds a new formatter on each call, using the default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static void unregisterReceiverSafe(BroadcastReceiver receiver, Context context) {
		if (receiver == null) {
			return;
		}
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; swallowing it lets this be called more than once.
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// not registered
		}
	}
}
