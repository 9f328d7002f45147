/*
 * Binds ProductListModel entries to a_productlist_item rows showing a logo, name, subname and
 * price. getView inflates a row only when no recycled view is given, and otherwise reuses the
 * Holder kept in the view's tag. The productListModel field holds just the row currently being
 * bound. Images go through the ImageLoader singleton with display options from ygzApplication.
 */
package com.veldaria.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.ProductListModel;
import com.yigenzongygz.android.R;

import java.util.List;

public class ProductImageAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Activity activity;
   // 上下文
	List<ProductListModel> data;
	ProductListModel productListModel;

	public ProductImageAdapter(Activity activity, List<ProductListModel> data) {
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

	

	public View getView(int groupPosition, View convertView, ViewGroup arg2) {
		Holder hold ;
		productListModel = data.get(groupPosition);
		
		if(convertView==null){
			hold = new Holder();
			convertView = View.inflate(activity, R.layout.a_productlist_item, null);
			hold.img_head = (ImageView)convertView
					.findViewById(R.id.img_head);
			hold.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			
			hold.tv_subname = (TextView)convertView
					.findViewById(R.id.tv_subname);
			
			hold.tv_place = (TextView)convertView
					.findViewById(R.id.tv_place);
			convertView.setTag(hold);
		}else {
			hold = (Holder) convertView.getTag();
		}
		// init runs with a default configuration on every bind, before displayImage, so the shared
		// loader is configured before any row asks for an image.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		// The logo URL is loaded into img_head, and the view is passed on each bind so a recycled
		// row shows the current product's logo.
		imageLoader.displayImage(productListModel.getLogo(), hold.img_head, ygzApplication.options);
		hold.tv_name.setText(productListModel.getName()+"");
		hold.tv_subname.setText(productListModel.getSubname()+"");
		// tv_place displays the price, which appending "" turns into its text form.
		hold.tv_place.setText(productListModel.getPrice()+"");
		return convertView;
	}

	// getView用到的ViewHolder静态类优化代码
	private static class Holder {
		TextView tv_name;
		ImageView img_head;
		TextView tv_subname;
		TextView tv_place;
	}
}
