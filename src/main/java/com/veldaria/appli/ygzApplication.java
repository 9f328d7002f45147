/*
 * Acts as the process-wide application object. onCreate records itself as the singleton and static
 * context, reads the device id, starts the chat SDK helper and builds two shared image-loading
 * option sets. It also keeps the signed-in user model and a capped history of string maps, and its
 * chat account and logout methods delegate to the static helper.
 */
package com.veldaria.appli;

import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.external.activeandroid.app.Application;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veldaria.modelJson.UserInfoModel;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 负责进行程序运行的基础创建.
 * 
 */


public class ygzApplication extends Application {
	
	// DemoHX SDK helper
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	private static ygzApplication instance;
	public static Context applicationContext; // 唯一实例化的Application
	public static DisplayImageOptions options;
	public static DisplayImageOptions options_head;
	
	public UserInfoModel userInfo = null;							
	public Context currContext;					
	public String DeviceId_ygz = "";
	public boolean isonre = false;
	public static String currentUserNick = "";
	public final String PREF_USERNAME = "username";
	public ygzApplication() {}
	
	/**
	 * Before the system has run onCreate, this builds a bare instance. Once onCreate stores the
	 * real application, later calls return that object.
	 */
	public static ygzApplication getInstance() {
		if (instance == null) {
			instance = new ygzApplication();	
		}
		return instance;
	}
	//获取当前用户状态
	public UserInfoModel getUserInfo() {
		return userInfo;
	}
	//设置当前用户状态
	public void setUserInfo(UserInfoModel userInfo) {
		this.userInfo = userInfo;
	}
	
	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
		applicationContext = this;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// If the lookup throws, for example without phone-state permission, DeviceId_ygz keeps
			// its empty default. A null return is stored as is.
			DeviceId_ygz = telephonyManager.getDeviceId();
		} catch (Exception ex) {
			System.out.println(ex);
		}
		hxSDKHelper.onInit(applicationContext);
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.icon_no_img) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.icon_no_img) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_no_img) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中Cache
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// Uses the same settings as options plus a RoundedBitmapDisplayer with radius 100, so head
		// images are drawn with rounded corners. RGB_565 in both sets uses 2 bytes per pixel
		// instead of 4 and drops transparency.
		options_head = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_no_img)
		.showImageForEmptyUri(R.drawable.icon_no_img) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_no_img) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中Cache
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.displayer(new RoundedBitmapDisplayer(100))
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	public List<Map<String,String>> StringList = new ArrayList<Map<String,String>>();

	/**
	 * Keeps StringList at no more than 10 entries, with the oldest at index 0 and the newest last.
	 * An equal map already present is removed and re-appended, moving it to the end. The oldest
	 * entry is dropped only when the list still holds 10 after that removal. Example: in a full
	 * list, a new map evicts index 0 and the size stays 10, while a map already at index 3 simply
	 * moves to the end.
	 */
	public void addMap(Map<String,String> map){
		//如果list最大长度 <10
		if(StringList.size() < 10){
			for(int i=0;i<StringList.size();i++){
				if(StringList.get(i).equals(map)){  //1.判断list 中是否有 map;
					StringList.remove(i);			//2.  有删除 map;
				}
			}
			StringList.add(map);					//3.  再添加map;
		}else{
			for(int i=0;i<StringList.size();i++){
				if(StringList.get(i).equals(map)){ 
					StringList.remove(i);	
				}
			}
			if(StringList.size() >= 10){
				StringList.remove(0);  	//4. 已满10个，移除旧的元素
			}
			StringList.add(map);	 //5. 加入最新的元素;
		}
	}

	//最新的缓存,取一个list
	public List<Map<String,String>> returnListMap(){
		// Returns the field itself, so callers see later addMap changes, and any edits they make
		// alter the history.
		return StringList;
	}

	/**
	 * 获取环信用户名
	 *
	 */
	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	/**
	 * 获取密码
	 *
	 */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	/**
	 * 设置用户名
	 *
	 */
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置密码
	 *
	 */
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}
	
	/**
	 * 退出登录
	 */
	public void logout(boolean isGCMRegister,final EMCallBack emCallBack) {
		hxSDKHelper.logout(isGCMRegister,emCallBack);
	}
	
	
}
