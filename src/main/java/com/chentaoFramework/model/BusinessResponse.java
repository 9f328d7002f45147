/*
 * Callback contract between BaseModel and the screens it notifies.
 */
package com.chentaoFramework.model;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen that wants the answers of a request model: the model hands it every answer that got
 * through, and the screen picks its own by the end of the url.
 */
public interface BusinessResponse {
	/**
	 * A JSONException thrown here propagates out of BaseModel.OnMessageResponse.
	 */
	void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
