/*
 * Feeds a list of FindModel_Find entries into a list view, one row per entry, each with an image,
 * a title and a content line. Rows inflate the same b_disc_list_item layout as disImageAdapter but
 * show its rl_2 block and the imgLogo2, txtName2 and txtName2_1 views. Whether the view_show
 * divider appears comes from the group id of the single FindModel given to the constructor, not
 * from each entry.
 */
package com.veldaria.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.FindModel;
import com.veldaria.modelJson.FindModel_Find;
import com.yigenzongygz.android.R;

import java.util.List;

public class disImage2Adapter extends BaseAdapter {
	
	private  Activity activity;

	List<FindModel_Find> data;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * data must not be null, since getCount reads its size; findModel supplies the one group id
	 * shared by every row.
	 */
	public disImage2Adapter(Activity activity,
			List<FindModel_Find> data,FindModel findModel) {
		this.activity = activity;
		this.data = data;
        this.findModel=findModel;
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
		// Visibility of rl_1, rl_2 and txtName1 is set only when a row is inflated; recycled rows
		// keep it through the Holder stored as the tag.
		if (convertView==null) {
			hold = new Holder();
			convertView = View.inflate(activity, R.layout.b_disc_list_item,
					null);
				hold.rl_1=(RelativeLayout)convertView.findViewById(R.id.rl_1);
				hold.rl_1.setVisibility(View.GONE);
				hold.rl_2=(RelativeLayout)convertView.findViewById(R.id.rl_2);
				hold.rl_2.setVisibility(View.VISIBLE);
				hold.view_show = convertView.findViewById(R.id.view_show);
				hold.imgLogo=(ImageView)convertView.findViewById(R.id.imgLogo2);
				hold.txtName=(TextView)convertView.findViewById(R.id.txtName2);
				hold.txtName1=(TextView)convertView.findViewById(R.id.txtName2_1);
				hold.txtName1.setVisibility(View.VISIBLE);
			convertView.setTag(hold);
			} else {
				hold = (Holder) convertView.getTag();
			}
			// With findModel set, every row gets the same section and getPositionForSection
			// returns 0, so for group id 7 and three entries only row 0 shows view_show.
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				hold.view_show.setVisibility(View.VISIBLE);

			} else {
				hold.view_show.setVisibility(View.GONE);
			}
			
			imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
			imageLoader.displayImage(model.getImg(), hold.imgLogo, ygzApplication.options);
			hold.txtName.setText(model.getTitle()+"");
			hold.txtName1.setText(model.getContent()+"");
		return convertView;
	}

	private static class Holder {

		ImageView imgLogo;
		TextView txtName;
		RelativeLayout rl_1,rl_2;
		TextView txtName1;
		View view_show;
	}

	/**
	 * 获取当前分组的分组id
	 */
	public int getSectionForPosition(int position) {
		// Ignores position: the answer is findModel's group id, or 0 when data or findModel is
		// null.
		if (data != null&&findModel!=null)
			return findModel.getGroupid();
		else {
			return 0;
		}
	}

	/**
	 * 根据分组id获取该分组第一次出现的位置，没有则返回-1
	 */
	public int getPositionForSection(int section) {

		// The compared id does not change with i, so the loop returns 0 on its first pass when it
		// matches, and -1 otherwise or on an empty list.
		for (int i = 0; i < getCount(); i++) {
		int groupId = findModel.getGroupid();
			if (groupId == section) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Entry of the row being bound, replaced at the start of each getView.
	 */
	FindModel_Find model;
	
	FindModel findModel;
}
