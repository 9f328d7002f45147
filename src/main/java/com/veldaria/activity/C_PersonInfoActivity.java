/*
 * Edits the signed-in user's profile: name, sex and head picture. The list view has no rows and
 * only hosts the inflated header form, while a separate bottom button acts as Save. setUserInfo
 * fills the form from the application's user info. For the picture, the dialog opens either the
 * camera (request 1) or the gallery (request 0), and ImageUtil.startPhotoZoom then writes into a
 * new outUri, whose result returns as request 2. On Save, a non-null outUri sends its path with
 * flag 1 and otherwise null with flag 0; the reply to UpdateUser closes the screen.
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chentaoFramework.Utils.ImageUtil;
import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelRequest.C_saveUserInfoJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.RoundImageView;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的 个人信息 界面
 */
public class C_PersonInfoActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener, View.OnClickListener {
	private MyListView xlistView;
	private View headView;
	RoundImageView img_head;
	EditText ed_name;
	RadioGroup rg_xingbie;
	RadioButton rb_nan, rb_nv;
	C_saveUserInfoJson c_saveUserInfo;
	UserInfoModel userInfo;
	TextView tv_tel;
	/**
	 * Sent on Save as the sex value, and kept in step with the radio group by the listener set in
	 * setUserInfo.
	 */
	int selected_sex = 0;// 性别选择 1男 0女
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_xlistandfoot);
		Ct_intiTopTitle();
		findById();
		setUserInfo();

		c_saveUserInfo = new C_saveUserInfoJson(this);
		c_saveUserInfo.addResponseListener(this);
	}

	private void findById() {
		headView = LayoutInflater.from(this).inflate(R.layout.c_personinfo,
				null);

		xlistView = (MyListView) findViewById(R.id.ct_xlist);

		xlistView.setBackgroundColor(Color.parseColor("#F2F2F2"));

		// The shared layout's footer bar is hidden, and ll_lijiyuyue is reused as the Save button,
		// handled in onClick.
		RelativeLayout foot_view = (RelativeLayout) findViewById(R.id.ct_shoppingcart_rl_shanchu);
		foot_view.setVisibility(View.GONE);
		LinearLayout ll_lijiyuyue = (LinearLayout) findViewById(R.id.ll_lijiyuyue);
		ll_lijiyuyue.setVisibility(View.VISIBLE);
		ll_lijiyuyue
				.setOnClickListener(this);
		TextView tv_lijiyuyue = (TextView) findViewById(R.id.tv_lijiyuyue);
		tv_lijiyuyue.setText("保存");

		xlistView.addHeaderView(headView);
		xlistView.setPullRefreshEnable(false);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		// No adapter rows are supplied; the header added above is the list's only content.
		xlistView.setAdapter(null);

		img_head = (RoundImageView) headView.findViewById(R.id.img_head);
		ed_name = (EditText) headView.findViewById(R.id.ed_name);
		rg_xingbie = (RadioGroup) headView.findViewById(R.id.rg_xingbie);
		rb_nan = (RadioButton) headView.findViewById(R.id.rb_nan);
		rb_nv = (RadioButton) headView.findViewById(R.id.rb_nv);
		tv_tel = (TextView) headView.findViewById(R.id.tv_tel);

		img_head.setOnClickListener(this);
	}

	private void setUserInfo() {

		// Without user info the form stays empty, userInfo stays null and selected_sex keeps its
		// 0.
		if (ygzApplication.getInstance().getUserInfo() != null) {
			userInfo = ygzApplication.getInstance().getUserInfo();

			imageLoader.init(ImageLoaderConfiguration
					.createDefault(C_PersonInfoActivity.this));
			imageLoader.displayImage(userInfo.getHeadimg(), img_head,
					ygzApplication.options);
			ed_name.setText(userInfo.getName());
			tv_tel.setText(userInfo.getMobile());

			// Sex 1 checks the male button and sets selected_sex to 1; any other value checks
			// female and leaves it at 0.
			if (userInfo.getSex() == 1) {

				rb_nan.setChecked(true);
				selected_sex = 1;
			} else {
				rb_nv.setChecked(true);

			}
		}

		// The listener is attached after the initial setChecked calls, so it does not run for
		// them, which is why selected_sex is set directly above.
		rg_xingbie
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any checked id other than rb_nan, including -1 when the group is
						// cleared, maps to 0.
						selected_sex = checkedId == R.id.rb_nan ? 1 : 0;
					}
				});
	}

	private void Ct_intiTopTitle() {
		TextView txtfanhui = (TextView) this.findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		tvTitle.setText("个人信息");
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Closes the screen on any reply to UpdateUser, whatever jo or status hold; replies to
		// other urls are ignored.
		if (url.endsWith(AppContentKey.UpdateUser)) {
			finish();
		}
	}

	@Override
	public void onRefresh(int id) {
		
	}

	@Override
	public void onLoadMore(int id) {
		
	}
	
	
	/**
	 * Camera output file, named when the camera is launched and read back when request 1 returns.
	 */
	private File file;
	/**
	 * Crop target; when non-null, Save uploads a picture from its path.
	 */
	private Uri outUri;
	private Uri uri;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_head:
			reflashImg();

			break;
		case R.id.ll_lijiyuyue:
			
			// For example, after a successful crop outUri holds the crop file and the call sends
			// its path with flag 1; with no picture chosen it sends null and flag 0.
			if (outUri!=null) {
				c_saveUserInfo.setSaveUserInfo(outUri.getPath(),
						userInfo.getId() + "", ed_name.getText().toString(),
						selected_sex,1);
			} else {
				c_saveUserInfo
						.setSaveUserInfo(null, userInfo.getId() + "",
						ed_name.getText().toString(), selected_sex,0);

			}
			break;

		default:
			break;
		}
	}

	private void reflashImg() {
		// show() comes before setContentView on the window so that the dialog's window exists
		// before its content and size are replaced.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();

		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		window.setContentView(R.layout.d_alertdialog);

		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom_buttom);

		Button camera = (Button) window.findViewById(R.id.btn_camera);
		Button photo = (Button) window.findViewById(R.id.btn_photocard);
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);

		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// Capture is refused when ImageUtil.getSDFreeSize reports less than 50.
				if ((ImageUtil.getSDFreeSize()) < 50) {
					// 显示空间不足Toast提示信息
					ToastView toast = new ToastView(
							C_PersonInfoActivity.this,
							"内存剩余不足，请清理后使用");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// 启动相机程序
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The file name is the current time to the second plus .png, placed in the
					// external storage root.
					Date date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					String filename = sdf.format(date);
					file = new File(Environment
							.getExternalStorageDirectory(), filename + ".png");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(file));
					startActivityForResult(intent, 1); // 1 拍照返回的请求码
				}
			}
		});
		photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setType("image/*");
				startActivityForResult(intent, 0);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			// Cancelled or failed results are ignored, except a cancelled crop: its output was never
			// written, so there is no new picture to send.
			if (resultCode == RESULT_OK) {
				// With data present, requests 0 and 1 start a crop into a fresh outUri, and
				// request 2 shows the cropped picture.
				if (data != null) {

					if (requestCode == 0) {
						uri = data.getData();
						outUri = ImageUtil.getOutImgUri();
						ImageUtil.startPhotoZoom(this, uri, outUri);
					} else if (requestCode == 1) {
						// The camera wrote into file, so the source is taken from it rather than
						// from data.
						uri = Uri.fromFile(file);
						outUri = ImageUtil.getOutImgUri();
						ImageUtil.startPhotoZoom(this, uri, outUri);
					} else if (requestCode == 2) {
						img_head.setImageURI(outUri);
					}

				} else {
					// A camera capture given an EXTRA_OUTPUT target may return no data intent, so
					// request 1 is also handled here using the saved file.
					if (requestCode == 1) {
						uri = Uri.fromFile(file);
						outUri = ImageUtil.getOutImgUri();
						ImageUtil.startPhotoZoom(this, uri, outUri);
					}
				}

			} else if (requestCode == 2) {
				// Only a failed crop clears outUri; a cancelled camera or gallery pick keeps any
				// earlier crop for Save.
				outUri = null;
			}

		} catch (Exception e) {
			// A failure during result handling leaves no new picture to send, and says so.
			System.out.println("e");
			outUri = null;
			ToastView toast = new ToastView(this, "图片处理失败");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
