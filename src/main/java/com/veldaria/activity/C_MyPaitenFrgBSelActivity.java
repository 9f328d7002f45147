/*
 * Shows one patient case record fetched by id and lets the user switch it into edit mode and save
 * it back. onCreate reads the id from the launching Intent, builds a list header of text fields
 * and three image grids, and asks A_AllItenJson for the detail. OnMessageResponse then fills the
 * fields and rebuilds the three image lists from the reply. The title check box toggles editing:
 * it enables the fields, changes what grid taps do and shows the save bar, whose click validates
 * the form and sends an update; a successful update closes the screen. Images reach the grids from
 * the camera and from the zoom screen through onActivityResult, and from JSON stored in
 * SharedPreferences, read in onResume for the grid recorded in num_biaoji.
 */
package com.veldaria.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chentaoFramework.Utils.ImageUtil;
import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.ct.wheelpickerview.OptionsPopupWindow;
import com.ct.wheelpickerview.TimePopupWindow;
import com.ct.wheelpickerview.TimePopupWindow.OnTimeSelectListener;
import com.ct.wheelpickerview.TimePopupWindow.Type;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.modelJson.ImageItem;
import com.veldaria.modelJson.MyPatientCaseListModel;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelJson.UserJiuZhenRenModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.ResUtil;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView.IXListViewListener;
import com.veldaria.utilView.iamge.ImageBucketChooseActivity;
import com.veldaria.utilView.iamge.ImagePublishAdapter;
import com.veldaria.utilView.iamge.ImageZoomActivity;
import com.yigenzongygz.android.R;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 病历详情
 * */
