/*
 * Adapts a list of FindModel_Find records for a list view, showing each record's title in a row
 * inflated from b_disc_list_item. Rows are reused through a Holder stored as the view's tag, so
 * the child views are looked up only when a row is first inflated. A null list gives a count of 0.
 */
package com.veldaria.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldaria.modelJson.FindModel_Find;
import com.yigenzongygz.android.R;

import java.util.List;

class disImageAdapter extends BaseAdapter {
	List<FindModel_Find> data;
	FindModel_Find model;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Activity activity;

	public disImageAdapter(Activity activity, List<FindModel_Find> data) {
		super();
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns the boxed Integer 0 rather than a model object.
		return data == null ? 0 : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder hold;
		// The shared model field is overwritten on each call, so it always holds the row most
		// recently bound.
		model = data.get(position);
		// A null convertView means no recycled row is available, so the row is inflated and its
		// Holder is created and tagged. Otherwise the Holder is read back from the tag.
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(activity, R.layout.b_disc_list_item, null);
			hold.view_show=convertView.findViewById(R.id.view_show);
			hold.imgLogo = (ImageView) convertView.findViewById(R.id.imgLogo);
			hold.txtName = (TextView) convertView.findViewById(R.id.txtName);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		// Appending "" shows a null title as the text "null" rather than passing null to setText.
		hold.txtName.setText(model.getTitle() + "");
		return convertView;
	}

	private static class Holder {
		TextView txtName;
		ImageView imgLogo;
		View view_show;
	}
}
