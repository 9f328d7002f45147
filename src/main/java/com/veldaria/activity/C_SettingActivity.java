/*
 * Builds the settings screen: a header layout with the push-notification checkbox, version text,
 * about row and update-check link sits in a list view whose refresh and load are turned off, with
 * a logout bar below it. Every tap goes through onClick, which stores the push choice and toggles
 * the push agent, opens the about page with the shared about link, starts an update check, or
 * opens the logout dialog. Confirming logout removes the push alias using the current user's id,
 * logs out of the chat SDK helper, clears the user in the application object, saves null over the
 * stored copy, and finishes with result code 20301.
 */
package com.veldaria.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.androidquery.callback.AjaxStatus;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.aD;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.FindModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.SharedPfHelper;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 设置
 */
public class C_SettingActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener ,View.OnClickListener{

	View head_view,foot_view;

	TextView  tv_banbenhao,tv_jianchagenxin;
	CheckBox cb_tuisong;//接收推送通知
	RelativeLayout rl_guanyuyigenzong;
	private View headView;

	MyListView xlistView;
	
	A_AllItenJson aJson;
	ToastView toast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is added, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_xlistandfoot);
		Ct_intiTopTitle();
		findById();
		// Reads the stored push choice. Only "2" leaves the box unchecked; "1" or any other value
		// checks it, so push shows as on by default.
		if(SharedPfHelper.saveAndget_tuisong(this, "1", false).equals("1")){
			cb_tuisong.setChecked(true);
		}else if(SharedPfHelper.saveAndget_tuisong(this, "1", false).equals("2")){
			cb_tuisong.setChecked(false);
		}else{
			cb_tuisong.setChecked(true);
		}
		
		// Each visit to this screen creates its own request helper. Registering the activity as
		// listener routes the helper's replies to OnMessageResponse.
		aJson=new A_AllItenJson(this);
		aJson.addResponseListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		// abouturl is a static field of A_AllItenJson, so base data is requested only while no
		// about link is held; once one is set, later resumes skip the request.
		if(StringHelper.isNullOrEmpty(A_AllItenJson.abouturl)){
			aJson.getBaseDataGet();
		}
	}
	private void findById() {
		// Inflated without a parent because it is added as a list header below, so its child views
		// are looked up through headView rather than the activity.
		headView = LayoutInflater.from(this).inflate(R.layout.c_setting, null);
		
		xlistView = (MyListView) findViewById(R.id.ct_xlist);
		xlistView.setBackgroundColor(Color.parseColor("#F2F2F2"));
		RelativeLayout ct_shoppingcart_rl_shanchu=(RelativeLayout) findViewById(R.id.ct_shoppingcart_rl_shanchu);
		ct_shoppingcart_rl_shanchu.setVisibility(View.GONE);
		LinearLayout ll_lijiyuyue=(LinearLayout) findViewById(R.id.ll_lijiyuyue);
		ll_lijiyuyue.setVisibility(View.VISIBLE);
		TextView tv_lijiyuyue= (TextView) findViewById(R.id.tv_lijiyuyue);
		tv_lijiyuyue.setText("退出登录");
		tv_lijiyuyue.setOnClickListener(this);
		// addHeaderView runs before setAdapter because older Android versions reject a header
		// added after an adapter is set. With a null adapter and refresh and load turned off, the
		// list only shows and scrolls this header.
		xlistView.addHeaderView(headView);
		xlistView.setPullRefreshEnable(false);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this,1);
		xlistView.setAdapter(null);
		
		cb_tuisong = (CheckBox) headView.findViewById(R.id.cb_tuisong);
		rl_guanyuyigenzong = (RelativeLayout) headView.findViewById(R.id.rl_guanyuyigenzong);
		tv_banbenhao = (TextView) headView.findViewById(R.id.tv_banbenhao);
		tv_jianchagenxin = (TextView) headView.findViewById(R.id.tv_jianchagenxin);
		tv_banbenhao.setText(getVersionName()+"");
		// With no signed-in user, the logout text is hidden and its bar takes the list's
		// background colour. Otherwise it is styled as a white bar with dark text.
		if (ygzApplication.getInstance().getUserInfo() == null) {
			tv_lijiyuyue.setVisibility(View.GONE);
			ll_lijiyuyue.setBackgroundColor(Color.parseColor("#F2F2F2"));
		} else {
			tv_lijiyuyue.setBackgroundColor(Color.parseColor("#FFFFFF"));
			tv_lijiyuyue.setTextColor(Color.parseColor("#151515"));
		}
		cb_tuisong.setOnClickListener(this);
		rl_guanyuyigenzong.setOnClickListener(this);
		tv_jianchagenxin.setOnClickListener(this);
	}

	private void Ct_intiTopTitle() {
		TextView txtfanhui = (TextView) findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("设置");
	}

	/**
	 *返回当前版本号的显示文字
	 */
	private String getVersionName() {
		// Returns "当前版本 :" plus versionName, or the fallback text if any exception is thrown.
		// 从手机系统中获取版本号
		try {
			// 获取包管理器
			PackageManager manager = this.getPackageManager();
			// 获取包信息:(参数一:包名,意味着,获取哪个应用的包的信息; 参数二:额外获取信息)
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// 获取到版本号
			String version = info.versionName;
			return "当前版本 :"+version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "无法获取版本号";
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(AppContentKey.Find)) {
		}
	}

	/**
	 * findById turned off pull refresh and pull load, so these list callbacks have nothing to do.
	 */
	@Override
	public void onLoadMore(int id) {
		
	}

	@Override
	public void onRefresh(int id) {
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_lijiyuyue://退出登录
			setLoginOut();
			break;
		case R.id.cb_tuisong://接收推送通知
			// A CheckBox toggles its state before its click listener runs, so isChecked is the
			// newly chosen value. "1" stores on and "2" stores off, matching the read in onCreate.
			if(cb_tuisong.isChecked()){
				SharedPfHelper.saveAndget_tuisong(this, "1", true);
				PushAgent mPushAgent = PushAgent.getInstance(C_SettingActivity.this);
				mPushAgent.enable();
			}else{
				SharedPfHelper.saveAndget_tuisong(this, "2", true);
				PushAgent mPushAgent = PushAgent.getInstance(C_SettingActivity.this);
				mPushAgent.disable();
			}
			break;
		case R.id.rl_guanyuyigenzong:
			Intent mIntent = new Intent(this,B_DiscContentActivity.class);
			mIntent.putExtra(FindModel.FindModel_name, "关于医跟踪");
			// If the about link has not loaded yet, the concatenation passes the text "null"
			// rather than a null extra.
			mIntent.putExtra(FindModel.FindModel_link,A_AllItenJson.abouturl+"");
			startActivity(mIntent);
			break;
		case R.id.tv_jianchagenxin:
			setUmengUpdateAgent();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// The update listener is global; a closed screen takes no more results.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}
	//检查更新
	private void setUmengUpdateAgent() {
		// The listener is set before update() so the result reaches it. Status 0 shows the update
		// dialog, 1 to 3 each show a centred toast, and any other status does nothing.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(C_SettingActivity.this, updateInfo);
						break;
					case 1: // has no update
						toast=new ToastView(C_SettingActivity.this, "亲！暂无最新版");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
					case 2: // none wifi
						toast=new ToastView(C_SettingActivity.this, "没有wifi连接， 只在wifi下更新");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
					case 3: // time out
						toast=new ToastView(C_SettingActivity.this, "超时");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
				}
			}
		});
		UmengUpdateAgent.update(this);
	}
	//退出登录
	private void setLoginOut() {
		// show() comes before getWindow().setContentView because an AlertDialog builds its own
		// content when it is first shown, which would replace a layout set earlier.
		final AlertDialog dialog = new AlertDialog.Builder(C_SettingActivity.this).create();
		dialog.show();
		Window window = dialog.getWindow();
		// 设置布局
		window.setContentView(R.layout.d_alertdialog);
		// 设置窗口大小
		window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// 设置显示动画
		window.setWindowAnimations(R.style.AnimBottom_buttom);
		//相关参数设置以及关闭dialog
		TextView tv_content=(TextView) window.findViewById(R.id.tv_content);
		tv_content.setText("退出当前账号登录");
		tv_content.setVisibility(View.VISIBLE);
		// Reuses a shared dialog layout: its first button is hidden and the second is relabelled
		// as the confirm button.
		Button camera=(Button) window.findViewById(R.id.btn_camera);
		camera.setVisibility(View.GONE);
		Button photo=(Button) window.findViewById(R.id.btn_photocard);
		photo.setText("确定");
		Button cancel=(Button) window.findViewById(R.id.btn_cancel);
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭友盟推送并解除当前用户的别名
				setUmendNoSend(ygzApplication.getInstance().userInfo.getId()+"","YGZType");
				setLogOutHuanXin();
				// Has to come after setUmendNoSend, which reads this user's id; clearing first
				// would leave no user to read. The stored copy is then overwritten with null.
				ygzApplication.getInstance().userInfo=null;
				SharedPfHelper.saveObject(C_SettingActivity.this,SharedPfHelper.FILENAME,  null);
				// Result code 20301 is passed back to a caller that started this screen for a
				// result.
				C_SettingActivity.this.setResult(20301);
				dialog.dismiss();
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	/**
	 * @说明:友盟注销是否发送通知
	 */
	private void setUmendNoSend(final String uid,final String type){
		// Push is disabled at once on the calling thread. Alias removal runs on a new thread, and
		// any exception it throws is printed and dropped, so logout continues even when removal
		// fails.
		final PushAgent mPushAgent = PushAgent.getInstance(C_SettingActivity.this);
		mPushAgent.disable();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mPushAgent.removeAlias(uid, type);
				} catch (aD.e e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/***
	 * @说明:环信退出登录
	 */
	private void setLogOutHuanXin(){
		//注销登录
		DemoHXSDKHelper.getInstance().logout(true,new EMCallBack() {
			// All three callbacks are empty, so the logout result is ignored and the screen
			// carries on whether the call succeeds or fails.
			@Override
			public void onSuccess() {
			}
			@Override
			public void onProgress(int progress, String status) {
			}
			@Override
			public void onError(int code, String message) {
			}
		});
	}
}
