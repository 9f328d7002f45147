/*
 * Lists CityListModel entries as single lines of text, each row showing the entry's name in
 * tv_city of the item_text layout. The view holder is kept as the row tag, so recycled rows skip
 * the lookup.
 */
package com.veldaria.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldaria.modelJson.CityListModel;
import com.yigenzongygz.android.R;

import java.util.List;

public class textAdapter extends BaseAdapter {
	
	private  Activity activity;

	List<CityListModel> data;

	public textAdapter(Activity activity,
			List<CityListModel> data) {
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
		if (convertView==null) {
			hold = new Holder();
			convertView = View.inflate(activity, R.layout.item_text,null);
		hold.tv_city=(TextView)convertView.findViewById(R.id.tv_city);
			convertView.setTag(hold);
			}else{
				hold = (Holder) convertView.getTag();
			}
			// Concatenating with "" makes a null name display as the text null.
			hold.tv_city.setText(model.getName()+"");
		return convertView;
	}

	private static class Holder {
		TextView tv_city;

	}
	/**
	 * Entry of the row being bound, replaced at the start of each getView.
	 */
	CityListModel model;

}
