/*
 * Shows a list of DepartAndDepartModel entries as rows with a name and a logo, and highlights one
 * chosen row. The caller picks that row through setSelectItem, which stores either a row index or
 * a value matched against each entry's code plus 1000. getView reads the stored value each time a
 * row is drawn, so a new choice appears only when rows are drawn again. When a row matches by
 * code, getView also reports that row's index through OperatorListener, so the owner learns which
 * row a code belongs to.
 */
package com.veldaria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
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
import com.veldaria.modelJson.DepartAndDepartModel;
import com.veldaria.util.StringHelper;
import com.yigenzongygz.android.R;

import java.util.List;

public class AllDapterLeftAdapter extends BaseAdapter {
	Context context;
	DepartAndDepartModel departAndDepartModel;
	List<DepartAndDepartModel> data;
	/**
	 * The selected value. -1 means nothing is selected; any other value is compared in getView
	 * both with the row index and with code+1000.
	 */
	private int position = -1;// 选择栏目
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private OperatorListener operatorListener;
	
	public void setOperatorListener(OperatorListener operatorListener) {
		this.operatorListener = operatorListener;
	}
	public interface OperatorListener {
		void onClick(int i);
	}
	
	public Handler parentHandler;
	
	public AllDapterLeftAdapter(Context context,List<DepartAndDepartModel> objects) {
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
	public View getView(final int groupPosition, View convertView, ViewGroup parent) {
		// This field is overwritten on each call, so it holds only the entry of the row drawn
		// last.
		departAndDepartModel=data.get(groupPosition);
		final Holder viewHolder;
		if (convertView == null) {
			viewHolder=new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text, null);
			viewHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_city);
			viewHolder.tv_title.setVisibility(View.GONE);
			viewHolder.ll_imgandtv=(LinearLayout) convertView.findViewById(R.id.ll_imgandtv);
			viewHolder.ll_imgandtv.setVisibility(View.VISIBLE);
			viewHolder.img_log=(ImageView)convertView.findViewById(R.id.img_log);
			viewHolder.tv_keshi=(TextView)convertView.findViewById(R.id.tv_keshi);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(Holder) convertView.getTag();
		}
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The gray logo is loaded first; the selected branches below load getLogo into the same
		// view, replacing it.
		imageLoader.displayImage(departAndDepartModel.getGraylogo(), viewHolder.img_log, ygzApplication.options);
		
		viewHolder.tv_keshi.setText(departAndDepartModel.getName()+"");
		// Example: code "5" gives 1005, so setSelectItem(1005) selects that row by code, while
		// setSelectItem(5) selects row 5 by index. An empty code leaves code at 0.
		// Integer.parseInt throws NumberFormatException for a non-numeric code.
		int code=0;
		if (!StringHelper.isNullOrEmpty(departAndDepartModel.getCode())) {
			code=Integer.parseInt(departAndDepartModel.getCode())+1000;
		}
		
		// The code match is tested before the index match, and only the code match calls the
		// listener. Because this runs inside getView, the listener is called again each time a
		// matching row is redrawn.
		if (position == code&&position!=-1) {
			viewHolder.tv_keshi.setTextColor(Color.parseColor("#3F70F9"));
			viewHolder.ll_imgandtv.setBackgroundColor(Color.parseColor("#FFFFFF"));
			imageLoader.displayImage(departAndDepartModel.getLogo(), viewHolder.img_log, ygzApplication.options);
			if (operatorListener != null) {
				operatorListener.onClick(groupPosition);
			}
		}else if (groupPosition ==position) {
			viewHolder.tv_keshi.setTextColor(Color.parseColor("#3F70F9"));
			viewHolder.ll_imgandtv.setBackgroundColor(Color.parseColor("#FFFFFF"));
			imageLoader.displayImage(departAndDepartModel.getLogo(), viewHolder.img_log, ygzApplication.options);
		} else {
			// Both the colour and the background are reset because a recycled view may have come
			// from a highlighted row.
			viewHolder.tv_keshi.setTextColor(Color.parseColor("#000000"));
			viewHolder.ll_imgandtv.setBackgroundColor(Color.parseColor("#E5E5E5"));
		}
		
		// An id of -1 hides the logo. Any other id shows it again, which undoes a hide left on a
		// recycled view.
		if (departAndDepartModel.getId()==-1) {
			viewHolder.img_log.setVisibility(View.GONE);
		}else {
			viewHolder.img_log.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	public void setSelectItem(final int position) {
		this.position = position;
    }

	class Holder {
		private TextView tv_title;
		private TextView tv_keshi;
		ImageView img_log;
		LinearLayout ll_imgandtv;
	}
	
}
