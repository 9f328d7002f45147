/*
 * Shows a pull-to-refresh list of hospitals, filtered by city, district, department and sort
 * order, and optionally narrowed by a search keyword. onCreate binds the views, labels the city
 * button with the default city and asks A_AllItenJson for page 1. Each filter popup, the search
 * result and pull-to-refresh update the shared filter fields and repeat that request, while
 * load-more asks for pageLoad and then advances it. Responses come back through OnMessageResponse,
 * which reads the static A_AllItenJson.hospitalModels list and either rebuilds or notifies the
 * list adapter. A tapped row either returns the hospital to the caller or opens its detail screen,
 * depending on a flag in the starting intent.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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
import com.veldaria.adapter.FindHosiptalListAdapter;
import com.veldaria.adapter.textAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.modelJson.CityListModel;
import com.veldaria.modelJson.DepartAndDepartModel;
import com.veldaria.modelJson.HospitalModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.SelectPicPopupWindow;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, list refresh listener and response listener, so every request
 * made through aJson reports back to OnMessageResponse in this class.
 */
public class A_FindHospitalListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener,
        View.OnClickListener {
    /**
     * Reassigned to A_AllItenJson.hospitalModels on each search response, so row clicks index the
     * same list object the adapter was given.
     */
    List<HospitalModel> hospitalModels = new ArrayList<HospitalModel>();

    MyListView xlistView;
    SelectPicPopupWindow menuWindow, menuWindow_allhospital, menuWindow_paixu, menuWindow_allDapter;
    /**
     * Static, so the value is shared by every instance of this screen; the requests themselves
     * send name, which is copied from it.
     */
    static String Seactch_name;
    /**
     * Search keyword sent with every request; it stays empty until the search screen replies with
     * request and result code 207.
     */
    String name = "";
    /**
     * Never changed in this class, so every fresh query asks for page 1 and only onLoadMore uses
     * later pages through pageLoad.
     */
    int page = 1;
    private View popWindowSelectCity_view;
    ListView ct_list;
    ListView all_hospital_xlistView;
    ListView ct_list_paixu;
    LinearLayout ct_pop_ll_shuaxuan, ct_pop_ll_allhospital, ct_pop_ll_paixu;
    private View popWindowSelectCity_allhospitalview, popWindowSelectPaiXu_view;
    private View popWindowSelectCity_allDapterView;
    RadioButton radio_hos_a, radio_hos_b, radio_hos_c;
    TextView ed_search;
    ImageView img_show_nodataimg_yiyaun;
    View view_hos_lefta, view_hos_leftb, view_hos_leftc;
    /**
     * Starting city id sent with the first request; picking a city in the city popup replaces it.
     */
    int cityid = 310100;
    /**
     * 0 means no district filter; the district popup turns its -1 entry into 0.
     */
    int districtid = 0;
    /**
     * Taken from the starting intent (0 when absent) and replaced when a department is picked in
     * the two-column popup.
     */
    int departmentid = 0;
    String departmentcode = "";
    /**
     * Sort key sent as a string; the sort popup copies the chosen row's value into it.
     */
    String ordertype = "0";
    /**
     * Never changed here, so FindById always takes the branch that uses the list without a bottom
     * margin and leaves the booking bar hidden.
     */
    int isYuYue = 0;
    /**
     * After onCreate's loop this holds the isdefault flag of the last city examined; the district
     * popup looks for the city whose isdefault equals it.
     */
    int city_isdefault = 0;
    /**
     * When the starting intent sets this to 1, tapping a hospital returns it to the caller; any
     * other value opens the detail screen instead.
     */
    int biaoji_id = 0;
    LinearLayout ll_lijiyuyue;
    A_AllItenJson aJson;
    /**
     * Handed to the district, department and sort popups as their parentHandler; handleMessage
     * only reads msg.what.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int what = msg.what;

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title window feature has to be requested before setContentView, so it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ct_main_xlistandfoot);
        // Ct_intiTopTitle looks up views in the layout, so it must run after setContentView.
        Ct_intiTopTitle();

        Intent intent = getIntent();
        if (intent != null) {
            // Both extras default to 0, which means: open details on tap, and search without a
            // department filter.
            biaoji_id = intent.getIntExtra("A_OrderActivityDoc_FindHospital_id", 0);
            departmentid = intent.getIntExtra("A_OrderActivityDoc_FindHospital_departmentid", 0);

            // FindById must run before the loop below, because the loop writes into radio_hos_a
            // and later steps configure xlistView.
            FindById();

            data = A_AllItenJson.cityListModels;
            if (data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    // Stops at the first city whose isdefault parses to 1; if none does, the
                    // button keeps its layout text. Example: isdefault values "0","1","0" stop the
                    // loop at index 1. A non-numeric value makes Integer.parseInt throw.
                    city_isdefault = Integer.parseInt(data.get(i).get(CityListModel.CityListModel_isdefault));
                    if (city_isdefault == 1) {
                        radio_hos_a.setText(data.get(i).get(CityListModel.CityListModel_name) + "");
                        break;
                    }
                }
            }
            // Pull-to-refresh is on from the start, but load-more stays off until a response
            // reports that more hospitals exist.
            xlistView.setPullRefreshEnable(true);
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            // The id 1 given here is passed back to onRefresh and onLoadMore, which do not use it.
            xlistView.setXListViewListener(this, 1);
            xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int listPosition, long arg3) {

                    // the first row of the list is the pull-to-refresh header
                    int position = listPosition - 1;
                    // The chosen hospital's id and name go back with result code 214 and this
                    // screen closes. Example: tapping listPosition 3 returns
                    // hospitalModels.get(2).
                    if (biaoji_id == 1) {

                        Intent intent = new Intent();
                        intent.putExtra("A_OrderActivityDoc_FindHospital_ResHospId",
                                hospitalModels.get(position).getId());
                        intent.putExtra("A_OrderActivityDoc_FindHospital_ResHospName",
                                hospitalModels.get(position).getName());
                        setResult(214, intent);
                        finish();

                    } else {

                        // Only the hospital id is passed on, and this list stays beneath the
                        // detail screen.
                        Intent intent = new Intent(A_FindHospitalListActivity.this, A_FindHospitalListDetailActivity.class);
                        intent.putExtra("A_FindHospitalListActivity_id", hospitalModels.get(position)
                                .getId());
                        startActivity(intent);
                    }
                }
            });

            // The listener must be registered before the first request so that its response
            // reaches OnMessageResponse.
            aJson = new A_AllItenJson(this);
            aJson.addResponseListener(this);
            // Page 1 is fetched for the filters shown, and pageLoad is reset so the next load-more
            // asks for page 2.
            aJson.getHospitalSearch(page, cityid, departmentid, departmentcode, name, ordertype, districtid);
            pageLoad = 2;
        }

    }

    LinearLayout ll_a_list_finddoctor, ll_xlistView;

    LinearLayout ll_show_nodataimg;

    /**
     * Binds the views that the rest of the class reads (xlistView, ed_search, the three filter
     * buttons and their indicator views), so it must run before any of them is used.
     */
    private void FindById() {
        ll_show_nodataimg = (LinearLayout) findViewById(R.id.ll_show_nodataimg);
        ImageView img_show_nodataimg = (ImageView) findViewById(R.id.img_show_nodataimg);

        img_show_nodataimg.setBackgroundResource(R.drawable.zanwufuheyiyuannobj2x);

        ll_xlistView = (LinearLayout) findViewById(R.id.ll_xlist);

        // With isYuYue 0 the no-bottom-margin container is shown and ll_xlist hidden, so xlistView
        // is the list inside the visible container.
        if (isYuYue == 0) {
            LinearLayout ll_xlist_nomarginBottom = (LinearLayout) findViewById(R.id.ll_xlist_nomarginBottom);
            ll_xlist_nomarginBottom.setVisibility(View.VISIBLE);
            ll_xlistView.setVisibility(View.GONE);
            xlistView = (MyListView) findViewById(R.id.ct_xlist_nomarginBottom);
        } else {// 立即预约
            // This branch uses ct_xlist instead and shows the booking bar, whose click opens
            // A_OrderActivity.
            xlistView = (MyListView) findViewById(R.id.ct_xlist);
            ll_lijiyuyue = (LinearLayout) findViewById(R.id.ll_lijiyuyue);
            ll_lijiyuyue.setVisibility(View.VISIBLE);
            ll_lijiyuyue.setOnClickListener(this);

        }
        // The layout holds both a doctor filter bar and a hospital filter bar; only the hospital
        // one is shown.
        ll_a_list_finddoctor = (LinearLayout) findViewById(R.id.ll_a_list_finddoctor);
        ll_a_list_finddoctor.setVisibility(View.VISIBLE);
        LinearLayout ll_doc = (LinearLayout) findViewById(R.id.ll_doc);
        ll_doc.setVisibility(View.GONE);
        LinearLayout ll_hos = (LinearLayout) findViewById(R.id.ll_hos);
        ll_hos.setVisibility(View.VISIBLE);
        ct_shoppingcart_rl_shanchu = (RelativeLayout) findViewById(R.id.ct_shoppingcart_rl_shanchu);
        ct_shoppingcart_rl_shanchu.setVisibility(View.GONE);
        // data is a reference to the static city list held by A_AllItenJson, the same list
        // onCreate and popWindowSelectCity read.
        data = A_AllItenJson.cityListModels;
        ed_search = (TextView) findViewById(R.id.ed_search1);
        ed_search.setOnClickListener(this);
        radio_hos_a = (RadioButton) findViewById(R.id.radio_hos_a);
        radio_hos_b = (RadioButton) findViewById(R.id.radio_hos_b);
        radio_hos_c = (RadioButton) findViewById(R.id.radio_hos_c);
        view_hos_lefta = findViewById(R.id.view_hos_lefta);
        view_hos_leftb = findViewById(R.id.view_hos_leftb);
        view_hos_leftc = findViewById(R.id.view_hos_leftc);
        radio_hos_a.setOnClickListener(this);
        radio_hos_b.setOnClickListener(this);
        radio_hos_c.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a reply from the search screen, where request and result code are both 207.
        // It stores the keyword and reruns the search from page 1 with the current filters.
        if (requestCode == 207 && resultCode == 207) {
            Seactch_name = data.getStringExtra("a_search_name");
            name = Seactch_name;
            ed_search.setText(Seactch_name);
            aJson.getHospitalSearch(page, cityid, departmentid, departmentcode, name, ordertype, districtid);
            pageLoad = 2;

        }
    }

    @Override
    public void onClick(View v) {
        // Each filter button opens its own popup, unchecks the other two and shows only its own
        // indicator view, which also serves as the popup's anchor.
        switch (v.getId()) {
            case R.id.ed_search1:
                Intent intent_search = new Intent(A_FindHospitalListActivity.this, A_SearchActivity.class);
                startActivityForResult(intent_search, 207);
                break;
            case R.id.radio_hos_a:
                popWindowSelectCity();
                radio_hos_b.setChecked(false);
                radio_hos_c.setChecked(false);
                view_hos_lefta.setVisibility(View.VISIBLE);
                view_hos_leftb.setVisibility(View.GONE);
                view_hos_leftc.setVisibility(View.GONE);
                break;

            case R.id.radio_hos_b:
                popWindowSelectAllhospital();
                radio_hos_a.setChecked(false);
                radio_hos_c.setChecked(false);
                view_hos_lefta.setVisibility(View.GONE);
                view_hos_leftb.setVisibility(View.VISIBLE);
                view_hos_leftc.setVisibility(View.GONE);
                break;
            case R.id.radio_hos_c:
                popWindowSelectPaiXu();
                radio_hos_a.setChecked(false);
                radio_hos_b.setChecked(false);
                view_hos_lefta.setVisibility(View.GONE);
                view_hos_leftb.setVisibility(View.GONE);
                view_hos_leftc.setVisibility(View.VISIBLE);
                break;
            // Reached only when ll_lijiyuyue has this listener, which FindById sets in the isYuYue
            // != 0 branch.
            case R.id.ll_lijiyuyue:
                Intent intent = new Intent(A_FindHospitalListActivity.this, A_OrderActivity.class);
                intent.putExtra("A_OrderActivity_id", 2);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Index into A_AllItenJson.cityListModel_list of the city whose districts the district popup
     * lists; 0 until it is set.
     */
    int quyuTocityID = 0;
    List<Map<String, String>> data = new ArrayList<Map<String, String>>();

    /**
     * Builds a new popup from the static city list on every tap; an empty list shows a toast
     * instead.
     */
    private void popWindowSelectCity() {
        data = A_AllItenJson.cityListModels;
        if (data.size() > 0) {
            popWindowSelectCity_view = LayoutInflater.from(this).inflate(R.layout.ct_main_list, null,
                    false);
            ct_pop_ll_shuaxuan = (LinearLayout) popWindowSelectCity_view.findViewById(R.id.ct_pop_ll_shuaxuan);
            ct_list = (ListView) popWindowSelectCity_view.findViewById(R.id.ct_list);
            SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.item_text,
                    new String[] { CityListModel.CityListModel_name },
                    new int[] { R.id.tv_city });
            ct_list.setAdapter(adapter);
            ct_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Remembers the chosen city's index so popWindowSelectAllhospital shows that
                    // city's districts instead of the default city's.
                    quyuTocityID = position;
                    isde = false;
                    radio_hos_a.setText(data.get(position).get(CityListModel.CityListModel_name) + "");
                    radio_hos_b.setText("所有区域");
                    // Takes the first four characters of the city id as the district, so an id
                    // such as "123456" gives districtid 1234. substring throws if the id is
                    // shorter than four characters.
                    districtid = Integer.parseInt(data.get(position).get(CityListModel.CityListModel_id)
                            .substring(0, 4));
                    // The city stays the search's area when "all districts" later clears districtid.
                    cityid = Integer.parseInt(data.get(position).get(CityListModel.CityListModel_id));
                    menuWindow.dismiss();
                    // From now on responses notify the existing adapter instead of building a new
                    // one, once an adapter exists.
                    cttrue = true;
                    aJson.getHospitalSearch(page, cityid, departmentid, departmentcode, name, ordertype, districtid);
                    pageLoad = 2;
                }
            });
            // The popup wraps the inflated view and drops down under the city indicator view.
            menuWindow = new SelectPicPopupWindow(this, popWindowSelectCity_view, ct_pop_ll_shuaxuan, null);
            menuWindow.showAsDropDown(view_hos_lefta);
            menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                }
            });
        } else {
            ToastView toast = new ToastView(A_FindHospitalListActivity.this, "暂无数据");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /**
     * Lists the districts of the current city. The outer check covers an empty city list and the
     * inner one a city with no districts; both end in the same toast.
     */
    private void popWindowSelectAllhospital() {
        if (A_AllItenJson.cityListModel_list.size() > 0) {

            // Until a city is picked or this has opened once, it looks up the city whose isdefault
            // equals city_isdefault and clears isde. Later opens use quyuTocityID instead. If nothing
            // matches, cityListModel_list keeps its previous contents, which start out empty.
            if (isde) {
                for (int i = 0; i < A_AllItenJson.cityListModel_list.size(); i++) {
                    if (A_AllItenJson.cityListModel_list.get(i).getIsdefault() == city_isdefault) {
                        cityListModel_list = A_AllItenJson.cityListModel_list.get(i).getList();
                        quyuTocityID = i;
                        isde = false;
                        break;
                    }
                }
            } else {
                // quyuTocityID comes from a row position in the city popup or from the
                // default-city lookup, and is used here as an index into cityListModel_list.
                cityListModel_list = A_AllItenJson.cityListModel_list.get(quyuTocityID).getList();
            }
            if (cityListModel_list.size() > 0) {

                popWindowSelectCity_allhospitalview = LayoutInflater.from(this).inflate(R.layout.ct_main_list, null,
                        false);

                ct_pop_ll_allhospital = (LinearLayout) popWindowSelectCity_allhospitalview
                        .findViewById(R.id.ct_pop_ll_shuaxuan);

                ct_pop_ll_allhospital.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

                all_hospital_xlistView = (ListView) popWindowSelectCity_allhospitalview.findViewById(R.id.ct_list);

                ViewGroup.LayoutParams params = all_hospital_xlistView.getLayoutParams();
                // The district list is given a fixed height of 1200 pixels, whatever the number of
                // districts.
                params.height = 1200;

                all_hospital_xlistView.setLayoutParams(params);

                textAdapter adapter = new textAdapter(this, cityListModel_list);
                all_hospital_xlistView.setAdapter(adapter);
                all_hospital_xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CityListModel model = cityListModel_list.get(position);
                        radio_hos_b.setText(model.getName());
                        districtid = model.getId();
                        // An entry with id -1 clears the district filter (districtid 0), leaving
                        // cityid as the only area filter.
                        if (districtid == -1) {
                            districtid = 0;
                        }
                        menuWindow_allhospital.dismiss();
                        aJson.getHospitalSearch(page, cityid, departmentid, departmentcode, name, ordertype, districtid);
                        pageLoad = 2;

                    }
                });
                menuWindow_allhospital = new SelectPicPopupWindow(this, popWindowSelectCity_allhospitalview,
                        ct_pop_ll_allhospital, null);
                menuWindow_allhospital.parentHandler = messageHandler;
                menuWindow_allhospital.showAsDropDown(view_hos_leftb);
                menuWindow_allhospital.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {

                    }
                });
            } else {
                ToastView toast = new ToastView(A_FindHospitalListActivity.this, "暂无数据");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            ToastView toast = new ToastView(A_FindHospitalListActivity.this, "暂无数据");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /**
     * True until the district popup has looked up the default city once or a city has been picked.
     */
    boolean isde = true;

    /**
     * Two-column department picker: the left list shows department groups and the right list shows
     * the entries of the selected group. It points this class's static listModels_keshi at
     * A_AllItenJson.listModels_keshi on each open.
     */
    private void popWindowSelectllDapter() {
        listModels_keshi = A_AllItenJson.listModels_keshi;
        if (listModels_keshi.size() > 0) {
            popWindowSelectCity_allDapterView = LayoutInflater.from(this)
                    .inflate(R.layout.ct_main_list, null, false);

            ct_pop_ll_shuaxuan = (LinearLayout) popWindowSelectCity_allDapterView
                    .findViewById(R.id.ct_pop_ll_shuaxuan);
            ct_pop_ll_shuaxuan.setVisibility(View.GONE);

            ll_two_list = (LinearLayout) popWindowSelectCity_allDapterView.findViewById(R.id.ll_two_list);
            ll_two_list.setVisibility(View.VISIBLE);

            ct_list_left = (ListView) popWindowSelectCity_allDapterView.findViewById(R.id.ct_list_left);
            ct_list_right = (ListView) popWindowSelectCity_allDapterView.findViewById(R.id.ct_list_right);
            leftAdapter = new AllDapterLeftAdapter(this, listModels_keshi);
            ct_list_left.setAdapter(leftAdapter);

            rightAdapter = new AllDapterRightAdapter(this, listModels_keshi);
            ct_list_right.setAdapter(rightAdapter);

            ct_list_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // selectedGroup records the department group chosen on the left. The right-hand click
                    // handler reads its item from that group, and selectedGroup starts at 0 when no group has
                    // been tapped.
                    selectedGroup = position;
                    // Both adapters get the same index, so the right column follows the group
                    // highlighted on the left.
                    leftAdapter.setSelectItem(position);
                    leftAdapter.notifyDataSetChanged();
                    rightAdapter.setSelectItem(position);
                    rightAdapter.notifyDataSetChanged();
                }
            });
            ct_list_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position is counted within the group in selectedGroup. An entry with id -1
                    // labels the button with group-level text, and that -1 is still sent as
                    // departmentid.
                    CityListModel ct_list_right_content = listModels_keshi.get(selectedGroup).getList().get(position);
                    if (ct_list_right_content.getId() == -1) {
                        radio_hos_b.setText("大科");
                    } else {
                        radio_hos_b.setText(ct_list_right_content.getName());
                    }
                    departmentid = ct_list_right_content.getId();
                    // Both the id and the code are stored because getHospitalSearch takes each as
                    // a separate argument.
                    departmentcode = ct_list_right_content.getCode();
                    menuWindow_allDapter.dismiss();
                    aJson.getHospitalSearch(page, cityid, departmentid, departmentcode, name, ordertype, districtid);
                    pageLoad = 2;
                }
            });
            menuWindow_allDapter = new SelectPicPopupWindow(this, popWindowSelectCity_allDapterView,
                    ll_two_list, null);
            menuWindow_allDapter.parentHandler = messageHandler;
            menuWindow_allDapter.showAsDropDown(view_hos_leftc);
            menuWindow_allDapter.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                }
            });
        } else {
            ToastView toast = new ToastView(A_FindHospitalListActivity.this, "暂无数据");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    List<Map<String, String>> dataListModels_hosp = new ArrayList<Map<String, String>>();

    /**
     * Sort-order popup fed by A_AllItenJson.dataListModels_hosp. Each row shows its name, and the
     * chosen row's value becomes ordertype; an empty list shows a toast.
     */
    private void popWindowSelectPaiXu() {

        dataListModels_hosp = A_AllItenJson.dataListModels_hosp;
        if (dataListModels_hosp.size() > 0) {
            popWindowSelectPaiXu_view = LayoutInflater.from(this)
                    .inflate(R.layout.ct_main_list, null, false);
            ct_pop_ll_shuaxuan = (LinearLayout) popWindowSelectPaiXu_view
                    .findViewById(R.id.ct_pop_ll_shuaxuan);
            ct_pop_ll_shuaxuan.setVisibility(View.GONE);
            ct_pop_ll_paixu = (LinearLayout) popWindowSelectPaiXu_view.findViewById(R.id.ct_pop_ll_paixu);
            ct_pop_ll_paixu.setVisibility(View.VISIBLE);
            ct_list_paixu = (ListView) popWindowSelectPaiXu_view.findViewById(R.id.ct_list_paixu);

            SimpleAdapter adapter = new SimpleAdapter(this, dataListModels_hosp, R.layout.item_text,
                    new String[] { CityListModel.CityListModel_name },
                    new int[] { R.id.tv_city });
            ct_list_paixu.setAdapter(adapter);
            ct_list_paixu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    radio_hos_c
                            .setText(dataListModels_hosp.get(position).get(CityListModel.CityListModel_name) + "");
                    ordertype = dataListModels_hosp.get(position).get(CityListModel.CityListModel_value);
                    menuWindow_paixu.dismiss();

                    aJson.getHospitalSearch(page, cityid, departmentid, departmentcode, name, ordertype, districtid);
                    pageLoad = 2;
                }
            });
            menuWindow_paixu = new SelectPicPopupWindow(this, popWindowSelectPaiXu_view,
                    ct_pop_ll_paixu, null);
            menuWindow_paixu.parentHandler = messageHandler;
            // Shares view_hos_leftc as its anchor with the department popup.
            menuWindow_paixu.showAsDropDown(view_hos_leftc);
            menuWindow_paixu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                }
            });
        } else {
            ToastView toast = new ToastView(A_FindHospitalListActivity.this, "暂无数据");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /**
     * Shows the back text, which only finishes the activity, and sets the screen title.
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

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("找医院");
    }

    List<CityListModel> cityListModel_list = new ArrayList<CityListModel>();
    LinearLayout ll_two_list;
    ListView ct_list_left, ct_list_right;
    private int selectedGroup = 0;

    AllDapterLeftAdapter leftAdapter;
    AllDapterRightAdapter rightAdapter;

    /**
     * Builds a new adapter over the current hospitalModels reference. OnMessageResponse calls it
     * when no adapter exists yet or when cttrue is still false.
     */
    private void setAdapter() {

        adapter = new FindHosiptalListAdapter(this, hospitalModels);
        xlistView.setAdapter(adapter);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith(AppContentKey.HospitalSearch)) {

            hospitalModels = A_AllItenJson.hospitalModels;
            if (A_AllItenJson.isLoadHospital) {
                xlistView.setPullLoadEnable(true);
            } else {
                xlistView.setPullLoadEnable(false);
            }
            if (hospitalModels.size() > 0) {
                ll_show_nodataimg.setVisibility(View.GONE);
                xlistView.setVisibility(View.VISIBLE);
                // The first response after onCreate has cttrue false and builds the adapter. After
                // a refresh, load-more or city pick, the existing adapter is just notified.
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
        xlistView.stopRefresh();
        xlistView.setRefreshTime();

    }

    /**
     * Set by refresh, load-more and city selection and never cleared, so once any of these
     * happens, every later response reuses an existing adapter.
     */
    boolean cttrue = false;

    @Override
    public void onRefresh(int id) {
        cttrue = true;
        aJson.getHospitalSearch(page, cityid, departmentid, departmentcode, name, ordertype, districtid);
        pageLoad = 2;
    }

    /**
     * Next page for load-more, reset to 2 by every page-1 request. Example: two load-mores after a
     * refresh ask for pages 2 and 3 and leave pageLoad at 4.
     */
    int pageLoad = 2;

    @Override
    public void onLoadMore(int id) {
        cttrue = true;
        // The post-increment sends the current value and advances it at once, before any response
        // arrives.
        aJson.getHospitalSearch(pageLoad++, cityid, departmentid, departmentcode, name, ordertype, districtid);
    }

    /**
     * Public and static, and reassigned from A_AllItenJson each time popWindowSelectllDapter
     * opens.
     */
    public static List<DepartAndDepartModel> listModels_keshi = new ArrayList<DepartAndDepartModel>();

    FindHosiptalListAdapter adapter;
    RelativeLayout ct_shoppingcart_rl_shanchu;

}
