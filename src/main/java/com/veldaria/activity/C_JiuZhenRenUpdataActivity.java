/*
 * Shows an editable form for an existing patient record passed in the launching Intent, validates
 * the edits and sends an update request. onCreate copies the record into the form and wires the
 * date, relation and card-type pickers. It also registers this activity as a response listener on
 * the shared A_AllItenJson helper. onClick checks the fields and calls setPatientUpdate, and
 * OnMessageResponse reports the result and closes the screen on success. The fields cardtype and
 * selected_sex carry the picker and radio choices from their listeners into the save request.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.ct.wheelpickerview.OptionsPopupWindow;
import com.ct.wheelpickerview.TimePopupWindow;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.UserJiuZhenRenModel;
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

/*
修改就诊人
  */
public class C_JiuZhenRenUpdataActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener, View.OnClickListener {
    MyListView xlistView;
    View head_view;
    TextView tv_lijiyuyue, tv_bloodtype, tv_relation, tv_birthday, tv_zhengleixing;
    EditText ed_idcard, ed_tel, ed_name;
    RadioGroup rg_xingbie;
    CheckBox ckb_isdefault;
    RadioButton rb_nan, rb_nv;
    A_AllItenJson aJson;
    UserJiuZhenRenModel jiuZhenRen;
    /**
     * Record id as text, sent with the update to address the record; it stays null when no record
     * was passed.
     */
    String pid;
    RoundImageView img_head;
    Button btn_save;
    OptionsPopupWindow pwOptions, pwOptions1;
    TimePopupWindow pwTime;
    /**
     * 1 for male, 0 otherwise; the radio listener sets it, and save sets it again from rb_nan.
     */
    int selected_sex = 1;
    /**
     * Filled from st_relation in onCreate; the relation picker returns an index into this list.
     */
    private ArrayList<String> relationItems = new ArrayList<String>();
    String[] st_relation = new String[]{"本人", "家庭成员", "亲戚", "朋友", "其他"};

