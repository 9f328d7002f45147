/*
 * Shows the payment screen for one order and runs its payment through either the Alipay PayTask or
 * the WeChat IWXAPI. onCreate reads the order's amounts and allowed pay channels from a
 * CreadeOrderResult or OrderDetailModel extra. findById then builds either a pending-payment
 * header (when paymoney is non-zero) or a paid header. Pressing pay asks All_TwoJson for the
 * order's pay parameters, and OnMessageResponse hands them to startPay. The outcome returns
 * through the handler (Alipay) or WXPayReceiver (WeChat) into processPayResult, and payMode,
 * isCanceled and progressDialog are shared by the click handlers, the network callback and that
 * result path.
 */
package com.veldaria.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.ActivityManagerModel;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.CreadeOrderResult;
import com.veldaria.modelJson.MyOrderListModel;
import com.veldaria.modelJson.OrderDetailModel;
import com.veldaria.modelJson.PayListModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.modelRequest.All_TwoJson;
import com.veldaria.severrOreceiver.PayResult;
import com.veldaria.severrOreceiver.WXPayReceiver;
import com.veldaria.util.HttpHelper;
import com.veldaria.util.MyListView;
import com.veldaria.util.ResUtil;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class E_PayActivity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener, View.OnClickListener{
	MyListView xlistView;
    /**
     * Whole-number amount still due, copied from the intent extra; zero makes findById build the
     * paid layout instead of the payment options.
     */
    private int paymoney; // 支付金额
    private String orderNo; // 订单号
    /**
     * Created at the end of onCreate with this activity as its response listener, so the OrderPay
     * reply arrives in OnMessageResponse.
     */
    All_TwoJson aJson;
    /**
     * Created only by the pay button; startPay dismisses it, and the back key dismisses it if it
     * exists.
     */
    ProgressDialog progressDialog;
    /**
     * 支付宝支付查询返回值
     */
    private static final int PAY_ALI_RET_FLAG = 1;
    private RadioButton btnWX, btnZFB;
    /**
     *不使用优惠券
     */
    private final String noCoupon = "不使用优惠券";
    /**
     * 当前选中的优惠券项索引
     */
    private int curCouponIndex = -1;
    /**
     * Only displayed as the order total; nothing here calculates with it.
     */
    private int amount = 0; // 订单总额
    /**
     * Set by initSet's default choice and by the radio group listener, and read both when the pay
     * request is sent and again when its reply arrives.
     */
    private int payMode = 0; // 0:现金支付，1支付宝支付，2微信支付
    /**
     * 是否支持微信/支付宝支付，0：不支持
     */
    private int wxpay = 0;
    /**
     * Like wxpay, any non-zero value makes the Alipay option visible.
     */
    private int alipay = 0;
    RelativeLayout rl_disanfang,rl_juan_zhifu,rl_balance_zhifu;
    TextView tv_juan_zhifu_title,tv_juan_zhifu_place,tv_dingdanzonge_place,tv_shiji_zhifu_place,tv_balance_zhifu_title,tv_balance_zhifu_place;
    LinearLayout ll_addview,ll_btnWX,ll_btnZFB;
    private RadioGroup rgPayMode;
    View head_view;
    TextView tv_cancel, tv_pay, tv_share,tv_lijiyuyue,tv_name,tvTitle,tv_pinglun;
    private TextView tv_amount;
    private TextView tv_paymoney;
    /**
     * 是否取消支付
     */
    private boolean isCanceled = false;
    /**
     * 余额支付金额<br>
     * 0:不使用
     */
    private int balanceUsedValue = 0;
    /**
     * 是否使用线下支付
     */
    private boolean isOfflinePay = false;
    /**
     * 微信相关
     */
    PayReq req;
    /**
     * Built during field initialisation with this activity as context and no app id; startPay
     * registers the app id from the server reply before each send.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ct_main_xlistandfoot);
        // Must run before findById, because findById writes the screen title into tvTitle.
        Ct_intiTopTitle();
        Intent intent = getIntent();
        if (intent != null) {
            // uid stays 0 when no user is signed in, and that 0 is what the pay request sends.
            if (ygzApplication.getInstance().getUserInfo()!=null) {
            	uid = ygzApplication.getInstance().getUserInfo().getId();
            }
            creadeOrderResult=(CreadeOrderResult) intent.getSerializableExtra("creadeOrderResult");
            orderDetailModel=(OrderDetailModel)intent.getSerializableExtra("orderDetailResult");
            // A freshly created order wins over an order-detail extra when both are present;
            // isSerializableExtra records which source filled the fields, so initSet reads the pay
            // list from the same one.
            if (creadeOrderResult != null) {
            	isSerializableExtra=1;
                paymoney = creadeOrderResult.getPaymoney(); // 支付金额
                orderNo = creadeOrderResult.getOrderno();
                amount = creadeOrderResult.getAmount(); // 订单总额
                alipay = creadeOrderResult.getAlipay();
                wxpay = creadeOrderResult.getWxpay();
            }else if (orderDetailModel != null) {
            	isSerializableExtra=2;
                paymoney = orderDetailModel.getOrderListModel().getPayamount(); // 支付金额
                orderNo = orderDetailModel.getOrderListModel().getOrderno();
                amount = orderDetailModel.getOrderListModel().getTotalamount(); // 订单总额
                alipay = orderDetailModel.getAlipay();
                wxpay = orderDetailModel.getWxpay();
            } else {
            	// finish() only schedules closing, so the setup below still runs; with paymoney
            	// left at 0, findById builds the paid layout.
            	ToastView toast = new ToastView(this, "支付订单出现异常信息\n请重新使用");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                finish();
            }
            
            findById();
            // The whole payment form lives in the list header, with no adapter data and with pull
            // refresh and load-more switched off.
            xlistView.addHeaderView(head_view);
            xlistView.setPullRefreshEnable(false);
    		xlistView.setPullLoadEnable(false);
    		xlistView.setRefreshTime();
    		xlistView.setXListViewListener(this,1);
    		xlistView.setAdapter(null);
    		aJson = new All_TwoJson(this);
    		aJson.addResponseListener(this);
        }
    }
    int uid=0;
    private void Ct_intiTopTitle() {
		TextView txtfanhui = (TextView) this.findViewById( R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The on-screen back text takes the same exit path as the hardware back key.
				backToHome();
			}});
		tvTitle= (TextView) this.findViewById(R.id.tvTitle);
	}
    private void findById() {
        xlistView=(MyListView) findViewById(R.id.ct_xlist);
        xlistView.setBackgroundColor(Color.parseColor("#f4f4f4"));
        RelativeLayout huanggou_rl_cancel=(RelativeLayout) findViewById(R.id.ct_shoppingcart_rl_shanchu);
		huanggou_rl_cancel.setVisibility(View.GONE);
        LinearLayout ll_tv_four = (LinearLayout) findViewById(R.id.ll_tv_four);
        ll_tv_four.setVisibility(View.VISIBLE);
        head_view= LayoutInflater.from(this).inflate(R.layout.e_pay, null);
        tv_name = (TextView) head_view.findViewById(R.id.tv_name);
        // A non-zero amount due, for example paymoney 30, shows the breakdown, the pay-channel
        // radio group and the 暂不支付 and pay buttons, which initSet then fills; zero hides all of
        // this and offers only the 完成 button.
        if (paymoney != 0) {
        	tvTitle.setText("预约成功");
        	LinearLayout ll_show_payinfo = (LinearLayout) head_view.findViewById(R.id.ll_show_payinfo);
        	ll_show_payinfo.setVisibility(View.VISIBLE);
        	
        	tv_dingdanzonge_place = (TextView) head_view.findViewById(R.id.tv_dingdanzonge_place);
        	tv_shiji_zhifu_place = (TextView) head_view.findViewById(R.id.tv_shiji_zhifu_place);
        	ll_addview = (LinearLayout) head_view.findViewById(R.id.ll_addview);
        	
        	rgPayMode = (RadioGroup) head_view.findViewById(R.id.rgPayMode);
            rl_disanfang = (RelativeLayout) head_view.findViewById(R.id.rl_disanfang);
            ll_btnWX = (LinearLayout) head_view.findViewById(R.id.ll_btnWX);
            btnWX = (RadioButton) head_view.findViewById(R.id.btnWX);
            ll_btnZFB = (LinearLayout) head_view.findViewById(R.id.ll_btnZFB);
            btnZFB = (RadioButton) head_view.findViewById(R.id.btnZFB);
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        	tv_cancel.setVisibility(View.VISIBLE);
        	tv_cancel.setOnClickListener(this);
        	tv_cancel.setText("暂不支付");
        	tv_pay=(TextView) findViewById(R.id.tv_pay);
        	tv_pay.setVisibility(View.VISIBLE);
        	tv_pay.setOnClickListener(this);
            // Called only in this branch, so the WeChat result receiver is registered only when a
            // payment is pending.
            initSet();
        } else {
        	tv_name.setText("支付成功");
        	tvTitle.setText("支付成功");
        	tv_share=(TextView) findViewById(R.id.tv_share);
        	tv_share.setVisibility(View.VISIBLE);
        	tv_share.setOnClickListener(this);
        	tv_share.setText("完成");
        }

    }
    private void initSet() {
        // WeChat wins the default: with wxpay 1 and alipay 1, btnWX is checked and payMode is 2;
        // with wxpay 0 and alipay 1, btnZFB is checked and payMode is 1; with both 0, payMode
        // stays 0 and the third-party section is hidden.
        if (wxpay == 0) {
            btnWX.setChecked((false));
            ll_btnWX.setVisibility(View.GONE);
        } else {
            btnWX.setChecked(true);
            payMode = 2;
            ll_btnWX.setVisibility(View.VISIBLE);
        }
        if (alipay == 0) {
            btnZFB.setChecked((false));
            ll_btnZFB.setVisibility(View.GONE);
        } else {
            if (btnWX.isChecked()) {
                btnZFB.setChecked(false);
            } else {
                btnZFB.setChecked(true);
                payMode = 1;
            }
            ll_btnZFB.setVisibility(View.VISIBLE);
        }

        if (wxpay == 0 && alipay == 0) { // 无第三方支付方式，隐藏第三方支付栏
            rl_disanfang.setVisibility(View.GONE);
        }
        
        // Values are whole numbers shown unformatted, so an amount of 120 displays as ￥ 120.
        tv_dingdanzonge_place.setText("￥ "+amount);
        tv_shiji_zhifu_place.setText("￥ "+paymoney);
        
        // 支付明细
        if (isSerializableExtra==1) {
        	 if (creadeOrderResult.getPaylist()!=null) {
     	    	List<PayListModel> payListModels = creadeOrderResult.getPaylist();
     	    	for(int i=0; i<payListModels.size();i++){
     	    		View infoView= LayoutInflater.from(this).inflate(R.layout.d_text, null);
     	    		TextView tv_text = (TextView) infoView.findViewById(R.id.tv_text);
     	    		tv_text.setVisibility(View.GONE);
     	    		RelativeLayout rl_payinfo = (RelativeLayout) infoView.findViewById(R.id.rl_payinfo);
     	    		rl_payinfo.setVisibility(View.VISIBLE);
     	    		TextView tv_payinfo_title = (TextView) infoView.findViewById(R.id.tv_payinfo_title);
     	    		TextView tv_payinfo_price = (TextView) infoView.findViewById(R.id.tv_payinfo_price);
     	    		tv_payinfo_title.setText(payListModels.get(i).getName()+"");
     	    		tv_payinfo_price.setText("￥-"+payListModels.get(i).getMoney());
     	    		ll_addview.addView(infoView);
     	    	}
     	    }
		}else if(isSerializableExtra==2){
			// On the order-detail path the list is read from the nested order model.
			List<PayListModel> payListModels = orderDetailModel.getOrderListModel().getPaylist();
	    	for(int i=0; i<payListModels.size();i++){
	    		View infoView= LayoutInflater.from(this).inflate(R.layout.d_text, null);
	    		TextView tv_text = (TextView) infoView.findViewById(R.id.tv_text);
	    		tv_text.setVisibility(View.GONE);
	    		RelativeLayout rl_payinfo = (RelativeLayout) infoView.findViewById(R.id.rl_payinfo);
	    		rl_payinfo.setVisibility(View.VISIBLE);
	    		TextView tv_payinfo_title = (TextView) infoView.findViewById(R.id.tv_payinfo_title);
	    		TextView tv_payinfo_price = (TextView) infoView.findViewById(R.id.tv_payinfo_price);
	    		tv_payinfo_title.setText(payListModels.get(i).getName()+"");
	    		tv_payinfo_price.setText("￥-"+payListModels.get(i).getMoney());
	    		ll_addview.addView(infoView);
	    	}
		}

        // Maps the checked button back to payMode; any other id gives 0.
        rgPayMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                payMode = checkedId == R.id.btnZFB ? 1
                        : (checkedId == R.id.btnWX ? 2 : 0);
            }
        });
        // WeChat results come back as a broadcast with the filtered action, and both callbacks
        // funnel into processPayResult; onDestroy unregisters this receiver.
        wxPayReceiver = new WXPayReceiver(this,
                new WXPayReceiver.IResultListener() {

                    @Override
                    public void onSucc(String code, String desc) {
                        processPayResult(true, code, desc);
                    }

                    @Override
                    public void onFail(String code, String desc) {
                        processPayResult(false, code, desc);
                    }
                });
        registerReceiver(wxPayReceiver, new IntentFilter("com.nsy.ecar.android.pay.wx"));

    }
    /**
     * 序列化接收
     * 1.创建订单
     * 2.订单详情
     */
    int isSerializableExtra=0;
    /**
     * Kept as fields so initSet can read the pay list after onCreate; only the one matching
     * isSerializableExtra is read there.
     */
    CreadeOrderResult creadeOrderResult;
    OrderDetailModel orderDetailModel;
    /**
     * 按键拦截
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        // Back is always consumed: any open dialog is dismissed and backToHome decides how the
        // activity closes, while other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            backToHome();
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }
    /**
     * 返回<br>
     * 已取消支付则结束支付流程，否则以RESULT_CANCELED结束
     */
    private void backToHome() {
        // isCanceled becomes true only after a failed payment result, so back then closes through
        // payReturn with no result set; before any attempt, the caller receives RESULT_CANCELED.
        if (isCanceled) {
            payReturn(false, "", "");
        } else {
        	setResult(RESULT_CANCELED);
        	finish();
        }
    }
    private void switchCashStatus(boolean isChecked) {
    }
    class getPayInfoTask extends AsyncTask<Intent, Void, Boolean> {
        @Override
        protected void onPostExecute(Boolean result) {
        }

        @Override
        protected Boolean doInBackground(Intent... params) {
            return false;
        }

    }
    /**
     * 请求订单支付参数
     */
    class orderPayTask extends AsyncTask<Void, Integer, Object> {
        @Override
        protected Object doInBackground(Void... params) {
            // The channel type is payMode, the balance is balanceUsedValue and the coupon id is
            // fixed at 0; ResUtil.encryParams transforms the map before it is posted.
            Map<String, String> map = ResUtil.getParams();
            map.put("uid", uid + "");
            map.put("orderno", orderNo);
            map.put("type", payMode + "");
            map.put("balance", balanceUsedValue + "");
            map.put("couponid", "0");

            String ret;
            try {
                ret = HttpHelper.post(E_PayActivity.this,
                        ResUtil.getReqUrl("OrderPay"), ResUtil.encryParams(map),
                        null);
                JSONObject jo = new JSONObject(ret);
                // A non-zero code gives null. Alipay receives the payresult string as is, and
                // WeChat receives a seven-element array ordered appid, partnerid, prepayid,
                // package, noncestr, timestamp, sign, which startPay reads by index. payMode 0 and
                // any IO or JSON failure also end in null.
                if (jo.getInt("code") != 0) {
                    return null;
                } else if (payMode == 1) {
                    return jo.getString("payresult");
                } else if (payMode == 2) {
                    String[] payParams = new String[7];
                    JSONObject payResultJson = jo.getJSONObject("payresult");
                    payParams[0] = payResultJson.getString("appid");
                    payParams[1] = payResultJson.getString("partnerid");
                    payParams[2] = payResultJson.getString("prepayid");
                    payParams[3] = payResultJson.getString("package");
                    payParams[4] = payResultJson.getString("noncestr");
                    payParams[5] = payResultJson.getString("timestamp");
                    payParams[6] = payResultJson.getString("sign");

                    return payParams;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // A null result means there is nothing to pay with, so no SDK is invoked.
            if (result != null) {
                startPay(payMode, result);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Only a single progress value equal to 1 counts as a completed payment.
            if (values != null && values.length == 1 && values[0] == 1) {
                processPayResult(true, "", "");
            }
        }
    }
    private void calcTotalAmount() {
    }
    private void showCouponDialog() {
    }
    private void startPay(int payMode, Object payInfo) {
        // PayTask.pay blocks until the user leaves the payment UI, so it runs on a new thread and
        // posts its raw result string to handler, which processes it on the thread that created
        // the handler.
        if (payMode == 1) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(E_PayActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay((String) payInfo);
                    Message msg = new Message();
                    msg.what = PAY_ALI_RET_FLAG;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (payMode == 2) {
            // The indices follow the array built from the OrderPay reply; the package field is set
            // to a fixed value instead of being read from the array.
            String[] payParams = (String[]) payInfo;

            req = new PayReq();
            req.appId = payParams[0];
            req.partnerId = payParams[1];
            req.prepayId = payParams[2];
            req.packageValue = "Sign=WXPay";
            req.nonceStr = payParams[4];
            req.timeStamp = payParams[5];
            req.sign = payParams[6];
            // The app id is registered on the API object before the request is sent.
            msgApi.registerApp(payParams[0]);
            msgApi.sendReq(req);
        }
        // Dismisses the dialog opened by the pay button once the SDK is launched, not when payment
        // finishes; this relies on that dialog having been created.
        progressDialog.dismiss();

    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_ALI_RET_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    processPayResult(TextUtils.equals(resultStatus, "9000"),
                            resultInfo, resultStatus);
                    break;
                }
                default:
                    break;
            }
        }
    };
    private void processPayResult(boolean isSucc, String resultInfo,
                                  String resultStatus) {
        // Every outcome shows a toast. A failure keeps the screen open and sets isCanceled so the
        // next back press closes through payReturn; a success closes at once.
        Toast.makeText(E_PayActivity.this,
                isSucc ? "支付成功!" : "未完成支付",
                Toast.LENGTH_SHORT).show();
        isCanceled = !isSucc;
        if (isSucc)
            payReturn(isSucc, resultInfo, resultStatus);

    }
    private void payReturn(boolean isSucc, String resultInfo,
                           String resultStatus) {
        // The flag and result strings are ignored: every caller just closes the activity without
        // setting a result.
        finish();
    }
    private WXPayReceiver wxPayReceiver;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initSet.
        ResUtil.unregisterReceiverSafe(wxPayReceiver, this);
    }
	/**
	 * Pull refresh and load-more are disabled in onCreate, and these listener methods do nothing.
	 */
	@Override
	public void onRefresh(int id) {
		
	}
	@Override
	public void onLoadMore(int id) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.tv_pay: // 马上支付
                if (isOfflinePay) {
                    payReturn(false, "", "");
                } else {
                    // No cancel listener is attached, so cancelling the dialog with back does not
                    // stop the pending request.
                    progressDialog = ProgressDialog.show(this, "", "请等待...",
                            false, false);
                }
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(true);
                // Sends the payMode selected at click time; OnMessageResponse reads payMode again,
                // so a selection changed in between decides which SDK is used.
                aJson.getOrderPay(uid, orderNo, payMode);
                break;

            case R.id.tv_cancel:
    			// Leaving without paying opens this order's detail screen with flag 1, after first
    			// closing every tracked activity and then this one.
    			Intent intent1 = new Intent(E_PayActivity.this,C_MyOrderDetailActivity.class);
    			intent1.putExtra(MyOrderListModel.MyOrderListModel_orderno,orderNo+"");
				intent1.putExtra(MyOrderListModel.MyOrderListModel_biaoji_no,1);
				try {
					ArrayList<BaseActivity> liveActivityList = ActivityManagerModel.liveActivityList;
					// Walks from the last index down, so an entry removed from the list cannot
					// shift one not yet visited.
					for (int i = liveActivityList.size() - 1; i >= 0; i--) {
						liveActivityList.get(i).finish();
						ActivityManagerModel.removeLiveActivity(liveActivityList.get(i));
					}

					Stack activityStack = ActivityManagerModel.activityStack;
					// Each class found in the stack is passed to popAllActivityExceptOne in turn.
					for (int i = 0; i < activityStack.size(); i++) {
						ActivityManagerModel.popAllActivityExceptOne(activityStack.get(i).getClass());
					}
				} catch (Exception e) {
					System.out.println(e);
				}
    			startActivity(intent1);
    			finish();
            		break;
            case R.id.tv_share:
    			// The 完成 button on the paid layout follows the same path as 暂不支付: close the
    			// tracked activities, open this order's detail and finish.
    			Intent intent = new Intent(E_PayActivity.this,C_MyOrderDetailActivity.class);
    			intent.putExtra(MyOrderListModel.MyOrderListModel_orderno,orderNo+"");
				intent.putExtra(MyOrderListModel.MyOrderListModel_biaoji_no,1);
				try {
					ArrayList<BaseActivity> liveActivityList = ActivityManagerModel.liveActivityList;
					for (int i = liveActivityList.size() - 1; i >= 0; i--) {
						liveActivityList.get(i).finish();
						ActivityManagerModel.removeLiveActivity(liveActivityList.get(i));
					}

					Stack activityStack = ActivityManagerModel.activityStack;
					for (int i = 0; i < activityStack.size(); i++) {
						ActivityManagerModel.popAllActivityExceptOne(activityStack.get(i).getClass());
					}
				} catch (Exception e) {
					System.out.println(e);
				}
    			startActivity(intent);
    			finish();
            	break;
    		default:
    			break;
    		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the OrderPay reply is handled. Its payment info is read from the static
		// All_TwoJson.result_zhifubao field rather than from jo, and a null value skips startPay.
		if (url.endsWith(AppContentKey.OrderPay)) {
            if (All_TwoJson.result_zhifubao != null) {
                startPay(payMode, All_TwoJson.result_zhifubao);
            }
        }
	}
}
