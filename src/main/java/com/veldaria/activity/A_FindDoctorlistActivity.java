/*
 * Lists doctors in a pull-to-refresh list and lets the user narrow the list by city, hospital,
 * department, sort order and search name, or return a chosen doctor to the caller. Launch extras
 * pick the mode: with isYuYue and isTopShow both 1 it lists one hospital's doctors through
 * getFindDoctor and returns picks with result code 216; with only isYuYue 1 it returns picks with
 * code 213; otherwise a tap opens the doctor detail screen. Each filter change stores the choice
 * in a field and re-runs getDoctorSearch with every current filter. A_findDoctorJson answers
 * through OnMessageResponse, which reads its static doctor list and its more-pages flag. The
 * filter popups read option lists from static fields of A_AllItenJson and A_findDoctorJson.
 */
package com.veldaria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.adapter.AllDapterLeftAdapter;
import com.veldaria.adapter.AllDapterRightAdapter;
import com.veldaria.adapter.AllHosipitalAdapter;
import com.veldaria.adapter.FinddoctorListAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.modelJson.CityListModel;
import com.veldaria.modelJson.DepartAndDepartModel;
import com.veldaria.modelJson.DepartmentListModel;
import com.veldaria.modelJson.SearchListModel;
import com.veldaria.modelJson.UserDoctorModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.modelRequest.A_findDoctorJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.SelectPicPopupWindow;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the screen's clicks, receives server replies as a BusinessResponse and the main list's
 * pull events as an IXListViewListener.
 */
public class A_FindDoctorlistActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener, View.OnClickListener {

    MyListView xlistView, all_hospital_xlistView;
    LinearLayout ll_xlistView, ll_two_list, ll_three_show,
            ll_show_nodataimg, ll_a_list_finddoctor;
    LinearLayout ll_lijiyuyue;
    TextView tv_select_city, ed_search, tvTitle;
    A_findDoctorJson a_findDoctorJson;
    List<Map<String, String>> data;
    FinddoctorListAdapter adapter;
    SelectPicPopupWindow menuWindow, menuWindow_allDapter, menuWindow_allhospital,
            menuWindow_paixu;
    ListView ct_list, ct_list_left, ct_list_right, ct_list_paixu;// 选地方，选科室的
    LinearLayout ct_pop_ll_shuaxuan, ct_pop_ll_paixu, ct_pop_ll_allhospital;
    RadioButton radio_doc_a, radio_doc_b, radio_doc_c;
    View view_doc_lefta, view_doc_leftb, view_doc_leftc;
    /**
     * Replaced on each reply by the list A_findDoctorJson holds, and indexed by row clicks.
     */
    List<UserDoctorModel> userDoctorModels = new ArrayList<UserDoctorModel>();
    String name = "";
    /**
     * hospitalid 0 means no hospital filter; picking the "all" row in the hospital popup also sets
     * 0. page is only read, so fresh queries always ask for page 1. districtid keeps 3101 until a
     * city is picked.
     */
    int hospitalid = 0, page = 1, districtid = 3101;
    String ordertype = "0"; // 按照哪个排序
    String departmentcode = ""; // 科室

    int productid = 0;

    SearchListModel searchListModel;
    DepartmentListModel departmentListModel;
    RelativeLayout ct_shoppingcart_rl_shanchu;
    /**
     * Mode flags read from the launch extras; each is tested only for the value 1.
     */
    int isYuYue = 0, isTopShow = 0;
    public static List<SearchListModel> all_hospitallist = new ArrayList<SearchListModel>();
    /**
     * departmentCode_selc stays 0 unless a department came in the launch extras; the department
     * popup only preselects and scrolls to a group when it is non-zero.
     */
    int departmentCode_selc = 0, hospital_isAllTopShow = 0;

