/*
 * Builds the home screen: a pull-to-refresh list whose header holds an auto-rotating image banner,
 * a rotating text list, shortcut buttons and cards for the signed-in user's unfinished orders.
 * onResume asks A_AllItenJson for base data, home info and orders, and the answers arrive in
 * OnMessageResponse, which copies A_AllItenJson's static lists into fields and rebuilds the
 * banner, text list and order cards. The user comes from ygzApplication, or from the
 * SharedPfHelper file in onStart, and sets uid and the message icon. One Timer advances both
 * carousels; it is restarted in onStart and guanggaowei and cancelled in onStop, onRefresh and
 * onLoadMore. The chat shortcut logs into the chat server when needed and seeds contacts before
 * opening ChatActivity.
 */
package com.veldaria.mainFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.ActivityManagerModel;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chent.activity.ChatActivity;
import com.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldaria.activity.A_FindDoctorActivity;
import com.veldaria.activity.A_FindHospitalListActivity;
import com.veldaria.activity.A_SearchActivity;
import com.veldaria.activity.A_ThridWebImageActivity;
import com.veldaria.activity.A_ZhiNengDaoZhenActivity;
import com.veldaria.activity.B_DiscContentActivity;
import com.veldaria.activity.C_MyOrderDetailActivity;
import com.veldaria.activity.C_XiaoXiActivity;
import com.veldaria.activity.D_LoginActivity;
import com.veldaria.adapter.shouyeImageAdapter;
import com.veldaria.adapter.textGaAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.FindModel;
import com.veldaria.modelJson.MyOrderListModel;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyGallery;
import com.veldaria.util.MyListView;
import com.veldaria.util.NetworkHelper;
import com.veldaria.util.SharedPfHelper;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the response listener of aJson, the refresh listener of xlistView and the click listener
 * of the header and title controls, so every callback comes back to this one object.
 */
