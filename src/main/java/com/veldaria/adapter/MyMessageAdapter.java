/*
 * Shows MyMessageModel entries as rows with a check box and the message's date and content. The
 * check box is ticked from the read status and labelled with the message type. Inflated rows are
 * reused through a Holder in the view tag.
 */
package com.veldaria.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldaria.modelJson.MyMessageModel;
import com.yigenzongygz.android.R;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter {

	private Activity activity;
	List<MyMessageModel> data;
	MyMessageModel messageModel;

	public MyMessageAdapter(Activity activity, List<MyMessageModel> data) {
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
	public View getView(int groupPosition, View convertView, ViewGroup parent) {
		// This field is reassigned per bind and refers only to the row being filled.
		messageModel = data.get(groupPosition);
		Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(activity, R.layout.c_mymessagelist_item,
					null);
			hold.ckb_type = (CheckBox) convertView.findViewById(R.id.ckb_type);
			hold.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			hold.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		//类型
		if (messageModel.getReadstatus()==0) {
			// A read status of 0 unchecks the box, and any other value checks it. Setting it both
			// ways clears the state a recycled row carried.
			hold.ckb_type.setChecked(false);
		}else {
			hold.ckb_type.setChecked(true);
		}
		// The type value becomes the check box label, and appending "" shows null as "null".
		hold.ckb_type.setText(messageModel.getType()+"");
		//日期
		hold.tv_date.setText(messageModel.getDate()+"");
		//内容
		hold.tv_content.setText(messageModel.getContent()+"");
		return convertView;
	}

	private static class Holder {
		CheckBox ckb_type;
		TextView tv_date, tv_content;
	}

}
