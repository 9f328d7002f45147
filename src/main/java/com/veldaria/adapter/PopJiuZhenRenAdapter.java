/*
 * Shows UserJiuZhenRenModel entries as a_popjiuzhenrenlist_item rows, each with a name, sex, age
 * and checkbox. The checkbox only reflects the model's isdefault value. Nothing here listens for
 * the user toggling it or writes the change back to the model. Rows reuse a Holder cached in the
 * view tag, and jiuZhenRen holds only the row being bound.
 */
package com.veldaria.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldaria.modelJson.UserJiuZhenRenModel;
import com.yigenzongygz.android.R;

import java.util.List;

public class PopJiuZhenRenAdapter extends BaseAdapter {

	private Activity activity;
   // 上下文

	List<UserJiuZhenRenModel> data;
	UserJiuZhenRenModel jiuZhenRen;

	public PopJiuZhenRenAdapter(Activity activity, List<UserJiuZhenRenModel> data) {
		this.activity = activity;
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder viewHolder;
		jiuZhenRen = data.get(position);
		if (convertView == null) {
			viewHolder = new Holder();
			convertView = View.inflate(activity,R.layout.a_popjiuzhenrenlist_item, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			viewHolder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
			viewHolder.ckb_seljiuzhenren = (CheckBox) convertView.findViewById(R.id.ckb_seljiuzhenren);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}
		viewHolder.tv_name.setText(jiuZhenRen.getName()+"");
		// Sex code 1 selects the first label, and every other value, including 0, selects the
		// second.
		if(jiuZhenRen.getSex()==1){
			//男
			viewHolder.tv_sex.setText("男");
		}else{
			//女
			viewHolder.tv_sex.setText("女");
		}
		// The age number is followed by a fixed suffix character, so an age of 30 shows as the
		// number 30 plus that suffix.
		viewHolder.tv_year.setText(jiuZhenRen.getAge()+"岁");

		// Both branches are needed because a recycled row may still be checked from a previous
		// item. An isdefault of 1 checks the box, and any other value clears it.
		if (jiuZhenRen.getIsdefault()==1) {
			viewHolder.ckb_seljiuzhenren.setChecked(true);
		} else {
			viewHolder.ckb_seljiuzhenren.setChecked(false);
		}
		return convertView;
	}

	// getView用到的ViewHolder静态类优化代码
	private static class Holder {
		private TextView tv_name;
		private TextView tv_sex;
		private TextView tv_year;
		private TextView tv_moren;
		private TextView tv_content;
		CheckBox ckb_seljiuzhenren;
	}
}
