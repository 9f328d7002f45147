/*
 * Displays a grid of image URLs, one per cell. Each recycled cell's ImageView is filled through
 * Universal Image Loader using the shared display options from ygzApplication.
 */
package com.veldaria.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldaria.appli.ygzApplication;
import com.yigenzongygz.android.R;

import java.util.List;

public class MyPaitenFrgCSelAdapter extends BaseAdapter {

	private Activity activity;
	List<String> data;
	 String img_url = "";
	 protected ImageLoader imageLoader = ImageLoader.getInstance();  
	public MyPaitenFrgCSelAdapter(Activity activity, List<String> data) {
		super();
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This field is overwritten on each bind with the URL of the cell being filled.
		img_url = data.get(position);
		Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(activity, R.layout.item_publish,
					null);
			hold.item_grid_image = (ImageView) convertView.findViewById(R.id.item_grid_image);
			
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		

		// This runs on every bind with a default configuration built from the activity.
		// displayImage needs the loader initialized before it runs.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		
		// The image is loaded from the URL into this cell's view using ygzApplication.options.
		imageLoader.displayImage(img_url, hold.item_grid_image, ygzApplication.options);
		
		return convertView;
	}

	private static class Holder {
		ImageView item_grid_image ;
	}

	
}
