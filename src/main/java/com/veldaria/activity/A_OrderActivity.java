/*
 * Builds and submits an order confirmation form. onCreate reads the logged-in user from the
 * application and fixes a mode, either from a doctor passed in the Intent or from
 * AFragment.a_Thrid_position. It then binds the header views for that mode, sets the product and
 * price, and asks A_AllItenJson for the user's cards, coupons and patients. When that reply
 * reaches OnMessageResponse, setshauxin picks a default payment (card, then coupon, then balance),
 * and each payment method recomputes the shared fields price, str_shiji_zhifu_place and
 * balancePayPriceRes before updating the labels. Picker screens return their choices through
 * onActivityResult, and setCommitOrder validates the contact fields and sends the order through
 * Other_OrderJson, confirming first with setMyDialog when any payment box is checked.
 */
package com.veldaria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.ActivityManagerModel;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.mainFragment.AFragment;
import com.veldaria.mainFragment.ygzMainActivity;
import com.veldaria.modelJson.CreadeOrderResult;
import com.veldaria.modelJson.DoctorPriceListModel;
import com.veldaria.modelJson.MyCardJuanListModel;
import com.veldaria.modelJson.MyCardListModel;
import com.veldaria.modelJson.PriceObjModel;
import com.veldaria.modelJson.UserDoctorModel;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelJson.UserJiuZhenRenModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.modelRequest.Other_OrderJson;
import com.veldaria.severrOreceiver.UserService;
import com.veldaria.util.MyListView;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView.IXListViewListener;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to both request helpers, whose replies arrive in OnMessageResponse. Also serves as the
 * click handler for every clickable view that FindByID binds.
 */
