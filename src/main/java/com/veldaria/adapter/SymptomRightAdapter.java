/*
 * Right column of the symptom picker: shows the SymptomModel entries of one category in item_text
 * rows, with two spaces before each name. selectedGroup picks which SymptomLIstModel in data
 * supplies the rows, so count, items and views all read data.get(selectedGroup).getList().
 * setSelectItem only stores the index, and the list widget has to be refreshed afterwards to show
 * the new category.
 */
package com.veldaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldaria.modelJson.SymptomLIstModel;
import com.veldaria.modelJson.SymptomModel;
import com.yigenzongygz.android.R;

import java.util.List;

/**
 * Right column listing the SymptomModel children of the category at index selectedGroup in data.
 */
public class SymptomRightAdapter extends BaseAdapter {
	Context context;   // 上下文
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private int position = 0;
	
	List<SymptomLIstModel> data;
	SymptomModel symptomModel;
	public  SymptomRightAdapter(Context context, List<SymptomLIstModel> data) {
		this.context = context;
		this.data = data;
	}
	int selectedGroup = 0;
	public int getCount() {
		// data.get(selectedGroup) needs 0 <= selectedGroup < data.size(); the count is that
		// category's child list size.
		return data.get(selectedGroup).getList().size();
	}

	public Object getItem(int position) {
		return data.get(selectedGroup).getList().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int groupPosition, View convertView, ViewGroup arg2) {
		Holder viewHolder;
		// Reads the current selectedGroup on each call, so rows rebound after the index changes
		// show the new category even before a full refresh.
		symptomModel = data.get(selectedGroup).getList().get(groupPosition);
		if (convertView == null) {
			viewHolder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_text, null);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_city);
			viewHolder.tv_title.setVisibility(View.GONE);
			viewHolder.tv_keshier = (TextView) convertView
					.findViewById(R.id.tv_keshier);
			// tv_city is hidden and tv_keshier shown once, when the row is inflated, and recycled
			// rows keep that state.
			viewHolder.tv_keshier.setVisibility(View.VISIBLE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}
		
		// A name of "Cough" renders as "  Cough", indented by the two leading spaces.
		viewHolder.tv_keshier.setText("  "+symptomModel.getName());
		
		
		return convertView;
	}

	// getView用到的ViewHolder类优化代码
	class Holder {
		private TextView tv_keshier;
		private TextView tv_title;
	}
	/**
	 * Must be between 0 and data.size()-1, otherwise the next getCount call fails in List.get with
	 * an IndexOutOfBoundsException.
	 */
	public void setSelectItem(int selectedGroup) {
		this.selectedGroup = selectedGroup;
	}
}
