/*
 * Shows the signed-in user's header (avatar, name, mobile, balance and unread count) and routes
 * taps on the entries to their screens. The user comes from ygzApplication; after a restart
 * onStart restores it from SharedPfHelper. It is reshown on every resume and whenever the tab
 * becomes visible, and each refresh also asks UserService to reload it by id and redraws the
 * header from the answer. Entries that need a user open the login screen first when none is held,
 * and the settings screen can report a logout through its result code.
 */
package com.veldaria.mainFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldaria.activity.C_JiuZhenRenGuanLiActivity;
import com.veldaria.activity.C_MyBalanceAccountActivity;
import com.veldaria.activity.C_MyCardFragmentActivity;
import com.veldaria.activity.C_MyDoctorActivity;
import com.veldaria.activity.C_MyHelpFragmentActivity;
import com.veldaria.activity.C_MyOrderActivity;
import com.veldaria.activity.C_MyPatientFileActivity;
import com.veldaria.activity.C_PersonInfoActivity;
import com.veldaria.activity.C_RecommendActivity;
import com.veldaria.activity.C_SettingActivity;
import com.veldaria.activity.C_WenZhenJiLuActivity;
import com.veldaria.activity.C_XiaoXiActivity;
import com.veldaria.activity.D_LoginActivity;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.severrOreceiver.UserService;
import com.veldaria.util.SharedPfHelper;
import com.yigenzongygz.android.R;

/**
 * 我的界面：用户信息与各个入口.
 */
public class CFragment extends Fragment implements OnClickListener {

	/** Result code C_SettingActivity returns after logging out. */
	public static final int RESULT_LOGOUT = 20301;

