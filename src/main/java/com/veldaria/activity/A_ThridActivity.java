/*
 * Screen that lists the products of one category, picked by the static AFragment.a_Thrid_position.
 * For 1, 2 or 3 it sets the title, registers as a response listener on the shared A_AllItenJson,
 * and fires that category's request. OnMessageResponse matches the URL, takes the list
 * A_AllItenJson has parsed, and binds it through ProductImageAdapter. A tap stores the chosen
 * product in the static model and opens A_ThridWebImageActivity.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.adapter.ProductImageAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.mainFragment.AFragment;
import com.veldaria.modelJson.ProductListModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class A_ThridActivity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener {
		List<ProductListModel> productListModels_MedicalClinicList=new ArrayList<ProductListModel>();
		List<ProductListModel> productListModels_MedicalHospital=new ArrayList<ProductListModel>();
		List<ProductListModel> productListModels_PersonExam=new ArrayList<ProductListModel>();

		MyListView xlistView;
		TextView tvTitle;
		A_AllItenJson aJson;
		ProductImageAdapter adapter;
		/**
		 * Static so A_ThridWebImageActivity can read the tapped product once it starts; it holds
		 * the last product tapped on any instance.
		 */
		public static ProductListModel model = new ProductListModel();//用于传值
		List<ProductListModel> list;
		/**
		 * Copied from AFragment.a_Thrid_position: 1, 2 or 3 selects a category; 0 leaves the
		 * screen blank, with no title, listener or request.
		 */
		int a_Thrid_position=0;

		@Override
		protected void onCreate(Bundle savedInstanceState){ 
			// Requested before any content is set, as the platform requires.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.ct_main_xlist);
			a_Thrid_position=AFragment.a_Thrid_position;

			if (a_Thrid_position!=0) {
				// Must run first: it looks up tvTitle, which the category branch below writes to.
				Ct_intiTopTitle();
				aJson = A_AllItenJson.getInstance(this); 
				aJson.addResponseListener(this);
				xlistView = (MyListView) findViewById(R.id.ct_xlist);
				xlistView.setDivider(new ColorDrawable(Color.parseColor("#E9E9E9")));
				xlistView.setDividerHeight(20);
				// Pull refresh and load more are both off, which is why onRefresh and onLoadMore
				// are empty.
				xlistView.setPullRefreshEnable(false);
				xlistView.setPullLoadEnable(false);
				xlistView.setRefreshTime();
				xlistView.setXListViewListener(this,1);
				if (a_Thrid_position==1) {
					tvTitle.setText("名医门诊");
					aJson.getGetMedicalClinicList();
				}else if (a_Thrid_position==2) {
					tvTitle.setText("名医住院");
					aJson.getGetMedicalHospitalList();
				}else if (a_Thrid_position==3) {
					tvTitle.setText("高端体检");
					aJson.getGetPersonExamList();
				}
               
				xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
						// The list's first position is not a product row, so indexes shift by one:
						// tapping position 3 shows list.get(2).
						final int position = position1 - 1;
						model = list.get(position);
						model.setPosition(position);   
						Intent intent = new Intent(A_ThridActivity.this,A_ThridWebImageActivity.class);
						startActivity(intent);

					}
				});
			}
		}

		private void Ct_intiTopTitle() {
			TextView txtfanhui=(TextView) findViewById(R.id.txtfanhui);
			txtfanhui.setVisibility(View.VISIBLE);
			txtfanhui.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			tvTitle = (TextView) findViewById(R.id.tvTitle); 
			 
		}

		public void onRefresh(int id) {
		}

		public void onLoadMore(int id) { 
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Unregisters from the shared A_AllItenJson instance so later responses are not
			// delivered to this finished screen.
			if (aJson != null) {
				aJson.removeResponseListener(this);
			}
		}

		@Override
		public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException { 
			// Responses are told apart by URL suffix; each branch takes the list A_AllItenJson
			// already holds statically for that request, and a URL matching none is ignored.
			if (url.endsWith(AppContentKey.GetMedicalClinicList)) {//名医门诊
				productListModels_MedicalClinicList=A_AllItenJson.productListModels_MedicalClinicList;
				setAapter(productListModels_MedicalClinicList);
			}else if (url.endsWith(AppContentKey.GetMedicalHospitalList)) {//名医住院
				productListModels_MedicalHospital=A_AllItenJson.productListModels_MedicalHospital;
				setAapter(productListModels_MedicalHospital);
			}else if (url.endsWith(AppContentKey.GetPersonExamList)) {//高端体检
				productListModels_PersonExam=A_AllItenJson.productListModels_PersonExam;
				setAapter(productListModels_PersonExam);
			}
		}

		/**
		 * Keeps the list for lookups on tap and replaces the adapter on every matching response.
		 */
		private void setAapter(List<ProductListModel> productListModels) {
			list=productListModels;
			adapter = new ProductImageAdapter(this, productListModels);
			xlistView.setAdapter(adapter);
		}

		
		}