    /**
     * The popups get this handler as parentHandler; it reads the message code and does nothing
     * else.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    private View popWindowSelectCity_view, popWindowSelectPaiXu_view,
            popWindowSelectCity_allhospitalview;

    List<Map<String, String>> data_paixu = new ArrayList<Map<String, String>>(); // 排序
    /**
     * Static, so it holds whatever group list A_AllItenJson last gave any instance.
     */
    public static List<DepartAndDepartModel> listModels_keshi = new ArrayList<DepartAndDepartModel>();
    private View popWindowSelectCity_allDapterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before super.onCreate and setContentView, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ct_main_xlistandfoot);
        // Runs before the extras are read so tvTitle exists when the title text is set below.
        Ct_intiTopTitle();

        Intent intent = getIntent();
        if (intent != null) {
            appoint_prices = intent.getIntExtra("A_OrderActivityDoc_show_yuyue_appoint_prices", 0);
            isYuYue = intent.getIntExtra("A_OrderActivityDoc_show_yuyue", 0);
            isTopShow = intent.getIntExtra("A_OrderActivityDoc_show_top_sel", 0);
            hospitalid = intent.getIntExtra("A_OrderActivityDoc_show_hospitalid", 0);
            hospital_isAllTopShow = intent.getIntExtra("DepartmentListModel_hideAllTop", 0);
            // Runs only after isYuYue, isTopShow and hospital_isAllTopShow are read, because it
            // picks the list view and hides the filter bar based on them. In the hospital-pick
            // mode it never looks up the radio tabs, so they stay null; hence the null checks
            // below.
            FindById();
            searchListModel = (SearchListModel) intent.getSerializableExtra("SearchListModel");
            departmentListModel = (DepartmentListModel) intent.getSerializableExtra("DepartmentListModel");
            // A department from the caller also replaces hospitalid with its own hospital extra
            // and labels the hospital and department tabs.
            if (departmentListModel != null) {
                hospitalid = intent.getIntExtra("DepartmentListModel_hospitalID", 0);
                String hospitalName = intent.getStringExtra("DepartmentListModel_hospitalName");
                // Only the first three characters of the code (its group) are kept. For example,
                // code "10203" gives 102. The code must be numeric and at least three characters
                // long, or this throws.
                departmentCode_selc = Integer.parseInt(departmentListModel.getCode().substring(0, 3));

                if (!StringHelper.isNullOrEmpty(hospitalName)) {
                    if (radio_doc_a != null) {
                        radio_doc_a.setText(hospitalName);
                    }
                }
                departmentcode = departmentListModel.getCode();
                if (radio_doc_b != null) {
                    radio_doc_b.setText(departmentListModel.getName() + "");
                }
            }

            // Checked after the department model, so when both are present this code and name win.
            if (searchListModel != null) {
                departmentcode = searchListModel.getCode();
                departmentCode_selc = Integer.parseInt(searchListModel.getCode()
                        .substring(0, 3));
                if (radio_doc_b != null) {
                    radio_doc_b.setText(searchListModel.getName() + "");
                }
            }

            // With the top bar hidden, the title shows the department name and no search name or
            // default city is applied.
            if (hospital_isAllTopShow != 1) {
                // Seactch_name is static, so this overwrites the value shared with any other
                // instance, even with null when the extra is absent.
                Seactch_name = intent.getStringExtra("a_search_name");
                if (!StringHelper.isNullOrEmpty(Seactch_name)) {
                    name = Seactch_name;
                    ed_search.setText(Seactch_name);
                }
                setDefaultCity();
                tvTitle.setText("找医生");
            } else {
                // hideAllTop
                if (departmentListModel != null)
                    tvTitle.setText(departmentListModel.getName() + "");
            }

            // Load-more stays off until a reply sets isLoadDoctorSearch.
            xlistView.setPullRefreshEnable(true);
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            xlistView.setXListViewListener(this, 1);
            xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {

                    // Row positions run one ahead of userDoctorModels indices: position 1 reads
                    // element 0.
                    position = position - 1;
                    if (isYuYue == 1 && isTopShow == 1) {
                        Intent intent = new Intent();
                        // The whole doctor model goes back to the caller, not just its id.
                        intent.putExtra("A_FindDoctorlist_setResult_hospi", userDoctorModels.get(position));
                        setResult(216, intent);
                        finish();
                    } else if (isYuYue == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("A_FindDoctorlist_setResult", userDoctorModels.get(position));
                        setResult(213, intent);
                        finish();
                    } else {
                        Intent intent = new Intent(A_FindDoctorlistActivity.this,
                                A_FindDoctorlistDetailActivity.class);
                        intent.putExtra("A_FindDoctorlist_id",
                                userDoctorModels.get(position).getId());
                        startActivity(intent);
                    }
                }
            });
            // The request helper reports to this activity, so every reply lands in
            // OnMessageResponse.
            a_findDoctorJson = new A_findDoctorJson(this);
            a_findDoctorJson.addResponseListener(this);
            // The first request always asks for page 1, and pageLoad already holds 2 for the next
            // load-more.
            if (isYuYue == 1 && isTopShow == 1) {
                productid = 5;
                a_findDoctorJson.getFindDoctor(page, hospitalid, productid); // 预约挂号找某个医院全部的医生
            } else {
                a_findDoctorJson.getDoctorSearch(page, hospitalid, name, ordertype,
                        districtid, departmentcode, productid);
            }
        }
    }

    /**
     * Shows the name of the first city whose isdefault value is "1" and stops; districtid is not
     * changed here. data keeps this list, and the city popup reuses it.
     */
    private void setDefaultCity() {
        data = A_AllItenJson.cityListModels;
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).get(CityListModel.CityListModel_isdefault)
                        .equals("1")) {
                    tv_select_city.setText(data.get(i).get(
                            CityListModel.CityListModel_name)
                            + "");
                    return;
                }
            }
        }
    }

    private void FindById() {
        ll_show_nodataimg = (LinearLayout) findViewById(R.id.ll_show_nodataimg);
        ImageView img_show_nodataimg = (ImageView) findViewById(R.id.img_show_nodataimg);
        img_show_nodataimg.setBackgroundResource(R.drawable.zanwufuheyishennobj2x);
        ll_xlistView = (LinearLayout) findViewById(R.id.ll_xlist);
        // Two list containers share the layout: without booking mode the one without bottom margin
        // is shown; in booking mode the ll_lijiyuyue bar is shown and opens the free-name dialog.
        if (isYuYue == 0) {
            LinearLayout ll_xlist_nomarginBottom = (LinearLayout) findViewById(R.id.ll_xlist_nomarginBottom);
            ll_xlist_nomarginBottom.setVisibility(View.VISIBLE);
            ll_xlistView.setVisibility(View.GONE);
            xlistView = (MyListView) findViewById(R.id.ct_xlist_nomarginBottom);
        } else {
            xlistView = (MyListView) findViewById(R.id.ct_xlist);
            ll_lijiyuyue = (LinearLayout) findViewById(R.id.ll_lijiyuyue);

            ll_lijiyuyue.setVisibility(View.VISIBLE);
            ll_lijiyuyue.setOnClickListener(this);
        }

        // 底部友情说明去除
        ct_shoppingcart_rl_shanchu = (RelativeLayout) findViewById(R.id.ct_shoppingcart_rl_shanchu);
        ct_shoppingcart_rl_shanchu.setVisibility(View.GONE);

        ll_three_show = (LinearLayout) findViewById(R.id.ll_three_show);
        ll_a_list_finddoctor = (LinearLayout) findViewById(R.id.ll_a_list_finddoctor);
        ed_search = (TextView) findViewById(R.id.ed_search);
        ed_search.setOnClickListener(this);
        tv_select_city = (TextView) findViewById(R.id.tv_select_city);

        // The filter bar is hidden whole for the department-only view; in the hospital-pick mode
        // only the three tabs row is hidden and the city selector stays.
        if (hospital_isAllTopShow == 1) {
            ll_a_list_finddoctor.setVisibility(View.GONE);
        } else {
            ll_a_list_finddoctor.setVisibility(View.VISIBLE);
            if (isYuYue == 1 && isTopShow == 1) {
                ll_three_show.setVisibility(View.GONE);
            } else {
                radio_doc_a = (RadioButton) findViewById(R.id.radio_doc_a);
                radio_doc_b = (RadioButton) findViewById(R.id.radio_doc_b);
                radio_doc_c = (RadioButton) findViewById(R.id.radio_doc_c);
                view_doc_lefta = findViewById(R.id.view_doc_lefta);// 黑色下划线
                view_doc_leftb = findViewById(R.id.view_doc_leftb);
                view_doc_leftc = findViewById(R.id.view_doc_leftc);
                radio_doc_a.setOnClickListener(this);
                radio_doc_b.setOnClickListener(this);
                radio_doc_c.setOnClickListener(this);
            }
            tv_select_city.setOnClickListener(this);
        }

    }

    static String Seactch_name;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 207 && resultCode == 207) {
            Seactch_name = data.getStringExtra("a_search_name");
            name = Seactch_name;
            ed_search.setText(Seactch_name);
            a_findDoctorJson.getDoctorSearch(page, hospitalid,
                    name, ordertype, districtid, departmentcode, productid);
            // The query just sent is page 1, so the next load-more asks for page 2.
            pageLoad = 2;
        }
    }

    /**
     * Service fee from the launch extras, shown in the free-name dialog.
     */
    int appoint_prices;

    @Override
    public void onClick(View v) {
        // Each tab opens its popup, unchecks the other two tabs and shows only its own underline.
        switch (v.getId()) {
            case R.id.tv_select_city:
                popWindowSelectCity();
                break;
            case R.id.ed_search:
                startActivityForResult(new Intent(A_FindDoctorlistActivity.this,
                                A_SearchActivity.class),
                        207);
                break;
            case R.id.radio_doc_a:
                popWindowSelectAllhospital();
                radio_doc_b.setChecked(false);
                radio_doc_c.setChecked(false);
                view_doc_lefta.setVisibility(View.VISIBLE);
                view_doc_leftb.setVisibility(View.GONE);
                view_doc_leftc.setVisibility(View.GONE);
                break;
            case R.id.radio_doc_b:
                popWindowSelectllDapter();
                radio_doc_a.setChecked(false);
                radio_doc_c.setChecked(false);
                view_doc_lefta.setVisibility(View.GONE);
                view_doc_leftb.setVisibility(View.VISIBLE);
                view_doc_leftc.setVisibility(View.GONE);
                break;
            case R.id.radio_doc_c:
                popWindowSelectPaiXu();
                radio_doc_a.setChecked(false);
                radio_doc_b.setChecked(false);
                view_doc_lefta.setVisibility(View.GONE);
                view_doc_leftb.setVisibility(View.GONE);
                view_doc_leftc.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_lijiyuyue:
                setMyDialog();
                break;
            default:
                break;
        }
    }

    Dialog mDialog;
    private EditText ed_one;

    /**
     * Lets the user type a doctor name that is not in the list and returns it to the caller. The
     * extra key and result code follow the same mode test as row clicks: 216 for the hospital-pick
     * mode, else 213.
     */
    public void setMyDialog() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.order_add_doctor_name, null);
        mDialog = new Dialog(this, R.style.dialogct_add);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        ed_one = (EditText) view.findViewById(R.id.ed_one);

        TextView dialog_message = (TextView) view
                .findViewById(R.id.dialog_message);
        // With appoint_prices 50 the message ends "50元".
        dialog_message.setText("温馨提示!\n 指定非列表医生统一服务费用为 " + appoint_prices + "元");
        TextView yes = (TextView) view.findViewById(R.id.yes);
        TextView no = (TextView) view.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String docName = ed_one.getText().toString();
                // An empty name shows a toast and keeps the dialog open.
                if (StringHelper.isNullOrEmpty(docName)) {
                    ToastView toast = new ToastView(
                            A_FindDoctorlistActivity.this, "请先输入");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    if (isYuYue == 1 && isTopShow == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("A_FindDoctorlist_setResult_hospiName", docName);
                        setResult(216, intent);
                        mDialog.dismiss();
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("A_FindDoctorlist_setResult_docName", docName);
                        setResult(213, intent);
                        mDialog.dismiss();
                        finish();
                    }
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    // 选择市
    private void popWindowSelectCity() {
        // data is the city list that setDefaultCity stored; an empty list only shows a toast.
        if (data.size() <= 0) {
            ToastView toast = new ToastView(this, "暂无数据");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            popWindowSelectCity_view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.ct_main_list, null);
            ct_pop_ll_shuaxuan = (LinearLayout) popWindowSelectCity_view
                    .findViewById(R.id.ct_pop_ll_shuaxuan);
            ct_list = (ListView) popWindowSelectCity_view.findViewById(R.id.ct_list);
            SimpleAdapter adapter = new SimpleAdapter(this, data,
                    R.layout.item_text, new String[]{CityListModel.CityListModel_name},
                    new int[]{R.id.tv_city});
            ct_list.setAdapter(adapter);
            ct_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    tv_select_city.setText(data.get(position).get(CityListModel.CityListModel_name) + "");
                    String id = data.get(position).get(CityListModel.CityListModel_id);
                    // Only the first four characters of the city id are used; id "310100" gives
                    // 3101. The id must be numeric and at least four characters long, or this
                    // throws.
                    districtid = Integer.parseInt(id.substring(0, 4));
                    menuWindow.dismiss();
                    // Sets cttrue so replies notify the existing list adapter instead of building
                    // a new one.
                    cttrue = true;
                    a_findDoctorJson.getDoctorSearch(page, hospitalid,
                            name, ordertype, districtid, departmentcode, productid);
                    pageLoad = 2;
                }
            });
            menuWindow = new SelectPicPopupWindow(this,
                    popWindowSelectCity_view, ct_pop_ll_shuaxuan);
            menuWindow.showAsDropDown(tv_select_city);
        }
    }

    // 选择选择排序
    private void popWindowSelectPaiXu() {
        // Sort options come from the shared A_AllItenJson list; each map's name is the label and
        // its value becomes ordertype.
        data_paixu = A_AllItenJson.dataListModels;

        if (data_paixu.size() <= 0) {
            ToastView toast = new ToastView(this, "暂无数据");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Reuses the shared popup layout, hiding its default section and showing only the sort
            // section.
            popWindowSelectPaiXu_view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.ct_main_list, null);

            ct_pop_ll_shuaxuan = (LinearLayout) popWindowSelectPaiXu_view
                    .findViewById(R.id.ct_pop_ll_shuaxuan);
            ct_pop_ll_shuaxuan.setVisibility(View.GONE);

            ct_pop_ll_paixu = (LinearLayout) popWindowSelectPaiXu_view
                    .findViewById(R.id.ct_pop_ll_paixu);
            ct_pop_ll_paixu.setVisibility(View.VISIBLE);

            ct_list_paixu = (ListView) popWindowSelectPaiXu_view
                    .findViewById(R.id.ct_list_paixu);
            SimpleAdapter adapter = new SimpleAdapter(this, data_paixu,
                    R.layout.item_text, new String[]{CityListModel.CityListModel_name},
                    new int[]{R.id.tv_city});
            ct_list_paixu.setAdapter(adapter);
            ct_list_paixu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    radio_doc_c.setText(data_paixu.get(position).get(CityListModel.CityListModel_name) + "");
                    ordertype = data_paixu.get(position).get(CityListModel.CityListModel_value);
                    menuWindow_paixu.dismiss();
                    a_findDoctorJson.getDoctorSearch(page, hospitalid,
                            name, ordertype, districtid, departmentcode, productid);
                    pageLoad = 2;
                }
            });
            menuWindow_paixu = new SelectPicPopupWindow(this,
                    popWindowSelectPaiXu_view, ct_pop_ll_paixu, null);
            // The popup gets the handler that ignores messages; the dismiss listener below is
            // empty.
            menuWindow_paixu.parentHandler = messageHandler;
            menuWindow_paixu.showAsDropDown(view_doc_leftc);
            menuWindow_paixu
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
        }
    }

    // 所有的综合医院
    private void popWindowSelectAllhospital() {
        // The hospital list that A_findDoctorJson filled is copied into this class's static field.
        all_hospitallist = A_findDoctorJson.all_hospitallist;

        if (all_hospitallist.size() <= 0) {
            ToastView toast = new ToastView(this, "暂无数据");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            popWindowSelectCity_allhospitalview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.ct_main_list, null);
            ct_pop_ll_shuaxuan = (LinearLayout) popWindowSelectCity_allhospitalview
                    .findViewById(R.id.ct_pop_ll_shuaxuan);
            ct_pop_ll_shuaxuan.setVisibility(View.GONE);

            ct_pop_ll_allhospital = (LinearLayout) popWindowSelectCity_allhospitalview
                    .findViewById(R.id.ct_pop_ll_allhospital);
            ct_pop_ll_allhospital.setVisibility(View.VISIBLE);

            all_hospital_xlistView = (MyListView) popWindowSelectCity_allhospitalview
                    .findViewById(R.id.ct_allhospital_xlist);
            // Both pull actions are off in the popup list; it shares this activity as listener
            // with id 1, and onRefresh and onLoadMore ignore the id.
            all_hospital_xlistView.setPullRefreshEnable(false);
            all_hospital_xlistView.setPullLoadEnable(false);
            all_hospital_xlistView.setRefreshTime();
            all_hospital_xlistView.setXListViewListener(this, 1);
            AllHosipitalAdapter adapter = new AllHosipitalAdapter(
                    this, all_hospitallist);
            all_hospital_xlistView.setAdapter(adapter);
            all_hospital_xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    // Same one-row offset as the doctor list.
                    position = position - 1;
                    SearchListModel model = all_hospitallist.get(position);
                    radio_doc_a.setText(model.getName());
                    // An id of -1 marks the "all hospitals" row and becomes hospitalid 0, the
                    // no-filter value.
                    if (model.getId() == -1) {
                        hospitalid = 0;
                    } else {
                        hospitalid = model.getId();
                    }
                    menuWindow_allhospital.dismiss();
                    a_findDoctorJson.getDoctorSearch(page, hospitalid,
                            name, ordertype, districtid, departmentcode, productid);
                    pageLoad = 2;
                }
            });
            menuWindow_allhospital = new SelectPicPopupWindow(this,
                    popWindowSelectCity_allhospitalview,
                    ct_pop_ll_allhospital, null);
            menuWindow_allhospital.parentHandler = messageHandler;
            menuWindow_allhospital.showAsDropDown(view_doc_lefta);
            menuWindow_allhospital
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
        }
    }

    // 所有科室
    AllDapterLeftAdapter leftAdapter;
    AllDapterRightAdapter rightAdapter;

    /**
     * Builds a two-column picker: the left list shows department groups, and the right list shows
     * the sublist of the group at selectedGroup.
     */
    private void popWindowSelectllDapter() {
        listModels_keshi = A_AllItenJson.listModels_keshi;

        if (listModels_keshi.size() <= 0) {
            ToastView toast = new ToastView(this, "暂无数据");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            popWindowSelectCity_allDapterView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.ct_main_list, null);
            ct_pop_ll_shuaxuan = (LinearLayout) popWindowSelectCity_allDapterView
                    .findViewById(R.id.ct_pop_ll_shuaxuan);
            ct_pop_ll_shuaxuan.setVisibility(View.GONE);

            ll_two_list = (LinearLayout) popWindowSelectCity_allDapterView
                    .findViewById(R.id.ll_two_list);
            ll_two_list.setVisibility(View.VISIBLE);

            ct_list_left = (ListView) popWindowSelectCity_allDapterView
                    .findViewById(R.id.ct_list_left);
            ct_list_right = (ListView) popWindowSelectCity_allDapterView
                    .findViewById(R.id.ct_list_right);

            leftAdapter = new AllDapterLeftAdapter(
                    this, listModels_keshi);
            ct_list_left.setAdapter(leftAdapter);
            rightAdapter = new AllDapterRightAdapter(this, listModels_keshi);
            ct_list_right.setAdapter(rightAdapter);
            // A reopened popup shows the group in selectedGroup, the one that taps on the right list read.
            leftAdapter.setSelectItem(selectedGroup);
            rightAdapter.setSelectItem(selectedGroup);

            // A department passed in at launch preselects its group. Groups above 5 and below 24
            // stack from the bottom, the rest from the top, and in both cases the list scrolls to
            // new rows.
            if (departmentCode_selc != 0) {
                if (departmentCode_selc > 5 && departmentCode_selc < 24) {
                    ct_list_left.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    ct_list_left.setStackFromBottom(true);
                } else {
                    ct_list_left.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    ct_list_left.setStackFromBottom(false);
                }
                // The left adapter gets the group value plus 1000 here, where other calls pass a
                // plain position; group 102 is passed as 1102.
                leftAdapter.setSelectItem(departmentCode_selc + 1000);
                leftAdapter.notifyDataSetChanged();
                // This listener is registered only in the preselected case. It keeps selectedGroup in step
                // with the group the left adapter reports, so the right list shows that group.
                leftAdapter.setOperatorListener(new AllDapterLeftAdapter.OperatorListener() {
                    @Override
                    public void onClick(int position) {
                        selectedGroup = position;
                        rightAdapter.setSelectItem(position);
                        rightAdapter.notifyDataSetChanged();
                    }
                });
            }

            ct_list_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    // A tap returns the left list to normal scrolling, so the preselection scroll
                    // no longer moves it.
                    ct_list_left.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                    ct_list_left.setStackFromBottom(false);

                    selectedGroup = position;
                    // An id of -1 marks the all-departments row: the department filter is cleared
                    // and the search runs at once. Any other group only updates both highlights
                    // and the right list, and nothing is searched until a right-side tap.
                    if (listModels_keshi.get(position).getId() == -1) {
                        departmentcode = ""; // 选择全部科室就没有 配置了
                        radio_doc_b.setText(listModels_keshi
                                .get(position).getName());
                        menuWindow_allDapter.dismiss();
                        a_findDoctorJson.getDoctorSearch(page,
                                hospitalid, name, ordertype, districtid,
                                departmentcode, productid);
                        pageLoad = 2;
                    } else {
                        leftAdapter.setSelectItem(position);
                        leftAdapter.notifyDataSetChanged();
                        rightAdapter.setSelectItem(position);
                        rightAdapter.notifyDataSetChanged();
                    }

                }
            });
            ct_list_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    // selectedGroup is the left group last selected, and the right list shows that group's
                    // sublist. An id of -1 in the sublist stands for the whole group, so the
                    // group's code and name are used.
                    CityListModel ct_list_right_content = listModels_keshi
                            .get(selectedGroup).getList().get(position);
                    if (ct_list_right_content.getId() == -1) {
                        radio_doc_b.setText(listModels_keshi.get(selectedGroup).getName());
                        departmentcode = listModels_keshi.get(selectedGroup).getCode();
                    } else {
                        radio_doc_b.setText(ct_list_right_content.getName());
                        departmentcode = ct_list_right_content.getCode();
                    }
                    // Once a department was preselected, the group's full code is stored as the
                    // new preselection; that code must be numeric or this throws.
                    if (departmentCode_selc != 0) {
                        departmentCode_selc = Integer
                                .parseInt(listModels_keshi.get(selectedGroup).getCode());
                    }
                    menuWindow_allDapter.dismiss();
                    a_findDoctorJson.getDoctorSearch(page, hospitalid,
                            name, ordertype, districtid, departmentcode, productid);
                    pageLoad = 2;
                }
            });
            // The popup opens below the department tab's underline.
            menuWindow_allDapter = new SelectPicPopupWindow(this,
                    popWindowSelectCity_allDapterView, ll_two_list, null);
            menuWindow_allDapter.parentHandler = messageHandler;
            menuWindow_allDapter.showAsDropDown(view_doc_leftb);
            menuWindow_allDapter
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
        }
    }

    /**
     * selectedGroup is the index of the left-list group whose sublist the right list shows. It starts at the
     * first group.
     */
    private int selectedGroup = 0; // 选中的

    /**
     * Wires the back text to finish the activity and keeps the title view for onCreate.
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

    }

    /**
     * Builds a new adapter over the current doctor list, passing the mode flags so rows can be
     * drawn for booking or browsing.
     */
    private void setAdapter() {
        adapter = new FinddoctorListAdapter(A_FindDoctorlistActivity.this, userDoctorModels, isYuYue, isTopShow);
        xlistView.setAdapter(adapter);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if (url.endsWith(AppContentKey.DoctorSearch)) {
            userDoctorModels = A_findDoctorJson.userDoctorModels;

            if (A_findDoctorJson.isLoadDoctorSearch) {
                xlistView.setPullLoadEnable(true);
            } else {
                xlistView.setPullLoadEnable(false);
            }
            // An empty result hides the list and shows the no-data image.
            if (userDoctorModels.size() > 0) {
                ll_show_nodataimg.setVisibility(View.GONE);
                xlistView.setVisibility(View.VISIBLE);
                // After a city pick, refresh or load-more the adapter is only notified; a first
                // reply, or one before any of those, builds a new adapter.
                if (cttrue && adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {

                    setAdapter();
                }
            } else {
                ll_show_nodataimg.setVisibility(View.VISIBLE);
                xlistView.setVisibility(View.GONE);

            }
        } else if (url.endsWith(AppContentKey.FindDoctor)) { // 全课，不需要筛选
            // The reply to the single-hospital request of the hospital-pick mode; unlike the
            // search branch it has no filters.
            if (A_findDoctorJson.isLoadDoctorSearch) {
                xlistView.setPullLoadEnable(true);
            } else {
                xlistView.setPullLoadEnable(false);
            }
            userDoctorModels = A_findDoctorJson.userDoctorModels;
            if (userDoctorModels.size() > 0) {
                ll_show_nodataimg.setVisibility(View.GONE);
                xlistView.setVisibility(View.VISIBLE);
                if (cttrue && adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    setAdapter();
                }
            } else {
                ll_show_nodataimg.setVisibility(View.VISIBLE);
                xlistView.setVisibility(View.GONE);
            }
        }
        // Runs for every reply, whatever the URL, so the pull-to-refresh header always closes.
        xlistView.stopRefresh();
        xlistView.setRefreshTime();
    }

    /**
     * Set by a city pick, refresh and load-more, and never cleared.
     */
    boolean cttrue = false;
    /**
     * Next page for load-more; every fresh query resets it to 2 because fresh queries fetch page
     * 1.
     */
    int pageLoad = 2;

    @Override
    public void onRefresh(int id) {
        // Reloads page 1 with the current filters, with the same mode test as onCreate; the
        // hospital-pick mode again forces productid 5.
        if (isYuYue == 1 && isTopShow == 1) {
            cttrue = true;
            productid = 5;
            a_findDoctorJson.getFindDoctor(page, hospitalid, productid); // 预约挂号找某个医院全部的医生
            pageLoad = 2;
        } else {
            cttrue = true;
            a_findDoctorJson.getDoctorSearch(page, hospitalid,
                    name, ordertype, districtid, departmentcode, productid);
            pageLoad = 2;
        }

    }

    @Override
    public void onLoadMore(int id) {
        // pageLoad++ sends the current value and then advances it: the first load-more asks for
        // page 2, the next for page 3, until a fresh query resets it.
        if (isYuYue == 1 && isTopShow == 1) {
            cttrue = true;
            productid = 5;
            a_findDoctorJson.getFindDoctor(pageLoad++, hospitalid, productid); // 预约挂号找某个医院全部的医生
        } else {
            cttrue = true;
            a_findDoctorJson.getDoctorSearch(pageLoad++, hospitalid, name,
                    ordertype, districtid, departmentcode, productid);
        }
    }
}
