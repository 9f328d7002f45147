/*
 * Lets the user pick a hospital from the list already stored in A_findDoctorJson.all_hospitallist.
 * Tapping a row returns its name and id to the caller as result 206 and closes the screen.
 * Pull-to-refresh and load-more are turned off, so the listener callbacks do nothing.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.veldaria.adapter.AllHosipitalAdapter;
import com.veldaria.modelJson.SearchListModel;
import com.veldaria.modelRequest.A_findDoctorJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

public class A_AllHospitalActivity extends BaseActivity implements XListView.IXListViewListener{
	MyListView xlistView;
	public static List<SearchListModel>all_hospitallist = new ArrayList<SearchListModel>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_main_xlist);
		Ct_intiTopTitle();
		all_hospitallist = A_findDoctorJson.all_hospitallist;
		// With an empty list, no list view is set up and the screen shows only the title bar.
		if(all_hospitallist.size()>0)
		{
			xlistView = (MyListView) findViewById(R.id.ct_xlist);
			xlistView.setPullRefreshEnable(false);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			xlistView.setXListViewListener(this, 1);
			AllHosipitalAdapter adapter = new AllHosipitalAdapter(this, all_hospitallist);
			xlistView.setAdapter(adapter);
			xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped position is shifted down by one before indexing, so position 1
					// reads element 0.
					position = position-1;
					SearchListModel hospital = all_hospitallist.get(position);
					Intent data = new Intent();
					data.putExtra("allyiyuanName",hospital.getName());
					// The id is sent as a String, so the receiver must read it with
					// getStringExtra.
					data.putExtra("allyiyuanId",hospital.getId()+"");
					// Result code 206 identifies this hospital pick to the calling activity.
					setResult(206, data);
					finish();
				}
			});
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
		tvTitle.setText("医院选择");

	}
	/**
	 * Left empty because setPullRefreshEnable(false) and setPullLoadEnable(false) turn these
	 * gestures off.
	 */
	@Override
	public void onRefresh(int id) {
		
	}
	@Override
	public void onLoadMore(int id) {
		
	}
}
