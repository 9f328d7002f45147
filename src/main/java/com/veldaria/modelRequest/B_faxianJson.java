/*
 * Sends one POST request to the GetCode endpoint with a fixed, separately encrypted mobile value
 * and type 1, then passes any reply that has a code field on to OnMessageResponse.
 */
package com.veldaria.modelRequest;

import android.content.Context;

import com.chentaoFramework.model.BaseModel;
import com.chentaoFramework.model.CtCallback;
import com.chentaoFramework.view.MyProgressDialog;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.util.ResUtil;
import com.veldaria.util.VerifyHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class B_faxianJson extends BaseModel{
	
	public static List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	
	public B_faxianJson(Context context) {
		super(context);
	}
	
	public void getfanxian() {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				B_faxianJson.this.callback(url, jo, status);
				if (null != jo){
					try {
						// The value is discarded: reading it only throws when "code" is missing,
						// so replies with any code still reach OnMessageResponse.
						jo.getInt("code");
						OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();//组装参数体
		// The mobile value is encrypted on its own with VerifyHelper before encryParams processes
		// the whole map.
		map.put("mobile", VerifyHelper.getECBCryptParams("13000000000"));
		map.put("type", "1");
		cb.url(AppContentKey.GetCode).type(JSONObject.class)
		.method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(map));//URl地址
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
}
