/*
 * Lists the sub-items of a FindModel passed in the intent under "B_FindSecActivity_findModel",
 * with pull refresh and load-more turned off, so only the items passed in are shown. An item
 * without a link opens D_textActivity with its content and this page's title. An item with a link
 * opens B_DiscContentActivity with its link, title and share fields, and with this page's title as
 * the name.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.veldaria.adapter.disImage2Adapter;
import com.veldaria.modelJson.FindModel;
import com.veldaria.modelJson.FindModel_Find;
import com.veldaria.util.MyListView;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.util.List;

public class B_FindSecActivity extends BaseActivity implements XListView.IXListViewListener{
	View head_view;//HEAD
	MyListView xlistView;
	disImage2Adapter adapter;
	List<FindModel_Find> list;
	FindModel findModel;
	int uid;//用户id
	TextView tvTitle;
	int page=1;//默认第一页
	/**
	 * Used as the heading and handed on to both detail pages.
	 */
	String title="";//二级跳转加载更多会用到标题
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_xlist);
		Intent intent=getIntent();
		if(intent!=null){
			// The extra must be present; the adapter is given the same list the click handler
			// reads.
			findModel=(FindModel)intent.getSerializableExtra("B_FindSecActivity_findModel");
			list=findModel.getList();
			Ct_intiTopTitle();
			title=findModel.getTitle();
			tvTitle.setText(title +"");
			list=findModel.getList();
			xlistView =(MyListView)findViewById(R.id.ct_xlist);
			xlistView.setBackgroundColor(Color.parseColor("#f4f4f4"));
			xlistView.setPullRefreshEnable(false);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			// Refresh and load-more are disabled above, so no page loading is started through this
			// listener.
			xlistView.setXListViewListener(this,1);
			adapter=new disImage2Adapter(B_FindSecActivity.this, list,findModel);
			xlistView.setAdapter(adapter);
			/****xlistview 设置条目点击事件*****/
			xlistView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The position counts the list header row, so position 1 maps to list index 0.
					int ct_position=position-1;//listview headview  索引不一致  减一
					String link= list.get(ct_position).getLink();
					String content= list.get(ct_position).getContent();
					// A null or empty link means the item is plain text content.
					if(StringHelper.isNullOrEmpty(link)){//如果没有跳转URL 说明点击就是文字内容 应跳转D_textActivity
						/***********跳转D_textActivity************/
							///////跳转文字详情页
								Intent intent=new Intent(B_FindSecActivity.this, D_textActivity.class);
								intent.putExtra("D_textActivity_text", content+"");
								intent.putExtra("D_textActivity_title", title);
								startActivity(intent);
						
					}else{
						Intent intent=new Intent(B_FindSecActivity.this, B_DiscContentActivity.class);
						intent.putExtra(FindModel.FindModel_sharecontent, list.get(ct_position).getSharecontent());
						intent.putExtra(FindModel.FindModel_shareicon, list.get(ct_position).getShareicon());
						intent.putExtra(FindModel.FindModel_link, list.get(ct_position).getLink());
						intent.putExtra(FindModel.FindModel_title, list.get(ct_position).getTitle());
						// This page's title becomes the detail page's heading, while the item's
						// own title is used for sharing.
						intent.putExtra(FindModel.FindModel_name, title);
						startActivity(intent);
					}
				}
			});
		}
	}
	
	//初始头部分
	private void Ct_intiTopTitle(){
		TextView txtfanhui =(TextView)findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Kept in a field so onCreate can set the text after this returns.
		tvTitle=(TextView)findViewById(R.id.tvTitle);
	}
	@Override
	public void onRefresh(int id) {
	}
	@Override
	public void onLoadMore(int id) {
	}
}