public class C_MyPaitenFrgBSelActivity extends BaseActivity implements
        BusinessResponse, IXListViewListener, OnClickListener {
	
	/**
	 * Its checked state doubles as the edit-mode flag that the three grid click handlers branch
	 * on.
	 */
	CheckBox chk_right_title;
    TextView tvTitle;	
	private MyListView xlistView;
	ListView ct_list_left;
	/**
	 * Bottom bar that acts as the save button; it is only shown, and only gets this activity as
	 * click listener, once edit mode is switched on.
	 */
	LinearLayout ll_lijiyuyue;
	TextView tv_lijiyuyue;
	
	A_AllItenJson aJson;
	UserInfoModel userInfo;
	UserJiuZhenRenModel jiuZhenRenModel;
	
	/**
	 * Last detail reply, copied from A_AllItenJson's static field in OnMessageResponse.
	 */
	MyPatientCaseListModel myPatientCaseListModel;
	private View headView;
	
	/**
	 * Request codes for camera captures; takePhoto passes the grid number straight through as the
	 * code, so grid n must map to TAKE_PICTURE_n in onActivityResult.
	 */
	private static final int TAKE_PICTURE_1 = 1;
	private static final int TAKE_PICTURE_2 = 2;
	private static final int TAKE_PICTURE_3 = 3;
	private static final int TAKE_PHOTO_FROM_ALBUM = 1;
	private ImagePublishAdapter mAdapter_1;
	private ImagePublishAdapter mAdapter_2;
	private ImagePublishAdapter mAdapter_3;
	/**
	 * Image lists behind the three grids; each is handed to its adapter in setData_n, and every
	 * change is followed by that adapter's notifyDataSetChanged. Grid 1 is filled from the
	 * user-tell pictures, grid 2 from the medicine pictures and grid 3 from the advice pictures of
	 * the detail reply.
	 */
	public List<ImageItem> mDataList_1 = new ArrayList<ImageItem>();
	public List<ImageItem> mDataList_2 = new ArrayList<ImageItem>();
	public List<ImageItem> mDataList_3 = new ArrayList<ImageItem>();
	
	GridView gridview_binqingzhusu_1;
	GridView gridview_yongyao_1;
	GridView gridview_yizhu_1;
	EditText ed_binqingzhusu_1;
	EditText ed_yongyao_1;
	EditText ed_yizhu_1;
	TextView tv_time;
	EditText ed_hospital;
	EditText ed_keshi;
	EditText ed_doctor;
	EditText ed_result_1;
	/**
	 * Case id from the launching Intent; stays 0 when the extra is absent, and is sent with both
	 * the detail request and the update.
	 */
	int caseid = 0;
	
	OptionsPopupWindow pwOptions;
	TimePopupWindow pwTime;
	/**
	 * Snapshot of the form taken on each save click and passed to setPatientCaseUpdate.
	 */
	String time = "";
	String hospital = "";
	String department = "";
	String doctor = "";
	String maincontent = "";
	
	String result = "";
	String medic = "";
	String advice = "";
	
	
	/** symbol of choose photos*/
	int num_biaoji = 0;
	
	/**
	 * Builds the screen only when an Intent is present. requestWindowFeature has to come before
	 * setContentView, which otherwise throws. setData_1 to setData_3 assign the text fields used
	 * by the setEnabled(false) calls after them, so the read-only start depends on that order. The
	 * detail is requested before setBirthday puts the current time into tv_time; the server's time
	 * replaces it when the reply reaches OnMessageResponse.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_xlistandfoot);
		Ct_intiTopTitle();
		
		Intent intent = getIntent();
		if (intent != null) {
			caseid = intent.getIntExtra("C_MyPaitenFrgBSelActivity_id", 0);
			// Inflated without a parent; every form view is looked up in this header, which is the
			// list's only content.
			headView = LayoutInflater.from(this).inflate(R.layout.c_mypaitenb_add, null);
			xlistView = (MyListView) findViewById(R.id.ct_xlist);
			xlistView.setBackgroundColor(Color.parseColor("#F2F2F2"));
			RelativeLayout	rl_shanchu=(RelativeLayout) findViewById(R.id.ct_shoppingcart_rl_shanchu);
			rl_shanchu.setVisibility(View.GONE);
			ll_lijiyuyue = (LinearLayout) findViewById(R.id.ll_lijiyuyue);
			tv_lijiyuyue = (TextView) findViewById(R.id.tv_lijiyuyue);	
			tv_time = (TextView) headView.findViewById(R.id.tv_time);
			ed_hospital = (EditText) headView.findViewById(R.id.ed_hospital);
			ed_keshi = (EditText) headView.findViewById(R.id.ed_keshi);
			ed_doctor = (EditText) headView.findViewById(R.id.ed_doctor);
			setData_1();
			ed_result_1 = (EditText) headView.findViewById(R.id.ed_result_1);
			setData_2();
			setData_3();
			// Start read-only; a disabled tv_time also ignores taps, so the time picker cannot
			// open until edit mode is entered.
			tv_time.setEnabled(false);
			ed_hospital.setEnabled(false);
			ed_keshi.setEnabled(false);
			ed_doctor.setEnabled(false);
			ed_binqingzhusu_1.setEnabled(false);
			ed_result_1.setEnabled(false);
			ed_yongyao_1.setEnabled(false);
			ed_yizhu_1.setEnabled(false);
			
			aJson = new A_AllItenJson(this);
			aJson.addResponseListener(this);
			aJson.getPatientCaseDetail(caseid);
			
			// The header is added before setAdapter, which older Android versions require; with a
			// null adapter and both pull actions off, the list serves only as a scrolling
			// container for the form.
			xlistView.addHeaderView(headView);
			xlistView.setPullRefreshEnable(false);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			xlistView.setXListViewListener(this, 1);
			xlistView.setAdapter(null);
			
			setBirthday();
		}
	}
	
	
	/**
	 * Wires grid 1 and its text field. Outside edit mode a tap opens PhotoActivity at that
	 * position, or shows a toast when there are no images. In edit mode a tap at the position
	 * equal to the list size, one past the last image, opens the source dialog for grid 1. Any
	 * other tap opens ImageZoomActivity with request code 201, whose returned list replaces
	 * mDataList_1. Example: with 3 images, positions 0 to 2 open the zoom screen and position 3
	 * calls reflashImg(1).
	 */
	private void setData_1(){
		ed_binqingzhusu_1 = (EditText) headView.findViewById(R.id.ed_binqingzhusu_1);
		gridview_binqingzhusu_1 = (GridView) headView.findViewById(R.id.gridview_binqingzhusu_1);
		gridview_binqingzhusu_1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter_1 = new ImagePublishAdapter(this, mDataList_1);
		gridview_binqingzhusu_1.setAdapter(mAdapter_1);	
		gridview_binqingzhusu_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!chk_right_title.isChecked()) {
					if (mDataList_1.size() > 0) {
						Intent intent = new Intent(C_MyPaitenFrgBSelActivity.this, PhotoActivity.class);
						intent.putExtra("image_list", (Serializable) mDataList_1);
						intent.putExtra("current_img_position", position);
						startActivity(intent);
					}else {
						ToastView toast = new ToastView(C_MyPaitenFrgBSelActivity.this, "暂无图片");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
				else {
					if ((position == getDataSize(1))) {
						reflashImg(1);
					} else {
						Intent intent = new Intent(C_MyPaitenFrgBSelActivity.this, ImageZoomActivity.class);
						intent.putExtra("image_list", (Serializable) mDataList_1);
						intent.putExtra("current_img_position", position);
						startActivityForResult(intent, 201);
					}
				}
			}
		});
	}
	
	/**
	 * Same flow as setData_1 for grid 2, returning through request code 202.
	 */
	private void setData_2(){
		ed_yongyao_1 = (EditText) headView.findViewById(R.id.ed_yongyao_1);
		gridview_yongyao_1 = (GridView) headView.findViewById(R.id.gridview_yongyao_1);
		gridview_yongyao_1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter_2 = new ImagePublishAdapter(this, mDataList_2);
		gridview_yongyao_1.setAdapter(mAdapter_2);
		gridview_yongyao_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!chk_right_title.isChecked()) {
					if (mDataList_2.size() > 0) {
						Intent intent = new Intent(C_MyPaitenFrgBSelActivity.this, PhotoActivity.class);
						intent.putExtra("image_list", (Serializable) mDataList_2);
						intent.putExtra("current_img_position", position);
						startActivity(intent);
					}else {
						ToastView toast = new ToastView(C_MyPaitenFrgBSelActivity.this, "暂无图片");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
				else {
					if ((position == getDataSize(2))) {
						reflashImg(2);
					} else {
						Intent intent = new Intent(C_MyPaitenFrgBSelActivity.this, ImageZoomActivity.class);
						intent.putExtra("image_list", (Serializable) mDataList_2);
						intent.putExtra("current_img_position", position);
						startActivityForResult(intent, 202);
					}						
				}
			}
		});	
	}
	
	/**
	 * Same flow as setData_1 for grid 3, returning through request code 203.
	 */
	private void setData_3(){
		ed_yizhu_1 = (EditText) headView.findViewById(R.id.ed_yizhu_1);
		gridview_yizhu_1 = (GridView) headView.findViewById(R.id.gridview_yizhu_1);
		gridview_yizhu_1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter_3 = new ImagePublishAdapter(this, mDataList_3);
		gridview_yizhu_1.setAdapter(mAdapter_3);
		gridview_yizhu_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!chk_right_title.isChecked()) {
					if (mDataList_3.size() > 0) {
						Intent intent = new Intent(C_MyPaitenFrgBSelActivity.this, PhotoActivity.class);
						intent.putExtra("image_list", (Serializable) mDataList_3);
						intent.putExtra("current_img_position", position);
						startActivity(intent);
					}else {
						ToastView toast = new ToastView(C_MyPaitenFrgBSelActivity.this, "暂无图片");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
				else {
					if ((position == getDataSize(3))) {
						reflashImg(3);
					} else {
						Intent intent = new Intent(C_MyPaitenFrgBSelActivity.this, ImageZoomActivity.class);
						intent.putExtra("image_list", (Serializable) mDataList_3);
						intent.putExtra("current_img_position", position);
						startActivityForResult(intent, 203);
					}						
				}
			}
		});		
	}
	
	/**
	 * Size of grid num's list, or 0 for a null list or a num other than 1 to 3; the grid handlers
	 * compare a tapped position against it to spot the cell after the last image.
	 */
	private int getDataSize(int num) {
		if (num == 1) {
			return mDataList_1 == null ? 0 : mDataList_1.size();
		}else if (num == 2) {
			return mDataList_2 == null ? 0 : mDataList_2.size();
		}else if (num == 3) {
			return mDataList_3 == null ? 0 : mDataList_3.size();
		}
		return 0;
	}
	

	/**
	 * Sets up the title bar: the back text finishes the activity, and the right-hand check box,
	 * starting unchecked with the edit label, is routed to this activity's onClick.
	 */
	private void Ct_intiTopTitle() {
		TextView txtfanhui = (TextView) findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("病历详情");
		chk_right_title=(CheckBox) findViewById(R.id.chk_right_title);
		chk_right_title.setVisibility(View.VISIBLE);
		chk_right_title.setText("编辑");
		chk_right_title.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Save: copies every field into the string fields, then checks time, hospital, department
		// and result in that order. The first empty one shows a toast, and break skips the
		// request. Doctor, complaint text, medicine and advice may be empty. The update carries
		// all three image lists along with the text.
		case R.id.ll_lijiyuyue: 
			time = tv_time.getText().toString();
			hospital = ed_hospital.getText().toString();
			department = ed_keshi.getText().toString();
			doctor = ed_doctor.getText().toString();
			maincontent = ed_binqingzhusu_1.getText().toString();
			result = ed_result_1.getText().toString();
			medic = ed_yongyao_1.getText().toString();
			advice = ed_yizhu_1.getText().toString();
			
			if (StringHelper.isNullOrEmpty(time)) {
				ToastView toast = new ToastView(C_MyPaitenFrgBSelActivity.this, "请选择时间");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			if (StringHelper.isNullOrEmpty(hospital)) {
				ToastView toast = new ToastView(C_MyPaitenFrgBSelActivity.this, "请输入医院");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			if (StringHelper.isNullOrEmpty(department)) {
				ToastView toast = new ToastView(C_MyPaitenFrgBSelActivity.this, "请输入科室");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			if (StringHelper.isNullOrEmpty(result)) {
				ToastView toast = new ToastView(C_MyPaitenFrgBSelActivity.this, "请输入诊断结果");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			aJson.setPatientCaseUpdate(mDataList_1, mDataList_2, mDataList_3, caseid, time, hospital, department, doctor, maincontent, result, medic, advice);
			break;
		// CompoundButton toggles its state before calling the click listener, so checked here
		// means edit mode was just entered. Entering enables every field and shows the save bar;
		// leaving disables them and hides the bar but keeps any edited text.
		case R.id.chk_right_title: 
			if (chk_right_title.isChecked()) {
				chk_right_title.setText("取消");
				tv_time.setEnabled(true);
				ed_hospital.setEnabled(true);
				ed_keshi.setEnabled(true);
				ed_doctor.setEnabled(true);
				ed_binqingzhusu_1.setEnabled(true);
				ed_result_1.setEnabled(true);
				ed_yongyao_1.setEnabled(true);
				ed_yizhu_1.setEnabled(true);
				ll_lijiyuyue.setBackgroundColor(Color.parseColor("#FFFFFF"));
				tv_lijiyuyue.setVisibility(View.VISIBLE);
				ll_lijiyuyue.setVisibility(View.VISIBLE);
				tv_lijiyuyue.setText("保存");
				// Registered only here, so the save case is reachable only after edit mode has
				// been entered at least once.
				ll_lijiyuyue.setOnClickListener(this);
			}else {
				chk_right_title.setText("编辑");
				tv_time.setEnabled(false);
				ed_hospital.setEnabled(false);
				ed_keshi.setEnabled(false);
				ed_doctor.setEnabled(false);
				ed_binqingzhusu_1.setEnabled(false);
				ed_result_1.setEnabled(false);
				ed_yongyao_1.setEnabled(false);
				ed_yizhu_1.setEnabled(false);
				ll_lijiyuyue.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows a bottom dialog with camera, album and cancel buttons for grid num_biaoji. Camera
	 * refuses with a toast when ImageUtil.getSDFreeSize reports less than 50, and otherwise calls
	 * takePhoto. Album opens ImageBucketChooseActivity with the remaining room from
	 * getAvailableSize and the grid number, started without a request code.
	 */
	private void reflashImg(final int num_biaoji) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.d_alertdialog);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom_buttom);
		Button camera = (Button) window.findViewById(R.id.btn_camera);
		Button photo = (Button) window.findViewById(R.id.btn_photocard);
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		camera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (ImageUtil.getSDFreeSize() < 50) {
					ToastView toast = new ToastView(C_MyPaitenFrgBSelActivity.this, "内存剩余不足，请清理后使用");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else {
					takePhoto(num_biaoji);
					dialog.cancel();
				}
			}
		});
		photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(C_MyPaitenFrgBSelActivity.this, ImageBucketChooseActivity.class);
				intent.putExtra("can_add_image_size", getAvailableSize(num_biaoji));
				intent.putExtra("EXTRA_CAN_ADD_IMAGE_BIAOJI", num_biaoji);
				// The parameter shadows the field, hence the outer-instance reference; onResume
				// uses the stored value to pick which stored list to read on return.
				C_MyPaitenFrgBSelActivity.this.num_biaoji = num_biaoji;
				startActivity(intent);
				dialog.cancel();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Target file of the latest camera request; takePhoto sets it and onActivityResult adds it to
	 * a grid.
	 */
	private String path = "";

	/**
	 * Asks the camera app to write a JPEG into the myimage folder of external storage, named after
	 * the current time in milliseconds. The folder is created when the file is new, and a file
	 * already holding that name is deleted. num is both the grid number and the request code, so
	 * grid 2 returns as TAKE_PICTURE_2.
	 */
	public void takePhoto(int num) {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File vFile = new File(Environment.getExternalStorageDirectory()+ "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}
		path = vFile.getPath();
		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(openCameraIntent, num);
	}


	/**
	 * Codes 1 to 3 are camera returns: on RESULT_OK with a known path, the photo is appended to
	 * that grid while it holds fewer than 9 images, so a grid already at 9 ignores the shot. Codes
	 * 201 to 203 come from ImageZoomActivity: a returned image_list replaces the grid's contents
	 * in the same order, whatever the result code. A null Intent or extra leaves the grid
	 * untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE_1:
			if (mDataList_1.size() < 9 && resultCode == RESULT_OK) {
				if (!TextUtils.isEmpty(path)) {
					ImageItem item = new ImageItem();
					item.sourcePath = path;
					mDataList_1.add(item);
					mAdapter_1.notifyDataSetChanged();
				}
			}
			break;
		case TAKE_PICTURE_2:
			if (mDataList_2.size() < 9 && resultCode == RESULT_OK) {
				if (!TextUtils.isEmpty(path)) {
					ImageItem item = new ImageItem();
					item.sourcePath = path;
					mDataList_2.add(item);
					mAdapter_2.notifyDataSetChanged();
				}
			}
			break;
		case TAKE_PICTURE_3:
			if (mDataList_3.size() < 9 && resultCode == RESULT_OK) {
				if (!TextUtils.isEmpty(path)) {
					ImageItem item = new ImageItem();
					item.sourcePath = path;
					mDataList_3.add(item);
					mAdapter_3.notifyDataSetChanged();
				}
			}
			break;
		case 201:
			if (data != null) {
				List<ImageItem> tempImages = (List<ImageItem>) data.getSerializableExtra("image_list");
				if (tempImages != null) {
					mDataList_1.clear();
					for (int i = 0; i < tempImages.size(); i++) {
						mDataList_1.add(tempImages.get(i));
					}
					mAdapter_1.notifyDataSetChanged();
				}
			}
			break;
		case 202:
			if (data != null) {
				List<ImageItem> tempImages = (List<ImageItem>) data.getSerializableExtra("image_list");
				if (tempImages != null) {
					mDataList_2.clear();
					for (int i = 0; i < tempImages.size(); i++) {
						mDataList_2.add(tempImages.get(i));
					}
					mAdapter_2.notifyDataSetChanged();
				}
			}
			break;
		case 203:
			if (data != null) {
				List<ImageItem> tempImages = (List<ImageItem>) data.getSerializableExtra("image_list");
				if (tempImages != null) {
					mDataList_3.clear();
					for (int i = 0; i < tempImages.size(); i++) {
						mDataList_3.add(tempImages.get(i));
					}
					mAdapter_3.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads a stored list only once an album pick has set num_biaoji to 1, 2 or 3; while it is 0
	 * nothing is read.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(num_biaoji==1){
			getTempFromPref(num_biaoji);
		}else if(num_biaoji==2){
			getTempFromPref(num_biaoji);
		}else if(num_biaoji==3){
			getTempFromPref(num_biaoji);
		}
	}

	/**
	 * Empties all three stores each time the activity stops; commit writes synchronously before
	 * returning.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		clearTempToPref(1);
		clearTempToPref(2);
		clearTempToPref(3);
	}
	
	/**
	 * Clears the SharedPreferences file myApp_num for num 1 to 3; other values do nothing.
	 */
	private void clearTempToPref(int num) {
		if (num == 1) {
			SharedPreferences sp = getSharedPreferences("myApp_" + num, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.clear();
			editor.commit();
		}else if (num == 2) {
			SharedPreferences sp = getSharedPreferences("myApp_" + num, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.clear();
			editor.commit();
		}else if (num == 3) {
			SharedPreferences sp = getSharedPreferences("myApp_" + num, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.clear();
			editor.commit();
		}
	}

	/**
	 * Serializes grid num's list with fastjson into the pref_temp_images key of myApp_num, the
	 * same file and key getTempFromPref reads.
	 */
	private void saveTempToPref(int num) {
		if (num == 1) {
			SharedPreferences sp = getSharedPreferences("myApp_" + num, Context.MODE_PRIVATE);
			String prefStr = JSON.toJSONString(mDataList_1);
			sp.edit().putString("pref_temp_images", prefStr).commit();
		}else if (num == 2) {
			SharedPreferences sp = getSharedPreferences("myApp_" + num, Context.MODE_PRIVATE);
			String prefStr = JSON.toJSONString(mDataList_2);
			sp.edit().putString("pref_temp_images", prefStr).commit();
		}else if (num == 3) {
			SharedPreferences sp = getSharedPreferences("myApp_" + num, Context.MODE_PRIVATE);
			String prefStr = JSON.toJSONString(mDataList_3);
			sp.edit().putString("pref_temp_images", prefStr).commit();
		}
		
	}

	/**
	 * Reads pref_temp_images from myApp_num, appends the parsed ImageItem entries to grid num's
	 * list, then refreshes that grid. Existing items are kept, so the stored list adds to what the
	 * grid already shows. A missing or empty string, or a num outside 1 to 3, changes nothing.
	 */
	private void getTempFromPref(int num) {
		if (num == 1) {
			SharedPreferences sp = getSharedPreferences("myApp_" + num, Context.MODE_PRIVATE);
			String prefStr = sp.getString("pref_temp_images", null);
			if (!TextUtils.isEmpty(prefStr)) {
				List<ImageItem> tempImages = JSON.parseArray(prefStr, ImageItem.class);
				if (tempImages != null) {
					for (int i = 0; i < tempImages.size(); i++) {
						mDataList_1.add(tempImages.get(i));
					}
					mAdapter_1.notifyDataSetChanged();
				}
			}
		}else if (num == 2) {
			SharedPreferences sp = getSharedPreferences("myApp_" + num, Context.MODE_PRIVATE);
			String prefStr = sp.getString("pref_temp_images", null);
			if (!TextUtils.isEmpty(prefStr)) {
				List<ImageItem> tempImages = JSON.parseArray(prefStr, ImageItem.class);
				if (tempImages != null) {
					for (int i = 0; i < tempImages.size(); i++) {
						mDataList_2.add(tempImages.get(i));
					}
					mAdapter_2.notifyDataSetChanged();
				}
			}
		}else if (num == 3) {
			SharedPreferences sp = getSharedPreferences("myApp_" + num, Context.MODE_PRIVATE);
			String prefStr = sp.getString("pref_temp_images", null);
			if (!TextUtils.isEmpty(prefStr)) {
				List<ImageItem> tempImages = JSON.parseArray(prefStr, ImageItem.class);
				if (tempImages != null) {
					for (int i = 0; i < tempImages.size(); i++) {
						mDataList_3.add(tempImages.get(i));
					}
					mAdapter_3.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Room left under the nine-image cap for grid num, passed to the album chooser. Example: 4
	 * images give 9 - 4 = 5. A list longer than 9 gives a negative value, and 0 is returned
	 * instead, as it is for a num outside 1 to 3.
	 */
	private int getAvailableSize(int num) {
		int availSize = 0;
		if (num == 1) {
			availSize = 9 - mDataList_1.size();
			if (availSize >= 0) {
				return availSize;
			}
		}else if (num == 2) {
			availSize = 9 - mDataList_2.size();
			if (availSize >= 0) {
				return availSize;
			}
		}else if (num == 3) {
			availSize = 9 - mDataList_3.size();
			if (availSize >= 0) {
				return availSize;
			}
		}
		
		return 0;
	}
	
	public String getString(String s) {
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return null;
	}
	/**
	 * Puts the current time from ResUtil into tv_time and prepares the picker. A chosen date is
	 * written back as yyyy-MM-dd, so the time of day is dropped even though the picker is built
	 * with Type.ALL. Each tap on tv_time opens the picker at the bottom of the screen, starting
	 * from now.
	 */
	public void setBirthday(){
		tv_time.setText(ResUtil.getCur_Time());
		pwTime = new TimePopupWindow(this, Type.ALL);
		pwTime.setOnTimeSelectListener(new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				tv_time.setText(sdf.format(date));
			}
		});
		tv_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pwTime.showAtLocation(tv_time, Gravity.BOTTOM, 0, 0, new Date()); 
			}
		});
	}
	
	/**
	 * Dispatches on the request URL's suffix. For an update, the screen closes only when
	 * A_AllItenJson.isPatientCaseUpdate is true; otherwise it stays open with the edits. For the
	 * detail, the reply is read from A_AllItenJson's static model, not from jo.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(AppContentKey.PatientCaseUpdate)) {
			if (A_AllItenJson.isPatientCaseUpdate) {
				finish();
			}
		}

		else if (url.endsWith(AppContentKey.PatientCaseDetail)) {
			// A missing value leaves its field empty (setText treats null as "").
			myPatientCaseListModel = A_AllItenJson.myPatientCaseListModel;
			tv_time.setText(myPatientCaseListModel.getTime());
			ed_hospital.setText(myPatientCaseListModel.getHospital());
			ed_keshi.setText(myPatientCaseListModel.getDepartment());
			ed_doctor.setText(myPatientCaseListModel.getDoctor());
			ed_binqingzhusu_1.setText(myPatientCaseListModel.getUsertell());
			ed_result_1.setText(myPatientCaseListModel.getResult());
			ed_yongyao_1.setText(myPatientCaseListModel.getMedicine());
			ed_yizhu_1.setText(myPatientCaseListModel.getAdvice());
			
			// Each picture list replaces its grid: the grid is cleared, one ImageItem per URL
			// string is added with id 20 and that string as source path, and the adapter is
			// refreshed. Any images added locally before the reply are discarded.
			List<String> strlist_1 = new ArrayList<String>();
			strlist_1 = myPatientCaseListModel.getUsertellpiclist();
			mDataList_1.clear();
			for (int i = 0; i < strlist_1.size(); i++) {
				ImageItem imageItem = new ImageItem();
				imageItem.setId(20);
				imageItem.setSourcePath(strlist_1.get(i) + "");
				mDataList_1.add(imageItem);
			}
	    	mAdapter_1.notifyDataSetChanged();
	    	List<String> strlist_2 = new ArrayList<String>();
			strlist_2 = myPatientCaseListModel.getMedicinepiclist();
			mDataList_2.clear();
			for (int i = 0; i < strlist_2.size(); i++) {
				ImageItem imageItem = new ImageItem();
				imageItem.setId(20);
				imageItem.setSourcePath(strlist_2.get(i) + "");
				mDataList_2.add(imageItem);
			}
	    	mAdapter_2.notifyDataSetChanged();
	    	List<String> strlist_3 = new ArrayList<String>();
			strlist_3 = myPatientCaseListModel.getAdvicepiclist();
			mDataList_3.clear();
			for (int i = 0; i < strlist_3.size(); i++) {
				ImageItem imageItem = new ImageItem();
				imageItem.setId(20);
				imageItem.setSourcePath(strlist_3.get(i) + "");
				mDataList_3.add(imageItem);
			}
	    	mAdapter_3.notifyDataSetChanged();
		}
	}
	
	/**
	 * Empty, as are the load callbacks, because pull refresh and pull load are both disabled in
	 * onCreate.
	 */
	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
	}
}
