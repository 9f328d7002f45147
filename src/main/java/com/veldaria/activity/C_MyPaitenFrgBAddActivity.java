/*
 * Builds a form for adding a medical case record for one patient. The form holds a visit date,
 * hospital, department, doctor and diagnosis, plus three text sections, each paired with a grid of
 * up to nine photos. Photos arrive three ways: camera shots come back through onActivityResult
 * under the section number 1–3, the zoom viewer returns an edited list under 201–203, and album
 * picks are read in onResume from a per-section SharedPreferences file named "myApp_" plus the
 * section number, which onStop empties. Save checks four required fields, then passes the text and
 * all three lists to A_AllItenJson.setPatientCaseAdd. OnMessageResponse closes the screen when the
 * PatientCaseAdd reply reports success.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.ImageItem;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelJson.UserJiuZhenRenModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView;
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

/** 我的 - 添加病历 */
public class C_MyPaitenFrgBAddActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener, View.OnClickListener {
	/**
	 * Request helper created and given this activity as listener in onCreate; the save button and
	 * the reply callback both depend on it.
	 */
	A_AllItenJson aJson;
	UserInfoModel userInfo;
	/**
	 * Read once in onCreate from a static field on C_MyPatientFileActivity rather than from the
	 * Intent, so it holds whatever the list screen last stored there.
	 */
	UserJiuZhenRenModel jiuZhenRenModel; //从列表页传来的就诊人模型
	/**
	 * Both stay 0 when no user info or patient model is available, and are then sent as 0 in the
	 * save request.
	 */
	int uid = 0, pid = 0;//用于网络请求

	TextView tvTitle, tv_time;
	EditText ed_hospital, ed_keshi, ed_doctor;
	EditText ed_binqingzhusu_1, ed_result_1, ed_yongyao_1, ed_yizhu_1;

	OptionsPopupWindow pwOptions;
	TimePopupWindow pwTime;
	
	/**
	 * The whole form layout; every input field is looked up in this view, not in the content view,
	 * because it is shown as the list's header.
	 */
	private View headView;
	private MyListView xlistView; 
	ListView ct_list_left;
	
	// 添加图片，使用GridView布局
	GridView  gridview_binqingzhusu_1, gridview_yongyao_1, gridview_yizhu_1;
	/**
	 * Each adapter wraps the list of the same number, so a change to a list only appears after
	 * notifyDataSetChanged on its own adapter.
	 */
	private ImagePublishAdapter mAdapter_1, mAdapter_2, mAdapter_3;
	/**
	 * The three lists are never replaced, only cleared and refilled, so the adapters keep pointing
	 * at the live data.
	 */
	public List<ImageItem> mDataList_1 = new ArrayList<ImageItem>(); // 图片
	public List<ImageItem> mDataList_2 = new ArrayList<ImageItem>(); // 图片
	public List<ImageItem> mDataList_3 = new ArrayList<ImageItem>(); // 图片
	/**
	 * Camera request codes equal the section numbers because takePhoto passes its section number
	 * straight through as the request code.
	 */
	private final static int TAKE_PICTURE_1 = 1; //标识符,方便获取它所带来的数据
	private final static int TAKE_PICTURE_2 = 2; //标识符,方便获取它所带来的数据
	private final static int TAKE_PICTURE_3 = 3; //标识符,方便获取它所带来的数据
	private final static int TAKE_PHOTO_FROM_ALBUM = 1; // 从相册中选择
	
