/*
 * Displays hospitals as rows with a logo, name, address, feature text and a class badge. getView
 * takes the HospitalModel at the given position and fills a Holder kept in the row's tag. The logo
 * is loaded through the shared ImageLoader with the application's display options.
 */
package com.veldaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.HospitalModel;
import com.yigenzongygz.android.R;

import java.util.List;

public class FindHosiptalListAdapter extends BaseAdapter {
	Context context;
	HospitalModel hospitalModel;
	List<HospitalModel> data;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public FindHosiptalListAdapter(Context context,List<HospitalModel> objects) {
		this.context = context;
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
		// This field is overwritten on each call, so it holds only the hospital of the row being
		// drawn.
		hospitalModel=data.get(position);
		final Holder viewHolder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the Holder
		// stored as the tag.
		if (convertView == null) {
			
			viewHolder=new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.a_findhosiplist_item, null);
			viewHolder.img_head=(ImageView)convertView.findViewById(R.id.img_head);
			viewHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.tv_thirdclass=(TextView)convertView.findViewById(R.id.tv_thirdclass);
			viewHolder.tv_address=(TextView)convertView.findViewById(R.id.tv_address);
			viewHolder.tv_feature=(TextView)convertView.findViewById(R.id.tv_feature);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(Holder) convertView.getTag();
		}

		// The loader is initialised with a default configuration before each display call, once
		// per drawn row.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader.displayImage(hospitalModel.getLogo(), viewHolder.img_head, ygzApplication.options);
		viewHolder.tv_name.setText(hospitalModel.getName()+"");
		// The badge is shown only for thirdclass 1. Every other value hides it, which also clears
		// a badge left on a recycled row.
		if (hospitalModel.getThirdclass()==1) {
			viewHolder.tv_thirdclass.setVisibility(View.VISIBLE);
			viewHolder.tv_thirdclass.setText("三甲");
		}else {
			viewHolder.tv_thirdclass.setVisibility(View.GONE);
		}
		// Appending "" passes a String to setText, whatever type the getter returns.
		viewHolder.tv_address.setText(hospitalModel.getAddress()+"");
		viewHolder.tv_feature.setText(hospitalModel.getFeature()+"");
		return convertView;
	}
	
	class Holder {
		private ImageView img_head;
		private TextView tv_name;
		private TextView tv_thirdclass;
		private TextView tv_address;
		private TextView tv_feature;
	}

}
