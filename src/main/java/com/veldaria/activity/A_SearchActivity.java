/*
 * Search screen with a text box and a list of past searches. The history comes from
 * SharedPfHelper.load_listzuji and is shown through a SimpleAdapter. A term can be submitted three
 * ways: tapping a history row, the keyboard's search action, or the right search icon. Typed terms
 * that are not empty are passed to ygzApplication.addMap, and list_map is saved back. Each path
 * then ends the screen, and biaoji decides where the term goes: with 1 it opens
 * A_FindDoctorlistActivity, otherwise it returns the term to the caller.
 */
package com.veldaria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.veldaria.appli.ygzApplication;
import com.veldaria.util.MyListView;
import com.veldaria.util.SharedPfHelper;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class A_SearchActivity extends BaseActivity implements XListView.IXListViewListener{
		Context context;
		EditText title_ed_search;
		TextView tv_clea_search; 

		/**
		 * History as loaded from SharedPfHelper; entry i keeps its text under the key
		 * "listStr_size"+i+"_0", and this same list is what gets saved back after a search.
		 */
		List<Map<String, String>> list_map=new ArrayList<Map<String, String>>();
		/**
		 * Display rows built from list_map, one map per entry with the single key "name" that the
		 * SimpleAdapter binds to R.id.tv_search; stays null when nothing is stored.
		 */
		List<Map<String, String>> list_mapname;
		/**
		 * One map reused for every submission: each search overwrites its "name" value before it
		 * is passed to ygzApplication.addMap.
		 */
		Map<String,String> map=new HashMap<String,String>();
		MyListView xlistView;
		View head_view;
		SimpleAdapter adapter;
		/**
		 * Mode taken from the "A_SearchActivity_shouye" extra, 0 when absent: 1 opens
		 * A_FindDoctorlistActivity with the term, any other value returns it to the caller with
		 * result code 207.
		 */
		int biaoji=0 ; 
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.a_search); 
			context=this;
			Intent intent =getIntent();
			if (intent!=null) {
				biaoji=intent.getIntExtra("A_SearchActivity_shouye", 0);
			}
			ImageView img_left_txtfanhui=(ImageView) findViewById(R.id.img_left_txtfanhui);
			img_left_txtfanhui.setVisibility(View.VISIBLE);
			img_left_txtfanhui.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			title_ed_search=(EditText) findViewById(R.id.title_ed_search);
			// With biaoji 1 the box starts empty; otherwise it shows the term held in the static
			// A_FindDoctorlistActivity.Seactch_name.
			if (biaoji==1) {
				title_ed_search.setText("");
			}else {
				title_ed_search.setText(A_FindDoctorlistActivity.Seactch_name);
			}
			title_ed_search.setVisibility(View.VISIBLE);
			
			tv_clea_search=(TextView) findViewById(R.id.tv_clea_search);
	
			list_map = SharedPfHelper.load_listzuji(context);
			if (list_map.size()>0) {//显示搜索记录
				list_mapname=new ArrayList<Map<String,String>>();
				for (int i = 0; i < list_map.size(); i++) {
					Map<String, String> map=new HashMap<String, String>();
					// Example: for i = 2 the text is read from key "listStr_size2_0" of the third
					// stored map.
					map.put("name",list_map.get(i).get("listStr_size"+i+"_0"));
					list_mapname.add(map);
				}
				// After a restart the application's list starts empty: it takes up the stored history.
				if (ygzApplication.getInstance().StringList.isEmpty()) {
					ygzApplication.getInstance().StringList.addAll(list_mapname);
				}
				tv_clea_search.setVisibility(View.VISIBLE);
				final ListView ct_list_search=(ListView) findViewById(R.id.ct_list_search);
				adapter = new SimpleAdapter(this, 
						list_mapname, 
						R.layout.searchitem, 
						new String[] { "name"}, 
						new int[] { R.id.tv_search});
				ct_list_search.setAdapter(adapter);
				ct_list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {                   
						// The tapped position indexes list_mapname directly, since this list has
						// no header row.
						if (biaoji==1) {
							Intent intent=new Intent(A_SearchActivity.this, A_FindDoctorlistActivity.class);
							intent.putExtra("a_search_name", list_mapname.get(position).get("name"));  
							startActivity(intent);
							finish();
						}else {
							Intent intent =new Intent();
							intent.putExtra("a_search_name", list_mapname.get(position).get("name"));  
							setResult(207, intent); 
							finish();
						}
						}
						});
			}
			//显示键盘
			 Timer timer = new Timer();    
			 timer.schedule(new TimerTask() {         
			 public void run() {                
			 InputMethodManager inputManager =              
			 (InputMethodManager)title_ed_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);                
			 inputManager.showSoftInput(title_ed_search, 0);            
			 timer.cancel();
			 }        
			 },200 );
			
			tv_clea_search.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Clearing empties the stored history, the application-wide list and the
					// displayed rows, then refreshes the adapter so the list shows nothing.
					SharedPfHelper.clear_listzuji(context); 
					ygzApplication.getInstance().StringList.clear();
					list_mapname.clear();
					adapter.notifyDataSetChanged();
					tv_clea_search.setVisibility(View.GONE);
				}
			});
			title_ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
					boolean flag = false;  
					// Only the keyboard's search action is handled and consumed with true; other
					// actions return false and get the default handling.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
						String a_search_name=title_ed_search.getText().toString().toString();
						// An empty term is not recorded, but the navigation below still runs and
						// passes the empty string on.
						if (!StringHelper.isNullOrEmpty(a_search_name)) {//保存到集合
							map.put("name",a_search_name);
							ygzApplication.getInstance().addMap(map);
							SharedPfHelper.save_listzuji(context, list_map);					
						}
						if (biaoji==1) {
							Intent intent=new Intent(A_SearchActivity.this, A_FindDoctorlistActivity.class);
							intent.putExtra("a_search_name", a_search_name);  
							startActivity(intent);
							finish();
						}else {
							Intent intent=new Intent();
							intent.putExtra("a_search_name", a_search_name);  
							setResult(207, intent); 
							finish();
						} 
						flag = true;  
					}   
					return flag;  
				}
				});
			ImageView img_right_search=(ImageView) findViewById(R.id.img_right_search);
			img_right_search.setVisibility(View.VISIBLE);
			img_right_search.setOnClickListener(new View.OnClickListener() {
				// Repeats the keyboard search steps, so both ways of submitting record and deliver
				// the term alike.
				public void onClick(View v) {
					String a_search_name=title_ed_search.getText().toString().toString();
					if (!StringHelper.isNullOrEmpty(a_search_name)) {//保存到集合
						map.put("name",a_search_name);
						ygzApplication.getInstance().addMap(map);
						SharedPfHelper.save_listzuji(context, list_map);				
					}
					if (biaoji==1) {
						Intent intent=new Intent(A_SearchActivity.this, A_FindDoctorlistActivity.class);
						intent.putExtra("a_search_name", a_search_name);  
						startActivity(intent);
						finish();
					}else {
						Intent intent=new Intent();
						intent.putExtra("a_search_name", a_search_name);  
						setResult(207, intent); 
						finish();
					}
					}
			});
		}
 
		/**
		 * Required by XListView.IXListViewListener; this screen has no pull refresh or load more,
		 * so both do nothing.
		 */
		public void onRefresh(int id) {
		}
		public void onLoadMore(int id) {
		}
		
		/**
		 * Drops focus from the search box and hides the soft keyboard tied to its window token.
		 */
		public void CloseKeyBoard() {  
			title_ed_search.clearFocus();  
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(title_ed_search.getWindowToken(), 0);  
		}  
		
		}
