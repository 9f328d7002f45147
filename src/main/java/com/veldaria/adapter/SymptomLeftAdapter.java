/*
 * Left column of the symptom picker: lists SymptomLIstModel categories in item_text rows and
 * highlights one of them. The highlight comes from the position field, set by setSelectItem, which
 * holds either a row index or an id offset by 1000. When a row's id plus 1000 equals that value,
 * getView highlights the row and passes its index to the OperatorListener_all callback, so an
 * id-based selection yields its row index. setSelectItem only stores the value, so the caller must
 * refresh the list, for example with notifyDataSetChanged, to redraw the highlight.
 */
package com.veldaria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldaria.modelJson.SymptomLIstModel;
import com.yigenzongygz.android.R;

import java.util.List;

public class SymptomLeftAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;  

	private OperatorListener_all operatorListener_all;

	/**
	 * Selection key read by every getView call: either a row index, or id+1000 to select by id. It
	 * starts at 0, which selects the first row.
	 */
	private int position = 0;

	public  SymptomLeftAdapter(Context context, List<SymptomLIstModel> data) {
		this.context = context;
		this.data = data;
	}	

	List<SymptomLIstModel> data;
	SymptomLIstModel symptomListModel;
	/** 定义一个接口方法，用来给事件处理类传递参数 */
	public interface OperatorListener_all {
		void onClick(int groupPosition);
	}

	/** 设置接口 */
	public void setOperatorListener_all(OperatorListener_all operatorListener_all) {
		this.operatorListener_all = operatorListener_all;

	}

	public Handler parentHandler;

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int groupPosition, View convertView, ViewGroup arg2) {
		Holder viewHolder;
		symptomListModel = data.get(groupPosition);
		if (convertView == null) {
			viewHolder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_text, null);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_city);
			// The item_text layout is shared with the right column. Here tv_city is hidden and the
			// ll_keshi_daozhen block is shown, once at inflation, and recycled rows keep that
			// state.
			viewHolder.tv_title.setVisibility(View.GONE);
			viewHolder.ll_keshi_daozhen = (LinearLayout) convertView.findViewById(R.id.ll_keshi_daozhen);
			viewHolder.ll_keshi_daozhen.setVisibility(View.VISIBLE);
			viewHolder.tv_keshi_daozhen = (TextView) convertView.findViewById(R.id.tv_keshi_daozhen);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}

		viewHolder.tv_keshi_daozhen.setText(symptomListModel.getName() + "");
		// 选中值为 id+1000 时按 id 匹配条目，并通知监听器
		if(position == symptomListModel.getId()+1000 && position != -1){
			viewHolder.tv_keshi_daozhen.setTextColor(Color.parseColor("#3F70F9"));
			viewHolder.ll_keshi_daozhen.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
			if (operatorListener_all != null) {
				operatorListener_all.onClick(groupPosition);
			}
			
		}else if(groupPosition == position){
			viewHolder.tv_keshi_daozhen.setTextColor(Color.parseColor("#3F70F9"));
			viewHolder.ll_keshi_daozhen.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}else{
			viewHolder.tv_keshi_daozhen.setTextColor(Color.parseColor("#000000"));
			viewHolder.ll_keshi_daozhen.setBackgroundColor(Color.parseColor("#E5E5E5"));
		}
		
		return convertView;
	}
	// getView用到的ViewHolder类优化代码
	class Holder {
		private TextView tv_title;
		private TextView tv_keshi_daozhen;
		LinearLayout ll_keshi_daozhen;
	}
	/**
	 * Only stores the value; the list does not redraw until it is refreshed.
	 */
	public void setSelectItem(int i) {
		position = i;
	}
}
