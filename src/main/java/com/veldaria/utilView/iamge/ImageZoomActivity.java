/*
 * Builds one zoomable page per ImageItem up front and keeps mDataList, photoListView and position
 * aligned. Paging updates position, deleting removes the same index from both lists, and finish
 * always returns the current list as the result.
 */
package com.veldaria.utilView.iamge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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

/**
 * 图片浏览与删除: pages over extra "image_list" from "current_img_position". Closing hands the
 * edited list back as "image_list", which replaces the caller's images.
 */
public class ImageZoomActivity extends BaseActivity {

	private ViewPager photoViewPager;
	/**
	 * Pages in the same order as mDataList; the pager adapter reads this list.
	 */
	private ArrayList<View> photoListView = new ArrayList<View>();
	private ViewPagerAdapter photoPageAdapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<ImageItem> mDataList = new ArrayList<ImageItem>();
	private TextView photo_tv_num;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_zoom);
		// An unchecked cast of the Serializable extra; when the extra is absent the list stays
		// empty.
		List<ImageItem> list = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		if (list != null) {
			mDataList.addAll(list);
		}
		// Clamped further down, once the pages exist.
		position = getIntent().getIntExtra("current_img_position", 0);

		Button photo_bt_exit = (Button) findViewById(R.id.photo_bt_exit);
		photo_bt_exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button photo_bt_del = (Button) findViewById(R.id.photo_bt_del);
		photo_bt_del.setVisibility(View.VISIBLE);
		photo_bt_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCurrent();
			}
		});
		photo_tv_num = (TextView) findViewById(R.id.photo_tv_num);

		photoViewPager = (ViewPager) findViewById(R.id.viewpager);
		// Configures the loader with defaults for this activity before any URL image is requested.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		for (int i = 0; i < mDataList.size(); i++) {
			ImageViewTouch page = (ImageViewTouch) LayoutInflater.from(this).inflate(R.layout.image_touch, null);
			ImageItem item = mDataList.get(i);
			// id 20: already on the server, loaded from its URL; others are local files.
			if (item.getId() == 20) {
				imageLoader.displayImage(item.getSourcePath(), page, ygzApplication.options);
			} else {
				ImageDisplayer.getInstance(this).displayBmp(page, item.thumbnailPath, item.sourcePath);
			}
			photoListView.add(page);
		}
		photoPageAdapter = new ViewPagerAdapter(photoListView);
		photoViewPager.setAdapter(photoPageAdapter);
		photoViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int selected) {
				// Tracks the visible page, so delete and the counter act on it.
				position = selected;
				showNum();
			}
		});
		// An out-of-range start, which includes any value when the list is empty, falls back to
		// the first page.
		if (position < 0 || position >= mDataList.size()) {
			position = 0;
		}
		photoViewPager.setCurrentItem(position);
		showNum();
	}

	/** 删除当前图片; with none left the screen closes. */
	private void deleteCurrent() {
		if (mDataList.isEmpty()) {
			return;
		}
		// Removing the same index from both lists keeps page i showing mDataList item i.
		mDataList.remove(position);
		photoListView.remove(position);
		if (mDataList.isEmpty()) {
			finish();
			return;
		}
		// Deleting the last page moves to the new last one: removing index 2 of 3 leaves position
		// at 1.
		if (position >= mDataList.size()) {
			position = mDataList.size() - 1;
		}
		photoPageAdapter.notifyDataSetChanged();
		photoViewPager.setCurrentItem(position);
		showNum();
	}

	private void showNum() {
		// One-based, so position 0 of 3 shows 1/3.
		photo_tv_num.setText(mDataList.isEmpty() ? "" : (position + 1) + "/" + mDataList.size());
	}

	@Override
	public void finish() {
		// Every way out (exit button, back key) hands the edited list back.
		Intent data = new Intent();
		// Sent even when nothing was deleted, so the caller always gets the whole current list,
		// including an empty one after the last delete.
		data.putExtra("image_list", mDataList);
		setResult(RESULT_OK, data);
		super.finish();
	}
}
