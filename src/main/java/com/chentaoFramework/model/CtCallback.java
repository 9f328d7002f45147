/*
 * Any url set through url(...) first goes through ResUtil.getReqUrl and is then stored by
 * AjaxCallback as usual.
 */
package com.chentaoFramework.model;

import com.androidquery.callback.AjaxCallback;
import com.veldaria.util.ResUtil;

/**
 * AjaxCallback that takes the bare endpoint name and sends it to the server address setting.
 */
public class CtCallback<T> extends AjaxCallback<T> {
	@Override
	public AjaxCallback<T> url(String action) {
		return super.url(ResUtil.getReqUrl(action));
	}
}
