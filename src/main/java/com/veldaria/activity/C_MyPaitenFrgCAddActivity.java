/*
 * Adds a new exam sheet for the chosen patient: a date, an institution, a description and up to 9
 * images, sent to the server through A_AllItenJson. The form is a header view inside the list. The
 * images live in mDataList, which the grid adapter is given directly, so every change to that list
 * is followed by notifyDataSetChanged. Images arrive three ways: the camera writes to the file in
 * path and comes back through onActivityResult; the album picker leaves a JSON list in the "myApp"
 * preferences, which onResume reads; and the zoom view returns a replacement list. Saving checks
 * the fields and uploads, and the screen closes when the answer reports success.
 */
package com.veldaria.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chentaoFramework.Utils.ImageUtil;
import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.ct.wheelpickerview.TimePopupWindow;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.ImageItem;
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

/** 我的 - 添加体检单 (the edit form of C_MyPaitenFrgCSelActivity, empty) */
public class C_MyPaitenFrgCAddActivity extends BaseActivity implements
		BusinessResponse, IXListViewListener, OnClickListener {

	/**
	 * Carries only the form as its header and has no rows of its own.
	 */
	private MyListView xlistView;
	TextView tvTitle;
	/**
	 * Sends the add request; this activity receives its answer in OnMessageResponse.
	 */
	A_AllItenJson aJson;
	UserInfoModel userInfo;
	UserJiuZhenRenModel jiuZhenRenModel; //从列表页传来的就诊人模型
	/**
	 * Sent as the owner and the patient of the new sheet.
	 */
	int uid = 0, pid = 0;

	/**
	 * Shared by reference with mAdapter. It is only changed in place and never reassigned, so the
	 * grid always shows this same list.
	 */
	List<ImageItem> mDataList = new ArrayList<ImageItem>();
	private GridView mGridView;
	private ImagePublishAdapter mAdapter;
	EditText ed_jigou, ed_miaoshu;
	TextView tv_time, tv_lijiyuyue;
	LinearLayout ll_lijiyuyue;
	/**
	 * Date picker opened from tv_time; setBirthday builds it once.
	 */
	TimePopupWindow pwTime;
	/**
	 * Filled from the form only when save is tapped.
	 */
	String time = "", company = "", report = "";

	/** Request code of the camera. */
	private static final int TAKE_PICTURE = 0x000000;

	/**
	 * Inflated form layout. Its views are looked up through it, because those lookups happen
	 * before it joins the list.
	 */
	private View headView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, or the window feature can no longer
		// be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_xlistandfoot);
		Ct_intiTopTitle();
		// uid and pid stay 0 when no user is signed in or no patient was chosen.
		userInfo = ygzApplication.getInstance().getUserInfo();
		if (userInfo != null) { uid = userInfo.getId(); }
		// Read from a static field of the patient file screen, not from the intent, so it holds
		// whatever patient was last stored there.
		jiuZhenRenModel = C_MyPatientFileActivity.jiuZhenRenModel_intent;
		if (jiuZhenRenModel != null) { pid = jiuZhenRenModel.getId(); }

		headView = LayoutInflater.from(this).inflate(R.layout.c_mypaitenc_add, null);
		xlistView = (MyListView) findViewById(R.id.ct_xlist);
		xlistView.setBackgroundColor(Color.parseColor("#F2F2F2"));
		// The delete bar of the shared layout is not used here.
		RelativeLayout ct_shoppingcart_rl_shanchu = (RelativeLayout) findViewById(R.id.ct_shoppingcart_rl_shanchu);
		ct_shoppingcart_rl_shanchu.setVisibility(View.GONE);
		// The shared bottom bar becomes the save button, handled in onClick.
		ll_lijiyuyue = (LinearLayout) findViewById(R.id.ll_lijiyuyue);
		ll_lijiyuyue.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_lijiyuyue.setVisibility(View.VISIBLE);
		tv_lijiyuyue = (TextView) findViewById(R.id.tv_lijiyuyue);
		tv_lijiyuyue.setText("保存");
		tv_lijiyuyue.setOnClickListener(this);

		tv_time = (TextView) headView.findViewById(R.id.tv_time);
		ed_jigou = (EditText) headView.findViewById(R.id.ed_jigou);
		ed_miaoshu = (EditText) headView.findViewById(R.id.ed_miaoshu);

		mGridView = (GridView) headView.findViewById(R.id.auth_company_photo_gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImagePublishAdapter(this, mDataList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell past the last image opens the source dialog; an image opens the zoom
				// view, which can delete it.
				if (position == getDataSize()) {
					reflashImg();
				} else {
					Intent intent = new Intent(C_MyPaitenFrgCAddActivity.this, ImageZoomActivity.class);
					// The zoom view sends its edited list back under the same key; the 212 case in
					// onActivityResult takes it.
					intent.putExtra("image_list", (Serializable) mDataList);
					intent.putExtra("current_img_position", position);
					startActivityForResult(intent, 212);
				}
			}
		});

		aJson = new A_AllItenJson(this);
		aJson.addResponseListener(this);

		// The header must be added before setAdapter; the list shows only this form.
		xlistView.addHeaderView(headView);
		// Pull to refresh and load more are both off, so onRefresh and onLoadMore stay empty.
		xlistView.setPullRefreshEnable(false);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(null);
		// Fills the date field with ResUtil.getCur_Time() and wires the picker. The time check on
		// save therefore passes unless that text is empty.
		setBirthday();
	}

	/**
	 * Shows the back text, which only closes the screen, and sets the title.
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
		tvTitle.setText("添加体检单");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_lijiyuyue://保存
			// Read at tap time, so edits made after a failed save are picked up.
			time = tv_time.getText().toString();
			company = ed_jigou.getText().toString();
			report = ed_miaoshu.getText().toString();
			// Time, institution and at least one image are required, as when editing a sheet.
			if (StringHelper.isNullOrEmpty(time)) {
				ToastView toast = new ToastView(this, "请选择时间");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// break leaves the switch at the first missing field, so only one message shows
				// per tap.
				break;
			}
			if (StringHelper.isNullOrEmpty(company)) {
				ToastView toast = new ToastView(this, "请输入机构");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			if (mDataList.size() > 0) {
				// Every image is new here, so all of them are counted and uploaded.
				aJson.setPatientExamAdd(mDataList, uid, pid, time, company, report, mDataList.size());
			} else {
				ToastView toast = new ToastView(this, "请添加图片");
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
		// Only the add request's answer is handled. Success is read from a static flag on
		// A_AllItenJson; when it is false the form stays open for another try.
		if (url.endsWith(AppContentKey.PatientExamAdd)) {
			if (A_AllItenJson.isPatientExamAdd) { //后台保存成功，关闭当前页面
				finish();
			}
		}
	}

	/**
	 * Fills tv_time and wires the date picker. The picker is of type ALL, but the chosen date is
	 * formatted as yyyy-MM-dd, so any time of day picked is dropped.
	 */
	public void setBirthday() {
		tv_time.setText(ResUtil.getCur_Time());
		pwTime = new TimePopupWindow(this, TimePopupWindow.Type.ALL);
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				tv_time.setText(sdf.format(date));
			}
		});
		tv_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker always opens on the current date, not on the date shown in the field.
				pwTime.showAtLocation(tv_time, Gravity.BOTTOM, 0, 0, new Date());
			}
		});
	}

	/**
	 * Not used, because pull refresh and load more are disabled in onCreate.
	 */
	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
	}

	/**
	 * 显示对话框以选择图像来源
	 */
	private void reflashImg() {
		// The window content is replaced only after show(), once the dialog has built its window.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.d_alertdialog);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom_buttom);
		Button camera = (Button) window.findViewById(R.id.btn_camera);
		Button photo = (Button) window.findViewById(R.id.btn_photocard);
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Below 50 on ImageUtil's free-space measure, a message shows instead of the
				// camera.
				if (ImageUtil.getSDFreeSize() < 50) {
					ToastView toast = new ToastView(C_MyPaitenFrgCAddActivity.this, "内存剩余不足，请清理后使用");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					takePhoto();
				}
			}
		});
		photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker writes its choice to the "myApp" store, read back in onResume.
				Intent intent = new Intent(C_MyPaitenFrgCAddActivity.this, ImageBucketChooseActivity.class);
				// Tells the picker how many more images fit. For example, with 3 images already
				// listed it gets 6.
				intent.putExtra("can_add_image_size", getAvailableSize());
				startActivity(intent);
				dialog.cancel();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/** The file the camera writes the last photo to. */
	private String path = "";

	/**
	 * Each photo gets a new file named after the current time in milliseconds, inside the myimage
	 * folder on external storage.
	 */
	public void takePhoto() {
		// The file name is the current time in milliseconds, so a clash is rare. An existing file
		// with that name is deleted; otherwise the folder is created.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/",
				String.valueOf(System.currentTimeMillis()) + ".jpg");
		if (!vFile.exists()) {
			vFile.getParentFile().mkdirs();
		} else {
			vFile.delete();
		}
		// Remembered for onActivityResult, because with EXTRA_OUTPUT the camera writes to the file
		// rather than returning the picture.
		path = vFile.getPath();
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(vFile));
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A photo is kept only when the camera reports success and fewer than 9 images are
			// listed. At 9 images it is dropped without a message.
			if (mDataList.size() < 9 && resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
				ImageItem item = new ImageItem();
				item.sourcePath = path;
				mDataList.add(item);
				mAdapter.notifyDataSetChanged();
			}
			break;
		// The zoom view returns the whole list, which replaces the current images.
		case 212:
			if (data != null) {
				List<ImageItem> tempImages = (List<ImageItem>) data.getSerializableExtra("image_list");
				if (tempImages != null) {
					mDataList.clear();
					mDataList.addAll(tempImages);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Adds the images the album picker stored while this screen was away.
		getTempFromPref();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Also runs when the picker opens, so the store is empty before the picker writes to it.
		// The whole "myApp" store is wiped, not just pref_temp_images.
		clearTempToPref();
	}

	private void clearTempToPref() {
		SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);
		sp.edit().clear().commit();
	}

	private void getTempFromPref() {
		SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);
		String prefStr = sp.getString("pref_temp_images", null);
		if (!TextUtils.isEmpty(prefStr)) {
			// A JSON array of ImageItem as the picker wrote it, parsed with fastjson.
			List<ImageItem> tempImages = JSON.parseArray(prefStr, ImageItem.class);
			if (tempImages != null) {
				// Appended to the images already shown, not replacing them.
				mDataList.addAll(tempImages);
				mAdapter.notifyDataSetChanged();
			}
			// Taken once: a second resume without a stop must not add them again.
			clearTempToPref();
		}
	}

	/**
	 * The grid click compares the position with this count to find the add cell. For example, with
	 * 2 images, position 2 is the add cell.
	 */
	private int getDataSize() {
		return mDataList == null ? 0 : mDataList.size();
	}

	/** Up to 9 images in all: what is left for the album picker. */
	private int getAvailableSize() {
		// Never negative: 11 images give 0, not -2.
		int availSize = 9 - mDataList.size();
		return availSize < 0 ? 0 : availSize;
	}
}
