/*
 * Binds a list of FindModel entries to rows with an image and a title, and shows a divider above
 * the first row of each group. getView asks getSectionForPosition for the row's group id, then
 * getPositionForSection for the first index holding that id. The divider shows only when that
 * index is the row itself.
 */
package com.veldaria.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.FindModel;
import com.yigenzongygz.android.R;

import java.util.List;

public class disImageAdapter extends BaseAdapter {
	
	private  Activity activity;

	List<FindModel> data;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public disImageAdapter(Activity activity,
			List<FindModel> data) {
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

		model = data.get(position);
		Holder hold;
		// Views are looked up once at inflation and kept in the Holder set as the tag, so recycled
		// rows skip findViewById.
		if (convertView==null) {
			hold = new Holder();
			convertView = View.inflate(activity, R.layout.b_disc_list_item,
					null);
			
				hold.view_show = convertView.findViewById(R.id.view_show);
				hold.imgLogo=(ImageView)convertView.findViewById(R.id.imgLogo);
				hold.txtName=(TextView)convertView.findViewById(R.id.txtName);
			convertView.setTag(hold);
			} else {
				hold = (Holder) convertView.getTag();
			}
			// Example: group ids [1, 1, 2] give first positions 0, 0 and 2, so rows 0 and 2 show
			// view_show and row 1 hides it.
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				hold.view_show.setVisibility(View.VISIBLE);

			} else {
				hold.view_show.setVisibility(View.GONE);
			}
			
			// The loader is initialised with a default configuration before each request; images
			// load with the application-wide display options.
			imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
			imageLoader.displayImage(model.getImg(), hold.imgLogo, ygzApplication.options);
			hold.txtName.setText(model.getTitle()+"");
			
		return convertView;
	}

	private static class Holder {

		ImageView imgLogo;
		TextView txtName;
		View view_show;
	}

	/**
	 * 根据ListView的当前位置获取该项的分组id
	 */
	public int getSectionForPosition(int position) {
		// Reads the entry's own group id; 0 when data is null.
		if (data != null)
			return data.get(position).getGroupid();
		else {
			return 0;
		}
	}

	/**
	 * 根据分组id获取该分组第一次出现的位置，没有则返回-1
	 */
	public int getPositionForSection(int section) {

		// Scans from the top, so a group id that reappears later is marked only at its first
		// index; -1 when no entry has the id.
		for (int i = 0; i < getCount(); i++) {
		int groupId = data.get(i).getGroupid();
			if (groupId == section) {
				return i;
			}
		}
		return -1;
	}
	FindModel model;
}
