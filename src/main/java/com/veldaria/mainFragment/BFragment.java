/*
 * Shows the discover tab from the static A_AllItenJson.findlist, fetching it through the home-info
 * request when that list is empty on resume. When the response arrives, OnMessageResponse re-reads
 * the static list and rebuilds the adapter. Tapping an item opens one of three screens: a
 * second-level list when it has children, a plain text screen when it has no link, and otherwise a
 * content screen with the link and share data.
 */
package com.veldaria.mainFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chentaoFramework.model.BusinessResponse;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.activity.B_DiscContentActivity;
import com.veldaria.activity.B_FindSecActivity;
import com.veldaria.activity.D_textActivity;
import com.veldaria.adapter.disImageAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.modelJson.FindModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现界面.
 * 
 */
public class BFragment extends Fragment implements BusinessResponse,XListView.IXListViewListener{

	private Context context;	
    disImageAdapter adapter; 
    MyListView xlistView;
    View disc_head_activty;
    List<FindModel> findlist = new ArrayList<FindModel>();
    A_AllItenJson aJson;
    View view;
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		context=getActivity();
		view = inflater.inflate(R.layout.ct_main_xlist, container, false);
		// Must run after view is assigned above, since it looks up the title bar inside that
		// layout.
		Ct_intiTopTitle();
		// findById
		 xlistView = (MyListView) view.findViewById(R.id.ct_xlist);

		 xlistView.setBackgroundColor(Color.parseColor("#f4f4f4"));
		 // Pull-to-refresh and load-more are both off, which is why onRefresh and onLoadMore do
		 // nothing.
		 xlistView.setPullRefreshEnable(false);
		 xlistView.setPullLoadEnable(false);
		 xlistView.setRefreshTime();
		 xlistView.setXListViewListener(this,1);

		 // Takes the static list itself, so the adapter displays whatever A_AllItenJson has
		 // loaded. When the list is still empty, no adapter is set here, and onResume starts the
		 // request.
		 findlist = A_AllItenJson.findlist;
         if(findlist.size()>0){
			 setAdapter();
		 }
		 xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int location,
					long id) {
				// 列表带有头部，位置需减一
				FindModel findModel = findlist.get(location-1);

				if(findModel.getList().size()>0){
					Intent intent = new Intent(context,B_FindSecActivity.class);
					intent.putExtra("B_FindSecActivity_findModel",findModel);
					startActivity(intent);
				}else{
					String url = findModel.getLink();
					String content = findModel.getContent() ;
					String title = findModel.getTitle();
					if(StringHelper.isNullOrEmpty(url)){
						Intent intent = new Intent(context,D_textActivity.class);
						// Prefixing with an empty string turns a null content into the text
						// "null".
						intent.putExtra("D_textActivity_text",""+content);
						intent.putExtra("D_textActivity_title",title);
				    	startActivity(intent);
					}else{
						Intent intent = new Intent(context,B_DiscContentActivity.class);
						intent.putExtra(FindModel.FindModel_sharecontent,findModel.getSharecontent());
						intent.putExtra(FindModel.FindModel_shareicon,findModel.getShareicon());
						intent.putExtra(FindModel.FindModel_link,findModel.getLink());
						intent.putExtra(FindModel.FindModel_name,title);
						intent.putExtra(FindModel.FindModel_title,title);
						intent.putExtra(FindModel.FindModel_button,findModel.getButton());
						startActivity(intent);
					}
				}
			}
		});
		return view;
	}

	public void setAdapter(){
			adapter = new disImageAdapter(getActivity(),findlist);
			xlistView.setAdapter(adapter);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches only while the list is empty, so returning to the tab after data has arrived
		// reuses it without a new request.
		if (findlist.size()<=0){
			aJson = new A_AllItenJson(getActivity());
			aJson.addResponseListener(this);
			aJson.getHomeInfoList();
		}
	}

	private void Ct_intiTopTitle(){
		TextView txtReturn = (TextView) view.findViewById(R.id.txtReturn);
    	txtReturn.setVisibility(View.GONE);//左上角返回
		TextView txtTitle = (TextView) view.findViewById(R.id.tvTitle);
       	txtTitle.setText("发现");//中间显示文字
		TextView txtMine = (TextView) view.findViewById(R.id.btThers);
		txtMine.setVisibility(View.GONE);
	}

	
	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Matched by URL suffix against the endpoint name. The static list is re-read because the
		// request may have stored a new list object there.
		if (url.endsWith(AppContentKey.HomeInfoList)) {
			findlist = A_AllItenJson.findlist;
			setAdapter();
		}
	}

}