	// 添加病历参数
	String time = "", hospital = "", department = "", doctor = "", maincontent = "", result = "", medic = "", advice = ""; 
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ct_main_xlistandfoot);
        
        Ct_intiTopTitle();
        userInfo = ygzApplication.getInstance().getUserInfo();
        if (userInfo != null) { uid = userInfo.getId(); }
        
        jiuZhenRenModel = C_MyPatientFileActivity.jiuZhenRenModel_intent;//从列表页传来的就诊人模型
        if (jiuZhenRenModel != null) {pid = jiuZhenRenModel.getId();}
        
		// Inflated with no parent, so it is attached only later by addHeaderView.
		headView = LayoutInflater.from(this).inflate(R.layout.c_mypaitenb_add, null);// 添加头部视图
		xlistView = (MyListView) findViewById(R.id.ct_xlist);
	    xlistView.setBackgroundColor(Color.parseColor("#F2F2F2"));
	    // The shared layout is reused: its delete bar is hidden and its bottom button is shown and
	    // relabelled as the save button handled in onClick.
	    RelativeLayout rl_shanchu = (RelativeLayout) findViewById(R.id.ct_shoppingcart_rl_shanchu);rl_shanchu.setVisibility(View.GONE);
	    LinearLayout ll_lijiyuyue = (LinearLayout) findViewById(R.id.ll_lijiyuyue);ll_lijiyuyue.setVisibility(View.VISIBLE); ll_lijiyuyue.setOnClickListener(this);
	    TextView tv_jiesuan = (TextView) findViewById(R.id.tv_lijiyuyue);tv_jiesuan.setText("保存");
	    
	    tv_time = (TextView) headView.findViewById(R.id.tv_time);
	    ed_hospital = (EditText) headView.findViewById(R.id.ed_hospital);
	    ed_keshi = (EditText) headView.findViewById(R.id.ed_keshi);
	    ed_doctor = (EditText) headView.findViewById(R.id.ed_doctor);
	    // The section set-up methods need headView already inflated. The diagnosis field has no
	    // photo grid, so it is looked up on its own between them.
	    setData_1();
	    ed_result_1 = (EditText) headView.findViewById(R.id.ed_result_1);
	    setData_2();
	    setData_3();
	    
	    // 实例化A_AllItenJson，进行网络请求。（必须！）
	 	aJson = new A_AllItenJson(this);
	 	//回调接口（必须！）
	 	aJson.addResponseListener(this);
	 	
	    // The header is added before setAdapter, which older Android versions require for header
	    // views.
	    xlistView.addHeaderView(headView);// 添加头部视图
	    xlistView.setPullRefreshEnable(false);
	 	xlistView.setPullLoadEnable(false);
	    xlistView.setRefreshTime();
	    xlistView.setXListViewListener(this, 1);
		// No adapter rows: the list exists only to scroll the header form, with pull refresh and
		// load more turned off above.
		xlistView.setAdapter(null);
        // Must run after tv_time is found, since it attaches the date picker to that view.
        setBirthday();
	}

	/**
	 * Wires section 1. A tap at the position equal to the image count, the cell after the last
	 * image, opens the source dialog. Any other tap opens the viewer. For example, with 2 images,
	 * positions 0 and 1 open the viewer and position 2 opens the dialog.
	 */
	private void setData_1() {
		ed_binqingzhusu_1 = (EditText) headView.findViewById(R.id.ed_binqingzhusu_1);
		gridview_binqingzhusu_1 = (GridView) headView.findViewById(R.id.gridview_binqingzhusu_1);
		gridview_binqingzhusu_1.setSelector(new ColorDrawable(Color.TRANSPARENT));// 选中的时候透明色
		mAdapter_1 = new ImagePublishAdapter(this, mDataList_1);
		gridview_binqingzhusu_1.setAdapter(mAdapter_1);
		gridview_binqingzhusu_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == getDataSize(1)) {
					reflashImg(1);
				} else {
					Intent intent = new Intent(C_MyPaitenFrgBAddActivity.this, ImageZoomActivity.class);
					intent.putExtra("image_list", (Serializable) mDataList_1);
					intent.putExtra("current_img_position", position);
					// The viewer hands back the possibly edited list under 201, and
					// onActivityResult then replaces section 1's images with it.
					startActivityForResult(intent, 201);
				}
			}
		});
	}
	/**
	 * Same as section 1, using the second list and adapter and request code 202.
	 */
	private void setData_2() {
		ed_yongyao_1 = (EditText) headView.findViewById(R.id.ed_yongyao_1);
		gridview_yongyao_1 = (GridView) headView.findViewById(R.id.gridview_yongyao_1);
		gridview_yongyao_1.setSelector(new ColorDrawable(Color.TRANSPARENT));// 选中的时候透明色
		mAdapter_2 = new ImagePublishAdapter(this, mDataList_2);
		gridview_yongyao_1.setAdapter(mAdapter_2);
		gridview_yongyao_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == getDataSize(2)) {
					reflashImg(2);
				} else {
					Intent intent = new Intent(C_MyPaitenFrgBAddActivity.this, ImageZoomActivity.class);
					intent.putExtra("image_list", (Serializable) mDataList_2);
					intent.putExtra("current_img_position", position);
					startActivityForResult(intent, 202);
				}
			}
		});
	}
	/**
	 * Same as section 1, using the third list and adapter and request code 203.
	 */
	private void setData_3() {
		ed_yizhu_1 = (EditText) headView.findViewById(R.id.ed_yizhu_1);
		gridview_yizhu_1 = (GridView) headView.findViewById(R.id.gridview_yizhu_1);
		gridview_yizhu_1.setSelector(new ColorDrawable(Color.TRANSPARENT));// 选中的时候透明色
		mAdapter_3 = new ImagePublishAdapter(this, mDataList_3);
		gridview_yizhu_1.setAdapter(mAdapter_3);
		gridview_yizhu_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == getDataSize(3)) {
					reflashImg(3);
				} else {
					Intent intent = new Intent(C_MyPaitenFrgBAddActivity.this, ImageZoomActivity.class);
					intent.putExtra("image_list", (Serializable) mDataList_3);
					intent.putExtra("current_img_position", position);
					startActivityForResult(intent, 203);
				}
			}
		});
	}
	/**
	 * Image count for section 1, 2 or 3. It is 0 for a null list or any other number, such as 4,
	 * so an unknown section treats position 0 as the add cell.
	 */
	private int getDataSize(int biaoji) {
		if (biaoji == 1) {
			return mDataList_1 == null ? 0 : mDataList_1.size();	
		} else if (biaoji == 2) {
			return mDataList_2 == null ? 0 : mDataList_2.size();
		} else if (biaoji == 3) {
			return mDataList_3 == null ? 0 : mDataList_3.size();
		}
		return 0;
	}
	 // ------------------------- 顶部工具栏（bar） -------------------------------
	private void Ct_intiTopTitle() {
		// The back text closes the screen without saving anything entered.
		TextView txtfanhui = (TextView) findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("添加病历");
    }
	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		// The fields are checked in order: date, hospital, department, diagnosis. The first empty
		// one shows a centred toast and stops with break, so only one message appears at a time.
		// Doctor, complaint, medication and advice may be empty.
		switch (v.getId()) {
		case R.id.ll_lijiyuyue://保存病历
			time = tv_time.getText().toString();
			hospital = ed_hospital.getText().toString();
			department = ed_keshi.getText().toString();
			doctor = ed_doctor.getText().toString();
			maincontent = ed_binqingzhusu_1.getText().toString();
			result = ed_result_1.getText().toString();
			medic = ed_yongyao_1.getText().toString();
			advice = ed_yizhu_1.getText().toString();
			if (StringHelper.isNullOrEmpty(time)) {ToastView toast = new ToastView(this, "请选择时间");toast.setGravity(Gravity.CENTER, 0, 0);toast.show();break;}
			if (StringHelper.isNullOrEmpty(hospital)) {ToastView toast = new ToastView(this, "请输入医院");toast.setGravity(Gravity.CENTER, 0, 0);toast.show();break;}
			if (StringHelper.isNullOrEmpty(department)) {ToastView toast = new ToastView(this, "请输入科室");toast.setGravity(Gravity.CENTER, 0, 0);toast.show();break;}
			if (StringHelper.isNullOrEmpty(result)) {ToastView toast = new ToastView(this, "请输入诊断结果");toast.setGravity(Gravity.CENTER, 0, 0);toast.show();break;}
			// Sends all three image lists as they stand, even empty ones, along with uid and pid,
			// which may be 0.
			aJson.setPatientCaseAdd(mDataList_1, mDataList_2, mDataList_3, uid, pid, time, hospital, department, doctor, maincontent, result, medic, advice);
			break;
		default:
			break;
		}
	}
    
    /**
     * 显示对话框以选择图像来源
     */
    private void reflashImg(int num) {
        // The dialog is shown before its window content is replaced, so the custom layout is set
        // on a window that already exists instead of being overwritten when the dialog is first
        // built.
        AlertDialog dialog = new AlertDialog.Builder(C_MyPaitenFrgBAddActivity.this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true); //在dialog意外的地方点击的时候取消dialog,可以理解为在dialog外的地方可以取消对话框
        Window window = dialog.getWindow();
        window.setContentView(R.layout.d_alertdialog);
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT,	WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom_buttom);
        Button camera = (Button) window.findViewById(R.id.btn_camera);
        Button photo = (Button) window.findViewById(R.id.btn_photocard);
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Free space is compared with 50 in the unit ImageUtil.getSDFreeSize returns.
                // Below that, no camera is opened and only a toast is shown.
                long sdSize = ImageUtil.getSDFreeSize();
                if (sdSize < 50) {
                    ToastView toast = new ToastView(C_MyPaitenFrgBAddActivity.this, "内存剩余不足，请清理后使用");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    takePhoto(num);
                    dialog.cancel();
                }
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(C_MyPaitenFrgBAddActivity.this, ImageBucketChooseActivity.class);
                // The picker is told how many slots remain, for example 2 when 7 images are
                // present. num_biaoji records the section so onResume knows which preferences file
                // to read. The picker is started without a result code, so its picks return only
                // through preferences.
                intent.putExtra("can_add_image_size", getAvailableSize(num));
                intent.putExtra("EXTRA_CAN_ADD_IMAGE_BIAOJI", num);
                num_biaoji = num;
                startActivity(intent);
                dialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Target file of the most recent camera launch, shared by all three sections; each takePhoto
     * overwrites it, and onActivityResult adds it to the section named by the request code.
     */
    private String path = "";
    /**
     * 从相机获取 <br/>
     * Title: takePhoto<br/>
     */
    public void takePhoto(int num) {
        // The file is named by the current time in milliseconds under a myimage folder on external
        // storage. The folder is created when the file is new, and an existing file of that name
        // is deleted. The camera writes to that file through EXTRA_OUTPUT, so no image data comes
        // back in the result Intent.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        /* 创建File对象，用于存储拍照后的图片 */
        File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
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
     * 完整图片回调 <br/>
     * Title: onActivityResult<br/>
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result adds one image only when the user confirmed and the section holds fewer
        // than 9; with 9 already, the new shot is not added. A viewer result replaces the section
        // whenever it carries a list, whatever the result code.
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
                        // Cleared and refilled instead of reassigned so the adapter keeps the same
                        // list instance.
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


    
    // ---------------------------------------------------
    @Override
    protected void onResume() {
        // Reads nothing until an album pick has set num_biaoji to 1, 2 or 3. The value is never
        // reset, so every later resume reads that section's file again.
        super.onResume();
        if (num_biaoji == 1) {
            getTempFromPref(num_biaoji);
        } else if (num_biaoji == 2) {
        	getTempFromPref(num_biaoji);
        } else if (num_biaoji == 3) {
        	getTempFromPref(num_biaoji);
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // All three files are emptied on every stop, so images added on one resume are not
        // appended a second time on the next resume.
        clearTempToPref(1);
        clearTempToPref(2);
        clearTempToPref(3);
    }
    /**
     * Empties the "myApp_" file for section 1, 2 or 3; commit writes it before returning. Any
     * other number does nothing.
     */
    private void clearTempToPref(int biaoji) {
        if (biaoji == 1) {
        	String PREFS_NAME = "myApp_" + biaoji;
        	SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        } else if (biaoji == 2) {
        	String PREFS_NAME = "myApp_" + biaoji;
        	SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        } else if (biaoji == 3) {
        	String PREFS_NAME = "myApp_" + biaoji;
        	SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        }
    }
    /**
     * Writes the section's current list as a JSON array under "pref_temp_images", the same file
     * and key that getTempFromPref reads.
     */
    private void saveTempToPref(int biaoji) {
        if (biaoji == 1) {
        	String PREFS_NAME = "myApp_" + biaoji;
        	SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        	String prefStr = JSON.toJSONString(mDataList_1);
            sp.edit().putString("pref_temp_images", prefStr).commit();
        } else if (biaoji == 2) {
        	String PREFS_NAME = "myApp_" + biaoji;
        	SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        	String prefStr = JSON.toJSONString(mDataList_2);
            sp.edit().putString("pref_temp_images", prefStr).commit();
        } else if (biaoji == 3) {
        	String PREFS_NAME = "myApp_" + biaoji;
        	SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        	String prefStr = JSON.toJSONString(mDataList_3);
            sp.edit().putString("pref_temp_images", prefStr).commit();
        }
    }
    /**
     * Parses the JSON array stored under "pref_temp_images" and appends it to the section's list
     * without clearing first. A missing or empty string leaves the list unchanged, and the
     * nine-image limit is not checked here.
     */
    private void getTempFromPref(int biaoji) {
        String prefStr;
        if (biaoji == 1) {
        	String PREFS_NAME = "myApp_" + biaoji;
        	SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            prefStr = sp.getString("pref_temp_images", null);
            if (!TextUtils.isEmpty(prefStr)) {
                List<ImageItem> tempImages = JSON.parseArray(prefStr, ImageItem.class);
                if (tempImages != null) {
                    for (int i = 0; i < tempImages.size(); i++) {
                    	mDataList_1.add(tempImages.get(i));
                    }
                    mAdapter_1.notifyDataSetChanged();
                }
            }
        } else if (biaoji == 2) {
        	String PREFS_NAME = "myApp_" + biaoji;
    		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            prefStr = sp.getString("pref_temp_images", null);
            if (!TextUtils.isEmpty(prefStr)) {
                List<ImageItem> tempImages = JSON.parseArray(prefStr, ImageItem.class);
                if (tempImages != null) {
                    for (int i = 0; i < tempImages.size(); i++) {
                    	mDataList_2.add(tempImages.get(i));
                    }
                    mAdapter_2.notifyDataSetChanged();
                }
            }
        } else if (biaoji == 3) {
        	String PREFS_NAME = "myApp_" + biaoji;
    		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            prefStr = sp.getString("pref_temp_images", null);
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
     * 0 until the album button is first used; afterwards it holds the last section chosen for an
     * album pick.
     */
    int num_biaoji = 0;
    /**
     * Slots left out of nine for a section: 9 minus its count, for example 9 − 7 = 2. A count
     * above nine or an unknown section number gives 0.
     */
    private int getAvailableSize(int biaoji) {
    	int availSize = 0;
        if (biaoji == 1) {
        	availSize = 9 - mDataList_1.size();
            if (availSize >= 0) {return availSize;}
        } else if (biaoji == 2) {
        	availSize = 9 - mDataList_2.size();
            if (availSize >= 0) {return availSize;}
        } else if (biaoji == 3) {
        	availSize = 9 - mDataList_3.size();
            if (availSize >= 0) {return availSize;}
        }
        return 0;
    }

	public String getString (String str) {
		String str2 = null;
		if (str == null) {
			str2 = "";
		}else {
			for (int i =str.length()-1; i>0; i--) {
				str.charAt(i);
			}
		}
		return str2;
	}
	
	/**
	 * The picker covers date and time, but only yyyy-MM-dd is kept, for example 2 March becomes a
	 * "-03-02" date string. It always opens at the current date, not at the date already shown.
	 */
	public void setBirthday() {
        //时间选择器
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.ALL);
        //时间选择后回调
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
            	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                tv_time.setText(formatter.format(date));
            }
        });
        // 弹出时间选择器
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwTime.showAtLocation(tv_time, Gravity.BOTTOM, 0, 0, new Date());
            }
        });
    }
	
	/**
	 * 网络请求回调
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		// Only the PatientCaseAdd reply is handled, and success is read from a static flag on
		// A_AllItenJson. When the flag is false the screen stays open with nothing shown here.
		if (url.endsWith(AppContentKey.PatientCaseAdd)) {
			if(A_AllItenJson.isPatientCaseAdd){
				finish();
			}
		}
	}
	
	/**
	 * Pull refresh and load more are turned off in onCreate, so these listener methods have
	 * nothing to do.
	 */
	@Override
	public void onRefresh(int tag) {
	}
	@Override
	public void onLoadMore(int tag) {
	}
}
