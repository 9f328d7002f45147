/*
 * Tops up the logged-in user's account balance. The user types a whole-number amount and picks
 * Alipay or WeChat. A_AllItenJson asks the server for payment data and replies through
 * OnMessageResponse, which hands that data to startPay to launch the chosen payment SDK. Alipay's
 * result comes back through the handler and WeChat's through the WXPayReceiver broadcast, and both
 * end in processPayResult. On success, payReturn reloads the user by id before finishing. payMode,
 * progressDialog and isCanceled are shared across these callbacks.
 */
package com.veldaria.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.severrOreceiver.PayResult;
import com.veldaria.severrOreceiver.UserService;
import com.veldaria.severrOreceiver.WXPayReceiver;
import com.veldaria.util.MyListView;
import com.veldaria.util.NetworkHelper;
import com.veldaria.util.ResUtil;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户充值
 */
public class C_MyBalancePayActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener, View.OnClickListener {
	MyListView xlistView;
	View head_view;
	EditText ed_balance;

	/**
	 * Stays 0 when no user is logged in, and every exit path then finishes at once instead of
	 * reloading the user first.
	 */
	int uid = 0;
	ProgressDialog progressDialog;
	// 标志是否取消
	private boolean isCanceled = false;
	// 0:未选择，1:支付宝，2:微信
	private int payMode = 2;
	A_AllItenJson aJson;
	private RadioGroup rgPayMode;
	PayReq req;
	/**
	 * Created when the activity is constructed, but registered with an app id only inside
	 * startPay, using the id the server returned.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private RadioButton btnWX;
	private RadioButton btnZFB;
	private WXPayReceiver wxPayReceiver;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_mybalancepay);
		Ct_intiTopTitle();
		LinearLayout ll_lijiyuyue = (LinearLayout) findViewById(R.id.ll_lijiyuyue);
		ll_lijiyuyue.setOnClickListener(this);
		TextView tv_lijiyuyue = (TextView) findViewById(R.id.tv_lijiyuyue);
		tv_lijiyuyue.setText("立即充值");

		ed_balance = (EditText) this.findViewById(R.id.ed_balance);

		rgPayMode = (RadioGroup) this.findViewById(R.id.rgPayMode);
		btnWX = (RadioButton) this.findViewById(R.id.btnWX);
		// Checked at start so the visible choice matches the default payMode of 2.
		btnWX.setChecked(true);
		btnZFB = (RadioButton) this.findViewById(R.id.btnZFB);
		// Keeps payMode in step with the radio group: 1 for Alipay, 2 for WeChat, 0 for anything
		// else. startPay launches nothing for 0 and only dismisses the dialog.
		rgPayMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.btnZFB) {
					payMode = 1;
				} else if (checkedId == R.id.btnWX) {
					payMode = 2;
				} else {
					payMode = 0;
				}
			}
		});

		// WeChat reports its result as a broadcast, not a callback, so this receiver is the only
		// way a WeChat outcome reaches processPayResult.
		wxPayReceiver = new WXPayReceiver(this,
				new WXPayReceiver.IResultListener() {
					@Override
					public void onSucc(String extData, String prepayId) {
						processPayResult(true, extData, prepayId);
					}

					@Override
					public void onFail(String extData, String prepayId) {
						processPayResult(false, extData, prepayId);
					}
				});
		// Registered for the whole life of the activity and released in onDestroy.
		registerReceiver(wxPayReceiver, new IntentFilter(
				"com.nsy.ecar.android.pay.wx"));
		if (ygzApplication.getInstance().getUserInfo() != null) {
			uid = ygzApplication.getInstance().getUserInfo().getId();
		}
		// A_AllItenJson is a shared instance that sends every reply to all registered listeners,
		// so this activity must remove itself in onDestroy.
		aJson = A_AllItenJson.getInstance(this);
		// 设置此界面为响应数据的界面
		aJson.addResponseListener(this);
	}

	private void Ct_intiTopTitle() {
		// <!-- 返回 -->
		TextView txtfanhui = (TextView) this.findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a network and a known user, the activity reloads the user by id and
				// finishes only inside onLoaded. Without a network, or with uid 0, it finishes at
				// once.
				if (NetworkHelper.DetectNetWork(C_MyBalancePayActivity.this)
						.isConect()) {

					if (uid != 0) {
						UserService us = new UserService(
								C_MyBalancePayActivity.this,
								new UserService.IOperateListener() {
									@Override
									public void onLoaded(UserInfoModel result) {
										// 用户信息，可以在这更新
										finish();
									}
								});
						us.getById(uid + "");
					} else {
						finish();
					}
				} else {
					finish();
				}
			}
		});

		TextView tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		tvTitle.setText("账户余额");
	}

	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_lijiyuyue:// 充值入口

			try {
				String input = ed_balance.getText().toString();
				// parseInt throws on empty text, on non-digits, or on a value beyond int range
				// (for example "abc" or "99999999999"). The catch below then shows the "enter an
				// amount" toast, so no request is sent.
				int amount = Integer.parseInt(input);
				if (amount == 0) {
					ToastView toast = new ToastView(
							C_MyBalancePayActivity.this, "充值金额不能为零");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				if (!StringHelper.isNullOrEmpty(input)) {
					progressDialog = ProgressDialog.show(
							C_MyBalancePayActivity.this, "", "请等待...", false,
							false);
					progressDialog.setCanceledOnTouchOutside(false);
					// The back key can still dismiss the dialog while the server reply is pending,
					// but a touch outside cannot.
					progressDialog.setCancelable(true);
					int money = Integer.parseInt(input);
					// 获取充值请求
					aJson.getRechargePay(uid, payMode, money);

				} else {
					ToastView toast = new ToastView(
							C_MyBalancePayActivity.this, "输入有误");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} catch (Exception e) {
				ToastView toast = new ToastView(C_MyBalancePayActivity.this,
						"请输入充值金额");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The shared A_AllItenJson delivers replies for every request, so only the RechargePay URL
		// is handled here. Its outcome is read from static fields that A_AllItenJson filled in.
		if (url.endsWith(AppContentKey.RechargePay)) {
			if (A_AllItenJson.isloadpay) {
				if (A_AllItenJson.result_chongchi != null) {
					// result_chongchi must match the current payMode: a String for Alipay, or a
					// String array for WeChat, because startPay casts it by mode.
					startPay(payMode, A_AllItenJson.result_chongchi);
				}
			} else {
				progressDialog.dismiss();
				ToastView toast = new ToastView(C_MyBalancePayActivity.this,
						"网络异常");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	private void processPayResult(boolean isSucc, String extData,
			String prepayId) {
		Toast.makeText(this, isSucc ? "支付成功!" : "未完成支付", Toast.LENGTH_SHORT)
				.show();
		// Remembers that the last payment did not succeed, so that backToHome goes through
		// payReturn.
		isCanceled = !isSucc;
		if (isSucc) {
			payReturn(isSucc, extData, prepayId);
		}
	}

	/**
	 * 支付完成后续
	 * 
	 * @param isSucc
	 * @param extData
	 * @param prepayId
	 */
	private void payReturn(boolean isSucc, String extData, String prepayId) {
		// Reloads the user by id so the returned model comes from the server, then finishes in the
		// callback. isSucc and the other arguments are not read here.
		if (uid != 0) {
			UserService us = new UserService(C_MyBalancePayActivity.this,
					new UserService.IOperateListener() {
						@Override
						public void onLoaded(UserInfoModel result) {
							// 用户信息，可以在这更新
							finish();
						}
					});
			us.getById(uid + "");
		} else {
			finish();
		}
	}

