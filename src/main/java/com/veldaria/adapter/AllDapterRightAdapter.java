/*
 * Draws the names of the children of one entry in a DepartAndDepartModel list, one row per child,
 * using the item_text layout with only its tv_keshier text shown. setSelectItem switches which
 * entry is used. getCount, getItem and getView each read data.get(selectedGroup) on every call, so
 * after a switch the list shows the new entry's children once it is redrawn.
 */
package com.veldaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldaria.modelJson.CityListModel;
import com.veldaria.modelJson.DepartAndDepartModel;
import com.yigenzongygz.android.R;

import java.util.List;

/**
 * Right-hand list showing the children of the entry at index selectedGroup in data, the entry
 * picked on the left.
 */
public class AllDapterRightAdapter extends BaseAdapter {
	Context context;
	CityListModel cityListModel;
	List<DepartAndDepartModel> data;
	private int position = 0;// 选择栏目
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Index into data. data.get(selectedGroup) runs in every method, so selectedGroup must stay
	 * within data's bounds.
	 */
	int selectedGroup=0;
	public AllDapterRightAdapter(Context mcontext,List<DepartAndDepartModel> objects) {
		this.context = mcontext;
		this.data = objects;
	}
	@Override
	public int getCount() {
		// A null child list counts as zero rows, so an entry without children shows an empty list.
		if (data.get(selectedGroup).getList()!=null) {				//左侧适配器点击显示的类型，
			return data.get(selectedGroup).getList().size();
		}else {
			return 0;
		}
	}
	@Override
	public Object getItem(int position) {
		if (data.get(selectedGroup).getList()!=null) {
			return data.get(selectedGroup).getList().get(position);
		}else {
			return 0;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// cityListModel is a field and is set only when the child list has items; the row text
		// below is read from it.
		if (data.get(selectedGroup).getList()!=null&&data.get(selectedGroup).getList().size()>0) {
			cityListModel=data.get(selectedGroup).getList().get(position);
		}

		final Holder viewHolder;
		if (convertView == null) {
			viewHolder=new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text, null);
			viewHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_city);
			viewHolder.tv_title.setVisibility(View.GONE);
			viewHolder.tv_keshier=(TextView)convertView.findViewById(R.id.tv_keshier);
			viewHolder.tv_keshier.setVisibility(View.VISIBLE);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(Holder) convertView.getTag();
		}
		// The two leading spaces indent the child's name.
		viewHolder.tv_keshier.setText("  "+cityListModel.getName());
		return convertView;
	}
	/**
	 * Takes an index into data, the entry picked in the left list, not an index into that entry's
	 * children.
	 */
	public void setSelectItem(final int position) {
		this.selectedGroup = position;
    }

	class Holder {
		private TextView tv_title;
		private TextView tv_keshier;
	}
	
}
