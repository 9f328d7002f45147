/*
 * Shows MyAmountModel entries as rows of date, title and signed amount. Inflated rows are reused
 * through a Holder kept in the view tag, so the view lookups run once per row view.
 */
package com.veldaria.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldaria.modelJson.MyAmountModel;
import com.yigenzongygz.android.R;

import java.util.List;

public class MyAmoutAdapter extends BaseAdapter {

	private Activity activity;
	List<MyAmountModel> data;
	MyAmountModel Model;

	public MyAmoutAdapter(Activity activity, List<MyAmountModel> data) {
		super();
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
		// This field is overwritten on each call and reflects only the row being bound now.
		Model = data.get(position);
		Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(activity, R.layout.c_myamountlist_item,
					null);
			hold.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			hold.tv_xiangmu = (TextView) convertView
					.findViewById(R.id.tv_xiangmu);
			hold.tv_place = (TextView) convertView
					.findViewById(R.id.tv_place);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}

			//日期
			hold.tv_date.setText(Model.getDate()+"");
			//项目
			hold.tv_xiangmu.setText(Model.getTitle()+"");
			//金额
			if (Model.getType()==1) {
				// Type 1 is shown as an addition and every other type as a deduction. For example,
				// money 20 shows "￥+20元" for type 1 and "￥-20元" for type 2.
				hold.tv_place.setText("￥+"+Model.getMoney()+"元");
			}else {
				hold.tv_place.setText("￥-"+Model.getMoney()+"元");
			}

		return convertView;
	}

	private static class Holder {
		TextView tv_date, tv_xiangmu, tv_place;
	}
}
