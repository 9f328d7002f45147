/*
 * Shows one followed doctor, passed in as a serializable extra, with a follow checkbox and a list
 * of records fetched from the server. onCreate binds the doctor's fields to the views, registers
 * with A_AllItenJson and requests the detail. OnMessageResponse then fills the record list or
 * shows the empty-state image. Toggling the checkbox sends a follow or unfollow request, and a
 * failed reply sets the checkbox back. Tapping the head image or the doctor block opens
 * A_FindDoctorlistDetailActivity for the same doctor id.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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
import com.veldaria.adapter.MyDoctorDelAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.RecordModel;
import com.veldaria.modelJson.UserDoctorModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.XListView.IXListViewListener;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class C_MyDoctorDetailActivity extends BaseActivity implements
		BusinessResponse, IXListViewListener,OnClickListener {
	TextView tvTitle, tv_name, tv_xueli;
	ImageView img_dv;
	TextView tv_department_professional,  tv_hospital ;
	/**
	 * uid is the signed-in user and did is the doctor on screen. Both are set only when the extra
	 * holds a model, and both are sent with every request.
	 */
	int uid,did;

	LinearLayout ll_show_nodataimg,ll_llall;

	CheckBox ckb_guanzhu;
	TextView tv_dianhuazixun2x, tv_tuwenzixun2x, tv_gerenxinxi2x,
			tv_menzhengshjian2x, tv_mingyijiahao2x, tv_shanchanglinyu;
	ImageView img_head;
	/**
	 * Stays null when no doctor model arrived, which is why onDestroy checks it.
	 */
	A_AllItenJson aJson;
	UserDoctorModel userDoctorModel;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private MyListView xlistView;

	MyDoctorDelAdapter adapter;
	List<RecordModel> recordModels=new ArrayList<RecordModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_mydoctordetail);
		Ct_intiTopTitle();
		Intent intent = getIntent();
		if (intent != null) {
			xlistView = (MyListView) findViewById(R.id.ct_xlist);
			
			 ll_show_nodataimg = (LinearLayout) findViewById(R.id.ll_show_nodataimg);
			ImageView img_show_nodataimg = (ImageView) findViewById(R.id.img_show_nodataimg);
			img_show_nodataimg.setBackgroundResource(R.drawable.zanwujiuyijilu2x);
			ll_llall = (LinearLayout) findViewById(R.id.ll_llall);
			img_head= (ImageView) findViewById(R.id.img_head);
			ll_llall.setOnClickListener(this);
			img_head.setOnClickListener(this);
			
			tv_name = (TextView) findViewById(R.id.tv_name);
			tv_xueli = (TextView) findViewById(R.id.tv_xueli);
			img_dv = (ImageView) findViewById(R.id.img_dv);
			tv_department_professional = (TextView) findViewById(R.id.tv_department_professional);
			tv_hospital = (TextView) findViewById(R.id.tv_hospital);
		
			ckb_guanzhu = (CheckBox) findViewById(R.id.ckb_guanzhu);
			ckb_guanzhu.setOnClickListener(this);
			
				userDoctorModel = (UserDoctorModel) intent
					.getSerializableExtra("UserDoctorModel");
			// Without a model, the views are found but left empty and no request is made.
			if (userDoctorModel != null) {
				uid = ygzApplication.getInstance().getUserInfo().getId();
				did=userDoctorModel.getId();
				// The image loader is initialised with its default configuration before its first
				// displayImage call.
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(this));
				imageLoader.displayImage(userDoctorModel.getHeadimg(),
						img_head, ygzApplication.options);
				// A dv value of 1 shows the img_dv badge; any other value hides it.
				if (userDoctorModel.getDv() == 1) {
					img_dv.setVisibility(View.VISIBLE);
				} else {
					img_dv.setVisibility(View.GONE);
				}
				tv_name.setText(userDoctorModel.getName() + "");

				tv_xueli.setText(userDoctorModel
						.getEducation() + "");
				// Department and professional share one line, separated by " | ".
				tv_department_professional.setText(userDoctorModel
						.getDepartment() + " | "
						+ userDoctorModel.getProfessional());
				tv_hospital
						.setText(userDoctorModel.getHospital()+"");
			
				// Starts checked: the screen treats the doctor on screen as already followed.
				ckb_guanzhu.setChecked(true);
				aJson = A_AllItenJson.getInstance(this);
				aJson.addResponseListener(this);
				aJson.getMyDoctorDetail(1, uid, did);
				// Both pulls are off, which is why onRefresh and onLoadMore are empty.
				xlistView.setPullRefreshEnable(false);
				xlistView.setPullLoadEnable(false);
				xlistView.setRefreshTime();
				xlistView.setXListViewListener(this, 1);

		
			}
		}
	}

	/*
	 * 用于初始化头部标题
	 */
	private void Ct_intiTopTitle() {
		TextView txtfanhui = (TextView) findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("医生详情");

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(AppContentKey.MyDoctorDetail)) {
			recordModels.clear();
			recordModels=A_AllItenJson.recordModels;
		
			// An empty record list shows the empty-state image, while the list view itself stays
			// visible.
			if (recordModels.size()>0) {
				ll_show_nodataimg.setVisibility(View.GONE);
				setAdapter(recordModels);
			}else {
				ll_show_nodataimg.setVisibility(View.VISIBLE);
			}
			
		} else if (url.endsWith(AppContentKey.MyDoctorAdd)) {
			// A failed follow unchecks the box again, so it matches the follow state that did not
			// change.
			if (A_AllItenJson.isAddGuanZhu) {
				ToastView toast = new ToastView(C_MyDoctorDetailActivity.this,
						"关注成功");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				ckb_guanzhu.setChecked(false);
				ToastView toast = new ToastView(C_MyDoctorDetailActivity.this,
						"关注失败");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}else if (url.endsWith(AppContentKey.MyDoctorDel)) {
			if (A_AllItenJson.isDelGuanZhu) {
			
				ToastView toast = new ToastView(C_MyDoctorDetailActivity.this,
						"已经取消关注");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// A failed unfollow checks the box again, the mirror of the follow case above.
				ckb_guanzhu.setChecked(true);
				ToastView toast = new ToastView(C_MyDoctorDetailActivity.this,
						"取消关注失败");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	/**
	 * Builds a new adapter on every detail reply instead of notifying an existing one.
	 */
	public void setAdapter(List<RecordModel> recordModels) {
		adapter = new MyDoctorDelAdapter(this, recordModels);
		xlistView.setAdapter(adapter);
	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {
		
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ckb_guanzhu:
			// isChecked already holds the state after the click: checked means the user just
			// followed and unchecked means unfollowed. The box shows the new state before the
			// reply arrives and is set back only on failure.
			if (ckb_guanzhu.isChecked()) {
				aJson.getMyDoctorAdd(uid, did);
			}else {
				aJson.getMyDoctorDel(uid, did);
			}
			break;
		// The head image and the whole doctor block both open the full doctor page with the same
		// id extra.
		case R.id.img_head:
			Intent intent2 = new Intent(C_MyDoctorDetailActivity.this,
					A_FindDoctorlistDetailActivity.class);
			intent2.putExtra("A_FindDoctorlist_id", did);
			startActivity(intent2);
			break;
		case R.id.ll_llall:
			Intent intent = new Intent(C_MyDoctorDetailActivity.this,
					A_FindDoctorlistDetailActivity.class);
			intent.putExtra("A_FindDoctorlist_id", did);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// aJson is set only when a doctor model arrived, so the null check keeps onDestroy from
		// failing when none did.
		if (aJson != null) {
			aJson.removeResponseListener(this);
		}
	}
}
