/*
 * Shows the find-doctor screen: a paged, auto-rotating grid of quick-search entries above a grid
 * of departments, both filled from the lists held by A_findDoctorJson. onCreate reads the mode
 * extra and sets up the title. It then builds the grids at once from lists already on
 * A_findDoctorJson, or calls getQuickSearch, whose response reaches OnMessageResponse and then
 * setAdapter. In mode 1 the paged grid, its counter and the carousel are skipped, and a department
 * tap returns that department's id and name to the caller instead of opening a doctor list. The
 * carousel Timer is cancelled in onStop and recreated in onRestart.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.adapter.AllFindListAdapter;
import com.veldaria.adapter.DepartmentListAdapter;
import com.veldaria.adapter.ViewPagerAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.modelJson.DepartmentListModel;
import com.veldaria.modelJson.SearchListModel;
import com.veldaria.modelRequest.A_findDoctorJson;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 找医生主界面
 */
public class A_FindDoctorActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    A_findDoctorJson a_findDoctorJson;
    GridView gridView;
    ViewPager viewPager_option;
    List<SearchListModel> searchListModels = new ArrayList<>();
    List<SearchListModel> searchList;
    List<DepartmentListModel> departmentListModels = new ArrayList<>();
    GridView gv_two;
    TextView tv_keshi, tv_num_page;
    TextView tv_allfind;
    LinearLayout ll_dajiaduzaizhao;
    private Timer timer;
    /**
     * Mode flag from the launching intent; 1 means the screen picks a department for the caller,
     * any other value (default 0) is the normal browse screen.
     */
    int biaoji_id = 0;
    /**
     * One GridView per page of quick-search entries, handed to the ViewPager; its size also bounds
     * the carousel index and decides whether onRestart restarts the timer.
     */
    List<View> views = new ArrayList<>();
    /**
     * Page currently shown, updated by onPageSelected and used for the page counter text.
     */
    int position = 0;
    /**
     * Next page the carousel timer will show; it wraps to 0 after the last page and is not changed
     * when the user swipes.
     */
    int indexg = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //取消标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // setContentView comes after requestWindowFeature above, because a window feature must be
        // requested before content is set.
        setContentView(R.layout.a_zhaoyisheng);

        Intent intent = getIntent();
        if (intent != null) {
            // The mode is read before Ct_intiTopTitle, which chooses the title layout from
            // biaoji_id.
            biaoji_id = intent.getIntExtra("A_OrderActivityDoc_FindDoctorActivity_id", 0);
            Ct_intiTopTitle();
            tv_allfind = (TextView) findViewById(R.id.tv_allfind);
            ll_dajiaduzaizhao = (LinearLayout) findViewById(R.id.ll_dajiaduzaizhao);
            viewPager_option = (ViewPager) findViewById(R.id.viewPager_option);
            tv_num_page = (TextView) findViewById(R.id.tv_num_page);
            tv_keshi = (TextView) findViewById(R.id.tv_keshi);
            gv_two = (GridView) findViewById(R.id.gv_two);
            // In picker mode only the department grid stays visible.
            if (biaoji_id == 1) {
                tv_allfind.setVisibility(View.GONE);
                ll_dajiaduzaizhao.setVisibility(View.GONE);
                tv_keshi.setVisibility(View.GONE);
                tv_num_page.setVisibility(View.GONE);
            }
        }
        a_findDoctorJson = new A_findDoctorJson(this);
        a_findDoctorJson.addResponseListener(this);

        // Lists already held by A_findDoctorJson are reused and no request is made; when either is
        // empty the quick-search request is sent and setAdapter runs later from OnMessageResponse.
        if (a_findDoctorJson.searchListModels.size() > 0 && a_findDoctorJson.departmentListModels.size() > 0) {
            searchListModels = a_findDoctorJson.searchListModels;
            departmentListModels = a_findDoctorJson.departmentListModels;
            setAdapter();
        } else {
            a_findDoctorJson.getQuickSearch();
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

        // Picker mode keeps a plain title; browse mode hides it, blanks the back text and shows a
        // search entry that opens A_SearchActivity with A_SearchActivity_shouye set to 1.
        if (biaoji_id == 1) {
            TextView textTitle = (TextView) findViewById(R.id.tvTitle);
            textTitle.setText("快速查询");
        } else {
            txtfanhui.setText("");
            TextView title_search1 = (TextView) findViewById(R.id.title_search1);
            title_search1.setVisibility(View.VISIBLE);
            title_search1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(A_FindDoctorActivity.this, A_SearchActivity.class);
                    intent.putExtra("A_SearchActivity_shouye", 1);
                    startActivity(intent);
                }
            });
            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvTitle.setVisibility(View.GONE);
        }

    }

    /**
     * 请求回调
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the quick-search response is handled; responses for any other URL delivered to this
        // listener are ignored.
        if (url.endsWith(AppContentKey.QuickSearch)) {
            setAdapter();
        }
    }

    private void setAdapter() {
        searchListModels = a_findDoctorJson.searchListModels;
        departmentListModels = a_findDoctorJson.departmentListModels;
        // Nothing is built unless both lists are present.
        if (a_findDoctorJson.searchListModels != null && a_findDoctorJson.departmentListModels != null) {
            // The paged grid, its counter and the carousel exist only outside picker mode.
            if (biaoji_id != 1) {
                LinearLayout.LayoutParams grid_params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);

                // 根据表格数看一共有多少页（每页6个）
                final int numPage = (searchListModels.size() + 5) / 6;
                // numPage rounds up: 13 entries give (13 + 5) / 6 = 3 pages, the last holding only
                // entry 12; with no entries numPage is 0 and no page is built.
                tv_num_page.setText("(" + (position + 1) + "/" + numPage + ")");

                for (int i = 0; i < numPage; i++) {
                    // 创建表格 初始化布局

                    gridView = new GridView(A_FindDoctorActivity.this);

                    gridView.setNumColumns(3);// 设置每行列数
                    gridView.setVerticalSpacing(20);// Y轴间距
                    gridView.setHorizontalSpacing(8);// X轴间距
                    gridView.setLayoutParams(grid_params);
                    gridView.setVerticalScrollBarEnabled(false);
                    gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉点击背景色

                    //放数据
                    final List<SearchListModel> searchList = new ArrayList<>();
                    // Copies entries i*6 through i*6+5, skipping indexes past the end; for the
                    // second page (i = 1) that is entries 6 to 11.
                    for (int j = i * 6; j < (i + 1) * 6; j++) {
                        if (j < searchListModels.size()) {
                            searchList.add(searchListModels.get(j));
                        }
                    }
                    AllFindListAdapter allFindListAdapter = new AllFindListAdapter(A_FindDoctorActivity.this, searchList);
                    gridView.setAdapter(allFindListAdapter);

                    // position counts within this page, so it indexes this page's own
                    // searchList, not searchListModels.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            Intent intent = new Intent(A_FindDoctorActivity.this, A_FindDoctorlistActivity.class);
                            intent.putExtra("SearchListModel", (Serializable) searchList.get(position));
                            startActivity(intent);
                        }
                    });
                    views.add(gridView);
                }

                viewPager_option.setAdapter(new ViewPagerAdapter(views));

                // 页面切换监听
                viewPager_option.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }

                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int page) {
                        // Keeps position in step with swipes and carousel moves, so the counter
                        // reads (2/3) on the second of three pages.
                        position = page;
                        tv_num_page.setText("(" + (position + 1) + "/" + numPage + ")");
                    }
                });
                setTimer();
            }

            gv_two.setAdapter(new DepartmentListAdapter(A_FindDoctorActivity.this, departmentListModels));
            gv_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // In picker mode the chosen department's id and name go back with result code
                    // 215 and the screen closes; otherwise the department is passed to
                    // A_FindDoctorlistActivity.
                    if (biaoji_id == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("A_OrderActivityDoc_FindDoctorActivity_Resid", departmentListModels.get(position).getId());
                        intent.putExtra("A_OrderActivityDoc_FindDoctorActivity_ResName", departmentListModels.get(position).getName());
                        setResult(215, intent);
                        A_FindDoctorActivity.this.finish();
                    } else {
                        Intent intent = new Intent(A_FindDoctorActivity.this, A_FindDoctorlistActivity.class);
                        intent.putExtra("DepartmentListModel", departmentListModels.get(position));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back (e.g. from a doctor list) restarts the carousel that onStop stopped.
        if (views.size() > 0) {
            setTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // timer stays null when setTimer was never called, as in picker mode or before the
        // quick-search response builds the pages.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 开启轮播
     */
    private void setTimer() {
        // Each call makes a new Timer that fires at once and then every 5000 ms; the TimerTask
        // runs on the Timer's background thread, so the page change is posted to the UI thread
        // with runOnUiThread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows page indexg, then advances it; with 3 pages the sequence is 0, 1,
                        // 2, 0, and so on.
                        viewPager_option.setCurrentItem(indexg);
                        indexg++;
                        if (indexg >= views.size()) {
                            indexg = 0;
                        }
                    }
                });
            }
        }, 0, 5000);
    }
}