public class AFragment extends Fragment implements BusinessResponse,
		XListView.IXListViewListener, OnClickListener {
	
	private View view;
	private MyGallery gallery = null;
	/**
	 * Index of the indicator dot now highlighted; dots get ids equal to their index, so
	 * findViewById(preSelImgIndex) finds the dot to reset.
	 */
	private int preSelImgIndex = 0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Timer timer;
	private MyListView xlistView;
	private View headView;
	ListView list_shouyeggwenzi;
	private Context context;
	A_AllItenJson aJson;
	UserInfoModel userInfo;
	shouyeImageAdapter adapter;
	private TextView tv_zhinengdaozhen, tv_zhaoyisheng, tv_zhaoyiyuan,tv_mianfeizixun;
	private LinearLayout ll_focus_indicator_container;
	private LinearLayout ll_add_orderview;
	ImageView image_menzheng, image_zhuyuan;
	LinearLayout ll_orderInfo;
	/**
	 * textlist ends up referencing A_AllItenJson.textlist itself; imglist is a copy of the banner
	 * entries, and intlist holds 0..n-1, whose size serves as the banner count and, in onResume,
	 * as the sign that home info is already loaded.
	 */
	private List<FindModel> textlist = new ArrayList<FindModel>();
	private List<FindModel> imglist = new ArrayList<FindModel>();
	private List<Integer> intlist = new ArrayList<Integer>();
	/**
	 * Set to 1 for image_menzheng and 2 for image_zhuyuan just before A_ThridWebImageActivity
	 * starts; no intent extra is added, so this public static is the only value passed along
	 * there.
	 */
	public static int a_Thrid_position = 0;
	/**
	 * Stays 0 until a user is known, and is reset from userInfo before each order request.
	 */
	int uid = 0;
	/**
	 * Order cards are drawn by setOrderView into ll_add_orderview from whatever list this field
	 * references at the time.
	 */
	List<MyOrderListModel> orderListModels_shouye = new ArrayList<MyOrderListModel>();
	/**
	 * These view fields are overwritten for every card in setOrderView, so after the loop they
	 * point at the last card's views.
	 */
	RadioButton rdb_1, rdb_2, rdb_3, rdb_4;
	TextView tv_name, tv_doctorname, tv_hospital, tv_date, tv_patient;
	TextView tv_department_professional, tv_chakan;
	ImageView img_shouye_xiaox;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept because the timer task and the chat callbacks run later, and both cast it to
		// Activity to reach the UI thread.
		context = getActivity();
		view = inflater.inflate(R.layout.ct_main_xlist, container, false);
		// Must run before requestOrInitData, which sets the background of img_shouye_xiaox found
		// here.
		Ct_intiTopTitle();//初始化顶部title
		findById();// 找控件
		requestOrInitData();
		adapter = new shouyeImageAdapter(getActivity(), orderListModels_shouye);
		// headView is inflated in findById, so it exists by now; it is added before the adapter is
		// set.
		xlistView.addHeaderView(headView);
		xlistView.setPullRefreshEnable(true);
		xlistView.setPullLoadEnable(false);// 去掉上拉加载
		xlistView.setRefreshTime();
		// The id 1 comes back in onRefresh and onLoadMore, and neither method reads it.
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(adapter);
		return view;
	}
	/**
	 * 初始化顶部title
	 */
	private void Ct_intiTopTitle() {
		TextView title_search = (TextView) view.findViewById(R.id.title_search);
		title_search.setVisibility(View.VISIBLE);
		title_search.setOnClickListener(this);
		img_shouye_xiaox = (ImageView) view.findViewById(R.id.img_shouye_xiaox);
		img_shouye_xiaox.setVisibility(View.VISIBLE);
		// The icon starts as the "no messages" drawable until a user with a message count is
		// known.
		img_shouye_xiaox.setBackgroundResource(R.drawable.xiaoxi2x_wu);
		img_shouye_xiaox.setOnClickListener(this);
		TextView tv_title = (TextView) view.findViewById(R.id.tvTitle);
		tv_title.setVisibility(View.GONE);
	}

	// 找控件
	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	private void findById() {
		xlistView = (MyListView) view.findViewById(R.id.ct_xlist);
		xlistView.setDividerHeight(0);
		// Inflated with no parent; it is only attached later through addHeaderView.
		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.a_veldaria, null);

		gallery = (MyGallery) headView.findViewById(R.id.banner_gallery);
		ViewGroup.LayoutParams lp = gallery.getLayoutParams();
		// The banner height is the screen height divided by 4.5 and truncated, so a 1920-pixel
		// screen gives 426; the params object is changed in place before the header is ever laid
		// out.
		lp.height = (int) (getActivity().getWindowManager().getDefaultDisplay()
				.getHeight() / 4.5);
		//轮播图的
		ll_focus_indicator_container = (LinearLayout) headView
				.findViewById(R.id.ll_focus_indicator_container);
		//文字
		list_shouyeggwenzi = (ListView) headView
				.findViewById(R.id.list_shouyeggwenzi);
		
		tv_zhinengdaozhen = (TextView) headView.findViewById(R.id.tv_zhinengdaozhen);
		tv_zhaoyisheng = (TextView) headView.findViewById(R.id.tv_zhaoyisheng);
		tv_zhaoyiyuan = (TextView) headView.findViewById(R.id.tv_zhaoyiyuan);
		tv_mianfeizixun = (TextView) headView.findViewById(R.id.tv_mianfeizixun);
		ll_add_orderview = (LinearLayout) headView.findViewById(R.id.ll_add_orderview);
		image_menzheng = (ImageView) headView.findViewById(R.id.image_menzheng);
		image_zhuyuan = (ImageView) headView.findViewById(R.id.image_zhuyuan);
		
		tv_zhinengdaozhen.setOnClickListener(this);
		tv_zhaoyisheng.setOnClickListener(this);
		tv_zhaoyiyuan.setOnClickListener(this);
		image_menzheng.setOnClickListener(this);
		tv_mianfeizixun.setOnClickListener(this);
		image_zhuyuan.setOnClickListener(this);
	}

	/**
	 * 网络请求和数据初始化
	 */
	private void requestOrInitData() {
		// Creates the request helper and registers this fragment, so every answer reaches
		// OnMessageResponse; no request is sent here.
		aJson = new A_AllItenJson(getActivity());
		aJson.addResponseListener(this);
		if (ygzApplication.getInstance().getUserInfo() != null) {
			userInfo = ygzApplication.getInstance().getUserInfo();
			// A non-zero message count switches to the "has messages" icon; the same check is
			// repeated in onStart and onResume.
			if(userInfo.getMsgcount() !=0){
				img_shouye_xiaox.setBackgroundResource(R.drawable.xiaoxi_shouyes2x);
			}else{
				img_shouye_xiaox.setBackgroundResource(R.drawable.xiaoxi2x_wu);
			}
			uid = userInfo.getId();
		}

	}
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.tv_zhinengdaozhen://智能导诊
			intent = new Intent(context, A_ZhiNengDaoZhenActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_zhaoyisheng://找医生
			intent = new Intent(context, A_FindDoctorActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_zhaoyiyuan://找医院
			intent = new Intent(context, A_FindHospitalListActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_mianfeizixun://环信
			// Without a user, the login screen starts with request code 200. With a user, the
			// network must be up, and the chat server login is done through setLongin unless the
			// chat helper already reports logged in.
			if(userInfo !=null){
				if(NetworkHelper.DetectNetWork(context).isConect()){
					if(DemoHXSDKHelper.getInstance().isLogined()){
						Intent chatIntent = new Intent(context,ChatActivity.class);
						chatIntent.putExtra("ChatActivity_name", "qkys");
						startActivity(chatIntent);
					}else{
						// The chat account name is the numeric user id turned into a string, with
						// the password from getChatpwd.
						setLongin(""+userInfo.getId(),userInfo.getChatpwd());
					}
				}else{
					ToastView toast = new ToastView(context, "网络异常");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}else{
				startActivityForResult(new Intent(context,D_LoginActivity.class),200);
			}
			break;
		case R.id.image_menzheng: //门诊手术
			a_Thrid_position = 1;
			intent = new Intent(context, A_ThridWebImageActivity.class);
			startActivity(intent);
			break;
		case R.id.image_zhuyuan://住院
			a_Thrid_position = 2;
			intent = new Intent(context, A_ThridWebImageActivity.class);
			startActivity(intent);
			break;
		case R.id.title_search://搜索
			intent = new Intent(context, A_SearchActivity.class);
			// Adds the extra A_SearchActivity_shouye with value 1 to the search screen's intent.
			intent.putExtra("A_SearchActivity_shouye", 1);
			startActivity(intent);
			break;
		case R.id.img_shouye_xiaox://消息
			if(userInfo !=null){
				startActivity(new Intent(context,C_XiaoXiActivity.class));
			}else{
				startActivityForResult(new Intent(context,D_LoginActivity.class),200);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs before onResume, so a user restored here from the preferences file and
		// stored in ygzApplication is the one that onResume's getUserInfo returns.
		if (userInfo == null) {
			userInfo = (UserInfoModel) SharedPfHelper.readObject(context,SharedPfHelper.FILENAME);
			if(userInfo!=null){
				ygzApplication.getInstance().userInfo = userInfo;
				uid = userInfo.getId();
				if(userInfo.getMsgcount() !=0){
					img_shouye_xiaox.setBackgroundResource(R.drawable.xiaoxi_shouyes2x);
				}else{
					img_shouye_xiaox.setBackgroundResource(R.drawable.xiaoxi2x_wu);
				}
			}
		}
		// setTimer cancels any earlier timer, so repeated starts never leave two timers running.
		setTimer();
	}
	@Override
	public void onResume() {
		super.onResume();
		try {
			ArrayList<BaseActivity> acList = ActivityManagerModel.liveActivityList;
			// Finishes every activity on ActivityManagerModel's live list, last to first, so
			// removing entries does not shift the indexes still to visit; then, for each activity
			// on the stack, pops all others except that class. Any exception is only printed.
			for (int i = acList.size() - 1; i >= 0; i--) {
				acList.get(i).finish();
				ActivityManagerModel.removeLiveActivity(acList.get(i));
			}
			Stack activityStack = ActivityManagerModel.activityStack;
			for (int i = 0; i < activityStack.size(); i++) {
				ActivityManagerModel.popAllActivityExceptOne(activityStack.get(i).getClass());
			}
		} catch (Exception e) {
			System.out.println("chentao==AFragment=" + e);
		}
		if (aJson == null) {
			aJson = new A_AllItenJson(getActivity());
			aJson.addResponseListener(this);
		}
		// Base data is requested only while the static listModels_keshi list is empty, so it is
		// fetched once per process.
		if (A_AllItenJson.listModels_keshi.size() <= 0) {
			aJson.getBaseDataGet();
		}
		// The user is re-read on every resume, so a login or logout on another screen shows up
		// here; without a user, the order cards are removed and the icon reset.
		userInfo = ygzApplication.getInstance().getUserInfo();
		if (userInfo != null) {
			uid = userInfo.getId();
			if(userInfo.getMsgcount() !=0){
				img_shouye_xiaox.setBackgroundResource(R.drawable.xiaoxi_shouyes2x);
			}else{
				img_shouye_xiaox.setBackgroundResource(R.drawable.xiaoxi2x_wu);
			}
			// Orders are requested here and again after each HomeInfoList answer, so one resume
			// can send two order requests.
			aJson.getMyUnCompleteOrderList(uid);
		}else{
			img_shouye_xiaox.setBackgroundResource(R.drawable.xiaoxi2x_wu);
			ll_add_orderview.removeAllViews();
		}
		// Home info loads only while intlist is empty; pull-to-refresh in onRefresh reloads it
		// regardless.
		if(intlist.size() <=0){
			aJson.getHomeInfoList();
		}
		}
	@Override
	public void onStop() {
		super.onStop();
		// Stops the carousel ticks while the fragment is not visible; onStart builds a new timer.
		if(timer!=null){
			timer.cancel();
		}
	}
	/**
	 * 网络返回data
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Every answer ends the pull-to-refresh animation, whatever its url.
		xlistView.stopRefresh();
		xlistView.setRefreshTime();
		// BaseDataGet needs no work here; its data stays in A_AllItenJson's static lists.
		if (url.endsWith(AppContentKey.BaseDataGet)) {
		} else if (url.endsWith(AppContentKey.HomeInfoList)) {
			textlist = A_AllItenJson.textlist;
			// Rebuilds both lists in step, so three banner entries give intlist [0, 1, 2] and
			// imglist with the same three entries.
			intlist.clear();
			imglist.clear();
			for (int i = 0; i < A_AllItenJson.imglist.size(); i++) {
				intlist.add(i);
				imglist.add(A_AllItenJson.imglist.get(i));
			}
			// Banner and text views are rebuilt from the new lists, and then orders are requested
			// again if a user is known.
			guanggaowei();
			wenzi();
			if(userInfo !=null){
				uid = userInfo.getId();
				aJson.getMyUnCompleteOrderList(uid);
			}
		} else if (url.endsWith(AppContentKey.MyUnCompleteOrderList)) {
			// The field now references A_AllItenJson's static list rather than the list it started
			// with.
			orderListModels_shouye = A_AllItenJson.orderListModels_shouye;
			setOrderView();
		}

	}

	/**
	 * 设置订单view
	 */
	private void setOrderView() {
		// Clears old cards first, so each answer leaves exactly one card per order.
		ll_add_orderview.removeAllViews();
		for (int i = 0; i < orderListModels_shouye.size(); i++) {
			View infoView = LayoutInflater.from(context).inflate(R.layout.a_shouye_item, null);
			rdb_1 = (RadioButton) infoView.findViewById(R.id.rdb_1);
			rdb_2 = (RadioButton) infoView.findViewById(R.id.rdb_2);
			rdb_3 = (RadioButton) infoView.findViewById(R.id.rdb_3);
			rdb_4 = (RadioButton) infoView.findViewById(R.id.rdb_4);
			tv_name = (TextView) infoView.findViewById(R.id.tv_name);
			tv_doctorname = (TextView) infoView.findViewById(R.id.tv_doctorname);
			tv_hospital = (TextView) infoView.findViewById(R.id.tv_hospital);
			tv_date = (TextView) infoView.findViewById(R.id.tv_date);
			tv_patient = (TextView) infoView.findViewById(R.id.tv_patient);
			tv_department_professional = (TextView) infoView.findViewById(R.id.tv_department_professional);
			tv_chakan = (TextView) infoView.findViewById(R.id.tv_chakan);
			// The final copy is captured by the click listener, so each card's tv_chakan opens its
			// own order number.
			final MyOrderListModel myOrderListModel_shouye = orderListModels_shouye.get(i);
			
			tv_name.setText(myOrderListModel_shouye.getSupername()+"");
			tv_doctorname.setText(myOrderListModel_shouye.getDoctorname()+"");
			tv_hospital.setText(myOrderListModel_shouye.getHospital()+"");
			tv_date.setText(myOrderListModel_shouye.getExpectdate()+"");
			tv_patient.setText(myOrderListModel_shouye.getPatient()+"");
			// 科室|专业
			String department = myOrderListModel_shouye.getDepartment();
			String professional =myOrderListModel_shouye.getProfessional();
			// If both values are present, the text is "department|professional"; if only one is
			// present, that one is shown; if neither is present, the text is empty.
			if(StringHelper.isNullOrEmpty(professional)){
				tv_department_professional.setText(StringHelper.isNullOrEmpty(department) ? "" : department);
			}else if(StringHelper.isNullOrEmpty(department) && !StringHelper.isNullOrEmpty(professional)){
				tv_department_professional.setText(professional);
			}else if(!StringHelper.isNullOrEmpty(department) && !StringHelper.isNullOrEmpty(professional)){
				tv_department_professional.setText(department+"|"+professional);
			}
			// Steps 1 to 4 check the matching radio button and disable the other three; any other
			// value leaves the buttons as the layout defines them.
			int serverstep = myOrderListModel_shouye.getServerstep();
			if (serverstep==1) {
				rdb_1.setChecked(true);;
				rdb_2.setEnabled(false);
				rdb_3.setEnabled(false);
				rdb_4.setEnabled(false);
			} else if (serverstep==2) {
				rdb_2.setChecked(true);;
				rdb_1.setEnabled(false);
				rdb_3.setEnabled(false);
				rdb_4.setEnabled(false);
			} else if (serverstep==3) {
				rdb_3.setChecked(true);;
				rdb_2.setEnabled(false);
				rdb_1.setEnabled(false);
				rdb_4.setEnabled(false);
			} else if (serverstep==4) {
				rdb_4.setChecked(true);;
				rdb_2.setEnabled(false);
				rdb_3.setEnabled(false);
				rdb_1.setEnabled(false);
			}
			tv_chakan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String orderno = myOrderListModel_shouye.getOrderno();
					Intent intent = new Intent(context,C_MyOrderDetailActivity.class);
					intent.putExtra(MyOrderListModel.MyOrderListModel_orderno, orderno);
					startActivity(intent);
				}
			});
			ll_add_orderview.addView(infoView);
		}
	}

	@Override
	public void onRefresh(int id) {
		// Stops the carousel while reloading; the HomeInfoList answer restarts it through
		// guanggaowei.
		if(timer!=null){
			timer.cancel();
		}
		aJson.getHomeInfoList();
	}

	@Override
	public void onLoadMore(int id) {
		// Pull-up loading is disabled in onCreateView, so this only cancels the timer and does not
		// restart it.
		if(timer!=null){
			timer.cancel();
		}
	}
	
	/**
	 * 轮播
	 */
	private void guanggaowei() {
		ll_focus_indicator_container.removeAllViews();
		// Indicator dots are drawn only when there is more than one image; each dot's id equals
		// its index, for the selection listener.
		if (intlist.size() > 1) {
			for (int i = 0; i < intlist.size(); i++) {
				ImageView imageView = new ImageView(context);
				imageView.setId(i);
				imageView.setScaleType(ScaleType.FIT_XY);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
				imageView.setPadding(5, 5, 5, 5);
				imageView.setImageResource(R.drawable.ic_focus);
				ll_focus_indicator_container.addView(imageView);
			}
		}
		/** 设置广告条目 */
		gallery.setAdapter(new ImageAdapter(context));
		gallery.setFocusable(true);
		gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				try {
					// Positions are virtual, so position modulo the image count gives the real
					// entry: with 3 images, position 7 maps to entry 1. Only entries with a link
					// open B_DiscContentActivity, with the index as a string and the tag
					// "AFragment"; any exception is printed.
					if (!StringHelper.isNullOrEmpty(imglist.get(position
							% imglist.size()).getLink())) {
						Intent intent = new Intent(context,
								B_DiscContentActivity.class);
						intent.putExtra(FindModel.FindModel_name, position
								% intlist.size() + "");
						intent.putExtra(FindModel.FindModel_link,
								"AFragment");
						startActivity(intent);
					}
				} catch (Exception e) {
					System.out.println(e);
				}
			}
		});
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int selIndex, long arg3) {
				// Maps the virtual index onto a dot index, resets the previously lit dot and
				// lights the new one, then remembers the new one for the next change.
				int newSelImgIndex = selIndex % intlist.size();
				// 取消上一次选中
				ImageView preSelImg = (ImageView) ll_focus_indicator_container
						.findViewById(preSelImgIndex);
				if (preSelImg != null) {
					preSelImg.setImageDrawable(context.getResources().getDrawable(
							R.drawable.ic_focus));
				}
				// 更改新选中
				ImageView curSelImg = (ImageView) ll_focus_indicator_container
						.findViewById(newSelImgIndex);
				if (curSelImg != null) {
					curSelImg.setImageDrawable(context.getResources().getDrawable(
							R.drawable.ic_focus_select));
				}
				preSelImgIndex = newSelImgIndex;
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Restarting here puts the first automatic advance 10 s after the new data arrives.
		setTimer();
	}
	/**
	 * 首页文字轮播
	 */
		int indexg = 0;
		/**
		 * Sets up the text list and its click handling; indexg is the text position that the timer
		 * task advances.
		 */
		private void wenzi() {
		// A click passes the clicked position as a string together with the tag "AFragment_text"
		// to B_DiscContentActivity.
		list_shouyeggwenzi.setAdapter(new textGaAdapter(context,textlist));
		list_shouyeggwenzi.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(context,
						B_DiscContentActivity.class);
				intent.putExtra(FindModel.FindModel_name, position + "");
				intent.putExtra(FindModel.FindModel_link,
						"AFragment_text");
						startActivity(intent);
			}
			});
		}
	// 定时切换广告图和文字
	@SuppressLint("NewApi")
	private void setTimer() {
		// A cancelled java.util.Timer cannot schedule again, so each call cancels the old one and
		// creates a new one.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// First runs after 10000 ms and then every 15000 ms on the timer's own thread; the work is
		// posted to the UI thread because it touches views.
		timer.schedule(new TimerTask() {
			public void run() {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						int position = gallery.getSelectedItemPosition();
						// Simulated d-pad keys make the gallery animate one step; it steps left
						// only at the last virtual item, which with Integer.MAX_VALUE items almost
						// never happens.
						if (position >= gallery.getCount() - 1) {
							gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
						} else {
							gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
						}
						//文字轮播
						indexg++;
						if (indexg >= list_shouyeggwenzi.getCount()) {
							indexg = 0;
						}
						list_shouyeggwenzi.setSelection(indexg);
					}
				});
			}
		}, 10000, 15000);
	}
	// 轮播图
	public class ImageAdapter extends BaseAdapter {
		private Context _context;
		public ImageAdapter(Context context) {
			_context = context;
		}
		@Override
		public int getCount() {
			// Reports Integer.MAX_VALUE items when images exist so the banner scrolls without end;
			// getView and the listeners fold positions back with the modulo.
			return imglist.size() > 0 ? Integer.MAX_VALUE : 0;
		}
		@Override
		public Object getItem(int position) {
			return intlist.size();
		}
		@Override
		public long getItemId(int position) {
			return intlist.size();
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new full-size FIT_XY ImageView is created only when no recycled view is offered;
			// otherwise the holder stored in its tag is reused.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = new ImageView(_context);
				((ImageView) convertView).setAdjustViewBounds(true);
				((ImageView) convertView).setScaleType(ScaleType.FIT_XY);
				convertView.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				viewHolder.imageView = (ImageView) convertView;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(context));
			// Loads the image URL of entry position modulo the image count into the holder's view,
			// using the application's shared display options.
			imageLoader.displayImage(
					imglist.get(position % imglist.size()).getImg(),
					viewHolder.imageView, ygzApplication.options);
			return convertView;
		}
	}
	/**
	 * Holds the one ImageView of a banner cell so recycled cells skip the cast and lookup.
	 */
	private static class ViewHolder {
		ImageView imageView;
	}
	/**
	 * 环信----登录
	 */
	private void setLongin(String currentUsername, String currentPassword) {
		try {
			// 调用sdk登陆方法登陆聊天服务器
			EMChatManager.getInstance().login(currentUsername, currentPassword,	new EMCallBack() {
							@Override
							public void onSuccess() { // 初始化联系人后进入聊天页面
							try {
								initializeContacts();
							} catch (Exception e) {
								// 取好友或者群聊失败，不让进入主页面
								e.printStackTrace();
								DemoHXSDKHelper.getInstance().logout(true,null);
								return;
							}
							// A failed nickname update is only printed and does not stop the chat
							// from opening.
							boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(ygzApplication.currentUserNick.trim());
							if (!updatenick) {
								System.out.println("环信相关_LoginActivity更新当前用户失败");
							}
							Intent chatIntent = new Intent(context,ChatActivity.class);
							chatIntent.putExtra("ChatActivity_name", "qkys");
							startActivity(chatIntent);
						}

						@Override
						public void onProgress(int progress, String status) {

						}

						@Override
						public void onError(int code, final String message) {
							((Activity) context).runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(context, "huanx_Login" + getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
								}
							});
						}

					});
		} catch (Exception e) {
			System.out.println(e);
		}

	}
	/**
	 * 保存联系人信息
	 */
	private void initializeContacts() {
		// Builds three fixed entries keyed by their usernames (item_new_friends, item_groups,
		// item_robots), with nicknames from string resources. Because usernames are the map keys,
		// a repeated name would overwrite the earlier entry. The map is set in memory on the chat
		// helper and the same users are saved through UserDao.
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		 User newFriends = new User();
		 newFriends.setUsername("item_new_friends");
		 String strChat =
			  getResources().getString(R.string.Application_and_notify);
		 newFriends.setNick(strChat);
		 userlist.put("item_new_friends", newFriends);
		 // 添加"群聊"
		 User groupUser = new User();
		 String strGroup = getResources().getString(R.string.group_chat);
		 groupUser.setUsername("item_groups");
		 groupUser.setNick(strGroup);
		 groupUser.setHeader("");
		 userlist.put("item_groups", groupUser);
		
		 // 添加"Robot"
		 User robotUser = new User();
		 String strRobot =
			  getResources().getString(R.string.robot_chat);
		 robotUser.setUsername("item_robots");
		 robotUser.setNick(strRobot);
		 robotUser.setHeader("");
		 userlist.put("item_robots", robotUser);
		 // 存入内存
		 ((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
		 // 存入db
		 UserDao dao = new UserDao(context);
		 List<User> users = new ArrayList<User>(userlist.values());
		 dao.saveContactList(users);
	}

}