	private View view;
	private Context context;
	/**
	 * A shared instance; onCreateView initialises it with the default configuration.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	ImageView img_wo_head;
	TextView tv_wo_name, tv_wo_mobile, tv_wo_money, tv_wo_msgcount;
	UserInfoModel userInfo;
	/**
	 * Created on the first refresh that has a user, then reused. Its listener writes into this
	 * fragment's fields.
	 */
	UserService userService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.c_wo, container, false);
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		img_wo_head = (ImageView) view.findViewById(R.id.img_wo_head);
		tv_wo_name = (TextView) view.findViewById(R.id.tv_wo_name);
		tv_wo_mobile = (TextView) view.findViewById(R.id.tv_wo_mobile);
		tv_wo_money = (TextView) view.findViewById(R.id.tv_wo_money);
		tv_wo_msgcount = (TextView) view.findViewById(R.id.tv_wo_msgcount);
		// Every entry row uses this fragment as its click listener, and onClick tells them apart
		// by id.
		int[] ids = { R.id.rl_wo_head, R.id.tv_wo_order, R.id.tv_wo_doctor, R.id.tv_wo_file,
				R.id.tv_wo_jiuzhenren, R.id.tv_wo_card, R.id.tv_wo_balance, R.id.tv_wo_xiaoxi,
				R.id.tv_wo_wenzhen, R.id.tv_wo_recommend, R.id.tv_wo_help, R.id.tv_wo_setting };
		for (int i = 0; i < ids.length; i++) {
			view.findViewById(ids[i]).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// As on the home tab: after a restart the user saved at login is put back.
		if (ygzApplication.getInstance().getUserInfo() == null) {
			// When nothing is restored, the application holds no user and the header shows the
			// logged-out form.
			UserInfoModel saved = (UserInfoModel) SharedPfHelper.readObject(context, SharedPfHelper.FILENAME);
			if (saved != null) {
				ygzApplication.getInstance().userInfo = saved;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The main screen hides and shows the tabs, which does not resume them.
		if (!hidden) {
			refresh();
		}
	}

	/**
	 * Shows the user held by the application, then reloads it (GetUser, which also marks the
	 * messages count) and shows the answer.
	 */
	private void refresh() {
		// Read again on each refresh, so a login or logout done on another screen shows up here.
		userInfo = ygzApplication.getInstance().getUserInfo();
		setHeader();
		// With no user there is no reload, and the header stays in the logged-out form.
		if (userInfo != null) {
			if (userService == null) {
				userService = new UserService(context, new UserService.IOperateListener() {
					@Override
					public void onLoaded(UserInfoModel loaded) {
						userInfo = loaded;
						setHeader();
					}
				});
			}
			// The id is sent as text. The answer arrives in onLoaded, which replaces only this
			// fragment's copy of the user.
			userService.getById(userInfo.getId() + "");
		}
	}

	private void setHeader() {
		if (userInfo != null) {
			imageLoader.displayImage(userInfo.getHeadimg(), img_wo_head, ygzApplication.options_head);
			// A null name or mobile shows as empty text.
			tv_wo_name.setText(userInfo.getName() == null ? "" : userInfo.getName());
			tv_wo_mobile.setText(userInfo.getMobile() == null ? "" : userInfo.getMobile());
			// The balance is appended as it is; for example, 12.5 gives 余额：￥12.5.
			tv_wo_money.setText("余额：￥" + userInfo.getMoney());
			// The unread line shows only for a nonzero count; for example, 3 gives 未读消息：3.
			if (userInfo.getMsgcount() != 0) {
				tv_wo_msgcount.setText("未读消息：" + userInfo.getMsgcount());
				tv_wo_msgcount.setVisibility(View.VISIBLE);
			} else {
				tv_wo_msgcount.setVisibility(View.GONE);
			}
		} else {
			img_wo_head.setImageResource(R.drawable.icon_no_img);
			tv_wo_name.setText("登录/注册");
			tv_wo_mobile.setText("");
			tv_wo_money.setText("");
			tv_wo_msgcount.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case picks a target screen; the settings and unknown ids return directly.
		Class<?> target = null;
		// Screens that read the logged-in user send to the login screen first.
		boolean needUser = true;
		switch (v.getId()) {
		case R.id.rl_wo_head://个人信息
			target = C_PersonInfoActivity.class;
			break;
		case R.id.tv_wo_order://我的订单
			target = C_MyOrderActivity.class;
			break;
		case R.id.tv_wo_doctor://我的医生
			target = C_MyDoctorActivity.class;
			break;
		case R.id.tv_wo_file://健康档案
			target = C_MyPatientFileActivity.class;
			break;
		case R.id.tv_wo_jiuzhenren://就诊人管理
			target = C_JiuZhenRenGuanLiActivity.class;
			break;
		case R.id.tv_wo_card://我的卡劵
			target = C_MyCardFragmentActivity.class;
			break;
		case R.id.tv_wo_balance://账户余额
			target = C_MyBalanceAccountActivity.class;
			break;
		case R.id.tv_wo_xiaoxi://消息
			target = C_XiaoXiActivity.class;
			break;
		case R.id.tv_wo_wenzhen://问诊记录
			target = C_WenZhenJiLuActivity.class;
			break;
		case R.id.tv_wo_recommend://推荐给好友
			target = C_RecommendActivity.class;
			needUser = false;
			break;
		case R.id.tv_wo_help://帮助与反馈
			target = C_MyHelpFragmentActivity.class;
			needUser = false;
			break;
		case R.id.tv_wo_setting://设置
			// Settings always opens and waits for a result, so a logout there comes back as
			// RESULT_LOGOUT.
			startActivityForResult(new Intent(context, C_SettingActivity.class), 201);
			return;
		default:
			return;
		}
		if (needUser && ygzApplication.getInstance().getUserInfo() == null) {
			// The screen first tapped is not opened after the login, so the user taps the entry
			// again.
			startActivityForResult(new Intent(context, D_LoginActivity.class), 200);
		} else {
			startActivity(new Intent(context, target));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Logged out in the settings: the header goes back to the logged-out form. After a login
		// (request 200) onResume shows the new user.
		if (resultCode == RESULT_LOGOUT) {
			// Only the fragment's copy is cleared; the next refresh reads the application's user
			// again.
			userInfo = null;
			setHeader();
		}
	}
}
