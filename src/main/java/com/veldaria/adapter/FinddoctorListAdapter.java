/*
 * Shows doctors as rows with a head image, a verification icon, name, education, department and
 * professional title, specialty and hospital, plus an optional price area. The two int flags
 * passed to the constructor decide, for the adapter's whole lifetime, whether the price area is
 * looked up and shown and which price fills it. Images are loaded through the shared ImageLoader
 * with the application's display options.
 */
package com.veldaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.UserDoctorModel;
import com.yigenzongygz.android.R;

import java.util.List;

public class FinddoctorListAdapter extends BaseAdapter {
	
	Context context;
	UserDoctorModel doctorModel;
	List<UserDoctorModel> data;
	/**
	 * A nonzero value shows the booking area; a value of exactly 1 also fills in the price.
	 */
	int isYuYue=0;
	/**
	 * Only has an effect when isYuYue is 1. In that case a value of 1 shows price2 instead of
	 * price1.
	 */
	int isTopShow=0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public FinddoctorListAdapter(Context mcontext,List<UserDoctorModel> objects,int staues,int topshow) {
		this.context = mcontext;
		this.data = objects;
		this.isYuYue=staues;
		this.isTopShow=topshow;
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
		
	
		doctorModel=data.get(position);
		final Holder viewHolder;
		if (convertView == null) {
			viewHolder=new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.a_mydoctorlist_item, null);
			viewHolder.img_head=(ImageView)convertView.findViewById(R.id.img_head);
			viewHolder.img_dv=(ImageView)convertView.findViewById(R.id.img_dv);
			viewHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.tv_xueli=(TextView)convertView.findViewById(R.id.tv_xueli);
			viewHolder.tv_department_professional=(TextView)convertView.findViewById(R.id.tv_department_professional);
			viewHolder.tv_special=(TextView)convertView.findViewById(R.id.tv_hospital);
			viewHolder.tv_hospital_add=(TextView)convertView.findViewById(R.id.tv_hospital_add);
			// The booking views are looked up only when isYuYue is nonzero. Since the flags never
			// change after construction, every holder matches, and tv_place is non-null whenever
			// isYuYue is 1.
			if (isYuYue!=0) {
				viewHolder.ll_yuyue=(LinearLayout)convertView.findViewById(R.id.ll_yuyue);
				viewHolder.ll_yuyue.setVisibility(View.VISIBLE);
				viewHolder.tv_place=(TextView)convertView.findViewById(R.id.tv_place);
			}
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(Holder) convertView.getTag();
		}

		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader.displayImage(doctorModel.getHeadimg(), viewHolder.img_head, ygzApplication.options);
		// A dv of 1 shows the icon. Any other value hides it, which resets a recycled row.
		if (doctorModel.getDv()==1) {
			viewHolder.img_dv.setVisibility(View.VISIBLE);
		}else {
			viewHolder.img_dv.setVisibility(View.GONE);
		}
		viewHolder.tv_name.setText(doctorModel.getName()+"");
		viewHolder.tv_xueli.setText(doctorModel.getEducation()+"");
		// Department and professional title share one view, separated by " | ".
		viewHolder.tv_department_professional.setText(doctorModel.getDepartment()+" | "+doctorModel.getProfessional());
		viewHolder.tv_special.setText(doctorModel.getSpecial()+"");
		viewHolder.tv_hospital_add.setText(doctorModel.getHospital()+"");
		
		// Example: flags (1,0) show price1. Flags (1,1) set price1 and then overwrite it with
		// price2. Flags (2,1) show the booking area but set no price, so a recycled row keeps its
		// earlier text.
		if (isYuYue==1) {//预约，显示价钱
			viewHolder.tv_place.setText(doctorModel.getPrice1()+"");
		}
		if (isTopShow==1&&isYuYue==1) {//预约的，是否有顶尖专家，实际价钱
			viewHolder.tv_place.setText(doctorModel.getPrice2()+"");
		}
		return convertView;
	}
	
	class Holder {
		private ImageView img_head;
		private ImageView img_dv;
		private TextView tv_name;
		private TextView tv_xueli;
		private TextView tv_department_professional;
		private TextView tv_special;
		private TextView tv_hospital_add;
		LinearLayout ll_yuyue;
		private TextView tv_place;
	}

}
