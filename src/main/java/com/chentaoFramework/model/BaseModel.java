/*
 * Base request model: it owns the context and AQuery used by subclasses, keeps a duplicate-free
 * list of BusinessResponse listeners, and fans each answer out to those whose screen is still
 * alive. callback only shows a centred toast when no JSON arrived.
 */
package com.chentaoFramework.model;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.chentaoFramework.view.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the request models: holds the context and the AQuery that sends the requests, and the
 * screens listening for the answers.
 */
public class BaseModel {
	protected Context mContext;
	protected AQuery aq;
	private final List<BusinessResponse> listeners = new ArrayList<BusinessResponse>();

	public BaseModel(Context context) {
		mContext = context;
		aq = new AQuery(context);
	}

	public void addResponseListener(BusinessResponse listener) {
		// contains uses equals, so adding the same listener twice keeps one copy, and that
		// listener gets each answer once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeResponseListener(BusinessResponse listener) {
		listeners.remove(listener);
	}

	/** Runs first for every answer; an answer that did not arrive is reported here. */
	public void callback(String url, JSONObject jo, AjaxStatus status) {
		if (jo == null) {
			ToastView toast = new ToastView(mContext, "网络异常");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Hands the answer to every listener whose screen is still alive: an activity not destroyed, a
	 * fragment still attached to one.
	 */
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Loops over a copy so a listener may remove itself or others during delivery without a
		// ConcurrentModificationException; a JSONException from one listener stops delivery to the
		// rest.
		for (BusinessResponse listener : new ArrayList<BusinessResponse>(listeners)) {
			Activity screen = listener instanceof Fragment ? ((Fragment) listener).getActivity()
					: listener instanceof Activity ? (Activity) listener : null;
			// A listener that is neither a Fragment nor an Activity has no screen and is always
			// called.
			if ((listener instanceof Fragment && screen == null) || (screen != null && screen.isDestroyed())) {
				continue;
			}
			listener.OnMessageResponse(url, jo, status);
		}
	}
}
