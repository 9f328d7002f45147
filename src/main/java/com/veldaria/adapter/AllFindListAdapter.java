/*
 * Binds a list of SearchListModel entries, held by reference, to recycled cells. A new cell is
 * inflated once and its TextView is stored in a Holder tag, so each later bind only sets the name.
 */
package com.veldaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldaria.modelJson.SearchListModel;
import com.yigenzongygz.android.R;

import java.util.List;

/**
 * Adapter for one page of the search grid. Each cell shows the entry's name.
 */
public class AllFindListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Not copied, so changes to the caller's list show after notifyDataSetChanged.
	 */
	List<SearchListModel> data;

	public AllFindListAdapter(Context context, List<SearchListModel> data) {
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
		// The id is just the position, so it does not stay with an entry when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder viewHolder;
		if (convertView == null) {
			viewHolder = new Holder();
			// Inflated with a null parent, so the root layout params in the item layout are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.a_allfind_item, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			// A recycled cell already carries the Holder set in the inflate branch.
			viewHolder = (Holder) convertView.getTag();
		}
		viewHolder.tv_name.setText(data.get(position).getName());
		return convertView;
	}

	private static class Holder {
		private TextView tv_name;
	}
}
