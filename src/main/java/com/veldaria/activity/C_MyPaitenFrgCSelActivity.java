/*
 * Shows one exam record and lets the user edit it. onCreate reads the record id from the launching
 * Intent and asks A_AllItenJson for the details, and OnMessageResponse fills the header's time,
 * institution and report fields and the image grid from the reply. The title CheckBox switches
 * between view mode, where tapping an image opens PhotoActivity, and edit mode, where the fields
 * are enabled, the cell after the last image opens a camera-or-album dialog, and a save button
 * sends everything through setPatientExamUpdate. mDataList is the image list shared by the
 * adapter, the camera and zoom results, and the temp list restored from preferences.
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
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.modelJson.ImageItem;
import com.veldaria.modelJson.MyPatientExamListModel;
import com.veldaria.modelJson.UserInfoModel;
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
 * Implements BusinessResponse so network replies arrive in OnMessageResponse, and
 * IXListViewListener with empty handlers because pull refresh and load-more are both switched off.
 */
public class C_MyPaitenFrgCSelActivity extends BaseActivity implements
		BusinessResponse,  IXListViewListener,OnClickListener{
	
	private MyListView xlistView;
	ListView ct_list_left;

	
	CheckBox chk_right_title;
	
	TextView tvTitle;
	A_AllItenJson aJson;
	/**
	 * Record id taken from the Intent extra, or 0 when the extra is absent, and sent with both the
	 * detail request and the update.
	 */
	int examid;
	
	
	/**
	 * Backs ImagePublishAdapter, so any change to it must be followed by notifyDataSetChanged for
	 * the grid to redraw.
	 */
	List<ImageItem> mDataList =new ArrayList<ImageItem>();
	private GridView mGridView;
	private ImagePublishAdapter mAdapter;
	EditText ed_jigou,ed_miaoshu;
	UserInfoModel userInfo;
	TextView tv_lijiyuyue;
	LinearLayout ll_lijiyuyue;
	TimePopupWindow pwTime;
	OptionsPopupWindow pwOptions;
	TextView tv_time;
	int fileLen = 0;
	/**
	 * Snapshots of the three header fields, refreshed just before the picker dialog opens and
	 * again when save is pressed.
	 */
	String time="",company="",report="";
	MyPatientExamListModel myPatientExamListModel;
	
	/**
	 * Request code for the camera result; the zoom screen uses the literal code 212 instead of a
	 * constant.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	private static final int TAKE_PHOTO_FROM_ALBUM = 1;
	
	
	private View headView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView or Android throws, so it comes ahead
		// of the layout being set.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_xlistandfoot);
		Ct_intiTopTitle();
		
		Intent intent = getIntent();
		// All view wiring and the detail request happen inside this check, so without an Intent
		// the screen stays unbound.
		if (intent != null) {
			examid = intent.getIntExtra("C_MyPaitenFrgCSelActivity_id", 0);
			
			// The header is inflated without a parent; its fields and grid are looked up through
			// headView, while the list and the save bar are looked up on the activity.
			headView = LayoutInflater
					.from(C_MyPaitenFrgCSelActivity.this).inflate(
							R.layout.c_mypaitenc_add, null);	
			xlistView = (MyListView) findViewById(R.id.ct_xlist);
			xlistView.setBackgroundColor(Color.parseColor("#F2F2F2"));
			
			RelativeLayout ct_shoppingcart_rl_shanchu=(RelativeLayout)findViewById(R.id.ct_shoppingcart_rl_shanchu);
			ct_shoppingcart_rl_shanchu.setVisibility(View.GONE);
			
			
			ll_lijiyuyue = (LinearLayout) findViewById(R.id.ll_lijiyuyue);
			tv_lijiyuyue = (TextView) findViewById(R.id.tv_lijiyuyue);
			
			
			tv_time=(TextView)headView.findViewById(R.id.tv_time);
			ed_jigou=(EditText)headView.findViewById(R.id.ed_jigou);
			ed_miaoshu=(EditText)headView.findViewById(R.id.ed_miaoshu);
						
			mGridView = (GridView) headView.findViewById(R.id.auth_company_photo_gridview);
	        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	        mAdapter = new ImagePublishAdapter(this,mDataList);
	        mGridView.setAdapter(mAdapter);
	        mGridView.setOnItemClickListener(new OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	
	        		// The CheckBox state decides the tap. In view mode any cell opens
	        		// PhotoActivity at that position, or shows a toast when there are no images.
	        		// In edit mode, with 3 images, positions 0 to 2 open ImageZoomActivity with
	        		// request 212 and position 3 opens the picker dialog.
	        		if(!chk_right_title.isChecked()){
	        			//显示大图
	        				if(mDataList.size()>0){
	        				Intent photoIntent = new Intent(C_MyPaitenFrgCSelActivity.this, PhotoActivity.class);
	    		            photoIntent.putExtra("image_list", (Serializable)mDataList);
	    		            photoIntent.putExtra("current_img_position", position);
	    		            startActivity(photoIntent);	 	
	        				}else{
	        					ToastView toast=new ToastView(C_MyPaitenFrgCSelActivity.this,"暂无图片");
	        					toast.setGravity(Gravity.CENTER, 0, 0);
	        					toast.show();	
	        				}
	        			
	        		}else{
	        			if (position == getDataSize()) {
                             // Field text is captured before leaving for the camera or album
                             // screen.
                             time=tv_time.getText().toString();
                             company=ed_jigou.getText().toString();
                             report=ed_miaoshu.getText().toString();
	   	                  reflashImg();
	   	                } else {
	   	                  Intent intent = new Intent(C_MyPaitenFrgCSelActivity.this, ImageZoomActivity.class);
	   	                  intent.putExtra("image_list", (Serializable)mDataList);
	   	                  intent.putExtra("current_img_position", position);
	   	                  startActivityForResult(intent, 212);
	   	                }	
	        		}
            	              }
	        });
	        
	        // Fields start read-only; only the edit toggle enables them.
	        tv_time.setEnabled(false);
	        ed_jigou.setEnabled(false);
	        ed_miaoshu.setEnabled(false);
			
			aJson=new A_AllItenJson(this);
			aJson.getPatientExamDetail(examid);
			aJson.addResponseListener(this);
			
			// The header is added before setAdapter, which older ListView versions require. The
			// list itself has no rows, so the header carries all the content.
			xlistView.addHeaderView(headView);
			xlistView.setPullRefreshEnable(false);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			xlistView.setXListViewListener(this, 1);
			xlistView.setAdapter(null);
			
			// Puts the current time in tv_time until the detail reply overwrites it.
			setBirthday();
		}		
	}
	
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
		tvTitle.setText("体验单详情");
		
		chk_right_title = (CheckBox) findViewById(R.id.chk_right_title);
		chk_right_title.setVisibility(View.VISIBLE);
		chk_right_title.setText("编辑");
		
		chk_right_title.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in order: time, then institution, then images. The first failure shows a
		// toast and stops, and the update is sent only when at least one image exists.
		case R.id.tv_lijiyuyue://保存
			time=tv_time.getText().toString();
            company=ed_jigou.getText().toString();
            report=ed_miaoshu.getText().toString();
			
			if(StringHelper.isNullOrEmpty(time))
			{
				ToastView toast=new ToastView(C_MyPaitenFrgCSelActivity.this,"请选择时间");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			if(StringHelper.isNullOrEmpty(company))
			{
				ToastView toast=new ToastView(C_MyPaitenFrgCSelActivity.this,"请输入机构");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			if(mDataList.size()>0)
			aJson.setPatientExamUpdate(examid, time, company, report, mDataList);
			else
			{
				ToastView toast=new ToastView(C_MyPaitenFrgCSelActivity.this,"请添加图片");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}			
			break;
		case R.id.chk_right_title:
			// isChecked already holds the new state when the click arrives. Leaving edit mode
			// disables the fields and hides the save bar, but edited text is not reset.
			if(chk_right_title.isChecked())
			{
				chk_right_title.setText("取消");
				tv_time.setEnabled(true);
				ed_jigou.setEnabled(true);
				ed_miaoshu.setEnabled(true);
				
				ll_lijiyuyue.setBackgroundColor(Color.parseColor("#FFFFFF"));
				ll_lijiyuyue.setVisibility(View.VISIBLE);															
				tv_lijiyuyue.setText("保存");
				tv_lijiyuyue.setOnClickListener(this);
			}
			else
			{
				chk_right_title.setText("编辑");
				tv_time.setEnabled(false);
				ed_jigou.setEnabled(false);
				ed_miaoshu.setEnabled(false);
				ll_lijiyuyue.setVisibility(View.GONE);			
			}
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Success is read from a static flag on A_AllItenJson; when it is false the page stays
		// open with no message.
		if (url.endsWith(AppContentKey.PatientExamUpdate)) {
			if (A_AllItenJson.isPatientExamUpdate == true) //后台保存成功，关闭当期页面
			{
				finish();
			}
		}else 
		{
			if (url.endsWith(AppContentKey.PatientExamDetail)) {
				
				// The parsed record comes from a static field that A_AllItenJson fills before
				// calling back.
				myPatientExamListModel=A_AllItenJson.myPatientExamListModel;
				List<String> reportpiclist=new ArrayList<>();
				reportpiclist=myPatientExamListModel.getReportpiclist();
				
				//显示服务端获取图片
				mDataList.clear();
				// mDataList is cleared first, so a repeated reply does not duplicate images. Any
				// temp images appended in onResume before the reply arrives are dropped too. Each
				// server path becomes an ImageItem with id 20.
				for(int i=0;i<reportpiclist.size();i++)
				{
					ImageItem imageItem=new ImageItem();
					imageItem.setId(20);					
					imageItem.setSourcePath(reportpiclist.get(i)+"");
					mDataList.add(imageItem);
				}
								
				// A missing value leaves its field empty (setText treats null as "").
				tv_time.setText(myPatientExamListModel.getTime());
				ed_jigou.setText(myPatientExamListModel.getCompany());
				ed_miaoshu.setText(myPatientExamListModel.getReport());
				
				mAdapter.notifyDataSetChanged();
			}	
		}
	}
	public String getString(String s)  
	{  
	    String path = null;
	    if (s == null)  
	    {  
	        path = "";  
	    }  
	    else
	    {  
	        for (int i = s.length() - 1; i > 0; i--)  
	       {  
	           s.charAt(i);  
	           
	        }  
	    }  
	    return path;  
	} 
	
	/**
	 * Fills tv_time with the current time and makes a tap on it open a date-time wheel at the
	 * bottom of the screen.
	 */
	public void setBirthday()
	{		
		tv_time.setText(ResUtil.getCur_Time());
		pwTime = new TimePopupWindow(C_MyPaitenFrgCSelActivity.this, TimePopupWindow.Type.ALL);
		//时间选择后回调
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// Only year-month-day is written back, so a picked time of day never reaches
				// tv_time or the saved time.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				tv_time.setText(sdf.format(date));
				
			}

		});
	
		tv_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//时间选择器
				pwTime.showAtLocation(tv_time, Gravity.BOTTOM, 0, 0, new Date());
			}
		});
	
	}
	
	
	/**
	 * Left empty because onCreate disables pull refresh and load-more.
	 */
	@Override
	public void onRefresh(int id) {
	}
	@Override
	public void onLoadMore(int id) {
	}
	
    private void reflashImg() {
        // The dialog is shown before its window content is replaced, so the custom layout, full
        // width and bottom animation apply to a window that already exists.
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
                 // The camera is blocked while ImageUtil reports less than 50 free on external
                 // storage.
                 if (ImageUtil.getSDFreeSize() < 50) {
                	ToastView toast=new ToastView(C_MyPaitenFrgCSelActivity.this,"内存剩余不足，请清理后使用");
    				toast.setGravity(Gravity.CENTER, 0, 0);
    				toast.show();
                 }
                 else{
                	 takePhoto();
                	 dialog.cancel();
                 }
            }
        });
                 
        photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(C_MyPaitenFrgCSelActivity.this, ImageBucketChooseActivity.class);
                // Tells the album chooser how many images may still be added, for example 2 when 7
                // are already present.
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

    
public void takePhoto(){
		// The photo is written to a file named after the current millisecond inside a myimage
		// folder on external storage. The folder is created if missing, and a file already at that
		// name is deleted.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
		File vFile = new File(Environment.getExternalStorageDirectory()
                + "/myimage/", String.valueOf(System.currentTimeMillis())
                + ".jpg");
        if (!vFile.exists())
        {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        }
        else
        {
            if (vFile.exists())
            {
                vFile.delete();
            }
        }
        // The path is stored before the camera starts, because the result Intent for EXTRA_OUTPUT
        // does not carry it back.
        path = vFile.getPath();
        Uri cameraUri = Uri.fromFile(vFile);   
        
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);	
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // At most 9 images are kept, and a photo is added only if takePhoto has recorded a
                // path.
                if (mDataList.size() < 9 && resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
                	 ImageItem item = new ImageItem();
                     item.sourcePath = path;
                     mDataList.add(item);
                     mAdapter.notifyDataSetChanged();
                }
                 break;
            case TAKE_PHOTO_FROM_ALBUM:
                if (mDataList.size() < 9) ;
                break;
            // The zoom screen returns the full list after any deletions, and it replaces mDataList
            // entirely.
            case 212:
                if (data != null) {
                  List<ImageItem> tempImages = (List<ImageItem>) data.getSerializableExtra("image_list");
                  if (tempImages != null) {
                    mDataList.clear();
                    for(int i = 0 ; i < tempImages.size() ; i++) {
                      mDataList.add(tempImages.get(i));
                    }
                    mAdapter.notifyDataSetChanged();
                  }
                }
            break;
        }
    }

	/**
	 * Empty until takePhoto records a file path, which keeps the camera result from adding an item
	 * with no path.
	 */
	private String path = "";
	
    @Override
    protected void onResume() {
      super.onResume();
      // Stored temp images are appended without clearing first, so items already in mDataList stay
      // and the temp ones are added after them.
      getTempFromPref();
    }

    @Override
    protected void onStop() {
      super.onStop();
      // Runs when the screen leaves view, so temp images survive only between a save to
      // preferences and the next stop.
      clearTempToPref();
    }
    
    /**
     * editor.clear() removes every key in the myApp file, not only pref_temp_images.
     */
    private void clearTempToPref(){
      SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.clear();
      editor.commit();
    }

    /**
     * Writes mDataList as a fastjson array under pref_temp_images, the same key and format that
     * getTempFromPref parses.
     */
    private void saveTempToPref(){
      SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);
      String prefStr = JSON.toJSONString(mDataList);
      sp.edit().putString("pref_temp_images", prefStr).commit();
    }
    private void getTempFromPref(){
      SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);
      String prefStr = sp.getString("pref_temp_images", null);
      if(!TextUtils.isEmpty(prefStr)) {
        List<ImageItem> tempImages = JSON.parseArray(prefStr, ImageItem.class);
        if(tempImages != null) {
          for(int i = 0 ; i < tempImages.size() ; i++) {
            mDataList.add(tempImages.get(i));
          }
          mAdapter.notifyDataSetChanged();
        }
      }
    }

    private int getDataSize() {
      // Treats a null list as empty, so the add-cell check in the grid click compares against 0.
      return mDataList == null ? 0 : mDataList.size();
    }

    private int getAvailableSize() {
      // Remaining slots under the 9-image cap, clamped at zero; for example 11 images give -2,
      // which becomes 0.
      int availSize = 9 - mDataList.size();
      if(availSize < 0) {
        availSize = 0;
      }
      return availSize;
    }
}