public class A_OrderActivity extends BaseActivity implements BusinessResponse,
		IXListViewListener, OnClickListener {

	// service
	Other_OrderJson orderDetailDoctorJson;// ----------订单（服务）服务
	/**
	 * Created anew on each setMyDialog call; the yes and no handlers dismiss the most recent one.
	 */
	Dialog mDialog;//--------------------------------弹出框
	
	//-------------------------------------------------------------------------------
	UserInfoModel userInfo;//-----------------------用户信息
	UserJiuZhenRenModel jiuZhenRenModel;//----------就诊人model
	/**
	 * uid and balance stay 0 when nobody is logged in, because onCreate fills them only from a
	 * non-null user. onResume refreshes balance.
	 */
	int uid, balance;//--------------------------------用户id,余额
	// ------------------------------------------服务列表界面
	TextView tv_title_name;// 服务项参数
	TextView tv_name;// 服务项参数
	TextView tv_professional;// 服务项参数
	TextView tv_hospital;// 服务项参数
	TextView tv_fuwufeiyong_price;// 服务项参数
	// ------------------------------------------就诊人
	TextView tv_jiuzhenren_name;// 就诊人参数
	TextView tv_jiuzhenren_sex;// 就诊人参数
	TextView tv_jiuzhenren_year;// 就诊人参数
	TextView tv_popjiuzhenren;// 选择就诊人

	TextView tv_balance;// 余额
	// -----------------------------------------医院与门诊选择
	LinearLayout ll_hospital_and_menzhen_show;// 显示
	TextView tv_hospital_and_menzhen;// 显示
	// -----------------------------------门诊预约方式
	LinearLayout ll_hospital_show;
	
	RelativeLayout rl_hospital_selec_hospital;// 医院列表
	RelativeLayout rl_hospital_selec_keshi;// 科室列表
	RelativeLayout rl_hospital_selec_mingyi;// 名医列表
	
	TextView tv_hospital_selec_hospital_name;
	TextView tv_hospital_selec_keshi_name;
	TextView tv_hospital_selec_mingyi_name;
	TextView tv_hospital_selec_mingyi_price;

	// -----------------------------------------普通诊断
	LinearLayout ll_doctor_show; // 显示
	TextView tv_fuwuxiangmu; // 服务项目
	RadioGroup radiogroup_menzhen;// 门诊预约选择
	RadioButton radiogroup_noappoint;
	RadioButton radiogroup_appoint;
	EditText ed_zhidingmingyi;// 输入

	LinearLayout ll_professional;
	LinearLayout ll_hospital;
	TextView tv_dingdanzonge_place;// 订单总额价钱
	// ------------------------------------------余额支付
	RelativeLayout rl_balance_zhifu;
	TextView tv_balance_zhifu_place;// 余额支付价钱
	// ----------------------------------------折扣券支付
	RelativeLayout rl_juan_zhifu;
	TextView tv_juan_zhifu_title;// 折扣券支付
	TextView tv_juan_zhifu_place;// 折扣券支付
	// --------------------------------------------------------------实际支付
	TextView tv_shiji_zhifu_place;// 实际支付
	// ---------------------------------------------------就诊人留言

	EditText ed_jiuzhenren_context;// 联系人
	EditText ed_jiuzhenren_tel;// 电话
	EditText ed_jiuzhenren_liuyan;// 留言
	// -----------------------------------------------------选择付款方式

	private CheckBox ckb_card;
	private CheckBox ckb_juan;
	private CheckBox ckb_balance;
	
	// ----------------------------------------------提交订单
	TextView tv_commit, tv_hejiplace;
	View head_view;
	MyListView xlistView;

	/**
	 * Sent as 1 with every order; nothing in this class changes it.
	 */
	int count = 1;// 订单数量为1
	/**
	 * Product sent with the order. setDoctor takes it from the matching price entry, setNoappoint
	 * and setMingYiMingYuan from the no-appoint model, and requests 213 and 216 from the appoint
	 * model.
	 */
	int productid;// 服务产品id
	/**
	 * 0 when no listed doctor is chosen, including when a name was typed instead.
	 */
	int doctorid;
	
	/**
	 * Both prices are copied from priceObjModel in initSet. appoint_prices is used whenever a
	 * doctor name is typed rather than picked.
	 */
	int appoint_prices;
	int noappoint_prices;
	/**
	 * Stays 0 until the MyCreditInfo reply returns at least one patient or request 211 returns
	 * one, and it is sent as is.
	 */
	int patientid;// 就诊人id
	/**
	 * Mode that decides which header views FindByID binds and which price initSet loads: 1 shows
	 * the radio choice, 2 the hospital-first selection, and 3 only sets a label. A doctor passed
	 * in the Intent forces 0.
	 */
	int a_Thrid_position;
	/**
	 * 0 means no hospital chosen yet. Until request 214 sets it, onClick blocks the department and
	 * doctor pickers and setCommitOrder blocks a mode 2 order.
	 */
	int hospitalid=0;
	int departmentid=0;
	String contactname="";// 联系人姓名
	String contactphone="";// 联系人电话
	String contactaddress="";// 联系人家庭地址
	String usertell = "";// 个人电话
	/**
	 * Doctor name typed in a picker. It is cleared whenever a listed doctor or the no-appoint
	 * option is chosen, and onResume reads it to decide whether to reset mode 1.
	 */
	String suggest = "";// 指定医生姓名
	String remark = "";// 留言
	
	
	String cardListModel_name="";
	String myCardJuanListModel_name="";
	/**
	 * Face value of the chosen coupon. setOnlyJuanOrbalance and the confirmation dialog read it
	 * after setJuan has set it.
	 */
	int myCardJuanListModel_place = 0;
	/**
	 * setCard sets this to price rather than to a value from the card model, so a card always
	 * covers the whole price.
	 */
	int cardListModel_place = 0;
	/**
	 * Amount still due after card, coupon and balance. Each payment method writes it and mirrors
	 * it to tv_shiji_zhifu_place and tv_hejiplace, and the dialog shows it as the amount due.
	 */
	int str_shiji_zhifu_place = 0;
	/**
	 * The only deduction amount passed to getCreateOrder; a coupon or card travels as couponid or
	 * cardid instead.
	 */
	int balancePayPriceRes = 0;//余额支付提交的数量
	/**
	 * Only shown in the deduction row, together with cardPayPriceRes below.
	 */
	int juanPayPriceRes = 0;//-------------优惠券支付提交的数量
	int cardPayPriceRes = 0;//-------------服务卡支付提交的数量
	
	/**
	 * Sent as the last order argument: 3 for a doctor passed in, 1 on entry in mode 2, 2 after
	 * request 216 returns a doctor or name, and 0 for the mode 1 choices.
	 */
	int biaoji_id = 0;//----------------针对门诊预约提交的标记
	
	
	String userName="";//用户名
	String userTel="";//电话
	/**
	 * setCard zeroes couponid before setting cardid, setJuan zeroes cardid before setting
	 * couponid, and the other paths zero both, so an order never carries both ids.
	 */
	int couponid = 0;// 优惠卷id
	int cardid = 0;// 服务卡id
	/**
	 * Order total in whole units. Every payment method reads it, so it must be set before
	 * setshauxin or any payment method runs.
	 */
	int price;// 产品id的价钱
	
	/**
	 * These lists are replaced by the lists held in A_AllItenJson when MyCreditInfo replies. Until
	 * then they are empty, so a setshauxin call from an earlier picker result falls through to
	 * balance.
	 */
	List<UserJiuZhenRenModel> myCreditInfo_jiuZhenRens_list = new ArrayList<UserJiuZhenRenModel>();
	List<MyCardListModel> myCreditInfo_cardlist = new ArrayList<MyCardListModel>();
	List<MyCardJuanListModel> myCreditInfo_juanlist = new ArrayList<MyCardJuanListModel>();

	A_AllItenJson aJson;// ------------查询服务
	DoctorPriceListModel doctorPriceListModel;
	/**
	 * Doctor returned by request 213; while it is non-null, onResume does not reset mode 1.
	 */
	UserDoctorModel fanhuiDoctorModel;
	/**
	 * Read from a static field of A_AllItenJson in initSet; it holds both the no-appoint and
	 * appoint price models.
	 */
	PriceObjModel priceObjModel;// -----------门诊预约价格

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// An Android window feature must be requested before setContentView, so this line has to
		// stay above the layout call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除主标题栏
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ct_main_xlistandfoot);
		Ct_intiTopTitle();
		Intent intent = getIntent();
		if (intent != null) {

			// 判断是否登录
			if (null != ygzApplication.getInstance().getUserInfo()) {
				userInfo = ygzApplication.getInstance().getUserInfo();
				uid = userInfo.getId();
				balance = userInfo.getMoney();
				userName=userInfo.getName();
				userTel=userInfo.getMobile();
			}
			
			// The mode must be fixed before FindByID, which binds views by it. A doctor in the
			// Intent overrides the fragment's value with 0.
			a_Thrid_position = AFragment.a_Thrid_position;
			get_userDoctorModel = (UserDoctorModel) intent
					.getSerializableExtra("A_OrderActivity_DoctorModel");
			if (get_userDoctorModel != null) {
				a_Thrid_position = 0;
			}
			// FindByID pre-fills the contact fields from userName and userTel, so those must be
			// read first. initSet then writes into the views FindByID bound.
			FindByID();
			initSet(intent);
			xlistView.addHeaderView(head_view);
			xlistView.setPullRefreshEnable(false);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			xlistView.setXListViewListener(this, 1);
			xlistView.setAdapter(null);

			// ------------------------查询--------------------------------------------------------
			aJson = A_AllItenJson.getInstance(this);
			// The listener is added before getMyCreditInfo so the reply reaches OnMessageResponse.
			// productid is already set by initSet when it is sent here.
			aJson.addResponseListener(this);

			aJson.getMyCreditInfo(uid, productid);
			// This helper is only used at submission, in setCommitOrder and the dialog's yes
			// handler.
			orderDetailDoctorJson = new Other_OrderJson(this);
			orderDetailDoctorJson.addResponseListener(this);

		}
		
	}

	/**
	 * The back text finishes this activity without submitting anything.
	 */
	private void Ct_intiTopTitle() {
		TextView txtfanhui = (TextView) findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("订单确认");
	

	}

	/**
	 * Inflates the form header and binds its views, choosing which groups to bind from
	 * a_Thrid_position, then wires every click to this activity's onClick.
	 */
	private void FindByID() {
		xlistView = (MyListView) findViewById(R.id.ct_xlist);
		tv_hejiplace = (TextView) findViewById(R.id.tv_hejiplace);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		
		head_view = LayoutInflater.from(this).inflate(R.layout.a_order_head,
				null);
		//-------------------------------------------------------------------------------
		ll_hospital_and_menzhen_show = (LinearLayout) head_view
				.findViewById(R.id.ll_hospital_and_menzhen_show);
		tv_hospital_and_menzhen = (TextView) head_view
				.findViewById(R.id.tv_hospital_and_menzhen);
		//-------------------------------------------------------------------------------
		ll_doctor_show = (LinearLayout) head_view
				.findViewById(R.id.ll_doctor_show);
		// Only mode 1 binds the radio buttons; onResume guards its use of them with the same mode
		// check.
		if (a_Thrid_position==1) {
			radiogroup_menzhen = (RadioGroup) head_view.findViewById(R.id.radiogroup_menzhen);
			radiogroup_noappoint = (RadioButton) head_view.findViewById(R.id.radiogroup_noappoint);
			radiogroup_noappoint.setChecked(true);
			radiogroup_appoint = (RadioButton) head_view.findViewById(R.id.radiogroup_appoint);
			radiogroup_noappoint.setOnClickListener(this);
			radiogroup_appoint.setOnClickListener(this);
		}
		// Mode 2 binds the hospital, department and doctor rows. Every other mode, 1 included,
		// binds the doctor detail fields that setDoctor, setNoappoint, setInputAppoint and
		// setDoctorRes write.
		if (a_Thrid_position==2) {
			ll_hospital_show = (LinearLayout) head_view.findViewById(R.id.ll_hospital_show);
			rl_hospital_selec_hospital = (RelativeLayout) head_view.findViewById(R.id.rl_hospital_selec_hospital);
			tv_hospital_selec_hospital_name = (TextView) head_view.findViewById(R.id.tv_hospital_selec_hospital_name);
			rl_hospital_selec_keshi = (RelativeLayout) head_view.findViewById(R.id.rl_hospital_selec_keshi);
			tv_hospital_selec_keshi_name = (TextView) head_view.findViewById(R.id.tv_hospital_selec_keshi_name);
			rl_hospital_selec_mingyi = (RelativeLayout) head_view.findViewById(R.id.rl_hospital_selec_mingyi);
			tv_hospital_selec_mingyi_name = (TextView) head_view.findViewById(R.id.tv_hospital_selec_mingyi_name);
			tv_hospital_selec_mingyi_price= (TextView) head_view.findViewById(R.id.tv_hospital_selec_mingyi_price);
			rl_hospital_selec_hospital.setOnClickListener(this);
			rl_hospital_selec_keshi.setOnClickListener(this);
			rl_hospital_selec_mingyi.setOnClickListener(this);
		}else {
			tv_fuwuxiangmu = (TextView) head_view
					.findViewById(R.id.tv_fuwuxiangmu);
			tv_title_name = (TextView) head_view.findViewById(R.id.tv_title_name);
			tv_name = (TextView) head_view.findViewById(R.id.tv_name);
			ed_zhidingmingyi = (EditText) head_view
					.findViewById(R.id.ed_zhidingmingyi);
			ll_professional = (LinearLayout) head_view
					.findViewById(R.id.ll_professional);
			tv_professional = (TextView) head_view.findViewById(R.id.tv_professional);
			tv_hospital = (TextView) head_view.findViewById(R.id.tv_hospital);
			ll_hospital = (LinearLayout) head_view.findViewById(R.id.ll_hospital);
			tv_fuwufeiyong_price = (TextView) head_view.findViewById(R.id.tv_fuwufeiyong_price);
		}
	
		// ---------------就诊人-----------------------------------------------------------
		tv_jiuzhenren_name = (TextView) head_view
				.findViewById(R.id.tv_jiuzhenren_name);
		tv_jiuzhenren_sex = (TextView) head_view
				.findViewById(R.id.tv_jiuzhenren_sex);
		tv_jiuzhenren_year = (TextView) head_view
				.findViewById(R.id.tv_jiuzhenren_year);
		tv_popjiuzhenren = (TextView) head_view
				.findViewById(R.id.tv_popjiuzhenren);
		view_dowm = head_view.findViewById(R.id.view_dowm);

		// ---------------订单总额
		tv_dingdanzonge_place = (TextView) head_view
				.findViewById(R.id.tv_dingdanzonge_place);
		// ---------------------余额支付
		rl_balance_zhifu = (RelativeLayout) head_view
				.findViewById(R.id.rl_balance_zhifu);
		tv_balance_zhifu_place = (TextView) head_view
				.findViewById(R.id.tv_balance_zhifu_place);
		// ---------------------折扣券支付
		rl_juan_zhifu = (RelativeLayout) head_view
				.findViewById(R.id.rl_juan_zhifu);
		tv_juan_zhifu_title = (TextView) head_view
				.findViewById(R.id.tv_juan_zhifu_title);
		tv_juan_zhifu_place = (TextView) head_view
				.findViewById(R.id.tv_juan_zhifu_place);
		// ----------------------实际支付
		tv_shiji_zhifu_place = (TextView) head_view
				.findViewById(R.id.tv_shiji_zhifu_place);
		// -------------------就诊人留言
		ed_jiuzhenren_context = (EditText) head_view
				.findViewById(R.id.ed_jiuzhenren_context);
		ed_jiuzhenren_tel = (EditText) head_view
				.findViewById(R.id.ed_jiuzhenren_tel);
		ed_jiuzhenren_liuyan = (EditText) head_view
				.findViewById(R.id.ed_jiuzhenren_liuyan);

		// The counter shows the message's length against 150. Past 150 it turns red and shows a
		// toast, but input is not blocked.
		final TextView tv_numzi = (TextView) head_view.findViewById(R.id.tv_numzi);
		// The limit of 150 is applied only to the counter's text and colour, as the comment above
		// states.
		TextWatcher mTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int zon=0;
				zon=s.length();
				tv_numzi.setText(zon+"/"+150);
				if (zon<=150) {
					tv_numzi.setTextColor(Color.BLACK);
				} else if (zon>150) {
					tv_numzi.setTextColor(Color.RED);
					Toast.makeText(getApplicationContext(), "字数已超过限制", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		ed_jiuzhenren_liuyan.addTextChangedListener(mTextWatcher);
		// Pre-fills the contact with the logged-in user's name and mobile; both stay empty strings
		// when nobody is logged in.
		ed_jiuzhenren_context.setText(userName+"");
		ed_jiuzhenren_tel.setText(userTel+"");
		
		ckb_card = (CheckBox) head_view.findViewById(R.id.ckb_card);
		ckb_juan = (CheckBox) head_view.findViewById(R.id.ckb_juan);
		tv_balance = (TextView) head_view.findViewById(R.id.tv_balance);
		ckb_balance = (CheckBox) head_view.findViewById(R.id.ckb_Balance);

		// Each checkbox goes through onClick, which opens a picker or recomputes the split instead
		// of relying only on the box's own toggle.
		tv_commit.setOnClickListener(this);
		tv_popjiuzhenren.setOnClickListener(this);
		ckb_card.setOnClickListener(this);
		ckb_juan.setOnClickListener(this);
		ckb_balance.setOnClickListener(this);

	}

	/**
	 * A doctor passed in takes priority. Otherwise the price loaded depends on the mode, and mode
	 * 0 without a doctor only shows the hospital row, leaving price at 0.
	 */
	private void initSet(Intent intent) {

		// 名医
		if (get_userDoctorModel != null) {
			setDoctor(intent);
			biaoji_id=3;
		} else {
			// When this static model is null, no branch below sets price or productid.
			priceObjModel = A_AllItenJson.priceObjModel;

			// 门诊
			ll_hospital_and_menzhen_show.setVisibility(View.VISIBLE);
			if (a_Thrid_position != 0) {
				if (priceObjModel != null) {
					noappoint_prices = priceObjModel.getModel_noappoint().getPrice();
					appoint_prices = priceObjModel.getModel_appoint().getPrice();
					if (a_Thrid_position == 1) {
						radiogroup_menzhen.setVisibility(View.VISIBLE);
						biaoji_id=0;
						setNoappoint();
					} else if (a_Thrid_position == 2) {
						biaoji_id=1;
						setMingYiMingYuan();
					} else if (a_Thrid_position == 3) {
						tv_fuwuxiangmu.setText("高端体检");
					}
				}
			}

		}
		// Shows the full balance before any deduction; the payment methods later replace it with
		// what remains.
		tv_balance.setText("￥"+balance);

	}

	public UserDoctorModel get_userDoctorModel;

	/**
	 * Extra value 1 selects the price entry of type 2; any other value selects type 3. If no entry
	 * has that type, the loop leaves doctorPriceListModel on the last entry and productid
	 * unchanged, and price comes from that entry.
	 */
	private void setDoctor(Intent intent) {
		int i = intent.getIntExtra("A_OrderActivity_id", 0);
		doctorid = get_userDoctorModel.getId();
		if (i == 1) {
			tv_fuwuxiangmu.setText("电话问诊");
			for (int j = 0; j < get_userDoctorModel.getPricelist().size(); j++) {
				doctorPriceListModel = get_userDoctorModel.getPricelist().get(
						j);
				if (doctorPriceListModel.getType() == 2) {
					productid = doctorPriceListModel.getProductid();
					break;
				}
			}
		} else {
			tv_fuwuxiangmu.setText("名医服务");
			for (int j = 0; j < get_userDoctorModel.getPricelist().size(); j++) {
				doctorPriceListModel = get_userDoctorModel.getPricelist().get(
						j);
				if (doctorPriceListModel.getType() == 3) {
					productid = doctorPriceListModel.getProductid();
					break;
				}
			}
		}

		tv_name.setText(get_userDoctorModel.getName());
		tv_professional.setText(get_userDoctorModel.getDepartment() + " | "
				+ get_userDoctorModel.getProfessional());
		tv_hospital.setText(get_userDoctorModel.getHospital());
		// Total and fee show the same price, because no deduction has been applied yet.
		price = doctorPriceListModel.getPrice();
		tv_fuwufeiyong_price.setText("￥" + price);
		tv_dingdanzonge_place.setText("￥" + price);
	}

	/**
	 * Runs on entry in mode 1 and when the no-appoint radio is clicked. It takes both price and
	 * productid from the no-appoint model and hides the professional and hospital rows.
	 */
	private void setNoappoint() {
		tv_fuwuxiangmu.setText("名医预约");
		price = priceObjModel.getModel_noappoint().getPrice();
		productid = priceObjModel.getModel_noappoint().getId();
		ll_professional.setVisibility(View.GONE);
		ll_hospital.setVisibility(View.GONE);
		tv_title_name.setText("就诊医生");
		tv_name.setText("由医跟踪为您安排名医");
		tv_fuwufeiyong_price.setText("￥" + price);
		tv_dingdanzonge_place.setText("￥" + price);
	}

	/**
	 * Mode 2 starts at the no-appoint price. A request 216 result later switches productid to the
	 * appoint product and price to the chosen doctor's price or appoint_prices.
	 */
	private void setMingYiMingYuan() {
		ll_hospital_show.setVisibility(View.VISIBLE);
		ll_doctor_show.setVisibility(View.GONE);
			price = priceObjModel.getModel_noappoint().getPrice();
			productid = priceObjModel.getModel_noappoint().getId();
			tv_hospital_and_menzhen.setText("选择名医名院");
			tv_hospital_selec_mingyi_price.setText("￥" + price);
			tv_dingdanzonge_place.setText("￥" + price);

	}

	/**
	 * The caller sets productid. The price comes from appoint_prices, so an appoint model
	 * reporting 300 makes the fee and total 300.
	 */
	private void setInputAppoint(String docName) {
		tv_fuwuxiangmu.setText("名医预约");
		ll_professional.setVisibility(View.GONE);
		ll_hospital.setVisibility(View.GONE);
		tv_title_name.setText("医生姓名");
		tv_name.setText(docName);
		price = appoint_prices;
		tv_fuwufeiyong_price.setText("￥" + price);
		tv_dingdanzonge_place.setText("￥" + price);
	}

	/**
	 * Uses getPrice1 for a doctor from request 213, while request 216 in mode 2 uses getPrice2.
	 */
	private void setDoctorRes(UserDoctorModel userDoctorModel) {
	
		ll_professional.setVisibility(View.VISIBLE);
		ll_hospital.setVisibility(View.VISIBLE);
		doctorid = userDoctorModel.getId();
		tv_fuwuxiangmu.setText("名医预约");
		tv_name.setText(userDoctorModel.getName());
		tv_professional.setText(userDoctorModel.getDepartment() + " | "
				+ userDoctorModel.getProfessional());
		tv_hospital.setText(userDoctorModel.getHospital());
		price = userDoctorModel.getPrice1();
		tv_fuwufeiyong_price.setText("￥" + price);
		tv_dingdanzonge_place.setText("￥" + price);
	}

	/**
	 * Each branch requires resultCode equal to requestCode, so a picker closed with a cancel
	 * result changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 209 && resultCode == 209) {
			MyCardListModel model = (MyCardListModel) data
					.getSerializableExtra("MyCardListModel_model");
			// A null card means "no card". It clears both ids, lets the coupon box be chosen
			// again, allows the balance box only with a positive balance, and sets the full price
			// as due.
			if (model != null)
				setCard(model);
			else {
				cardPayPriceRes = 0;
				ckb_card.setText("不使用");
				ckb_juan.setText("不使用");
				ckb_juan.setClickable(true);
				couponid = 0;
				cardid = 0;
				rl_juan_zhifu.setVisibility(View.GONE);
				if (balance > 0) {
					ckb_balance.setClickable(true);
				} else {
					ckb_balance.setClickable(false);
				}
				rl_balance_zhifu.setVisibility(View.GONE);
				tv_shiji_zhifu_place.setText("￥" + price);
				tv_hejiplace.setText(price + "");
			}
		} else if (requestCode == 210 && resultCode == 210) {
			MyCardJuanListModel model = (MyCardJuanListModel) data
					.getSerializableExtra("MyCardJuanListModel_model");
			// A null coupon falls back to balance-only payment when there is balance; otherwise
			// the full price is due.
			if (model != null)
				setJuan(model);
			else {
				if (balance > 0) {
					setbalance();
				} else {
					ckb_balance.setText("不可使用");
					ckb_juan.setText("不使用");
					couponid = 0;
					cardid = 0;
					rl_juan_zhifu.setVisibility(View.GONE);
					ckb_balance.setClickable(false);
					rl_balance_zhifu.setVisibility(View.GONE);
					tv_shiji_zhifu_place.setText("￥" + price);
					tv_hejiplace.setText(price + "");
				}
			}
		} else if (requestCode == 211 && resultCode == 211) {
			UserJiuZhenRenModel model = (UserJiuZhenRenModel) data
					.getSerializableExtra("UserJiuZhenRen_model");
			tv_jiuzhenren_name.setText(model.getName() + "");
			// A sex value of 1 gives one label, and any other value gives the other.
			if (model.getSex() == 1)
				tv_jiuzhenren_sex.setText("男");
			else
				tv_jiuzhenren_sex.setText("女");
			tv_jiuzhenren_year.setText(model.getAge() + "岁");
			patientid = model.getId();
		} else if (requestCode == 216 && resultCode == 216) {
			// Request 216 comes from the doctor row in mode 2.
			biaoji_id=2;
			UserDoctorModel userDoctorModel = (UserDoctorModel) data
					.getSerializableExtra("A_FindDoctorlist_setResult_hospi");
			String docName = data
					.getStringExtra("A_FindDoctorlist_setResult_hospiName");
			// productid switches to the appoint product before the doctor check, so it changes
			// even if neither a doctor nor a name came back.
			productid = priceObjModel.getModel_appoint().getId();
			if (userDoctorModel != null) {
				doctorid = userDoctorModel.getId();
				suggest="";
				tv_hospital_selec_mingyi_name.setText(userDoctorModel.getName() + "");
				price = userDoctorModel.getPrice2();
				tv_hospital_selec_mingyi_price.setText("￥" + price);
				tv_dingdanzonge_place.setText("￥" + price);
				// Re-running setshauxin refits the default payment to the new price, for example a
				// coupon of 50 against a new price of 400 leaves 350 due.
				setshauxin();
			} else if (!StringHelper.isNullOrEmpty(docName)) {
				doctorid =0;
				suggest=docName;
				tv_hospital_selec_mingyi_name.setText(docName + "");
				price = appoint_prices;
				tv_hospital_selec_mingyi_price.setText("￥" + price);
				tv_dingdanzonge_place.setText("￥" + price);
				setshauxin();
			}
		} else if (requestCode == 214 && resultCode == 214) {//医院
			// Request 214 comes from the hospital row; a missing id extra yields 0, which still
			// counts as no hospital.
			hospitalid=data.getIntExtra("A_OrderActivityDoc_FindHospital_ResHospId", 0);
			String hospName=data.getStringExtra("A_OrderActivityDoc_FindHospital_ResHospName");
			tv_hospital_selec_hospital_name.setText(hospName+"");
		} else if (requestCode == 215 && resultCode == 215) {//科室
			// Request 215 comes from the department row, which only opens once a hospital is set.
			departmentid=data.getIntExtra("A_OrderActivityDoc_FindDoctorActivity_Resid", 0);
			String keshiName=data.getStringExtra("A_OrderActivityDoc_FindDoctorActivity_ResName");
			tv_hospital_selec_keshi_name.setText(keshiName+"");
		} else if (requestCode == 213 && resultCode == 213) {
			UserDoctorModel userDoctorModel = (UserDoctorModel) data
					.getSerializableExtra("A_FindDoctorlist_setResult");
			String docName = data
					.getStringExtra("A_FindDoctorlist_setResult_docName");
			// Mode 1 doctor choices keep biaoji_id at 0, unlike the mode 2 path above.
			biaoji_id=0;
			productid = priceObjModel.getModel_appoint().getId();
			if (userDoctorModel != null) {
				fanhuiDoctorModel = userDoctorModel;
				suggest="";
				setDoctorRes(userDoctorModel);
			} else if (!StringHelper.isNullOrEmpty(docName)) {
				fanhuiDoctorModel =null;
				doctorid = 0;
				suggest=docName;
				setInputAppoint(docName);
			}
			// Runs even when neither a doctor nor a name came back, recomputing the split against
			// the unchanged price.
			setshauxin();
		
			
		}

	}

	/**
	 * Applies the default payment in priority order: the first card, else the first coupon, else
	 * balance, else nothing. Each branch ends with the due amount written to both totals.
	 */
	private void setshauxin() {
		if (myCreditInfo_cardlist.size() > 0)
			setCard(myCreditInfo_cardlist.get(0));
		else {
			cardPayPriceRes = 0;
			ckb_card.setText("暂无服务卡");
			if (myCreditInfo_juanlist.size() > 0)
				setJuan(myCreditInfo_juanlist.get(0));
			else {
				ckb_juan.setText("暂无优惠券");
				couponid = 0;
				cardid = 0;
				// Balance is used by default only when it is positive; a zero balance locks the
				// balance box.
				if (balance > 0)
					setbalance();
				else {
					ckb_balance.setText("不可使用");
					rl_juan_zhifu.setVisibility(View.GONE);
					ckb_balance.setClickable(false);
					rl_balance_zhifu.setVisibility(View.GONE);
					tv_shiji_zhifu_place.setText("￥" + price);
					tv_hejiplace.setText(price + "");
				}
			}
		}
	}

	
	/**
	 * Picker rows launch activities whose results come back to onActivityResult under the request
	 * code passed here. The balance box and commit recompute or submit directly.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_hospital_selec_hospital://医院
			Intent intent4=new Intent(this, A_FindHospitalListActivity.class);
			// Passes 1 rather than departmentid itself, so it only signals that a department is
			// already chosen.
			if (departmentid!=0) {
				intent4.putExtra("A_OrderActivityDoc_FindHospital_departmentid", 1);
			}
			intent4.putExtra("A_OrderActivityDoc_FindHospital_id", 1);
			startActivityForResult(intent4, 214);
			break;
		case R.id.rl_hospital_selec_keshi:
			// The department and doctor pickers both need a hospital first and show a centred
			// toast otherwise.
			if (hospitalid!=0) {
				Intent intent5=new Intent(this, A_FindDoctorActivity.class);
				intent5.putExtra("A_OrderActivityDoc_FindDoctorActivity_id", 1);
				startActivityForResult(intent5, 215);
			}else {
				ToastView toast = new ToastView(this, "请先选择医院");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		case R.id.rl_hospital_selec_mingyi:
			if (hospitalid!=0) {
				Intent intent6=new Intent(this, A_FindDoctorlistActivity.class);
				intent6.putExtra("A_OrderActivityDoc_show_top_sel", 1);
				// The hospital id and appoint_prices go to the doctor list so it can filter by
				// hospital and price typed names.
				intent6.putExtra("A_OrderActivityDoc_show_hospitalid", hospitalid);
				intent6.putExtra("A_OrderActivityDoc_show_yuyue", 1);
				intent6.putExtra("A_OrderActivityDoc_show_yuyue_appoint_prices", appoint_prices);
				startActivityForResult(intent6, 216);
			}else {
				ToastView toast = new ToastView(this, "请先选择医院");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		// Clearing doctorid, suggest and fanhuiDoctorModel returns to the arranged-doctor product,
		// and setshauxin then refits the payment to its price.
		case R.id.radiogroup_noappoint:
			biaoji_id = 0;
			suggest="";
			doctorid=0;
			fanhuiDoctorModel = null;
			setNoappoint();
			setshauxin();
			break;
		case R.id.radiogroup_appoint:
			// The chosen doctor is applied only when request 213 returns.
			biaoji_id = 0;
			Intent intent = new Intent(this, A_FindDoctorlistActivity.class);
			intent.putExtra("A_OrderActivityDoc_show_yuyue_appoint_prices",
					appoint_prices);
			intent.putExtra("A_OrderActivityDoc_show_yuyue", 1);
			startActivityForResult(intent, 213);
			break;
		case R.id.tv_popjiuzhenren:
			Intent intent3 = new Intent(this, C_JiuZhenRenGuanLiActivity.class);
			intent3.putExtra("C_JiuZhenRenGuanLiActivity_id", 1);
			startActivityForResult(intent3, 211);
			break;
		case R.id.ckb_card:
			// The box is unchecked before the picker opens. setCard checks it again when a card
			// comes back; a cancelled picker leaves it unchecked.
			if (ckb_card.isChecked()) {
				ckb_card.setChecked(false);
			}
			Intent intent1 = new Intent(this, C_MyCardFragmentActivity.class);
			intent1.putExtra("C_MyCardFragmentActivity_id", 1);
			startActivityForResult(intent1, 209);
			break;
		case R.id.ckb_juan:
			if (ckb_juan.isChecked()) {
				ckb_juan.setChecked(false);
			}
			Intent intent2 = new Intent(this, C_MyCardFragmentActivity.class);
			intent2.putExtra("C_MyCardFragmentActivity_id", 2);
			startActivityForResult(intent2, 210);
			break;
		// The box has already toggled when onClick runs, so isChecked gives the new state. With a
		// coupon checked, the balance covers only what the coupon leaves.
		case R.id.ckb_Balance:
			if (ckb_juan.isChecked()) {
				if (ckb_balance.isChecked()) {
					setOnlyJuanOrbalance(true);
				} else {

					setOnlyJuanOrbalance(false);
				}
			} else {
				if (ckb_balance.isChecked()) {
					setOnlybalance(true);
				} else {
					setOnlybalance(false);
				}
			}
			break;
		case R.id.tv_commit:
			setCommitOrder();
			break;

		}
	}

	/**
	 * Reads the contact fields at submit time, so edits made after loading are sent.
	 */
	private void setCommitOrder() {
		contactname=ed_jiuzhenren_context.getText().toString();
		contactphone=ed_jiuzhenren_tel.getText().toString();
		remark=ed_jiuzhenren_liuyan.getText().toString();
		
		// Mode 2 also requires a hospital before the contact checks.
		if (a_Thrid_position==2) {//选择医院类型
			if (hospitalid==0) {
				ToastView toast = new ToastView(this, "请选择医院");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (StringHelper.isNullOrEmpty(contactname)) {
				ToastView toast = new ToastView(this, "请输入联系人");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else if (StringHelper.isNullOrEmpty(contactphone)) {
				ToastView toast = new ToastView(this, "请输入电话");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// Any checked payment box leads to the confirmation dialog, whose yes handler
				// sends the same arguments; otherwise the order is sent at once.
				if (ckb_balance.isChecked() || ckb_card.isChecked() || ckb_juan.isChecked()){
					setMyDialog();
				}else {
					orderDetailDoctorJson.getCreateOrder(uid, productid, count, patientid,
							doctorid, contactname, contactphone,contactaddress,usertell, suggest, remark, balancePayPriceRes, couponid, cardid,
							hospitalid, departmentid, biaoji_id);
				}
			}
		}else {//其他类型，普通方式
			if (StringHelper.isNullOrEmpty(contactname)) {
				ToastView toast = new ToastView(this, "请输入联系人");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (StringHelper.isNullOrEmpty(contactphone)) {
				ToastView toast = new ToastView(this, "请输入电话");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				if (ckb_balance.isChecked() || ckb_card.isChecked() || ckb_juan.isChecked()){
					setMyDialog();
				}else {
					orderDetailDoctorJson.getCreateOrder(uid, productid, count, patientid,
							doctorid, contactname, contactphone,contactaddress,usertell, suggest, remark, balancePayPriceRes, couponid, cardid,
							hospitalid, departmentid, biaoji_id);
				}
			}
		}
	}

	/**
	 * A card excludes coupon and balance: both boxes are unchecked and made unclickable, and
	 * couponid and the balance amount are cleared.
	 */
	private void setCard(MyCardListModel model) {
		// Both ids are cleared before the card id is set, keeping coupon and card exclusive.
		couponid = 0;
		cardid = 0;
		cardid = model.getId();
		cardListModel_name = model.getName();
		// With cardListModel_place equal to price, the branch below gives shang 0, for example
		// price 200: the card pays 200 and 0 is due.
		cardListModel_place = price;
		ckb_card.setText("" + cardListModel_name);
		ckb_card.setChecked(true);
		if (ckb_juan.isChecked())
			ckb_juan.setChecked(false);
		ckb_juan.setClickable(false);
		ckb_juan.setText("不使用");
		if (ckb_balance.isChecked())
			ckb_balance.setChecked(false);
		ckb_balance.setClickable(false);
		ckb_balance.setText("使用");
		balancePayPriceRes = 0;
		tv_balance.setText("￥" + balance);
		rl_balance_zhifu.setVisibility(View.GONE);
		tv_juan_zhifu_title.setText("服  务  卡");
		rl_juan_zhifu.setVisibility(View.VISIBLE);
		int shang=0;
		if (cardListModel_place>=price) {
			shang = cardListModel_place - price;
			if (shang >=0) {
				cardPayPriceRes=price;
				str_shiji_zhifu_place =0 ;
			} else {
				cardPayPriceRes=cardListModel_place;
				str_shiji_zhifu_place = price - cardListModel_place;
			}
		}else {
			str_shiji_zhifu_place = price - cardListModel_place;
			cardPayPriceRes=cardListModel_place;
		}
		// The shared deduction row is retitled for a card above and shows the covered amount.
		tv_juan_zhifu_place.setText("￥-" + cardPayPriceRes);
		tv_shiji_zhifu_place.setText("￥" + str_shiji_zhifu_place);
		tv_hejiplace.setText(str_shiji_zhifu_place + "");
	}

	/**
	 * Applies a coupon, then lets balance cover any remainder. The card box is locked while the
	 * coupon is in use.
	 */
	private void setJuan(MyCardJuanListModel model) {
		couponid = 0;
		cardid = 0;
		couponid = model.getId();
		myCardJuanListModel_name = model.getName();
		myCardJuanListModel_place = model.getPrice();
		ckb_juan.setText("" + myCardJuanListModel_name);
		ckb_juan.setClickable(true);
		ckb_juan.setChecked(true);
		if (ckb_card.isChecked())
			ckb_card.setChecked(false);
		ckb_card.setClickable(false);
		ckb_card.setText("不使用");
		rl_juan_zhifu.setVisibility(View.VISIBLE);
		tv_juan_zhifu_title.setText("优  惠  券");

		// Coupon worth more than the price: for example coupon 300 and price 200 give a difference
		// of 100, so the coupon covers 200 and 0 is due.
		if (myCardJuanListModel_place > price) {
			str_shiji_zhifu_place = myCardJuanListModel_place - price;
			if (str_shiji_zhifu_place >0) {
				juanPayPriceRes=price;
				str_shiji_zhifu_place =0 ;
			} else {
				str_shiji_zhifu_place = price - myCardJuanListModel_place;
				juanPayPriceRes=myCardJuanListModel_place;
			}
		} else {
			// Coupon worth no more than the price: coupon 50 and price 200 leave 150 due with 50
			// covered, while coupon 200 leaves 0 due.
			str_shiji_zhifu_place = price - myCardJuanListModel_place;
			if (str_shiji_zhifu_place > 0) {
				str_shiji_zhifu_place = price - myCardJuanListModel_place;
				juanPayPriceRes=myCardJuanListModel_place;
			} else {
				juanPayPriceRes=myCardJuanListModel_place;
				str_shiji_zhifu_place = 0;
			}
		}
		tv_juan_zhifu_place.setText("￥-" + juanPayPriceRes);

		// Balance is applied automatically and its box checked only when something is still due
		// and the balance is positive.
		if (str_shiji_zhifu_place > 0) {
			if (balance > 0) {
				rl_balance_zhifu.setVisibility(View.VISIBLE);
				ckb_balance.setText("使用");
				ckb_balance.setClickable(true);
				ckb_balance.setChecked(true);
				// Balance 500 against 150 due leaves 350 shown; the balance pays 150 and 0 is due.
				if (balance > str_shiji_zhifu_place) {
					int balanceLeft = balance - str_shiji_zhifu_place;
					if (balanceLeft > 0) {
						tv_balance.setText("￥" + balanceLeft);
						balancePayPriceRes = str_shiji_zhifu_place;
						str_shiji_zhifu_place = 0;
					} else {
						tv_balance.setText("￥ 0");
						str_shiji_zhifu_place = str_shiji_zhifu_place
								- balance;
						balancePayPriceRes = balance;
					}
				} else {
					// Balance 100 against 150 due gives stillOwed 50; the balance pays 100 and 50
					// stays due.
					int stillOwed = str_shiji_zhifu_place - balance;
					if (stillOwed > 0) {
						tv_balance.setText("￥ 0");
						str_shiji_zhifu_place = str_shiji_zhifu_place
								- balance;
						balancePayPriceRes = balance;
					} else {
						tv_balance.setText("￥ 0");
						balancePayPriceRes = str_shiji_zhifu_place;
						str_shiji_zhifu_place = 0;
					}
				}
				tv_balance_zhifu_place.setText("￥-" + balancePayPriceRes);
			} else {
				ckb_balance.setText("不可使用");
				ckb_juan.setText("可使用");
				rl_juan_zhifu.setVisibility(View.GONE);
				ckb_balance.setClickable(false);
				rl_balance_zhifu.setVisibility(View.GONE);
				balancePayPriceRes = 0;
			}
		} else {
			ckb_balance.setText("不可使用");
			ckb_juan.setText("可使用");
			rl_juan_zhifu.setVisibility(View.GONE);
			ckb_balance.setClickable(false);
			rl_balance_zhifu.setVisibility(View.GONE);
			str_shiji_zhifu_place = 0;
			balancePayPriceRes = 0;
		}
		tv_balance_zhifu_place.setText("￥-" + balancePayPriceRes);
		tv_shiji_zhifu_place.setText("￥" + str_shiji_zhifu_place);
		tv_hejiplace.setText(str_shiji_zhifu_place + "");
	}

	/**
	 * Balance-only default. The coupon box stays clickable so a coupon can still be picked, while
	 * the card box is locked.
	 */
	private void setbalance() {
		couponid = 0;
		cardid = 0;
		ckb_juan.setText("不使用");
		ckb_juan.setClickable(true);
		if (ckb_card.isChecked())
			ckb_card.setChecked(false);
		ckb_card.setClickable(false);
		ckb_card.setText("不使用");
		rl_juan_zhifu.setVisibility(View.GONE);
		tv_juan_zhifu_title.setText("优  惠  券");
		juanPayPriceRes=0;
		tv_juan_zhifu_place.setText("￥-" + juanPayPriceRes);

		ckb_balance.setText("使用");
		ckb_balance.setClickable(true);
		ckb_balance.setChecked(true);
		// Balance above the price: balance 500 and price 200 show 300 left, the balance pays 200
		// and 0 is due.
		if (balance > price) {
			str_shiji_zhifu_place = balance - price;
			rl_balance_zhifu.setVisibility(View.VISIBLE);
			if (str_shiji_zhifu_place > 0) {
				tv_balance.setText("￥" + str_shiji_zhifu_place);
				balancePayPriceRes = price;
				str_shiji_zhifu_place = 0;
			} else {
				tv_balance.setText("￥ 0");
				str_shiji_zhifu_place = price - balance;
				balancePayPriceRes = balance;
			}
		} else {
			// Balance at or below the price: balance 80 and price 200 leave 120 due with 80 paid
			// from balance.
			str_shiji_zhifu_place = price - balance;
			rl_balance_zhifu.setVisibility(View.VISIBLE);
			if (str_shiji_zhifu_place > 0) {
				tv_balance.setText("￥ 0");
				balancePayPriceRes = balance;
			} else {
				tv_balance.setText("￥ 0");
				str_shiji_zhifu_place = 0;
				balancePayPriceRes = price;
			}
		}
		tv_balance_zhifu_place.setText("￥-" + balancePayPriceRes);
		tv_shiji_zhifu_place.setText("￥" + str_shiji_zhifu_place);
		tv_hejiplace.setText(str_shiji_zhifu_place + "");
	}

	/**
	 * Called from the balance box when no coupon is checked. Both ids are cleared whatever the
	 * argument.
	 */
	private void setOnlybalance(boolean useBalance) {
		couponid = 0;
		cardid = 0;
		if (useBalance) {
			juanPayPriceRes=0;
			if (ckb_card.isChecked())
				ckb_card.setChecked(false);
			ckb_card.setClickable(false);
			ckb_card.setText("不使用");
			tv_juan_zhifu_place.setText("￥-" + juanPayPriceRes);
			ckb_balance.setText("使用");
			// Same split as setbalance, for example balance 80 against price 200 pays 80 and
			// leaves 120 due.
			if (balance > price) {
				str_shiji_zhifu_place = balance - price;
				rl_balance_zhifu.setVisibility(View.VISIBLE);
				if (str_shiji_zhifu_place > 0) {
					tv_balance.setText("￥" + str_shiji_zhifu_place);
					balancePayPriceRes = price;
					str_shiji_zhifu_place = 0;
				} else {
					tv_balance.setText("￥ 0");
					str_shiji_zhifu_place = price - balance;
					balancePayPriceRes = balance;
				}
			} else {
				str_shiji_zhifu_place = price - balance;
				rl_balance_zhifu.setVisibility(View.VISIBLE);
				if (str_shiji_zhifu_place > 0) {
					tv_balance.setText("￥ 0");
					balancePayPriceRes = balance;
				} else {
					tv_balance.setText("￥ 0");
					str_shiji_zhifu_place = 0;
					balancePayPriceRes = price;
				}
			}

			rl_balance_zhifu.setVisibility(View.VISIBLE);
			rl_juan_zhifu.setVisibility(View.GONE);
			tv_balance_zhifu_place.setText("￥-" + balancePayPriceRes);
			tv_shiji_zhifu_place.setText("￥" + str_shiji_zhifu_place);
			tv_hejiplace.setText(str_shiji_zhifu_place + "");
		} else {
			// Unchecking balance re-enables the card box and makes the full price due again.
			ckb_card.setClickable(true);
			ckb_card.setText("可使用");
			ckb_balance.setChecked(false);
			tv_balance.setText("￥" + balance);
			balancePayPriceRes = 0;
			tv_balance_zhifu_place.setText("￥-" + balancePayPriceRes);
			rl_balance_zhifu.setVisibility(View.GONE);
			rl_juan_zhifu.setVisibility(View.GONE);
			tv_shiji_zhifu_place.setText("￥" + price);
			tv_hejiplace.setText(price + "");
		}
	}

	/**
	 * Called from the balance box while a coupon is checked. couponid is left as set by setJuan,
	 * and only the balance share changes.
	 */
	private void setOnlyJuanOrbalance(boolean useBalance) {
		if (useBalance) {
			// Price 200 with a coupon of 50 leaves 150 for balance. A balance of 500 then pays 150
			// with 350 left, while a balance of 100 pays 100 and leaves 50 due.
			int toBalancePay = price - myCardJuanListModel_place;
			ckb_balance.setText("可使用");
			if (balance > toBalancePay) {
				str_shiji_zhifu_place = balance - toBalancePay;
				rl_balance_zhifu.setVisibility(View.VISIBLE);
				if (str_shiji_zhifu_place > 0) {
					tv_balance.setText("￥" + str_shiji_zhifu_place);
					balancePayPriceRes = toBalancePay;
					str_shiji_zhifu_place = 0;
				} else {
					tv_balance.setText("￥ 0");
					str_shiji_zhifu_place = toBalancePay - balance;
					balancePayPriceRes = balance;
				}
			} else {
				str_shiji_zhifu_place = toBalancePay - balance;
				rl_balance_zhifu.setVisibility(View.VISIBLE);
				if (str_shiji_zhifu_place > 0) {
					balancePayPriceRes = balance;
				} else {
					balancePayPriceRes = toBalancePay;
					str_shiji_zhifu_place = 0;
				}
				tv_balance.setText("￥ 0");
			}
		} else {
			// Without balance, the due amount is the price less the coupon value, for example 200
			// minus 50 gives 150.
			ckb_balance.setChecked(false);
			balancePayPriceRes = 0;
			rl_balance_zhifu.setVisibility(View.GONE);
			tv_balance.setText("￥" + balance);
			str_shiji_zhifu_place = price - myCardJuanListModel_place;
		}
		tv_balance_zhifu_place.setText("￥-" + balancePayPriceRes);
		tv_shiji_zhifu_place.setText("￥" + str_shiji_zhifu_place);
		tv_hejiplace.setText(str_shiji_zhifu_place + "");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the user so later payment calculations use the current balance. This runs only
		// if a user was present at creation.
		if (userInfo != null) {
			userInfo = ygzApplication.getInstance().getUserInfo();
			balance = userInfo.getMoney();
			tv_balance.setText("￥" + userInfo.getMoney());
		}
		// Android calls onActivityResult before onResume. A doctor or typed name returned by
		// request 213 is therefore already in fanhuiDoctorModel or suggest, and that blocks this
		// reset. Right after onCreate nothing is set yet, so the reset runs. It runs only in mode 1,
		// where FindByID binds radiogroup_noappoint, and with the prices setNoappoint reads.
		if (a_Thrid_position == 1 && priceObjModel != null && fanhuiDoctorModel == null
				&& StringHelper.isNullOrEmpty(suggest) && biaoji_id == 0) {
			radiogroup_noappoint.setChecked(true);
			radiogroup_appoint.setChecked(false);
			biaoji_id = 0;
			suggest="";
			doctorid=0;
			fanhuiDoctorModel = null;
			setNoappoint();
		}
	}
//-----------------------------------------数据返回接收---------------------------------------------------------
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Order reply. The outcome is read from static fields of Other_OrderJson rather than from
		// the jo argument.
		if (url.endsWith(AppContentKey.CreateOrder)) {// 订单(服务)
			if (Other_OrderJson.isCreateOrderResult) {
				CreadeOrderResult creadeOrderResult = Other_OrderJson.creadeOrderResult;
				// When balance was used, the user record is fetched again and E_PayActivity opens
				// in that callback. The loaded user is not read there.
				if (creadeOrderResult != null && ckb_balance.isChecked()) {
					UserService userService = new UserService(this, new UserService.IOperateListener() {
						@Override
						public void onLoaded( UserInfoModel userInfo) {
								Intent intent = new Intent(A_OrderActivity.this, E_PayActivity.class);
								intent.putExtra("creadeOrderResult", creadeOrderResult);
								startActivity(intent);
						}
					});
					userService.getById(uid + "");
				}else if (creadeOrderResult != null) {
					Intent intent = new Intent(this, E_PayActivity.class);
					intent.putExtra("creadeOrderResult", creadeOrderResult);
					startActivity(intent);
				} else {
					// A set flag with no result shows the server's message field in a centred
					// toast.
					ToastView toast = new ToastView(this, "服务器繁忙\n" + jo.getString("message"));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				// 关闭所有界面并返回主界面
				Intent intent = new Intent(this, ygzMainActivity.class);
				// Finishes every tracked activity and pops the activity stack before starting
				// ygzMainActivity. Exceptions are printed and ignored so the main screen still
				// opens.
				try {
					ArrayList<BaseActivity> liveActivityList = ActivityManagerModel.liveActivityList;
					int i = 0;
					for (; i < liveActivityList.size(); i++) {
						liveActivityList.get(i).finish();
						ActivityManagerModel.removeLiveActivity(liveActivityList.get(i));
					}
					Stack activityStack = ActivityManagerModel.activityStack;
					for (i = 0; i < activityStack.size(); i++) {
						ActivityManagerModel.popAllActivityExceptOne(activityStack.get(i).getClass());
					}
				} catch (Exception e) {
					System.out.println(e);
				}
				startActivity(intent);
				finish();
			}
		} else if (url.endsWith(AppContentKey.MyCreditInfo)) {// 我的服务卡，优惠券，就诊人
			// Credit reply: the lists come from static fields of A_AllItenJson rather than from
			// jo.
			myCreditInfo_jiuZhenRens_list = A_AllItenJson.myCreditInfo_jiuZhenRens_list;
			myCreditInfo_cardlist = A_AllItenJson.myCreditInfo_cardlist;
			myCreditInfo_juanlist = A_AllItenJson.myCreditInfo_juanlist;

			// The first patient becomes the default; with none, the patient labels stay blank and
			// patientid stays 0.
			if (myCreditInfo_jiuZhenRens_list.size() > 0) {
				jiuZhenRenModel=myCreditInfo_jiuZhenRens_list.get(0);
				tv_jiuzhenren_name.setText(jiuZhenRenModel.getName() + "");
				if (jiuZhenRenModel.getSex() == 1)
					tv_jiuzhenren_sex.setText("男");
				else
					tv_jiuzhenren_sex.setText("女");
				tv_jiuzhenren_year.setText(jiuZhenRenModel.getAge() + "岁");
				patientid = jiuZhenRenModel.getId();
			}
			// Runs only now that cards and coupons are known, so the default payment can be
			// chosen.
			setshauxin();
		}
	}

	/**
	 * Required by IXListViewListener; both callbacks are empty.
	 */
	@Override
	public void onRefresh(int id) {

	}
	@Override
	public void onLoadMore(int id) {

	}

	View view_dowm;
//----------------------------------------------------提示框----------------------------------------------------------------
	public void setMyDialog() {
		// 填充对话框的布局
		View view = LayoutInflater.from(this).inflate(
				R.layout.order_info_alter, null);

		// 初始化控件
		mDialog = new Dialog(this, R.style.dialogct_add);
		// Touching outside closes the dialog without submitting; only the yes button sends the
		// order.
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);


		
		LinearLayout ll_dingdanzg;
		LinearLayout ll_yuezhif;
		LinearLayout ll_youhuijuan;
		LinearLayout ll_yinfu;
		
		ll_dingdanzg = (LinearLayout) view
				.findViewById(R.id.ll_dingdanzg);
		TextView tv_dingdanzg_place = (TextView) view
				.findViewById(R.id.tv_dingdanzg_place);
		ll_yuezhif = (LinearLayout) view
				.findViewById(R.id.ll_yuezhif);
		TextView tv_yuezhif_title = (TextView) view
				.findViewById(R.id.tv_yuezhif_title);
		TextView tv_yuezhif_place = (TextView) view
				.findViewById(R.id.tv_yuezhif_place);
		ll_youhuijuan = (LinearLayout) view
				.findViewById(R.id.ll_youhuijuan);
		TextView tv_youhuijuan_place = (TextView) view
				.findViewById(R.id.tv_youhuijuan_place);
		ll_yinfu = (LinearLayout) view
				.findViewById(R.id.ll_yinfu);
		TextView tv_yinfu_place = (TextView) view
				.findViewById(R.id.tv_yinfu_place);

		// Total is the undiscounted price, and the amount due is the value left by the last
		// payment method that ran.
		tv_dingdanzg_place.setText("￥" + price);
		tv_yinfu_place.setText("￥" + str_shiji_zhifu_place);
		// The card row shows cardListModel_place, which equals price. Without a card, the coupon
		// and balance rows appear for whichever boxes are checked.
		if (ckb_card.isChecked()) {//服务卡选择的情况下
			ll_yuezhif.setVisibility(View.VISIBLE);
			tv_yuezhif_title.setText("服  务  卡");
			tv_yuezhif_place.setText("￥-" + cardListModel_place);
		} else {//服务卡没选择的情况下
			if (ckb_juan.isChecked()) {
				ll_youhuijuan.setVisibility(View.VISIBLE);
				tv_youhuijuan_place.setText("￥-" + myCardJuanListModel_place);
			} 
			if (ckb_balance.isChecked()) {
				ll_yuezhif.setVisibility(View.VISIBLE);
				tv_yuezhif_title.setText("余额支付");
				tv_yuezhif_place.setText("￥-" + balancePayPriceRes);
			} 
			
			if (ckb_juan.isChecked() && ckb_balance.isChecked()) {
				ll_youhuijuan.setVisibility(View.VISIBLE);
				tv_youhuijuan_place.setText("￥-" + myCardJuanListModel_place);
				ll_yuezhif.setVisibility(View.VISIBLE);
				tv_yuezhif_title.setText("余额支付");
				tv_yuezhif_place.setText("￥-" + balancePayPriceRes);
			}
		}
		
		

		// 确定、取消按钮
		TextView yes = (TextView) view.findViewById(R.id.yes);
		TextView no = (TextView) view.findViewById(R.id.no);

		// 确定按钮
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {//提交订单
				// Sends the field values as they stand when yes is tapped; nothing is recomputed
				// here.
				orderDetailDoctorJson.getCreateOrder(uid, productid, count, patientid,
						doctorid, contactname, contactphone, contactaddress, usertell, suggest, remark, balancePayPriceRes, couponid, cardid,
						hospitalid, departmentid, biaoji_id);
				// 隐藏对话框
				mDialog.dismiss();
			}
		});
		// 取消按钮
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				mDialog.dismiss();
			}
		});
		// 显示对话框
		mDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// aJson comes from A_AllItenJson.getInstance, so removing the listener keeps later replies
		// from reaching this destroyed activity.
		if (aJson != null) {
			aJson.removeResponseListener(this);
		}
	}
}
