/*
 * Lists MyCardJuanListModel cards with their price, status text, usage range and expiry date, plus
 * one of two status images. Rows are recycled through a Holder stored in the view tag.
 */
package com.veldaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldaria.modelJson.MyCardJuanListModel;
import com.yigenzongygz.android.R;

import java.util.List;

public class MyCardListBAdapter extends BaseAdapter {
	Context context;
	MyCardJuanListModel model;
	List<MyCardJuanListModel> data;

	public MyCardListBAdapter(Context context,
			List<MyCardJuanListModel> data) {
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
		// This field is reassigned per bind and holds only the row currently being filled.
		model = data.get(groupPosition);
		if (convertView == null) {
			viewHolder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.c_mycardlist_itemb, null);

			// The usage-range holder field is bound to the view with id tv_fanwei.
			viewHolder.img_status = ((ImageView) convertView
					.findViewById(R.id.img_status));
			viewHolder.tv_price = ((TextView) convertView
					.findViewById(R.id.tv_price));
			viewHolder.tv_status = ((TextView) convertView
					.findViewById(R.id.tv_status));
			viewHolder.tv_userange = ((TextView) convertView
					.findViewById(R.id.tv_fanwei));
			viewHolder.tv_expirydate = ((TextView) convertView
					.findViewById(R.id.tv_expirydate));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}
		// Appending "" makes a null price or status show as the text "null".
		viewHolder.tv_price.setText(model.getPrice() + "");
		viewHolder.tv_status.setText(model.getStatusvalue() + "");
		// Status 1 selects one drawable, and every other status selects the other. Both branches
		// set a background, so a recycled row never shows the previous card's image.
		if (model.getStatus() == 1) {
			viewHolder.img_status
					.setBackgroundResource(R.drawable.chengkaquan2x);
		} else {
			viewHolder.img_status.setBackgroundResource(R.drawable.huikaquan2x);
		}
		viewHolder.tv_userange.setText(model.getUserange() + "");
		// A null expiry date is concatenated as "null".
		viewHolder.tv_expirydate.setText("有限期: " + model.getExpirydate());
		return convertView;
	}

	class Holder {
		private TextView tv_status;
		private TextView tv_price;
		private TextView tv_userange;
		private TextView tv_expirydate;
		ImageView img_status;
	}
}
