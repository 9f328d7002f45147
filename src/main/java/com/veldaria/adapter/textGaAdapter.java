/*
 * Lists FindModel entries as title and content pairs, reusing the item_text layout that
 * textAdapter uses for city names. On inflation it hides tv_city and shows the ll_shouye_title
 * block; each bind then fills tv_shouye_title and tv_shouye_name. The Context is used only to
 * inflate rows.
 */
package com.veldaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldaria.modelJson.FindModel;
import com.yigenzongygz.android.R;

import java.util.List;

public class textGaAdapter extends BaseAdapter {
	
	private  Context context;
	
	List<FindModel> data;
	
	public textGaAdapter(Context context,
			List<FindModel> data) {
		this.context = context;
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
	public View getView(int groupPosition, View convertView, ViewGroup parent) {

		model = data.get(groupPosition);
		Holder hold;
		if (convertView==null) {
			hold = new Holder();
			convertView = View.inflate(context, R.layout.item_text,null);
			// Visibility is switched once per inflated row; every row uses the same setup, so
			// recycled rows keep it without a reset.
			hold.tv_city=(TextView)convertView.findViewById(R.id.tv_city);
			hold.tv_city.setVisibility(View.GONE);
			hold.ll_shouye_title=(LinearLayout)convertView.findViewById(R.id.ll_shouye_title);
			hold.ll_shouye_title.setVisibility(View.VISIBLE);
		hold.tv_shouye_title=(TextView)convertView.findViewById(R.id.tv_shouye_title);
		hold.tv_shouye_name=(TextView)convertView.findViewById(R.id.tv_shouye_name);
			convertView.setTag(hold);
			}else{
				hold = (Holder) convertView.getTag();
			}
			// Concatenating with "" shows a null title or content as the text null.
			hold.tv_shouye_title.setText(model.getTitle()+"");
			hold.tv_shouye_name.setText(model.getContent()+"");
		return convertView;
	}

	private static class Holder {
		/**
		 * Looked up only so it can be hidden; it is never given text.
		 */
		TextView tv_city;
		
		LinearLayout ll_shouye_title;
		TextView tv_shouye_title,tv_shouye_name;

	}
	/**
	 * Entry of the row being bound, replaced at the start of each getView.
	 */
	FindModel model;

}