	/**
	 * 启动第三方支付
	 * 
	 * @param payMode
	 * @param payInfo
	 */
	private void startPay(int payMode, final Object payInfo) {
		// PayTask.pay blocks until Alipay returns, so it runs on a new thread and posts its result
		// string to the main-thread handler.
		if (payMode == 1) {
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					// 构造PayTask 对象
					try {
						PayTask alipay = new PayTask(C_MyBalancePayActivity.this);
						// 调用支付接口，获取支付结果
						String result = alipay.pay((String) payInfo);
						Message msg = new Message();
						msg.what = PAY_ALI_RET_FLAG;
						msg.obj = result;
						handler.sendMessage(msg);
					} catch (Exception e) {
						System.out.println("C_MyBalancePayActivity==" + e);
						// No result string: the user is told the payment is not done.
						handler.sendEmptyMessage(PAY_ALI_RET_FLAG);
					}

				}
			};
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} else if (payMode == 2) {
			// Reads the WeChat request fields by position in the server's array: 0 app id, 1
			// partner id, 2 prepay id, 4 nonce, 5 timestamp, 6 signature.
			String[] wxPayInfo = (String[]) payInfo;
			req = new PayReq();
			req.appId = wxPayInfo[0];
			req.partnerId = wxPayInfo[1];
			req.prepayId = wxPayInfo[2];
			req.packageValue = "Sign=WXPay";
			req.nonceStr = wxPayInfo[4];
			req.timeStamp = wxPayInfo[5];
			req.sign = wxPayInfo[6];
			// 将该app注册到微信
			msgApi.registerApp(wxPayInfo[0]);

			// The outcome comes back later as the broadcast caught by wxPayReceiver, not as a
			// return value.
			msgApi.sendReq(req);
		}
		// Dismissed as soon as the SDK is launched. For Alipay this happens before the background
		// thread has finished.
		progressDialog.dismiss();
	}

	/**
	 * The message code for the Alipay result that the payment thread posts and the handler
	 * matches.
	 */
	private static final int PAY_ALI_RET_FLAG = 1;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAY_ALI_RET_FLAG:
				// When the payment thread caught an exception, msg.obj is null. TextUtils.equals
				// then compares null with "9000" and returns false, so the user sees "not
				// completed".
				PayResult payResult = new PayResult((String) msg.obj);
				// 返回支付宝交易流水
				String resultInfo = payResult.getResult();
				// 支付宝交易状态码
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				processPayResult(TextUtils.equals(resultStatus, "9000"),
						resultInfo, resultStatus);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The response listener is removed first, so a server reply arriving during teardown no
		// longer reaches this activity.
		aJson.removeResponseListener(this);
		super.onDestroy();
		ResUtil.unregisterReceiverSafe(wxPayReceiver, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here (the method returns true), so the activity closes only
		// through finish calls in this method or in backToHome.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!NetworkHelper.DetectNetWork(C_MyBalancePayActivity.this)
					.isConect()) {
				finish();
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				backToHome();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 返回主界面
	 */
	private void backToHome() {
		// After a failed or cancelled payment, the activity closes through payReturn. Otherwise it
		// first sets RESULT_CANCELED and then does the same user reload before finishing.
		if (isCanceled) {
			payReturn(false, "", "");
		} else {
			setResult(RESULT_CANCELED);
			if (uid != 0) {
				UserService us = new UserService(C_MyBalancePayActivity.this,
						new UserService.IOperateListener() {
							@Override
							public void onLoaded(UserInfoModel result) {
								// 用户信息，可以在这更新
								finish();
							}
						});
				us.getById(uid + "");
			} else {
				finish();
			}

		}
	}
}
