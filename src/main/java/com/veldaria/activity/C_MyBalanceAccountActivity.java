/*
 * Shows the user's balance and a paged list of balance entries, with a button that opens the
 * recharge page. onCreate reads the user id and balance from the application's user info and
 * requests page 1. OnMessageResponse takes the list from the static A_AllItenJson.amountModels and
 * either builds a new adapter or refreshes the current one. Pull refresh and a return from
 * recharge ask for page 1 again and reset pageLoad to 2, while load more asks for pageLoad and
 * then increments it.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.adapter.MyAmoutAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.MyAmountModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的余额
 *
 */
public class C_MyBalanceAccountActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

    TextView tv_chongzhi, tv_mingxi, tv_banlce;
    MyListView xlistView;
    A_AllItenJson aJson;

    /**
     * Stays 0 when there is no user info, and the request is still sent with 0.
     */
    int uid = 0;
    /**
     * Never changed in this class, so refresh requests always ask for page 1.
     */
    int page = 1;
    /**
     * Set true by any later request, so the next response reuses the existing adapter instead of
     * building a new one.
     */
    boolean cttrue = false;
    MyAmoutAdapter adapter;
    List<MyAmountModel> amountModels = new ArrayList<MyAmountModel>();
    /**
     * Next page for load more; the first load more asks for page 2.
     */
    int pageLoad = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_mybalanceacc);

        Ct_intiTopTitle();//跳转返回键

        xlistView= (MyListView) findViewById(R.id.ct_xlist);
        xlistView.setBackgroundColor(Color.parseColor("#f4f4f4"));//设置列表背景颜色
        tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);//立即充值BUtton
        tv_mingxi = (TextView) findViewById(R.id.tv_mingxi);//显示余额明细，
        tv_banlce = (TextView) findViewById(R.id.tv_banlce);

        tv_chongzhi.setOnClickListener(new View.OnClickListener() {//跳转充值页面
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(C_MyBalanceAccountActivity.this, C_MyBalancePayActivity.class), 200);
            }
        });
        xlistView.setPullRefreshEnable(true);//设置下拉刷新
        xlistView.setPullLoadEnable(false);//不让上拉加载
        xlistView.setRefreshTime();//xListView顶部刷新的一个附加时间
        xlistView.setXListViewListener(this, 1);//设置xListView刷新监听器
        if (ygzApplication.getInstance().getUserInfo() != null) {//已有用户信息userInfo时
            uid = ygzApplication.getInstance().getUserInfo().getId();//获取用户UID
            tv_banlce.setText("￥" + ygzApplication.getInstance().getUserInfo().getMoney());//用户余额值
        }
        aJson = A_AllItenJson.getInstance(this);
        aJson.addResponseListener(this);//添加回调监听
        // First request; the list is filled in OnMessageResponse.
        aJson.getMyAmountLog(uid, page);//获取余额明细函数，传入用户ID和默认页码1
    }

    private void Ct_intiTopTitle() {//返回按钮执行finishi方法返回前一个页面
        TextView txtfanhui = (TextView) findViewById(R.id.txtfanhui);
        txtfanhui.setVisibility(View.VISIBLE);
        txtfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("账户余额");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            // Runs for any result code from the recharge page. It asks for page 1 again, so the
            // next load-more asks for page 2.
            aJson.getMyAmountLog(uid, page);//重新加载余额明细接口
            pageLoad = 2;
            cttrue = true;//标记为刷新已有列表
        }
    }//从充值界面跳转过来另外加载

    @Override
    protected void onResume() {
        // Updates the balance from the cached user info each time the screen returns, such as
        // after recharge; the entries are reloaded in onActivityResult.
        super.onResume();
        if (ygzApplication.getInstance().getUserInfo() != null) {
            tv_banlce.setText("￥" + ygzApplication.getInstance().getUserInfo().getMoney());
        }
    }

    @Override
    protected void onDestroy() {
        aJson.removeResponseListener(this);
        super.onDestroy();
    }

    private void setAdapter() {
        adapter = new MyAmoutAdapter(this, amountModels);
        xlistView.setAdapter(adapter);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {//处理余额明细数据
        if (url.endsWith(AppContentKey.MyAmountLog)) {
            // Replaces the field with the static list from the helper; the adapter built in
            // setAdapter keeps the list it was given.
            amountModels = A_AllItenJson.amountModels;//获取余额明细变量List<MyAmountModel>
            // An empty list only changes the label; the list and its load-more setting stay as
            // they were.
            if (amountModels.size() <= 0) {
                tv_mingxi.setText("暂无明细");//若没有传过来余额明细数据，则显示暂无明细字样
            } else {
                // The helper's isLoadAmout flag decides whether load more is offered.
                if (A_AllItenJson.isLoadAmout) {
                    xlistView.setPullLoadEnable(true);
                } else {
                    xlistView.setPullLoadEnable(false);
                }

                // The first response comes with cttrue false, so it always builds the adapter.
                if (cttrue && adapter != null)
                    adapter.notifyDataSetChanged();//刷新数据，生效动态
                else
                    setAdapter();//默认加载数据

            }
        }
        // Runs for every response, whatever its URL, so the refresh spinner always stops.
        xlistView.stopRefresh();
        xlistView.setRefreshTime();
    }

    @Override
    public void onRefresh(int id) {//刷新
        aJson.getMyAmountLog(uid, page);
        pageLoad = 2;
        cttrue = true;
    }

    @Override
    public void onLoadMore(int id) {
        // Post-increment: this call asks for page 2, the next for page 3, until a refresh resets
        // it.
        aJson.getMyAmountLog(uid, pageLoad++);
        cttrue = true;
    }

}
