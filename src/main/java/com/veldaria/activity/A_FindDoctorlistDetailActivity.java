/*
 * Shows one doctor's details in a header view (profile, weekly clinic schedule, service prices and
 * a follow checkbox) above a list of doctors delivered with the same detail response. onCreate
 * puts the header in the list and registers with A_AllItenJson for server replies. A logged-in
 * user's followed doctors are fetched first, and that reply then triggers the detail request;
 * otherwise the detail is requested at once. OnMessageResponse takes results from static fields of
 * A_AllItenJson, not from the JSONObject, and SetDealDocDetail fills the header and binds the
 * list. Follow and booking taps need a non-zero uid; otherwise the login screen opens.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldaria.adapter.FinddoctorListAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.DoctorPriceListModel;
import com.veldaria.modelJson.UserDoctorModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.XListView.IXListViewListener;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class A_FindDoctorlistDetailActivity extends BaseActivity implements
		BusinessResponse, IXListViewListener ,OnClickListener {
	/**
	 * Header widgets. FindById finds all of them inside headView, not in the activity layout.
	 */
	TextView tv_name, tv_xueli, tv_department_professional, tv_hospital,
			tv_gerenxinxi2x, tv_shanchanglinyu,tv_yuyue_place_a,tv_yuyue_place_b,tv_yuyue_place_c;
	TextView tv_yuyue_a,tv_yuyue_b,tv_yuyue_c;
	ImageView img_head,img_dv;
	/**
	 * cbk_1 to cbk_7 are the morning boxes and cbk_1_1 to cbk_7_1 the afternoon boxes for day
	 * indexes 0 to 6, filled by settme. cbk_geren and cbk_shanc expand and collapse the two long
	 * texts.
	 */
	CheckBox cbk_1,cbk_2,cbk_3,cbk_4,cbk_5,cbk_6,cbk_7,cbk_1_1,cbk_2_1,cbk_3_1,cbk_4_1,cbk_5_1,cbk_6_1,cbk_7_1,cbk_geren,cbk_shanc;
	/**
	 * Raw strings from the doctor last loaded. settime reads menzhengshjian2x one digit per day,
	 * and productenable supplies the dianhua and jiahao flags.
	 */
	String gerenxinxi2x,shanchanglinyu,menzhengshjian2x,productenable;
	CheckBox ckb_guanzhu;
	LinearLayout ll_tongkeyisheng;
	/**
	 * The doctor shown in the header, taken from A_AllItenJson on each detail reply and passed
	 * whole to A_OrderActivity when booking.
	 */
	public UserDoctorModel get_userDoctorModel;
	A_AllItenJson aJson;
	FinddoctorListAdapter adapter;
	TextView tvTitle;
	MyListView xlistView;
	private View headView;
	/**
	 * Logged-in user id. 0 means no user, and onClick then sends every tap to the login screen.
	 */
	int uid = 0;
	/**
	 * Starts as the intent extra and is overwritten with the id of each doctor loaded, so follow
	 * and unfollow target whichever doctor is on screen, including one opened from the list below.
	 */
	int doctorID;
 protected ImageLoader imageLoader = ImageLoader.getInstance();
 /**
  * Replaced by A_AllItenJson.userDoctorModels on every detail reply; the item click handler
  * indexes it with the list position minus 2.
  */
 List<UserDoctorModel> userDoctorModels=new ArrayList<UserDoctorModel>();
	 /**
	  * Booking type 1 opens only when this is exactly 1 and type 2 only when jiahao is exactly 1;
	  * both reset to 0 when productenable is null.
	  */
	 int dianhua=0;
	 int jiahao=0;
	 /**
	  * Followed doctors from the MyDoctorList reply. The list stays empty when no user is logged
	  * in, so the follow box then starts unchecked.
	  */
	 List<UserDoctorModel> userDoctorModels_biaoji=new ArrayList<UserDoctorModel>();
	 /**
	  * Read by SetDealDocDetail to choose between refreshing the existing adapter and building a
	  * new one.
	  */
	 boolean cttrue=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_xlist);
		// 初始化top
				Ct_intiTopTitle();
		Intent intent = getIntent();
		if (intent != null) {
			if (ygzApplication.getInstance().getUserInfo() != null) {
				uid = ygzApplication.getInstance().getUserInfo().getId();
			}
			// Must run before the next lines, which use xlistView and headView.
			FindById();
			// The header is added here, before setAdapter runs on the first detail reply; some
			// Android versions reject addHeaderView after an adapter is set.
			xlistView.addHeaderView(headView);
			// Pull refresh and load-more are both off, which is why onRefresh and onLoadMore can
			// stay empty.
			xlistView.setPullRefreshEnable(false);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			xlistView.setXListViewListener(this, 1);
			xlistView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The offset of 2 skips the header rows in front of the data rows, one of them
					// being headView added above, so position 2 maps to index 0 of
					// userDoctorModels. A tap on headView itself opens nothing.
					position=position-2;
					if(position<0){
						return;
					}
					// A fresh adapter is then built for the doctor tapped, whose detail replaces
					// the header contents and the list.
					cttrue=false;
					aJson.getDoctorDetail(String.valueOf(
							userDoctorModels.get(position).getId()));
				}
			});
			// Falls back to 0 when the extra is missing.
			doctorID = intent.getIntExtra("A_FindDoctorlist_id", 0);
			aJson = A_AllItenJson.getInstance(this);
			// Replies reach OnMessageResponse only while registered; onDestroy removes the
			// registration.
			aJson.addResponseListener(this);
			// Order matters: the followed list must arrive before the detail, so SetDealDocDetail
			// can tick the follow box. The MyDoctorList branch of OnMessageResponse makes the
			// detail request.
			if (uid!=0){
				aJson.getMyDoctorList(uid,1);
			}else{
				aJson.getDoctorDetail(String.valueOf(doctorID));
			}
			
		}
		
	}

	private void FindById() {
		xlistView = (MyListView) findViewById(R.id.ct_xlist);
		headView=LayoutInflater.from(this).inflate(R.layout.a_mydoctorlistdel, null);
		img_head=(ImageView) headView.findViewById(R.id.img_head);
		tv_name=(TextView) headView.findViewById(R.id.tv_name);
		tv_xueli=(TextView) headView.findViewById(R.id.tv_xueli);
		img_dv=(ImageView) headView.findViewById(R.id.img_dv);
		tv_department_professional=(TextView) headView.findViewById(R.id.tv_department_professional);
		tv_hospital=(TextView) headView.findViewById(R.id.tv_hospital);
		ckb_guanzhu=(CheckBox) headView.findViewById(R.id.ckb_guanzhu);
		ckb_guanzhu.setOnClickListener(this);
		tv_shanchanglinyu=(TextView) headView.findViewById(R.id.tv_shanchanglinyu);
		tv_gerenxinxi2x=(TextView) headView.findViewById(R.id.tv_gerenxinxi2x);
		cbk_shanc=(CheckBox) headView.findViewById(R.id.cbk_shanc);
		cbk_geren=(CheckBox) headView.findViewById(R.id.cbk_geren);
		setNoUseIdOnclik(cbk_shanc,cbk_geren);
		cbk_1=(CheckBox) headView.findViewById(R.id.ckb_1);
		cbk_2=(CheckBox) headView.findViewById(R.id.ckb_2);
		cbk_3=(CheckBox) headView.findViewById(R.id.ckb_3);
		cbk_4=(CheckBox) headView.findViewById(R.id.ckb_4);
		cbk_5=(CheckBox) headView.findViewById(R.id.ckb_5);
		cbk_6=(CheckBox) headView.findViewById(R.id.ckb_6);
		cbk_7=(CheckBox) headView.findViewById(R.id.ckb_7);
		cbk_1_1=(CheckBox) headView.findViewById(R.id.ckb_1_1);
		cbk_2_1=(CheckBox) headView.findViewById(R.id.ckb_2_1);
		cbk_3_1=(CheckBox) headView.findViewById(R.id.ckb_3_1);
		cbk_4_1=(CheckBox) headView.findViewById(R.id.ckb_4_1);
		cbk_5_1=(CheckBox) headView.findViewById(R.id.ckb_5_1);
		cbk_6_1=(CheckBox) headView.findViewById(R.id.ckb_6_1);
		cbk_7_1=(CheckBox) headView.findViewById(R.id.ckb_7_1);
		tv_yuyue_place_a=(TextView) headView.findViewById(R.id.tv_yuyue_place_a);
		tv_yuyue_place_b=(TextView) headView.findViewById(R.id.tv_yuyue_place_b);
		tv_yuyue_place_c=(TextView) headView.findViewById(R.id.tv_yuyue_place_c);
		tv_yuyue_a=(TextView) headView.findViewById(R.id.tv_yuyue_a);
		tv_yuyue_b=(TextView) headView.findViewById(R.id.tv_yuyue_b);
		tv_yuyue_c=(TextView) headView.findViewById(R.id.tv_yuyue_c);
		ll_tongkeyisheng=(LinearLayout)headView.findViewById(R.id.ll_tongkeyisheng);
		tv_yuyue_a.setOnClickListener(this);
		tv_yuyue_b.setOnClickListener(this);
		tv_yuyue_c.setOnClickListener(this);
	}
	/**
	 * Each anonymous listener keeps its own flag, true meaning collapsed. The first tap removes
	 * the ellipsis, turns off single-line mode and labels the box 收起. The next tap restores two
	 * lines ending in an ellipsis with the label 展开.
	 */
	private void setNoUseIdOnclik(final CheckBox ll_shanchanglinyu,final CheckBox ll_gerenxinxi2x) {
		ll_shanchanglinyu.setOnClickListener(new OnClickListener() {

			Boolean flag = true;

			@Override
			public void onClick(View v) {
				if (flag) {
					flag = false;
					tv_shanchanglinyu.setEllipsize(null);
					tv_shanchanglinyu.setSingleLine(flag);
					ll_shanchanglinyu.setText("收起");
				} else {
					flag = true;
					tv_shanchanglinyu.setEllipsize(TruncateAt.END);
					tv_shanchanglinyu.setLines(2);
					ll_shanchanglinyu.setText("展开");
				}
			}
		});
		
		ll_gerenxinxi2x.setOnClickListener(new OnClickListener() {

			Boolean flag = true;

			@Override
			public void onClick(View v) {
				if (flag) {
					flag = false;
					tv_gerenxinxi2x.setEllipsize(null);
					tv_gerenxinxi2x.setSingleLine(flag);
					ll_gerenxinxi2x.setText("收起");
				} else {
					flag = true;
					tv_gerenxinxi2x.setEllipsize(TruncateAt.END);
					tv_gerenxinxi2x.setLines(2);
					ll_gerenxinxi2x.setText("展开");
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		// A CheckBox toggles before its click listener runs, so a logged-out tap on ckb_guanzhu is
		// undone here. Request code 200 is matched in onActivityResult.
		if(uid==0){
			if(ckb_guanzhu.isChecked()){
				ckb_guanzhu.setChecked(false);
			}
			startActivityForResult(new Intent(A_FindDoctorlistDetailActivity.this, D_LoginActivity.class),200);
		}else{
		switch(v.getId()){
		case R.id.ckb_guanzhu:												//关注
			if(uid!=0)
			{
				// The box has already toggled, so checked means the user just asked to follow and
				// unchecked means unfollow. OnMessageResponse corrects the box if the server call
				// fails.
				if(ckb_guanzhu.isChecked()){
					aJson.getMyDoctorAdd(uid, doctorID);
					}else
					{
						aJson.getMyDoctorDel(uid, doctorID);
					}
			}
			break;
		case R.id.tv_yuyue_b:
			// Order type 1 pairs with dianhua and type 2 with jiahao below. Both need a loaded
			// doctor, so a tap before the first detail reply shows the unavailable toast.
			if(get_userDoctorModel!=null&&dianhua==1)
			{
			    Intent intent =new Intent(this,A_OrderActivity.class);
			    intent.putExtra("A_OrderActivity_id", 1);
                intent.putExtra("A_OrderActivity_DoctorModel", get_userDoctorModel);
                startActivity(intent);
			}else{
				ToastView toast = new ToastView(A_FindDoctorlistDetailActivity.this, "该服务不可用");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		case R.id.tv_yuyue_c:
			if(get_userDoctorModel!=null&&jiahao==1)
			{
			    Intent intent =new Intent(this,A_OrderActivity.class);
			    intent.putExtra("A_OrderActivity_id", 2);
                intent.putExtra("A_OrderActivity_DoctorModel", get_userDoctorModel);
                startActivity(intent);
			}else{
				ToastView toast = new ToastView(A_FindDoctorlistDetailActivity.this, "该服务不可用");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
    	
    	// Only the uid is picked up after returning from login. The followed list is not fetched
    	// again, and the box is cleared so the user taps once more to follow.
    	if(requestCode==200){
			if(ygzApplication.getInstance().getUserInfo()!=null){
					uid=ygzApplication.getInstance().getUserInfo().getId();
					if(ckb_guanzhu.isChecked()){
						ckb_guanzhu.setChecked(false);
					}
			}
    	}
    }
	/**
	 * 初始化top内容
	 */
	private void Ct_intiTopTitle() {
		TextView txtfanhui =(TextView) findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				A_FindDoctorlistDetailActivity.this.finish();
			}
		});
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("医生详情");
	}

	@Override
	public void onRefresh(int id) {		
	}

	@Override
	public void onLoadMore(int id) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops A_AllItenJson from delivering replies to this finished activity.
		aJson.removeResponseListener(this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Every reply, of any kind, stops the list's refresh indicator.
		xlistView.stopRefresh();
		xlistView.setRefreshTime();
		// MyDoctorDetail (the followed doctor's records) ends with the same name.
		if (url.endsWith(AppContentKey.DoctorDetail) && !url.endsWith(AppContentKey.MyDoctorDetail)) {
			SetDealDocDetail();
		} else if (url.endsWith(AppContentKey.MyDoctorAdd)) {				//关注
			// Success is read from a static flag on A_AllItenJson. On failure the box returns to
			// unchecked to match the server state.
			if(A_AllItenJson.isAddGuanZhu){
				if(!ckb_guanzhu.isChecked()){
					ckb_guanzhu.setChecked(true);
				}
				ToastView toast = new ToastView(A_FindDoctorlistDetailActivity.this, "关注成功");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else{
				if(ckb_guanzhu.isChecked()){
					ckb_guanzhu.setChecked(false);
				}
				ToastView toast = new ToastView(A_FindDoctorlistDetailActivity.this, "关注失败");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if (url.endsWith(AppContentKey.MyDoctorDel)) {				//取消关注
			// The mirror of the follow case: failure puts the check back.
			if(A_AllItenJson.isDelGuanZhu){
				if(ckb_guanzhu.isChecked()){
					ckb_guanzhu.setChecked(false);
				}
				ToastView toast = new ToastView(A_FindDoctorlistDetailActivity.this, "已经取消关注");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else{
				if(!ckb_guanzhu.isChecked()){
					ckb_guanzhu.setChecked(true);
				}
				ToastView toast = new ToastView(A_FindDoctorlistDetailActivity.this, "取消关注失败");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}else if(url.endsWith(AppContentKey.MyDoctorList))
		{
			// Keeps the followed list for the comparison in SetDealDocDetail, then makes the
			// detail request that was held back in onCreate.
			userDoctorModels_biaoji=A_AllItenJson.followedDoctorModels;
			aJson.getDoctorDetail(String.valueOf(doctorID));
		}
	}
	
	/**
	 * 医生详情处理
	 */
	private void SetDealDocDetail() {
		// Cleared first, so a doctor absent from the followed list shows unchecked even if the
		// previous doctor was followed.
		if(ckb_guanzhu.isChecked()){
			ckb_guanzhu.setChecked(false);
		}
		get_userDoctorModel = A_AllItenJson.get_userDoctorModel;
		userDoctorModels=A_AllItenJson.userDoctorModels;
		// The follow check runs as a Runnable posted with runOnUiThread. Any exception inside, for
		// example from a null id lookup, is swallowed and leaves the box unchecked.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
				for(int i=0;i<userDoctorModels_biaoji.size();i++)
				{
					if(userDoctorModels_biaoji.get(i).getId()==get_userDoctorModel.getId())
					{
						ckb_guanzhu.setChecked(true);
						break;
					}
				}
				}catch(Exception e)
				{}
			}
		});
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		imageLoader.displayImage(get_userDoctorModel.getHeadimg(), img_head,ygzApplication.options);// 加载头像
		if(get_userDoctorModel.getDv()==1){	//是否是大V
			img_dv.setVisibility(View.VISIBLE);
		}else{
			img_dv.setVisibility(View.GONE);
		}
		// From here on, follow requests use the id of the doctor just displayed.
		doctorID=get_userDoctorModel.getId();
		productenable=get_userDoctorModel.getProductenable();
		if(productenable!=null)
		{
			// Flags are read by fixed position: the digit at index 2 gives dianhua and the one at
			// index 4 gives jiahao. For "1,1,0,1" that is dianhua=1, jiahao=0. A shorter string or
			// a non-digit at those places throws out of OnMessageResponse.
			dianhua=Integer.parseInt(productenable.substring(2, 3));
			jiahao=Integer.parseInt(productenable.substring(4, 5));
		}else{
			dianhua=0;
			jiahao=0;
		}
		tv_name.setText(String.valueOf(get_userDoctorModel.getName()));// 姓名
		tv_xueli.setText(String.valueOf(get_userDoctorModel.getEducation()));// 学历
		tv_department_professional.setText(get_userDoctorModel.getDepartment() + " | " + get_userDoctorModel.getProfessional());// 科室&&职称
		tv_hospital.setText(String.valueOf(get_userDoctorModel.getHospital()));// 医院名称
		shanchanglinyu=get_userDoctorModel.getSpecial(); //获取 数据
		// String.valueOf turns a null info into the text "null", four characters long, so its
		// expand toggle stays hidden.
		gerenxinxi2x=String.valueOf(get_userDoctorModel.getInfo()); //获取数据
		menzhengshjian2x=String.valueOf(get_userDoctorModel.getTime()); //获取时间 数据
		tv_shanchanglinyu.setText(String.valueOf(shanchanglinyu)); // 展示数据
		tv_gerenxinxi2x.setText(String.valueOf(gerenxinxi2x));
		// The expand toggle appears only for texts longer than 40 characters; otherwise it is
		// hidden and made unclickable.
		if(gerenxinxi2x.length()>40){
			cbk_geren.setVisibility(View.VISIBLE);
			cbk_geren.setClickable(true);
		}else{
			cbk_geren.setVisibility(View.GONE);
			cbk_geren.setClickable(false);
		}
		if(shanchanglinyu.length()>40){
			cbk_shanc.setVisibility(View.VISIBLE);
			cbk_shanc.setClickable(true);
		}else{
			cbk_shanc.setVisibility(View.GONE);
			cbk_shanc.setClickable(false);
		}
		// Needs menzhengshjian2x already set above.
		settime(); //设置状态
		// Type 2 prices go to tv_yuyue_place_b and type 3 to tv_yuyue_place_c. Other types are
		// ignored, and tv_yuyue_place_a is not set here.
		for(int j=0;j<get_userDoctorModel.getPricelist().size();j++)
		{
			DoctorPriceListModel doctorPriceListModel = get_userDoctorModel.getPricelist().get(j);
			if(doctorPriceListModel.getType()==2){
				tv_yuyue_place_b.setText(String.valueOf(doctorPriceListModel.getPrice()));
			}
			else if(doctorPriceListModel.getType()==3){
				tv_yuyue_place_c.setText(String.valueOf(doctorPriceListModel.getPrice()));
			}
		}
		// Hides the section holding the extra doctors when the reply carries none.
		if(userDoctorModels.size()>0)
		{
			ll_tongkeyisheng.setVisibility(View.VISIBLE);
		}else
		{
			ll_tongkeyisheng.setVisibility(View.GONE);
		}
		// When cttrue is false a new adapter wraps the new userDoctorModels list.
		// notifyDataSetChanged would only help if the adapter already held this same list.
		if (cttrue){
			adapter.notifyDataSetChanged();
		}else
		{
		setAdapter();	
		}
	}
	
	/**
	 * 设置Adapter
	 */
	private void setAdapter() {
		adapter = new FinddoctorListAdapter(A_FindDoctorlistDetailActivity.this, userDoctorModels, 0,0);
		xlistView.setAdapter(adapter);
	}
	
	/**
	 * 设置时间
	 */
	private void settime() {
		// Takes the first seven characters of menzhengshjian2x as one-digit slot codes for day
		// indexes 0 to 6. Fewer than seven characters, or a non-digit, throws.
		for(int i=0;i<7;i++)
		{
			int slot=Integer.parseInt(menzhengshjian2x.substring(i, i+1));
			settme(i,slot);
		}
	}
	/**
	 * 获取坐标，匹配时间
	 */
	private void settme(int day, int slot) {
		// Slot 0 clears both boxes. Slot 1 checks the morning box with 上午, and slot 2 checks the
		// afternoon box with 下午. Any other digit checks both. For "1203000", day 0 gets morning,
		// day 1 afternoon, day 2 both, and days 3 to 6 none. Each pair is then made unclickable,
		// so the grid only displays.
		if(day==0)
		{
			if(slot==0)
			{
				cbk_1.setText("");
				cbk_1.setChecked(false);
				cbk_1_1.setText("");
				cbk_1_1.setChecked(false);
			}else if(slot==1)
			{
				cbk_1.setText("上午");
				cbk_1.setChecked(true);
				cbk_1_1.setText("");
				cbk_1_1.setChecked(false);
			}else if(slot==2)
			{
				cbk_1.setText("");
				cbk_1.setChecked(false);
				cbk_1_1.setChecked(true);
				cbk_1_1.setText("下午");
			}else
			{
				cbk_1.setChecked(true);
				cbk_1.setText("上午");
				cbk_1_1.setChecked(true);
				cbk_1_1.setText("下午");
			}
			cbk_1.setClickable(false);
			cbk_1_1.setClickable(false);
		}else if(day==1)
		{
			if(slot==0)
			{
				cbk_2.setText("");
				cbk_2.setChecked(false);
				cbk_2_1.setText("");
				cbk_2_1.setChecked(false);
			}else if(slot==1)
			{
				cbk_2.setText("上午");
				cbk_2.setChecked(true);
				cbk_2_1.setText("");
				cbk_2_1.setChecked(false);
			}else if(slot==2)
			{
				cbk_2.setText("");
				cbk_2.setChecked(false);
				cbk_2_1.setChecked(true);
				cbk_2_1.setText("下午");
			}else
			{
				cbk_2.setChecked(true);
				cbk_2.setText("上午");
				cbk_2_1.setChecked(true);
				cbk_2_1.setText("下午");
			}
			cbk_2.setClickable(false);
			cbk_2_1.setClickable(false);
		}else if(day==2)
		{
			if(slot==0)
			{
				cbk_3.setText("");
				cbk_3.setChecked(false);
				cbk_3_1.setText("");
				cbk_3_1.setChecked(false);
			}else if(slot==1)
			{
				cbk_3.setText("上午");
				cbk_3.setChecked(true);
				cbk_3_1.setText("");
				cbk_3_1.setChecked(false);
			}else if(slot==2)
			{
				cbk_3.setText("");
				cbk_3.setChecked(false);
				cbk_3_1.setChecked(true);
				cbk_3_1.setText("下午");
			}else
			{
				cbk_3.setChecked(true);
				cbk_3.setText("上午");
				cbk_3_1.setChecked(true);
				cbk_3_1.setText("下午");
			}
			cbk_3.setClickable(false);
			cbk_3_1.setClickable(false);
		}else if(day==3)
		{
			if(slot==0)
			{
				cbk_4.setText("");
				cbk_4.setChecked(false);
				cbk_4_1.setText("");
				cbk_4_1.setChecked(false);
			}else if(slot==1)
			{
				cbk_4.setText("上午");
				cbk_4.setChecked(true);
				cbk_4_1.setText("");
				cbk_4_1.setChecked(false);
			}else if(slot==2)
			{
				cbk_4.setText("");
				cbk_4.setChecked(false);
				cbk_4_1.setChecked(true);
				cbk_4_1.setText("下午");
			}else
			{
				cbk_4.setChecked(true);
				cbk_4.setText("上午");
				cbk_4_1.setChecked(true);
				cbk_4_1.setText("下午");
			}
			cbk_4.setClickable(false);
			cbk_4_1.setClickable(false);
		}else if(day==4)
		{
			if(slot==0)
			{
				cbk_5.setText("");
				cbk_5.setChecked(false);
				cbk_5_1.setText("");
				cbk_5_1.setChecked(false);
			}else if(slot==1)
			{
				cbk_5.setText("上午");
				cbk_5.setChecked(true);
				cbk_5_1.setText("");
				cbk_5_1.setChecked(false);
			}else if(slot==2)
			{
				cbk_5.setText("");
				cbk_5.setChecked(false);
				cbk_5_1.setChecked(true);
				cbk_5_1.setText("下午");
			}else
			{
				cbk_5.setChecked(true);
				cbk_5.setText("上午");
				cbk_5_1.setChecked(true);
				cbk_5_1.setText("下午");
			}
			cbk_5.setClickable(false);
			cbk_5_1.setClickable(false);
		}else if(day==5)
		{
			if(slot==0)
			{
				cbk_6.setText("");
				cbk_6.setChecked(false);
				cbk_6_1.setText("");
				cbk_6_1.setChecked(false);
			}else if(slot==1)
			{
				cbk_6.setText("上午");
				cbk_6.setChecked(true);
				cbk_6_1.setText("");
				cbk_6_1.setChecked(false);
			}else if(slot==2)
			{
				cbk_6.setText("");
				cbk_6.setChecked(false);
				cbk_6_1.setChecked(true);
				cbk_6_1.setText("下午");
			}else
			{
				cbk_6.setChecked(true);
				cbk_6.setText("上午");
				cbk_6_1.setChecked(true);
				cbk_6_1.setText("下午");
			}
			cbk_6.setClickable(false);
			cbk_6_1.setClickable(false);
		}else if(day==6)
		{
			if(slot==0)
			{
				cbk_7.setText("");
				cbk_7.setChecked(false);
				cbk_7_1.setText("");
				cbk_7_1.setChecked(false);
			}else if(slot==1)
			{
				cbk_7.setText("上午");
				cbk_7.setChecked(true);
				cbk_7_1.setText("");
				cbk_7_1.setChecked(false);
			}else if(slot==2)
			{
				cbk_7.setText("");
				cbk_7.setChecked(false);
				cbk_7_1.setChecked(true);
				cbk_7_1.setText("下午");
			}else
			{
				cbk_7.setChecked(true);
				cbk_7.setText("上午");
				cbk_7_1.setChecked(true);
				cbk_7_1.setText("下午");
			}
			cbk_7.setClickable(false);
			cbk_7_1.setClickable(false);
		}
	}
}
