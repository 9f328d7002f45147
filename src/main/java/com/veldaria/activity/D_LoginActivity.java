/*
 * Logs a user in with a phone number and an SMS code. Tapping send starts a 60-second countdown
 * and asks d_loginModel for a code. Tapping login submits the phone, the code and modelId, and
 * OnMessageResponse handles the reply. On a login reply the returned UserInfoModel is stored in
 * the application and in shared preferences. A background thread then creates a chat account from
 * the user id and chat password, going on to chat login when the account already exists, and the
 * push agent is enabled and aliased to the same id. The activity finishes as soon as this work has
 * started, so later results surface only as toasts and stored contacts.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.androidquery.callback.AjaxStatus;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.aD;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.FindModel;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.modelRequest.D_loginJson;
import com.veldaria.util.SharedPfHelper;
import com.veldaria.util.StringHelper;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 一键登录页面
 */
public class D_LoginActivity extends  BaseActivity implements
		 BusinessResponse, View.OnClickListener {
	// 接口
	A_AllItenJson aJson;
	/**
	 * Sends the code and login requests; its static userInfo holds the parsed login result that
	 * OnMessageResponse reads.
	 */
	D_loginJson d_loginModel;

	/**
	 * Last login result, read again by the registration thread when it starts chat login.
	 */
	UserInfoModel userInfo;
	/**
	 * Passed unchanged as the third argument of every login request.
	 */
	int modelId = 121546;
	TextView tv_sendcode;
	EditText et_tel, ed_code, ed_recomment;
	private Button bt_login;// 将手机号和验证码提交到服务器
	// 用于显示规则
	TextView tv_protocol;
	// 倒计时
	private MyCount countDown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d_loginactivity);
		Ct_intiTopTitle();
		findById();

		// Fetches base data, including the protocol address kept in the static
		// A_AllItenJson.argeeurl, which onResume checks.
		aJson = new A_AllItenJson(this);
		aJson.addResponseListener(this);

		// Both request objects report to this activity's OnMessageResponse, so replies are told
		// apart by url suffix.
		d_loginModel = new D_loginJson(this);
		d_loginModel.addResponseListener(this);

	}

	private void findById() {
		et_tel = (EditText) findViewById(R.id.et_tel);
		tv_sendcode = (TextView) findViewById(R.id.tv_sendcode);
		ed_code = (EditText) findViewById(R.id.ed_code);
		ed_recomment = (EditText) findViewById(R.id.ed_recomment);
		bt_login = (Button) findViewById(R.id.bt_login);
		tv_protocol = (TextView) findViewById(R.id.tv_protocol);// 用户规则

		// All three views share the onClick below, which switches on the view id.
		tv_sendcode.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		tv_protocol.setOnClickListener(this);

		// 自动填入已保存的登录手机号
		et_tel.setText(SharedPfHelper.saveAndget_Login_name(this, null, false));

	}

	/*
	 * 初始化头部内容
	 */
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
		tvTitle.setText("一键登录");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sendcode:
			// Only an empty field is rejected; any other text, spaces included, is sent as the
			// number.
			if (et_tel.getText().toString().equals("")) {
				ToastView toast = new ToastView(this, "请输入手机号");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// The view stays disabled until MyCount finishes, so no second code can be
				// requested within 60 s, and the countdown starts whether or not the request
				// succeeds.
				tv_sendcode.setEnabled(false);
				countDown = new MyCount(60000, 1000);
				countDown.start();
				d_loginModel.getcode(et_tel.getText().toString());
			}
			break;
		// 用户规则
		case R.id.tv_protocol:
			Intent intent = new Intent(this, B_DiscContentActivity.class);

			intent.putExtra(FindModel.FindModel_name, "医跟踪服务协议");
			// Appending "" turns a null argeeurl into the text "null" instead of passing null.
			intent.putExtra(FindModel.FindModel_link,
					A_AllItenJson.argeeurl + "");

			startActivity(intent);
			break;
		case R.id.bt_login:// 登录
			// Login needs both the phone and the code; either empty only shows a toast.
			if (StringHelper.isNullOrEmpty(et_tel.getText().toString())
					|| StringHelper.isNullOrEmpty(ed_code.getText().toString())) {
				ToastView toast = new ToastView(this, "请输入完整信息");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// The reply arrives asynchronously in OnMessageResponse, and nothing changes on
				// screen until then.
				d_loginModel.getUserInfo(et_tel.getText().toString(), ed_code
						.getText().toString(), modelId);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// countDown stays null until a code has been requested; cancelling stops ticks from
		// touching tv_sendcode after the activity is gone.
		if (countDown != null) {
			countDown.cancel();
		}
	}

	// 自定义倒计时
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			countDown.cancel();
			// Runs once the full 60 s has passed, re-enabling sending and restoring the label.
			tv_sendcode.setEnabled(true);
			tv_sendcode.setText("发送验证吗");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so a tick with 45200 ms left shows 重发(45秒).
			tv_sendcode.setText("重发(" + millisUntilFinished / 1000 + "秒)");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The protocol address is fetched only while argeeurl is still empty, so once it has been
		// loaded later visits skip the request.
		if (StringHelper.isNullOrEmpty(A_AllItenJson.argeeurl)) {
			aJson.getBaseDataGet();
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A code reply needs no handling because the countdown already started on click.
		if (url.endsWith(AppContentKey.GetCode)) {// 获取验证码
		} else if (url.endsWith(AppContentKey.Login)) {// 登录
			// D_loginJson fills its static userInfo before calling back, so the result is read
			// from there rather than from jo.
			userInfo = D_loginJson.userInfo;
			ygzApplication.getInstance().setUserInfo(userInfo);
			// Persists the user object and the phone number; findById pre-fills that number on the
			// next visit.
			SharedPfHelper.saveObject(this, SharedPfHelper.FILENAME, userInfo);
			SharedPfHelper.saveAndget_Login_name(this, et_tel.getText()
					.toString(), true);// 保存登录手机号

			// Both calls only start background work, so finish() runs at once without waiting for
			// registration or aliasing.
			setRegister(userInfo.getId() + "", userInfo.getChatpwd());
			setUmengSend(userInfo.getId() + "", "YGZType");
			finish();
		}
	}

	/**
	 * Enables push, then binds the uid alias under type on a separate thread; any failure there is
	 * only printed.
	 */
	private void setUmengSend(final String uid, final String type) {
		final PushAgent mPushAgent = PushAgent.getInstance(this);
        // 开启推送
        PushAgent.getInstance(this).onAppStart();
        mPushAgent.enable();
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					mPushAgent.addAlias(
							uid,
							type);					
				} catch (aD.e e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}

	/**
	 * Tries to create a chat account named after the user id on a worker thread, posting every UI
	 * step back with runOnUiThread. Success and the already-exists code both lead to setLongin,
	 * while the other codes only show a toast.
	 */
	private void setRegister(final String currentUsername,
			final String currentPassword) {
		new Thread(
						new Runnable() {
							public void run() {
								try {
									// 调用sdk注册方法
									EMChatManager
											.getInstance()
											.createAccountOnServer(
													currentUsername,
													currentPassword);
									// The login uses the values held in userInfo rather than the
									// method parameters, though both come from the same user.
									runOnUiThread(new Runnable() {
										public void run() {
												// 登陆
												setLongin(userInfo.getId()
														+ "", userInfo.getChatpwd());
											finish();
										}
									});
								} catch (final EaseMobException e) {

									runOnUiThread(new Runnable() {
										public void run() {
											int errorCode = e.getErrorCode();
											if (errorCode == -1001) {// 网络异常
												Toast.makeText(
																getApplicationContext(),
																getResources()
																		.getString(
																				R.string.network_anomalies),
																Toast.LENGTH_SHORT)
														.show();
											} else if (errorCode == -1015) {// 用户已存在，直接登录
												// An existing account is handled like a fresh one,
												// so a returning user takes this path on every
												// login.
												setLongin(userInfo.getId()
														+ "", userInfo.getChatpwd());
												finish();
											} else if (errorCode == -1021) {// 无注册权限
												Toast.makeText(
																getApplicationContext(),
																getResources()
																		.getString(
																				R.string.registration_failed_without_permission),
																Toast.LENGTH_SHORT)
														.show();
											} else if (errorCode == -1025) {// 用户名不合法
												Toast.makeText(
																getApplicationContext(),
																getResources()
																		.getString(
																				R.string.illegal_user_name),
																Toast.LENGTH_SHORT)
														.show();
											} else {
												// Any other code shows the generic failure text
												// followed by the exception message.
												Toast.makeText(
																getApplicationContext(),
																getResources()
																		.getString(
																				R.string.Registration_failed)
																		+ e.getMessage(),
																Toast.LENGTH_SHORT)
														.show();
											}
										}
									});
								}
							}
						})
				.start();
	}

	// 环信_登录
	private void setLongin(String currentUsername, String currentPassword) {
		// Starts an asynchronous chat login; toasts inside the callback are posted with
		// runOnUiThread so they run on the main thread whichever thread calls back.
		try {
			EMChatManager.getInstance().login(currentUsername,
					currentPassword, new EMCallBack() {
						@Override
						public void onSuccess() {
							try {

								// Local contacts are seeded first; if that throws, the chat
								// session is logged out and the nick update is skipped.
								initializeContacts();
							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									public void run() {
										DemoHXSDKHelper.getInstance().logout(
												true, null);
										Toast.makeText(
												getApplicationContext(),
												R.string.login_failure_failed,
												Toast.LENGTH_LONG).show();
									}
								});
								return;
							}

							// 更新当前用户的nickname
							boolean updatenick = EMChatManager
									.getInstance()
									.updateCurrentUserNick(
											ygzApplication.currentUserNick
													.trim());
							// A failed nick update is only printed, and the login itself stands.
							if (!updatenick) {
								System.out.println("环信相关_LoginActivity更新当前用户失败");
							}

						}

						@Override
						public void onProgress(int progress, String status) {

						}

						@Override
						public void onError(int code, final String message) {


							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(
											getApplicationContext(),
											"huanx_Login"
													+ getString(R.string.Login_failed)
													+ message,
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					});

		} catch (Exception e) {

			// Exceptions thrown while starting the login are only printed, with nothing shown to
			// the user.
			System.out.println(e);
		}
	}

	/**
	 * Builds three fixed entries keyed by username, each with a localized nick, then installs them
	 * as the in-memory contact list and writes them to the database; the map keeps each key to one
	 * entry.
	 */
	private void initializeContacts() {
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(
				R.string.Application_and_notify);
		newFriends.setNick(strChat);
		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		// Group and robot entries get an empty header, while the new-friends entry is left without
		// one.
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 添加"机器人"
		User robotUser = new User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);
		// 存入内存
		((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}
}
