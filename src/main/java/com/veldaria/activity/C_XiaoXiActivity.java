/*
 * Shows the signed-in user's messages in a pull-to-refresh list backed by the shared A_AllItenJson
 * instance. Requests come from onCreate, pull refresh, load-more, a return from a detail screen,
 * and a successful delete. Every reply arrives in OnMessageResponse, which takes the list from the
 * static A_AllItenJson.myMessageModels, shows it or an empty-state image, and ends the refresh
 * animation. A tap opens a message as text or as a link page, and a long press asks before
 * deleting; both look up the message by index into myMessageModels. The page counters and cttrue
 * are shared by all of these paths.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.veldaria.adapter.MyMessageAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.FindModel;
import com.veldaria.modelJson.MyMessageModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyDialog;
import com.veldaria.util.MyListView;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 消息
 */
public class C_XiaoXiActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {

	View head_view;
	MyListView xlistView;
	LinearLayout ll_show_nodataimg;
	A_AllItenJson aJson;

	/**
	 * First page number. It is never changed here, so every reload requests page 1.
	 */
	int page = 1;
	List<MyMessageModel> myMessageModels =new ArrayList<MyMessageModel>();
	MyMessageAdapter adapter;
	int uid;
	MyDialog mDialog;
	/**
	 * false until the first reload or load-more. After that, responses notify the existing adapter,
	 * once one is built, instead of building a new one.
	 */
	boolean cttrue=false;
	/**
	 * Next page for load-more. Starts at 2 because page 1 is the initial load, and is reset to 2
	 * after each reload.
	 */
	int pageLoad=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_xlist);
		Ct_intiTopTitle();
		// With no signed-in user, uid stays 0 and the requests below are still sent with 0.
		if(ygzApplication.getInstance().getUserInfo()!=null){
			uid=ygzApplication.getInstance().getUserInfo().getId();
		}
		ll_show_nodataimg=(LinearLayout) findViewById(R.id.ll_show_nodataimg);
		ImageView img_show_nodataimg=(ImageView) findViewById(R.id.img_show_nodataimg);
		img_show_nodataimg.setBackgroundResource(R.drawable.zanwuwuxiaoxi2x);

		xlistView = (MyListView) findViewById(R.id.ct_xlist);
		xlistView.setBackgroundColor(Color.parseColor("#EBEBEB"));
		xlistView.setPullRefreshEnable(true);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this,1);
		// adapter is still null at this point; setAdapter installs a real one after the first
		// non-empty reply.
		xlistView.setAdapter(adapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int listPosition, long id) {
				// 减去列表头部
				int position=listPosition-1;
				// Indexes myMessageModels, which each list reply replaces. Example: tapping the
				// first message gives listPosition 1, which maps to index 0.
				String link=myMessageModels.get(position).getLink();
				String content=myMessageModels.get(position).getContent();
				String title=myMessageModels.get(position).getTitle();
				// A null or empty link opens the text screen with the message content; any other
				// link opens the link page. Both send the message id and use request code 209, so
				// the list reloads on return.
				if(StringHelper.isNullOrEmpty(link)){
					Intent intent=new Intent(C_XiaoXiActivity.this,D_textActivity.class);
					intent.putExtra("D_textActivity_text",content+"");
					intent.putExtra("D_textActivity_title",title);
					intent.putExtra("D_textActivity_mid", myMessageModels.get(position).getId());
					intent.putExtra("D_textActivity_biaoji", "我的消息");
					startActivityForResult(intent, 209);
				}else{
					Intent intent=new Intent(C_XiaoXiActivity.this,B_DiscContentActivity.class);
					intent.putExtra(FindModel.FindModel_link, link);
					intent.putExtra(FindModel.FindModel_name, title);
					intent.putExtra("D_textActivity_mid", myMessageModels.get(position).getId());
					intent.putExtra("D_textActivity_biaoji", "我的消息");
					startActivityForResult(intent, 209);
				}

			}
		});
		xlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
										   int listPosition, long arg3) {
				// Captured for the confirm click. The index is read only when confirm is pressed,
				// so it applies to whatever list myMessageModels holds at that moment.
				final int position=listPosition-1;
				mDialog = new MyDialog(C_XiaoXiActivity.this, "温馨提示", "您确定删除此消息");
				mDialog.show();
				mDialog.positive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						aJson.setMyMessageDel(uid,myMessageModels.get(position).getId());
					}
				});
				mDialog.negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
				return true;
			}
		});
		// The listener is added before the first request so its reply reaches this screen. It is
		// removed in onDestroy so the shared instance stops calling a destroyed activity.
		aJson=A_AllItenJson.getInstance(this);
		aJson.addResponseListener(this);
		aJson.getMyMessageList(uid,page);
	}
	//设置适配器
	public void setAdapter() {
		adapter = new MyMessageAdapter(this,myMessageModels);
		xlistView.setAdapter(adapter);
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
		tvTitle.setText("消息");
	}

	@Override
	protected void onDestroy() {
		aJson.removeResponseListener(this);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from either detail screen reloads page 1, resets load-more to page 2 and
		// sets cttrue so the existing adapter is notified.
		if(requestCode==209){
			aJson.getMyMessageList(uid,page);
			pageLoad=2;
			cttrue=true;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(AppContentKey.MyMessageList)) {
			// Takes the static list from A_AllItenJson, and the flag below decides whether pull-up
			// load-more is offered.
			myMessageModels = A_AllItenJson.myMessageModels;
			if(A_AllItenJson.isLoadMyMessage){
				xlistView.setPullLoadEnable(true);
			}else{
				xlistView.setPullLoadEnable(false);
			}
			if(myMessageModels.size()>0){
				ll_show_nodataimg.setVisibility(View.GONE);
				xlistView.setVisibility(View.VISIBLE);

				// notifyDataSetChanged refreshes only what the existing adapter holds; setAdapter
				// builds a new adapter over the current list.
				if(cttrue && adapter != null){
					adapter.notifyDataSetChanged();
				}else{
					setAdapter();
				}
			}else{
				ll_show_nodataimg.setVisibility(View.VISIBLE);
				xlistView.setVisibility(View.GONE);
			}
		}else if(url.endsWith(AppContentKey.MyMessageDel)){
			// After a successful delete, a toast is shown and page 1 is reloaded. A failed delete
			// gives no feedback.
			if(A_AllItenJson.isDelMyMessage){
				ToastView toast=new ToastView(this, "删除成功");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				//重新请求
				aJson.getMyMessageList(uid,page);
				pageLoad=2;
				cttrue=true;
			}
		}
		// Runs for every reply, including URLs neither branch matched, so the pull-refresh
		// indicator always stops.
		xlistView.stopRefresh();
		xlistView.setRefreshTime();
	}
	@Override
	public void onLoadMore(int id) {
		//加载下一页
		aJson.getMyMessageList(uid, pageLoad++);
		cttrue=true;
	}

	@Override
	public void onRefresh(int id) {
		//重新请求
		aJson.getMyMessageList(uid, page);
		pageLoad=2;
		cttrue=true;
	}

}
