/*
 * Lists the user's orders in a pull-to-refresh list. Page 1 is requested on create when the
 * network is up; otherwise an empty-state image is shown. Every reply comes through
 * OnMessageResponse, matched by URL suffix, and reads its data from static fields of
 * A_AllItenJson. Adapter row actions cancel an order, fetch its details for payment, or open the
 * recommend or comment screens. The request helper is a shared instance, so this activity
 * registers as listener on create and unregisters on destroy.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.adapter.MyorderAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.MyOrderListModel;
import com.veldaria.modelJson.OrderDetailModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.NetworkHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class C_MyOrderActivity extends BaseActivity implements BusinessResponse,
XListView.IXListViewListener {

	MyorderAdapter adapter;

	A_AllItenJson aJson;

	List<MyOrderListModel> orderListModels=new ArrayList<MyOrderListModel>();

	 
	MyListView xlistView;
	int uid = 0;
	/** 请求的页码 */
	int page = 1;
	/** 是否已设置过adapter，只需刷新数据 */
	boolean cttrue = false;
	/** 加载更多时请求的页码 */
	int pageLoad = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_xlist);
		Ct_intiTopTitle();
		// With no logged-in user, uid stays 0 and requests are sent with 0.
		if (ygzApplication.getInstance().getUserInfo() != null) {
			this.uid = ygzApplication.getInstance().getUserInfo().getId();
		}
		
		ll_show_nodataimg = (LinearLayout) findViewById(R.id.ll_show_nodataimg);
		ImageView img_show_nodataimg = (ImageView) findViewById(R.id.img_show_nodataimg);
		img_show_nodataimg.setBackgroundResource(R.drawable.zanwudingdannoimg2x);
		
		
		xlistView = (MyListView) findViewById(R.id.ct_xlist); 
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int clickedPosition ,long id) {
				
				  // The list counts a header row at position 0, so item positions are shifted by
				  // one. For example, a click at position 1 opens orderListModels index 0.
				  int position=clickedPosition-1;
					Intent intent = new Intent(C_MyOrderActivity.this,
							C_MyOrderDetailActivity.class);
			String orderno = orderListModels.get(position).getOrderno();
					intent.putExtra(MyOrderListModel.MyOrderListModel_orderno, orderno);//订单编号

					startActivity(intent);
			
			}
		});

		// getInstance returns a shared helper, so onDestroy must remove this listener or the
		// helper keeps calling a finished activity.
		aJson = A_AllItenJson.getInstance(this);
		aJson.addResponseListener(this);

		// Offline, no request is made and only the empty-state image shows.
		if (NetworkHelper.DetectNetWork(this).isConect()) {
			aJson.getMyOrderList(uid,page);
		} else {
			ll_show_nodataimg.setVisibility(View.VISIBLE);
			xlistView.setVisibility(View.GONE);
		}
	}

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
		tvTitle.setText("我的订单");

	}

 

	/** 显示网络异常，缺省页 */
	LinearLayout ll_show_nodataimg ;

	private void setAdapter() {
		 
		adapter= new MyorderAdapter(this, orderListModels);
		xlistView.setAdapter(adapter);
		adapter.setOperatorListener(new MyorderAdapter.OrderOperatorListener() {
			@Override
			public void onClick(String orderNo, int action, int balance, int payamount) {
				// Action codes: 0 cancels, 1 fetches details, which later opens payment, 2 opens
				// recommendations, 3 opens comments with the order number. Other codes do nothing.
				if(action==0){//取消订单
					aJson.getOrderCancel(orderNo);
				}else if(action==1){//订单详情
					aJson.getOrderDdetail_Orderlist(uid, orderNo);
				}else if(action==2){//订单推荐
					Intent intent = new Intent(C_MyOrderActivity.this,
							C_RecommendActivity.class);
					startActivity(intent);
				}else if(action==3){//订单评论
					Intent intent = new Intent(C_MyOrderActivity.this,
							C_PingLunActivity.class);
					intent.putExtra("C_PingLunActivity_orderno", orderNo+"");//订单no
					startActivity(intent);
				}
			}
		});

	}
 
	@Override
	public void onResume() {
		super.onResume();
		// Base data is requested only while shareModel is still null.
		if (A_AllItenJson.shareModel == null) {
			aJson.getBaseDataGet();
		}

	}

	@Override
	protected void onDestroy() {
		aJson.removeResponseListener(this);
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		if (url.endsWith(AppContentKey.MyOrderList)) { 
 			// isOrderList decides whether load-more stays enabled after this reply.
 			orderListModels = A_AllItenJson.orderListModels;
			if(A_AllItenJson.isOrderList){
				xlistView.setPullLoadEnable(true);
			}else{
				xlistView.setPullLoadEnable(false);
			}
			// An empty reply shows the empty-state image and hides the list.
			if (orderListModels.size()  > 0) {
				ll_show_nodataimg.setVisibility(View.GONE);
				xlistView.setVisibility(View.VISIBLE);
				
				// cttrue is set only by refresh, load-more and cancel; until a reply has built the
				// adapter, the reply builds it.
				if(cttrue && adapter != null){
					adapter.notifyDataSetChanged();
				}else{
					
					setAdapter();
				}
				
			} else {
				ll_show_nodataimg.setVisibility(View.VISIBLE);
				xlistView.setVisibility(View.GONE);
			}
		} else if (url.endsWith(AppContentKey.OrderCancel)) {
			if (A_AllItenJson.isOrderCancel) {
 

				ToastView toast = new ToastView(this, "取消成功");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// After a cancel, page 1 is reloaded, pageLoad returns to 2, and the reply only
				// refreshes the existing adapter.
				aJson.getMyOrderList(uid,page );
				pageLoad = 2;
				cttrue =true;
			} else {
				ToastView toast = new ToastView(this, "取消失败\n"
						+ jo.getString("message"));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} 
		else if (url.endsWith(AppContentKey.OrderDetail)) { 
			OrderDetailModel moedel = A_AllItenJson.orderDetailModel_Orderlist;
			
			
			Intent intent = new Intent(this, E_PayActivity.class);
			// The detail reply for action 1 is handed to the payment screen as an extra.
			intent.putExtra("orderDetailResult", moedel);
			startActivity(intent);
		}

		// The refresh header is stopped after every reply, including cancel and detail replies.
		xlistView.stopRefresh();
		xlistView.setRefreshTime();
	}

	@Override
	public void onRefresh(int id) {
		// A refresh always requests page 1 and resets the next load-more page to 2.
		aJson.getMyOrderList(uid,page);
		pageLoad = 2;
		cttrue =true;
	}

	@Override
	public void onLoadMore(int id) {
		// The post-increment sends the current page then advances it. For example, the first
		// load-more asks for page 2 and the next for page 3.
		aJson.getMyOrderList(uid,pageLoad++);
		cttrue =true;
	}

}
