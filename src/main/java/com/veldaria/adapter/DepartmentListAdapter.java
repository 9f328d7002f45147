/*
 * Fills the rows of a department list from DepartmentListModel entries: a name, an optional image,
 * hospital and booking text, and a badge for special entries. Whether hospitalinfo is null decides
 * which of two fillings the row gets. Each branch sets every view it touches, so a recycled row
 * does not keep the state of an earlier row. Images are loaded through the shared ImageLoader with
 * the application's display options.
 */
package com.veldaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.DepartmentListModel;
import com.yigenzongygz.android.R;

import java.util.List;

public class DepartmentListAdapter extends BaseAdapter{
	private Context context;
	DepartmentListModel departmentListModel;
	List<DepartmentListModel> data;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public DepartmentListAdapter(Context context,List<DepartmentListModel> data) {
		this.context=context;
		this.data=data;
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

	/**
	 * The views are looked up once for each inflated row and kept in the row's tag, so recycled
	 * rows skip findViewById.
	 */
	private static class Holder{
		ImageView img_img;
		TextView tv_name;
		ImageView img_teshe;
		TextView tv_teshe;
		TextView tv_hospitalinfo;
		TextView tv_reserveinfo;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This field is overwritten on each call and holds only the entry of the row being drawn.
		departmentListModel=data.get(position);
		final Holder hold;
		if (convertView == null) {
			hold=new Holder();
			convertView=View.inflate(context, R.layout.a_list_item_keshi, null);
			hold.img_img=(ImageView) convertView.findViewById(R.id.img_img);
			hold.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			hold.img_teshe=(ImageView)convertView.findViewById(R.id.img_teshe);
			hold.tv_hospitalinfo=(TextView)convertView.findViewById(R.id.tv_hospitalinfo);
			hold.tv_reserveinfo=(TextView)convertView.findViewById(R.id.tv_reserveinfo);
			convertView.setTag(hold);
		}else {
			hold=(Holder) convertView.getTag();
		}
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		hold.tv_name.setText(departmentListModel.getName()+"");
		// When hospitalinfo is null, the hospital text is cleared, the reserve view shows getCount
		// instead of getReserveinfo, and the image is hidden. Otherwise the image is loaded and
		// shown again.
		if (departmentListModel.getHospitalinfo()==null) {
			hold.tv_hospitalinfo.setText("");
			hold.tv_reserveinfo.setText(departmentListModel.getCount()+"");
			hold.img_img.setVisibility(View.GONE);
		}else {
			hold.tv_hospitalinfo.setText(departmentListModel.getHospitalinfo()+"");
			hold.tv_reserveinfo.setText(departmentListModel.getReserveinfo()+"");
			imageLoader.displayImage(departmentListModel.getImg(), hold.img_img, ygzApplication.options);
			hold.img_img.setVisibility(View.VISIBLE);
		}
		// The badge is hidden only when special is 0; any other value, including a negative one,
		// shows it.
		if (departmentListModel.getSpecial()==0) {
			hold.img_teshe.setVisibility(View.GONE);
		}else {
			hold.img_teshe.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	private void ct_setimage(Holder hold) {
	}

}
