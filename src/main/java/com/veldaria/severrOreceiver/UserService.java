/*
 * Loads a user by id through D_loaduserJson. When the GetUser answer arrives, it copies the chat
 * password from the current application user into the loaded user, saves the loaded user to shared
 * preferences and makes it the application's user. It then hands the user to the IOperateListener.
 * A response can only arrive after getById has registered this service on a model.
 */
package com.veldaria.severrOreceiver;

import android.content.Context;

import com.chentaoFramework.model.BusinessResponse;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelRequest.D_loaduserJson;
import com.veldaria.util.SharedPfHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserService implements BusinessResponse {

	private Context context;
	private IOperateListener callback;

	D_loaduserJson e_loaduserModel;
	private Boolean updateSP = false;
	
	public UserService(Context context, IOperateListener callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * 根据ID获取用户
	 */
	public void getById(String _userid) {
		getById(_userid, true);
	}


	/**
	 * 根据ID获取用户
	 * 参数：uid
	 */
	public void getById(String _userid, Boolean updateSP) {
		// Stored and forwarded to getloaduser; the save in OnMessageResponse does not consult it.
		this.updateSP = updateSP;
		
		// Each call creates a new model and registers this service on it.
		e_loaduserModel = new D_loaduserJson(context);

		e_loaduserModel.addResponseListener(this);

		// 获取当前用户信息
		e_loaduserModel.getloaduser(_userid, updateSP);
	}


	public void refreshCurrentLocation(double latitude, double longitude, String city, String[] addressComponents) {
	}


	public interface IOperateListener {
		void onLoaded(UserInfoModel userInfo);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		// Only answers whose url ends with the GetUser key are handled; any other response is
		// ignored.
		if (url.endsWith(AppContentKey.GetUser)) {
			if (callback != null) {
				// Reads the static result that D_loaduserJson filled, not jo; a null user means no
				// save and no callback.
				UserInfoModel userInfo = D_loaduserJson.userInfo;
				if(userInfo!=null){
					// The chat password comes only with the login; the reloaded user keeps it.
					if (ygzApplication.getInstance().getUserInfo() != null) {
						userInfo.setChatpwd(ygzApplication.getInstance().getUserInfo().getChatpwd());
					}
					SharedPfHelper.saveObject(context, SharedPfHelper.FILENAME,
							userInfo);
					
					//更新当前程序全局变量里的userInfo
					ygzApplication.getInstance().setUserInfo(userInfo);
		
					callback.onLoaded(userInfo);
				}		
			}
		}
	}
}
