/*
 * Shows one hospital's details. onCreate takes the hospital id from the intent, registers with
 * A_AllItenJson and requests the detail; once the HospitalDetail response arrives,
 * OnMessageResponse fills the header and introduction from A_AllItenJson.hospitalModelDetail. The
 * address, name and coordinates kept from that response drive the map action in onClick.
 * setAdapter builds the department grid, and each tap opens a doctor list scoped to this hospital.
 * The response listener added in onCreate is removed in onDestroy.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldaria.adapter.DepartmentListAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.HospitalModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 医院详情
 */
public class A_FindHospitalListDetailActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener, View.OnClickListener {
    A_AllItenJson aJson;
    TextView tvTitle;
    int hospitalID;
    public HospitalModel hospitalModel;
    MyListView xlistView;
    private View headView;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    TextView tv_name, tv_tel, tv_jianjie, tv_thirdclass;
    CheckBox cbk_yiyuanjianjie;
    LinearLayout ll_cbk_yiyuanjianjie;
    LinearLayout ll_gv_two;
    ImageView img_head, img_dv;
    /**
     * Full introduction text, set to a non-null string by each detail response; it is shown inline
     * and passed whole to D_textActivity.
     */
    String info = "";
    GridView gv_two;
    DepartmentListAdapter adapter;
    LinearLayout ll_dianhuazixun2x, ll_tuwenzixun2x;
    LinearLayout ll_mingyijiahao2x;
    ImageView img_guanzhu;
    TextView tv_address;
    /**
     * Filled from the detail response and read by onClick to open HospTenMap.
     */
    String latitude, longitude, name, address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //取消标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_findhospitaldetlistdel);
        // Ct_intiTopTitle runs after setContentView because it looks up views in that layout.
        Ct_intiTopTitle();
        Intent intent = getIntent();
        if (intent != null) {
            xlistView = (MyListView) findViewById(R.id.ct_xlist);

            headView = LayoutInflater.from(this).inflate(R.layout.a_findhospitaldetlistdel, null);
            img_head = (ImageView) findViewById(R.id.img_head);

            tv_name = (TextView) findViewById(R.id.tv_name);
            tv_tel = (TextView) findViewById(R.id.tv_tel);
            tv_thirdclass = (TextView) findViewById(R.id.tv_thirdclass);
            tv_address = (TextView) findViewById(R.id.tv_address);

            cbk_yiyuanjianjie = (CheckBox) findViewById(R.id.cbk_yiyuanjianjie);
            ll_cbk_yiyuanjianjie = (LinearLayout) findViewById(R.id.ll_cbk_yiyuanjianjie);
            tv_jianjie = (TextView) findViewById(R.id.tv_jianjie);
            // The introduction row opens D_textActivity with the whole info text, which is still
            // empty if tapped before the response arrives.
            ll_cbk_yiyuanjianjie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(A_FindHospitalListDetailActivity.this, D_textActivity.class);
                    intent.putExtra("D_textActivity_text", info);
                    intent.putExtra("D_textActivity_title", "医院简介");
                    startActivity(intent);
                }
            });


            ll_gv_two = (LinearLayout) findViewById(R.id.ll_gv_two);
            gv_two = (GridView) findViewById(R.id.gv_two);
            tv_address.setOnClickListener(this);


            // A missing extra gives id 0, which is still sent as "0" in the detail request.
            hospitalID = intent.getIntExtra("A_FindHospitalListActivity_id", 0);
            aJson = A_AllItenJson.getInstance(this);
            // The listener is registered before getHospitalDetail so the response reaches
            // OnMessageResponse.
            aJson.addResponseListener(this);
            aJson.getHospitalDetail(String.valueOf(hospitalID));
        }

    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:
                // The map opens only when both latitude and longitude pass the StringHelper check;
                // otherwise a centred toast is shown instead.
                if (!StringHelper.isNullOrEmpty(latitude) && !StringHelper.isNullOrEmpty(longitude)) {
                    Intent intent = new Intent(this, HospTenMap.class);
                    intent.putExtra("HospTenMap_name", name);
                    intent.putExtra("HospTenMap_add", address);
                    intent.putExtra("HospTenMap_latitude", latitude);
                    intent.putExtra("HospTenMap_longitude", longitude);
                    startActivity(intent);
                } else {
                    ToastView toast = new ToastView(this, "暂无经纬度");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
        }
    }

    /**
     * 标题点击事件
     */
    private void Ct_intiTopTitle() {
        TextView txtfanhui = (TextView) findViewById(R.id.txtfanhui);
        txtfanhui.setVisibility(View.VISIBLE);

        txtfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("医院详情");
    }

    /**
     * 请求回调
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith(AppContentKey.HospitalDetail)) {
            // The detail is read from the static field on A_AllItenJson rather than parsed from
            // jo.
            hospitalModel = A_AllItenJson.hospitalModelDetail;
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
            imageLoader.displayImage(hospitalModel.getLogo(),
                    img_head,
                    ygzApplication.options);
            address = hospitalModel.getAddress();
            latitude = hospitalModel.getLatitude();
            longitude = hospitalModel.getLongitude();
            name = hospitalModel.getName();
            tv_name.setText(String.valueOf(name));
            // A thirdclass value of 1 shows the grade label; any other value hides it.
            if (hospitalModel.getThirdclass() == 1) {
                tv_thirdclass.setVisibility(View.VISIBLE);
                tv_thirdclass.setText("三甲");
            } else {
                tv_thirdclass.setVisibility(View.GONE);
            }

            tv_tel.setText("电话: " + hospitalModel.getTel());
            tv_address.setText("地址: " + address);
            // A null info becomes an empty string, so the length check below has a value to
            // measure.
            info = hospitalModel.getInfo() == null ? "" : hospitalModel.getInfo();
            tv_jianjie.setText(info);
            // The expand checkbox appears only for introductions longer than 160 characters.
            if (info.length() > 160) {
                cbk_yiyuanjianjie.setVisibility(View.VISIBLE);
                cbk_yiyuanjianjie.setClickable(true);
            } else {
                cbk_yiyuanjianjie.setVisibility(View.GONE);
                cbk_yiyuanjianjie.setClickable(false);
            }


            setAdapter();
        }
    }

    private void setAdapter() {
        // With no departments the whole grid section is hidden rather than showing an empty grid.
        if (hospitalModel.getList().size() > 0) {
            adapter = new DepartmentListAdapter(this, hospitalModel.getList());
            gv_two.setAdapter(adapter);
            gv_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    Intent intent = new Intent(A_FindHospitalListDetailActivity.this, A_FindDoctorlistActivity.class);
                    // position indexes hospitalModel.getList(). The hospital id, name and hideAllTop =
                    // 1 tell the doctor list which hospital it is scoped to.
                    intent.putExtra("DepartmentListModel", (Serializable) hospitalModel.getList().get(position));
                    intent.putExtra("DepartmentListModel_hospitalID", hospitalModel.getId());
                    intent.putExtra("DepartmentListModel_hospitalName", String.valueOf(hospitalModel.getName()));
                    intent.putExtra("DepartmentListModel_hideAllTop", 1);
                    startActivity(intent);
                }
            });
        } else {
            ll_gv_two.setVisibility(View.GONE);
        }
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
        // Drops the listener added in onCreate so later responses through aJson no longer reach
        // this destroyed activity.
        aJson.removeResponseListener(this);
    }

}
