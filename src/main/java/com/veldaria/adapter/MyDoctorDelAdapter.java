/*
 * Renders RecordModel entries as rows with product, name and time text, plus an icon chosen by
 * record type. Inflated rows are reused through a Holder in the view tag.
 */
package com.veldaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldaria.modelJson.RecordModel;
import com.yigenzongygz.android.R;

import java.util.List;

public class MyDoctorDelAdapter extends BaseAdapter {
	Context context;
	RecordModel recordModel;
	List<RecordModel> data;

	public MyDoctorDelAdapter(Context context, List<RecordModel> data) {
		super();
		this.context = context;
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int groupPosition, View convertView, ViewGroup parent) {
		Holder viewHolder;
		// This field is reassigned per bind and refers only to the row being filled.
		recordModel = data.get(groupPosition);
		if (convertView == null) {
			viewHolder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.c_mydoctordetailist_item, null);

			viewHolder.tv_fuwuxiangmu = ((TextView) convertView
					.findViewById(R.id.tv_fuwuxiangmu));
			viewHolder.tv_name = ((TextView) convertView
					.findViewById(R.id.tv_name));
			viewHolder.tv_time = ((TextView) convertView
					.findViewById(R.id.tv_time));
			 viewHolder.img_type = ((ImageView) convertView
			 .findViewById(R.id.img_type));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}
		viewHolder.tv_fuwuxiangmu.setText(recordModel.getProduct() + "");
		viewHolder.tv_name.setText(recordModel.getName() + "");
		viewHolder.tv_time.setText(recordModel.getTime() + "");
		// Types 1, 2 and 3 each map to their own drawable. Any other type sets no background, so a
		// recycled row keeps the icon it had before.
		if (recordModel.getType() == 1) {
			viewHolder.img_type.setBackgroundResource(R.drawable.tuwen2x);
		} else if (recordModel.getType() == 2) {
			viewHolder.img_type.setBackgroundResource(R.drawable.dianhua2x);
		} else if (recordModel.getType() == 3) {
			viewHolder.img_type.setBackgroundResource(R.drawable.mingyi2x);
		}
		return convertView;
	}

	class Holder {
		private TextView tv_fuwuxiangmu;
		private TextView tv_name;
		private TextView tv_time;
		LinearLayout ll_imgandtv;
		ImageView img_type;
	}
}
