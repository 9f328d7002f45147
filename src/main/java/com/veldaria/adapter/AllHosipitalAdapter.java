/*
 * Lists SearchListModel entries by name and puts a group header above the first row of each group
 * ID. For each row, getView asks getSectionForPosition for the row's group ID, then asks
 * getPositionForSection for the first index that has that ID. The header is shown only when the
 * two match.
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

public class AllHosipitalAdapter extends BaseAdapter {
	Context context;
	SearchListModel all_hoispital;
	List<SearchListModel> data;
	public AllHosipitalAdapter(Context mcontext,List<SearchListModel> objects) {
		this.context = mcontext;
		this.data = objects;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		all_hoispital=data.get(position);
		final Holder viewHolder;
		if (convertView == null) {
			viewHolder=new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text, null);
			viewHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_city);
			viewHolder.tv_title.setVisibility(View.GONE);
			viewHolder.tv_all_hos_title=(TextView) convertView.findViewById(R.id.tv_all_hos_title);
			viewHolder.tv_all_hos_title.setVisibility(View.VISIBLE);
			viewHolder.tv_all_hos=(TextView)convertView.findViewById(R.id.tv_all_hos);
			viewHolder.tv_all_hos.setVisibility(View.VISIBLE);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(Holder) convertView.getTag();
		}
		
		// Example: group IDs [1,1,2,2] give headers on rows 0 and 2. Row 0 gets the group-1 title
		// and row 2 gets the other title. Because the search finds the first occurrence anywhere
		// in the list, a group ID that appears again after another group gets no second header.
		int section = getSectionForPosition(position);
        if(position == getPositionForSection(section)){
        	if (data.get(position).getGroupID()==1) {
        		viewHolder.tv_all_hos_title.setText("推荐医院");
			}else {
				viewHolder.tv_all_hos_title.setText("所有医院");	
			}
            viewHolder.tv_all_hos_title.setVisibility(View.VISIBLE); 
        }else{
        	// Hiding the header is needed because a recycled view may have shown one.
        	viewHolder.tv_all_hos_title.setVisibility(View.GONE);
        }
		        
        viewHolder.tv_all_hos.setText(all_hoispital.getName());
		return convertView;
	}
	/**
     * 获取该位置的GroupID
     */
    public int getSectionForPosition(int position) {
        return data != null ? data.get(position).getGroupID(): 0;
    }

	/**
     * 获取列表中首次出现该GroupID的位置
     */
    public int getPositionForSection(int section) {
        // The list is scanned from the start on every call, so drawing all rows takes time that
        // grows with the square of the count. The method returns -1 when no entry has the ID.
        for (int i = 0; i < getCount(); i++) {
        	int groupId = data.get(i).getGroupID();
            if (groupId == section) {
                return i;
            }
        }
        return -1;
    } 

	class Holder {
		private TextView tv_title;
		private TextView tv_all_hos_title;
		private TextView tv_all_hos;
	}
	
}
