/*
 * Form screen that collects one new patient's details (name, sex, birth date, ID type and number,
 * phone, relationship, blood type, default flag) and submits them for the logged-in user. The form
 * lives in a header view inflated in findById and placed on an otherwise empty list, whose bottom
 * bar is relabelled as the save button. Birth date, relationship and ID type come from wheel
 * popups set up during findById, and blood type comes back from C_DangAnShiActivity under request
 * code 202. Saving validates the fields in a fixed order and then calls setPatientAdd on the
 * shared A_AllItenJson instance. OnMessageResponse closes the screen once that instance reports
 * the add succeeded.
 */
package com.veldaria.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.RoundImageView;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class C_JiuZhenRenAddActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener, OnClickListener {

	MyListView xlistView;
	View head_view;
	EditText ed_name,ed_idcard,ed_tel;
	RadioGroup rg_xingbie;
	RadioButton rb_nan,rb_nv;
	/**
	 * Sentinel 2 means no sex chosen yet, and save rejects the form while it holds. The radio
	 * listener stores 1 for rb_nan and 0 for any other checked id.
	 */
	int selected_sex = 2;//0 女 1 男
	TextView tv_birthday,tv_relation,tv_zhengleixing,tv_bloodtype;
	TimePopupWindow pwTime;
	OptionsPopupWindow pwOptions,pwOptions1;
	CheckBox ckb_isdefault;
	A_AllItenJson aJson;
	private File file;
	private Uri uri;
	private Uri outUri;
	
	private ArrayList<String> relationItems = new ArrayList<String>();
	String[] st_relation = {"本人","家庭成员","亲戚","朋友","其他"};
	
	private ArrayList<String> leixinItems = new ArrayList<String>();
	String[] st_leixin = {"身份证","护照","军官证","港澳台证"};
	
	RoundImageView img_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_xlistandfoot);
		Ct_intiTopTitle();

		findById();
		// The instance is shared, so the listener added here is removed again in onDestroy.
		aJson = A_AllItenJson.getInstance(C_JiuZhenRenAddActivity.this);
		aJson.addResponseListener(this);
		
		
		for (int i = 0; i < st_relation.length; i++) {
			relationItems.add(st_relation[i]);
		}
		
		for (int i = 0; i < st_leixin.length; i++) {
			leixinItems.add(st_leixin[i]);
		}

		// The whole form is this header; the list has a null adapter and both pull gestures are
		// turned off, so it only scrolls the form.
		xlistView.addHeaderView(head_view);

		xlistView.setPullRefreshEnable(false);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(C_JiuZhenRenAddActivity.this, 1);
		xlistView.setAdapter(null);
	}

	private void findById() {

		// Inflated without a parent, so its fields are looked up on head_view, while the title and
		// save bar are found on the activity's own layout.
		head_view = LayoutInflater.from(C_JiuZhenRenAddActivity.this).inflate(
				R.layout.c_jiuzhenren_add, null);
		xlistView = (MyListView) findViewById(R.id.ct_xlist);
		xlistView.setBackgroundColor(Color.parseColor("#F2F2F2"));
		((RelativeLayout) findViewById(R.id.ct_shoppingcart_rl_shanchu))
				.setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.ll_lijiyuyue))
				.setVisibility(View.VISIBLE);
		TextView tv_lijiyuyue = (TextView) findViewById(R.id.tv_lijiyuyue);
		tv_lijiyuyue.setText("保存");
		tv_lijiyuyue.setOnClickListener(this);
		
		ed_name = (EditText) head_view.findViewById(R.id.ed_name);
		rg_xingbie = (RadioGroup) head_view.findViewById(R.id.rg_xingbie);
		rb_nan = (RadioButton) head_view.findViewById(R.id.rb_nan);
		rb_nv = (RadioButton) head_view.findViewById(R.id.rb_nv);

		tv_bloodtype = (TextView) head_view.findViewById(R.id.tv_bloodtype);
		tv_bloodtype.setOnClickListener(this);
		tv_birthday = (TextView) head_view.findViewById(R.id.tv_birthday);
		tv_zhengleixing = (TextView) head_view.findViewById(R.id.tv_zhengleixing);
		ed_idcard = (EditText) head_view.findViewById(R.id.ed_idcard);
		ed_tel = (EditText) head_view.findViewById(R.id.ed_tel);
		
		tv_relation  = (TextView) head_view.findViewById(R.id.tv_relation);
		ckb_isdefault = (CheckBox) head_view.findViewById(R.id.ckb_isdefault);
		// Checked by default, so a new patient is sent as default (1) unless the user unchecks it.
		ckb_isdefault.setChecked(true);
		setBirthday();
		setRelation();
		setzhengjianleixing();
		
		rg_xingbie.setOnCheckedChangeListener( new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selected_sex = (checkedId == R.id.rb_nan)?1:0;
			}
		});
	}
	
	/**
	 * Stays 0 until an ID type is picked; the picker stores index + 1, so 身份证 gives 1 and 港澳台证
	 * gives 4. Only 1 triggers ID-number validation, and the value is sent as is, including 0.
	 */
	int cardtype;

	private void Ct_intiTopTitle() {

		TextView txtfanhui = (TextView) findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("添加就诊人");
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// Only add responses are handled; the outcome is read from the static A_AllItenJson.isadd
		// flag, and on failure the screen stays open.
		if (url.endsWith(AppContentKey.PatientAdd)) {
			
			if (A_AllItenJson.isadd) {
				finish();
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		
	}

	@Override
	public void onLoadMore(int id) {
		
	}

	@Override
	public void onClick(View v) {
		// Stays 0 and nothing is sent when no user is logged in.
		int uid = 0;
		switch (v.getId()) {
		case R.id.tv_lijiyuyue://保存
			
			// Checks run in the order name, sex, birth date, ID number; the first failure shows a
			// centred toast and nothing is sent. Phone, relationship and blood type are not
			// checked and may go out empty.
			if (StringHelper.isNullOrEmpty(ed_name.getText().toString())) {
				ToastView toast = new ToastView(C_JiuZhenRenAddActivity.this,
						"请填写姓名");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (selected_sex == 2 ) {
				ToastView toast = new ToastView(C_JiuZhenRenAddActivity.this,
						"请选择性别");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (StringHelper.isNullOrEmpty(tv_birthday.getText().toString())) {
				ToastView toast = new ToastView(C_JiuZhenRenAddActivity.this,
						"请选择出生年月");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (StringHelper.isNullOrEmpty(ed_idcard.getText().toString())) {
				ToastView toast = new ToastView(C_JiuZhenRenAddActivity.this,
						"请填写证件号");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// Only for ID type 1 is the number checked with IDCardValidate. A false result or
				// a ParseException shows 身份证无效, and the break leaves the switch before submitting.
				if(cardtype==1){
					try {
						if(!StringHelper.IDCardValidate(ed_idcard.getText().toString()+""))
						{
							ToastView toast = new ToastView(C_JiuZhenRenAddActivity.this,
									"身份证无效");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							break;
						}
					} catch (ParseException e) {
						e.printStackTrace();
						ToastView toast = new ToastView(C_JiuZhenRenAddActivity.this,
								"身份证无效");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
					}
				}
				// With no user info the save silently does nothing.
				if(ygzApplication.getInstance().getUserInfo()!=null){
					uid = ygzApplication.getInstance().getUserInfo().getId();
					// Argument order is user id, name, sex (1/0), birth date, ID number, phone,
					// relationship text, default flag (1/0), blood type text, ID type.
					aJson.setPatientAdd(uid+"", ed_name.getText().toString()+"", selected_sex, tv_birthday.getText().toString()+""
					, ed_idcard.getText().toString()+"", ed_tel.getText().toString()+"", tv_relation.getText().toString()+""
					, ckb_isdefault.isChecked()?1:0, tv_bloodtype.getText().toString()+"", cardtype);
				}
			}
			break;
		case R.id.tv_bloodtype:
			// The chosen blood type comes back in onActivityResult under request code 202.
			Intent intent = new Intent(C_JiuZhenRenAddActivity.this,C_DangAnShiActivity.class);
			intent.putExtra("C_MyPaitentFragmentA", 5);//5 血型
			startActivityForResult(intent, 202);
			
			break;
		default:
			break;
		}
	}
	
	public void setBirthday() {
		pwTime = new TimePopupWindow(C_JiuZhenRenAddActivity.this, Type.ALL);
		
		pwTime.setOnTimeSelectListener(new OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// Stored as text, e.g. 7 March 1990 becomes 1990-03-07, and that text is what gets
				// submitted.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				tv_birthday.setText(format.format(date));
			}
		});

		tv_birthday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each opening starts the wheel at today's date, not at a previously chosen
				// birthday.
				pwTime.showAtLocation(tv_birthday, Gravity.BOTTOM, 0, 0, new Date());
			}
		});
	}
	
	public void setRelation() {
		pwOptions = new OptionsPopupWindow(this);
		pwOptions.setPicker(relationItems);
		pwOptions.setLabels("");
		// Preselects index 0 (本人), but tv_relation stays empty until the user confirms a choice.
		pwOptions.setSelectOptions(0);
		pwOptions
				.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// Only the first wheel is used; options1 indexes relationItems, e.g. 2
						// gives 亲戚, and the displayed text is what gets submitted.
						tv_relation.setText(relationItems.get(options1));
					}
				});

		tv_relation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pwOptions.showAtLocation(tv_birthday, Gravity.BOTTOM, 0, 0);
			}
		});
	}
	
	public void setzhengjianleixing() {
		pwOptions1 = new OptionsPopupWindow(this);
		pwOptions1.setPicker(leixinItems);
		pwOptions1.setLabels("");
		// Preselects index 0, but cardtype stays 0 until a choice is confirmed.
		pwOptions1.setSelectOptions(0);
		pwOptions1
				.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// Shift by one so the index maps to the server's type code, e.g. 护照 at
						// index 1 becomes 2.
						cardtype = options1+1;
						tv_zhengleixing.setText(leixinItems.get(options1));
					}
				});

		tv_zhengleixing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pwOptions1.showAtLocation(tv_zhengleixing, Gravity.BOTTOM, 0, 0);
			}
		});
	}
	
	private void reflashImg() {
		final AlertDialog dialog = new AlertDialog.Builder(C_JiuZhenRenAddActivity.this).create();
		dialog.show();
		Window window = dialog.getWindow();

		window.setContentView(R.layout.d_alertdialog);

		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom_buttom); // 添加动画
		Button camera = (Button) window.findViewById(R.id.btn_camera);
		Button photo = (Button) window.findViewById(R.id.btn_photocard);
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (ImageUtil.getSDFreeSize() < 50) {
					ToastView toast = new ToastView(C_JiuZhenRenAddActivity.this,
							"内存剩余不足，请清理后使用");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Date date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					String path = sdf.format(date);
					file = new File(Environment.getExternalStorageDirectory(),
							path + ".png");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(file));
					startActivityForResult(intent, 1);
				}
			}

		});
		photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setType("image/*");
				startActivityForResult(intent, 0);
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The blood-type screen answers with resultCode 1 rather than RESULT_OK, so its result
		// skips this block and is handled by the branch below.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				if (requestCode == 0) {
					// 从相册取图片
					uri = data.getData();
					outUri = ImageUtil.getOutImgUri();
					ImageUtil.startPhotoZoom(this, uri, outUri);
				} else if (requestCode == 1) {
					// 从相机取图片
					uri = Uri.fromFile(file);
					outUri = ImageUtil.getOutImgUri();
					ImageUtil.startPhotoZoom(this, uri, outUri);
				} else if (requestCode == 2) {
					// 取得截取后的图片
					img_head.setImageURI(outUri);
				}
			}else{
				if(requestCode == 1){
					// 从相机取图片
					uri = Uri.fromFile(file);
					outUri = ImageUtil.getOutImgUri();
					ImageUtil.startPhotoZoom(this, uri, outUri);
				}
			}
		}
		else if (requestCode == 202) {
			if (resultCode == 1) {
				if (data != null) {
					tv_bloodtype.setText(data.getStringExtra("C_DangAnShiActivity_content")+"");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because the listener is only registered once onCreate has got that far.
		if (aJson != null) {
			aJson.removeResponseListener(this);
		}
	}
}
