/*
 * Binds a list of MyCardListModel rows, held by reference, to recycled rows. A Holder tag keeps
 * the name view so that a reused row only has its text reset.
 */
package com.veldaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldaria.modelJson.MyCardListModel;
import com.yigenzongygz.android.R;

import java.util.List;

/**
 * Adapter for the service card list. Each row shows the card's name.
 */
public class MyCardListAAdapter extends BaseAdapter {
	Context context;
	/**
	 * Overwritten on every getView call, so it only means something inside one call.
	 */
	MyCardListModel model;
	List<MyCardListModel> data;

	public MyCardListAAdapter(Context context, List<MyCardListModel> data) {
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
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder viewHolder;
		model = data.get(position);
		if (convertView == null) {
			viewHolder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.c_mycardlist_itema, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the Holder set in the inflate branch.
			viewHolder = (Holder) convertView.getTag();
		}
		// Adding "" turns a null name into the text "null" rather than passing null.
		viewHolder.tv_name.setText(model.getName() + "");
		return convertView;
	}

	private static class Holder {
		private TextView tv_name;
	}
}
