/*
 * Shows a full-screen, swipeable set of zoomable images from a serializable ImageItem list passed
 * in the intent, starting at the passed index, with a label showing the count and the current
 * page. onCreate attaches the adapter to photoListView while that list is still empty.
 * addBannerView then fills it with one view per item and notifies the adapter. Only after that
 * does setCurrentItem jump to the start index. The delete button is hidden in this screen.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.external.imagezoom.ImageViewTouch;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldaria.adapter.ViewPagerAdapter;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.ImageItem;
import com.veldaria.util.ImageDisplayer;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity {
	
	private ViewPager photoViewPager;
	private ArrayList<View> photoListView = new ArrayList<View>();
	private ViewPagerAdapter photoPageAdapter;
	protected  ImageLoader imageLoader = ImageLoader.getInstance();
	List<ImageItem> mDataList=new ArrayList<ImageItem>();
	TextView photo_tv_num;
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_zoom);
		Intent intent=getIntent();
		if(intent!=null){
			// The start index defaults to 0 when the extra is absent.
			position=intent.getIntExtra("current_img_position", 0);
			mDataList=(List<ImageItem>) intent.getSerializableExtra("image_list");
			photoViewPager = (ViewPager)findViewById(R.id.viewpager);
			Button photo_bt_exit = (Button)findViewById(R.id.photo_bt_exit);
			photo_bt_exit.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			Button photo_bt_del = (Button)findViewById(R.id.photo_bt_del);
			photo_bt_del.setVisibility(View.GONE);
			photo_tv_num = (TextView)findViewById(R.id.photo_tv_num);
			photoPageAdapter = new ViewPagerAdapter(photoListView);
			photoViewPager.setAdapter(photoPageAdapter);	
			photoViewPager.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				@Override
				public void onPageSelected(int position) {	
					// The field is kept in step with the pager, and the label puts the total
					// before the 1-based page. For example, 5 images on page index 2 give "5/3".
					PhotoActivity.this.position = position;
					photo_tv_num.setText(mDataList.size()+"/"+(PhotoActivity.this.position+1));
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {					
				}
			});		
			addBannerView();
			photoViewPager.setCurrentItem(position);
			// Only a start index of 0 has its label written here, as "size/1"; other start indexes
			// take their label from onPageSelected.
			if(position==0){
				photo_tv_num.setText(mDataList.size()+"/"+(1));
			}
		}
	}
	
	public void addBannerView(){
		
		// The list is cleared first, so a repeated call rebuilds the pages rather than appending
		// duplicates.
		photoListView.clear();
		for (int i = 0; i < mDataList.size(); i++) {
			ImageViewTouch viewOne = (ImageViewTouch)LayoutInflater.from(this).inflate(R.layout.image_touch, null);
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			
			ImageItem item =  mDataList.get(i);
			// Items with id 20 are loaded from their source path through ImageLoader with the
			// application's shared options. All other items go through ImageDisplayer, which
			// receives both the thumbnail and the source path.
			if(item.getId()==20){
				imageLoader.init(ImageLoaderConfiguration.createDefault(this));
				imageLoader.displayImage(item.getSourcePath(), viewOne, ygzApplication.options);
				
			}else {
				ImageDisplayer.getInstance(this).displayBmp(viewOne, item.thumbnailPath, item.sourcePath);
				
			}
			photoListView.add(viewOne);
		}
		// The adapter was given photoListView at construction, so it must be told that the list
		// has been refilled before the pager shows the new pages.
		photoPageAdapter.notifyDataSetChanged();
	}
}