    /**
     * Index i here matches cardtype i+1, so 护照 at index 1 gives cardtype 2.
     */
    private ArrayList<String> leixinItems = new ArrayList<String>();
    String[] st_leixin = new String[]{"身份证", "护照", "军官证", "港澳台证"};
    /**
     * Values 1 to 4 follow st_leixin order; it stays 0 if the record's card type is outside 1 to 4
     * and the user never picks one.
     */
    int cardtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ct_main_xlistandfoot);
        Ct_intiTopTitle();
        Intent intent = this.getIntent();
        if (intent != null) {
            // Must run before the record is copied into the views, since it assigns them.
            findById();
            for (int i = 0; i < st_relation.length; i++) {//加载本人，家庭，亲戚等关系选项
                relationItems.add(st_relation[i]);
            }

            for (int i = 0; i < st_leixin.length; i++) {
                leixinItems.add(st_leixin[i]);
            }
            // The pickers, the request helper and the list header are set up only when this extra
            // holds a record.
            jiuZhenRen = (UserJiuZhenRenModel) intent.getSerializableExtra("UserJiuZhenRen");
            if (jiuZhenRen != null) {
                // A missing value leaves its field empty (setText treats null as "").
                pid = jiuZhenRen.getId() + "";
                ed_name.setText(jiuZhenRen.getName());//就诊人姓名、
                tv_birthday.setText(jiuZhenRen.getBirthday());//求诊人生日
                ed_idcard.setText(jiuZhenRen.getIdcard());//身份证
                ed_tel.setText(jiuZhenRen.getMobile());//联系人电话
                tv_relation.setText(jiuZhenRen.getRelation());//与就诊人的关系
                tv_bloodtype.setText(jiuZhenRen.getBloodtype());//血型
                //判断证件类型
                if (jiuZhenRen.getCardtype() == 1) {
                    cardtype = 1;
                    tv_zhengleixing.setText("身份证");
                } else if (jiuZhenRen.getCardtype() == 2) {
                    cardtype = 2;
                    tv_zhengleixing.setText("护照");
                } else if (jiuZhenRen.getCardtype() == 3) {
                    cardtype = 3;
                    tv_zhengleixing.setText("军官证");
                } else if (jiuZhenRen.getCardtype() == 4) {
                    cardtype = 4;
                    tv_zhengleixing.setText("港澳台证");
                }
                //如果为默认就诊人，选择框则为选中状态
                if (jiuZhenRen.getIsdefault() == 1) {
                    ckb_isdefault.setChecked(true);
                }
                //选择男女
                if (jiuZhenRen.getSex() == 1) {
                    rb_nan.setChecked(true);
                } else {
                    rb_nv.setChecked(true);
                }
                //选择出生年月
                setBirthday();
                setRelation();
                setzhengjianleixing();
                // 性别
                rg_xingbie.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        selected_sex = checkedId == R.id.rb_nan ? 1 : 0;
                    }
                });

                // 初始化接口
                aJson = A_AllItenJson.getInstance(this);
                aJson.addResponseListener(this);
                // The form is shown only as the list's header, with no adapter; pull refresh and
                // load more are turned off, so onRefresh and onLoadMore are left empty.
                xlistView.addHeaderView(head_view);
                xlistView.setPullRefreshEnable(false);
                xlistView.setPullLoadEnable(false);
                xlistView.setRefreshTime();
                xlistView.setXListViewListener(this, 1);
                xlistView.setAdapter(null);

            }
        }


    }

    private void findById() {
        // Inflated without a parent; the form fields are found through head_view, while the title
        // bar and bottom save bar come from the activity layout.
        head_view = LayoutInflater.from(this).inflate(R.layout.c_jiuzhenren_add, null);
        xlistView = (MyListView) findViewById(R.id.ct_xlist);
        xlistView.setBackgroundColor(Color.parseColor("#F2F2F2"));

        // Hides the delete area and shows the bottom bar, whose tv_lijiyuyue is relabelled as the
        // save button.
        RelativeLayout rl_sc = (RelativeLayout) findViewById(R.id.ct_shoppingcart_rl_shanchu);
        rl_sc.setVisibility(View.GONE);
        LinearLayout ll_yuyue = (LinearLayout) findViewById(R.id.ll_lijiyuyue);
        ll_yuyue.setVisibility(View.VISIBLE);

        tv_lijiyuyue = (TextView) findViewById(R.id.tv_lijiyuyue);//保存按钮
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
        tv_relation = (TextView) head_view.findViewById(R.id.tv_relation);
        ckb_isdefault = (CheckBox) head_view.findViewById(R.id.ckb_isdefault);
    }

    private void Ct_intiTopTitle() {//TopBar上的标题和返回键
        TextView txtfanhui = (TextView) findViewById(R.id.txtfanhui);
        txtfanhui.setVisibility(View.VISIBLE);
        txtfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("修改就诊人");
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only responses for the PatientUpdate call are handled, and success is read from the
        // static flag A_AllItenJson.isudpate, not from jo. Success sets the application's isonre
        // flag before finishing; on failure the form stays open so the user can try again.
        if (url.endsWith(AppContentKey.PatientUpdate)) {
            if (A_AllItenJson.isudpate) {
                ToastView toast = new ToastView(this, "操作成功");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                ygzApplication.getInstance().isonre = true;
                finish();
            } else {
                ToastView toast = new ToastView(this, "操作失败,服务器繁忙");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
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
        switch (v.getId()) {
            case R.id.tv_lijiyuyue://保存就诊人信息
                // Appending "" turns the Editable text into a String. Checks run in this order:
                // name, birthday, blood type, then the ID number, and the first one that fails
                // shows a toast and returns with nothing sent.
                if (StringHelper.isNullOrEmpty(ed_name.getText() + "")) {
                    ToastView toast = new ToastView(this, "请填写姓名");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                if (StringHelper.isNullOrEmpty(tv_birthday.getText() + "")) {
                    ToastView toast = new ToastView(this, "请选择出生年月");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                if (StringHelper.isNullOrEmpty(tv_bloodtype.getText()+"")) {
                    ToastView toast = new ToastView(this, "请选择血型");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // Recomputed from the button state so the sent value matches the screen even if
                // the radio listener never ran.
                if (rb_nan.isChecked()) {
                    selected_sex = 1;
                } else {
                    selected_sex = 0;
                }

                // The ID number is validated only for card type 1. A ParseException counts as an
                // invalid number, so no update request is sent.
                if (cardtype == 1) {
                    try {
                        if (StringHelper.IDCardValidate(ed_idcard.getText().toString() + "") == false) {
                            ToastView toast = new ToastView(this, "身份证无效");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        ToastView toast = new ToastView(this, "身份证无效");
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }

                }

                // The relation text is not checked, so it may be sent empty; the default flag is
                // sent as 1 when checked and 0 when not.
                aJson.setPatientUpdate(pid, ed_name.getText() + "", selected_sex,
                        tv_birthday.getText() + "", ed_idcard.getText() + "",
                        ed_tel.getText() + "", tv_relation.getText() + "",
                        ckb_isdefault.isChecked() ? 1 : 0, tv_bloodtype.getText() + "", cardtype);
                break;
            case R.id.tv_bloodtype:
                // Opens the record screen in mode 5 to choose a blood type; request code 202 is
                // matched in onActivityResult.
                Intent intent = new Intent(this, C_DangAnShiActivity.class);//跳转到档案室页面选择血型
                intent.putExtra("C_MyPaitentFragmentA", 5);
                startActivityForResult(intent, 202);
                break;
        }
    }

    /**
     * A picked index options1 sets cardtype to options1+1 and shows that label; for example,
     * choosing 军官证 at index 2 sets cardtype 3. The wheel always starts at the first item, whatever
     * the current card type.
     */
    public void setzhengjianleixing() {
        pwOptions1 = new OptionsPopupWindow(this);
        pwOptions1.setPicker(leixinItems);
        pwOptions1.setLabels("");
        pwOptions1.setSelectOptions(0);// 设置初始位置
        pwOptions1.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                cardtype = options1 + 1;
                // 返回的分别是各级别的选中位置
                tv_zhengleixing.setText(leixinItems.get(options1));
            }
        });
        tv_zhengleixing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwOptions1.showAtLocation(tv_zhengleixing, Gravity.BOTTOM, 0,
                        0);
            }
        });
    }

    /**
     * The picked date is written as yyyy-MM-dd text, which save sends unchanged; the popup opens
     * on the current date, not on the birthday already shown.
     */
    public void setBirthday() {
        // 时间选择器
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.ALL);
        // 时间选择后回调
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                tv_birthday.setText(format.format(date));
            }
        });
        tv_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwTime.showAtLocation(tv_birthday, Gravity.BOTTOM, 0, 0,
                        new Date());
            }
        });
    }

    /**
     * The picked relation's label goes straight into tv_relation, and save sends that text as the
     * relation.
     */
    public void setRelation() {
        pwOptions = new OptionsPopupWindow(this);
        pwOptions.setPicker(relationItems);
        pwOptions.setLabels("");
        pwOptions.setSelectOptions(0);// 设置初始位置
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // 返回的分别是各级别的选中位置
                tv_relation.setText(relationItems.get(options1));
            }
        });
        tv_relation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwOptions.showAtLocation(tv_birthday, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * Holds the camera output path between starting the camera and onActivityResult, where request
     * code 1 reads it back.
     */
    private File file;
    private Uri uri;
    private Uri outUri;

    /**
     * Opens a bottom dialog offering camera, gallery or cancel, and each button dismisses the
     * dialog first. The camera is refused when ImageUtil.getSDFreeSize() is below 50. Otherwise
     * the photo goes to a file on external storage named from the time as yyyyMMddHHmmss plus
     * ".png", started with request code 1; the gallery uses request code 0.
     */
    private void reflashImg() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.d_alertdialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom_buttom);
        Button camera = (Button) window.findViewById(R.id.btn_camera);
        Button photo = (Button) window.findViewById(R.id.btn_photocard);
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        camera.setOnClickListener(new View.OnClickListener() {// 启动照相机

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (ImageUtil.getSDFreeSize() < 50) {
                    ToastView toast = new ToastView(
                            C_JiuZhenRenUpdataActivity.this, "内存剩余不足，请清理后使用");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    String path = sdf.format(date);
                    // 使用拍照时临时文件存储拍后的照片
                    file = new File(Environment.getExternalStorageDirectory(),
                            path + ".png");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    startActivityForResult(intent, 1);
                }
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {// 启动相册

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                Intent intent = new Intent(
                        Intent.ACTION_GET_CONTENT, null);
                intent.setType("image/*");// 只选择图片
                startActivityForResult(intent, 0);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {// 取消

            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });

    }

    /**
     * Codes 0 and 1 pass the source image to ImageUtil.startPhotoZoom with a fresh output URI, and
     * code 2 shows outUri in img_head. The camera writes to EXTRA_OUTPUT and may return null data,
     * so the outer else branch handles code 1 from the saved file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK)// 操作成功
        {
            if (data != null)// 拍照返回的data可能为null
            {
                if (requestCode == 0) {
                    uri = data.getData();
                    outUri = ImageUtil.getOutImgUri();
                    ImageUtil.startPhotoZoom(C_JiuZhenRenUpdataActivity.this,
                            uri, outUri);// 开启缩放设置图片大小
                } else if (requestCode == 1) {
                    uri = Uri.fromFile(file);
                    outUri = ImageUtil.getOutImgUri();
                    ImageUtil.startPhotoZoom(C_JiuZhenRenUpdataActivity.this,
                            uri, outUri);
                } else if (requestCode == 2) {
                    img_head.setImageURI(outUri);
                }
            } else if (requestCode == 1) {
                uri = Uri.fromFile(file);
                outUri = ImageUtil.getOutImgUri();
                ImageUtil.startPhotoZoom(C_JiuZhenRenUpdataActivity.this, uri,
                        outUri);
            }

        }
        // Checked apart from RESULT_OK because the blood-type screen answers with result code 1. A
        // missing extra would show the text "null", since null + "" is "null".
        if (requestCode == 202) {
            if (resultCode == 1) {
                if (data != null) {
                    tv_bloodtype.setText(data.getStringExtra("C_DangAnShiActivity_content") + "");
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // aJson is created only when a record was passed, hence the null check.
        if (aJson != null) {
            aJson.removeResponseListener(this);
        }
    }
}
