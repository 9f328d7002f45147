/*
 * Binds a list of UserDoctorModel entries to rows of the c_mydoctorlist_item layout. getCount,
 * getItem and getItemId read straight from the list given to the constructor, and the row index
 * serves as the id. getView fills one row per call. A new row is inflated only when no recycled
 * view is passed in; its child views are cached in a Holder stored as the view tag, and later
 * calls reuse that Holder. The doctorModel field is overwritten on every getView call, so it holds
 * only the row currently being bound.
 */
package com.veldaria.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.UserDoctorModel;
import com.yigenzongygz.android.R;

import java.util.List;
import java.util.Map;

public class MydoctorListAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;
	Map<String, Object> Info;

	List<UserDoctorModel> data;
	UserDoctorModel doctorModel;
	public static int REMOVE = 1;
	public static int DEFAULT = 2;

	public Handler parentHandler;

	public MydoctorListAdapter(Context context, List<UserDoctorModel> data) {
		this.context = context;
		// The list is kept by reference, not copied, so a caller that changes it must call
		// notifyDataSetChanged before the widget shows the change.
		this.data = data;
	}

	public int getCount() {
		return data.size();

	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it follows the row index and not the doctor when the
		// list changes.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder viewHolder;
		doctorModel = data.get(position);
		if (convertView == null) {
			viewHolder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.c_mydoctorlist_item, null);
			viewHolder.fl_1 = (FrameLayout) convertView.findViewById(R.id.fl_1);
			viewHolder.img_head = (ImageView) convertView
					.findViewById(R.id.img_head);
			viewHolder.img_dv = (ImageView) convertView.findViewById(R.id.img_dv);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_xueli = (TextView) convertView
					.findViewById(R.id.tv_xueli);
			viewHolder.tv_department_professional = (TextView)convertView
					.findViewById(R.id.tv_department_professional);
			viewHolder.tv_special = (TextView)convertView
					.findViewById(R.id.tv_hospital);
			viewHolder.tv_hospital_add = (TextView)convertView
					.findViewById(R.id.tv_hospital_add);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Loads the head image URL into img_head with the shared ygzApplication.options; the view
		// is passed on each bind so a recycled row gets the current doctor's image.
		imageLoader.displayImage(doctorModel.getHeadimg(), viewHolder.img_head, ygzApplication.options);
		// A dv value of 1 shows the badge, and any other value, including 0, hides it with GONE so
		// it takes no space. Both branches are needed because a recycled row may still carry the
		// previous doctor's state.
		if(doctorModel.getDv()==1){
			viewHolder.img_dv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.img_dv.setVisibility(View.GONE);
		}
		// Appending "" turns a null name into the text "null" rather than passing null to setText.
		viewHolder.tv_name.setText(doctorModel.getName()+"");
		viewHolder.tv_xueli.setText(doctorModel.getEducation()+"");
		// Department and professional are joined with " | ", so "A" and "B" become "A | B".
		viewHolder.tv_department_professional.setText(doctorModel.getDepartment()+" | "+
				doctorModel.getProfessional());
		// tv_special is bound to the R.id.tv_hospital view, so that view shows getSpecial(), while
		// tv_hospital_add shows getHospital().
		viewHolder.tv_special.setText(doctorModel.getSpecial()+"");
		viewHolder.tv_hospital_add.setText(doctorModel.getHospital()+"");
		return convertView;
	}

	// getView用到的ViewHolder类优化代码
	class Holder {
		FrameLayout fl_1;
		private ImageView img_dv;
		private ImageView img_head;
		private TextView tv_special;
		private TextView tv_name;
		private TextView tv_xueli;
		private TextView tv_department_professional;
		private TextView tv_hospital_add;
	}
}
