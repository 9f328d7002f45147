/*
 * Binds a list of UserJiuZhenRenModel rows, held by reference, to recycled rows showing name, sex
 * and age. A Holder tag keeps the three views, so a reused row only has its texts reset from the
 * model at that position.
 */
package com.veldaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldaria.modelJson.UserJiuZhenRenModel;
import com.yigenzongygz.android.R;

import java.util.List;

/**
 * Adapter for the patient list: name, sex and age of each patient.
 */
public class MyPatientListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Overwritten on every getView call, so it only means something inside one call.
	 */
	UserJiuZhenRenModel model;
	List<UserJiuZhenRenModel> data;

	public MyPatientListAdapter(Context context, List<UserJiuZhenRenModel> data) {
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

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder viewHolder;
		model = data.get(position);
		if (convertView == null) {
			viewHolder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.c_mypatientlist_item, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			viewHolder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the Holder set in the inflate branch.
			viewHolder = (Holder) convertView.getTag();
		}
		// Adding "" turns a null name into the text "null".
		viewHolder.tv_name.setText(model.getName() + "");
		// 1 is 男, any other value 女.
		if (model.getSex() == 1) {
			viewHolder.tv_sex.setText("男");
		} else {
			viewHolder.tv_sex.setText("女");
		}
		// The age is followed by 岁; for example, 30 shows as 30岁.
		viewHolder.tv_year.setText(model.getAge() + "岁");
		return convertView;
	}

	private static class Holder {
		private TextView tv_name;
		private TextView tv_sex;
		private TextView tv_year;
	}
}
