/*
 * Shows a list of orders, one row per MyOrderListModel, with name, doctor, hospital, date, patient
 * and department text, plus four radio buttons that mark the order's service step. getView rebinds
 * every field on each call, because rows are recycled. It also wires tv_chakan to open
 * C_MyOrderDetailActivity for that row's order number. The number is read from data at tap time,
 * so it belongs to whatever entry sits at that position then.
 */
package com.veldaria.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veldaria.activity.C_MyOrderDetailActivity;
import com.veldaria.modelJson.MyOrderListModel;
import com.yigenzongygz.android.R;

import java.util.List;

public class shouyeImageAdapter extends BaseAdapter {
	
	private  Activity activity;
	
	List<MyOrderListModel> data;
	
	public shouyeImageAdapter(Activity activity,
			List<MyOrderListModel> data) {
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

	/**
	 * groupPosition is final so the click listener below can capture it.
	 */
	@Override
	public View getView(final int groupPosition, View convertView, ViewGroup parent) {

		myOrderListModel_shouye = data.get(groupPosition);
		// The Holder set as the tag lets recycled rows skip the eleven findViewById lookups.
		Holder hold;
		if (convertView==null) {
			hold = new Holder();
			convertView = View.inflate(activity, R.layout.a_shouye_item,null);
			hold.rdb_1=(RadioButton)convertView.findViewById(R.id.rdb_1);
			hold.rdb_2=(RadioButton)convertView.findViewById(R.id.rdb_2);
			hold.rdb_3=(RadioButton)convertView.findViewById(R.id.rdb_3);
			hold.rdb_4=(RadioButton)convertView.findViewById(R.id.rdb_4);
			hold.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			hold.tv_doctorname=(TextView)convertView.findViewById(R.id.tv_doctorname);
			hold.tv_hospital=(TextView)convertView.findViewById(R.id.tv_hospital);
			hold.tv_date=(TextView)convertView.findViewById(R.id.tv_date);
			hold.tv_patient=(TextView)convertView.findViewById(R.id.tv_patient);
			hold.tv_department_professional=(TextView)convertView.findViewById(R.id.tv_department_professional);
			hold.tv_chakan=(TextView)convertView.findViewById(R.id.tv_chakan);
			convertView.setTag(hold);
			}else{
				hold = (Holder) convertView.getTag();
			}
			
			hold.tv_name.setText(myOrderListModel_shouye.getName()+"");
			hold.tv_doctorname.setText(myOrderListModel_shouye.getDoctorname()+"");
			hold.tv_hospital.setText(myOrderListModel_shouye.getHospital()+"");
			hold.tv_date.setText(myOrderListModel_shouye.getDate()+"");
			hold.tv_patient.setText(myOrderListModel_shouye.getPatient()+"");
			// Joins department and professional with a bar: Cardiology and Chief give
			// Cardiology|Chief; concatenating with "" shows a null value as the text null.
			hold.tv_department_professional.setText(myOrderListModel_shouye.getDepartment()+"|"+myOrderListModel_shouye.getProfessional()+"");
			// A recycled row first gets back a new row's buttons: all enabled, none checked. Steps 1
			// to 4 then check their own button and disable the other three.
			hold.rdb_1.setEnabled(true);
			hold.rdb_2.setEnabled(true);
			hold.rdb_3.setEnabled(true);
			hold.rdb_4.setEnabled(true);
			((RadioGroup) hold.rdb_1.getParent()).clearCheck();
			// A step other than 1 to 4 matches no branch, so all four buttons stay enabled and
			// none is checked.
			int serverstep=myOrderListModel_shouye.getServerstep();
			if (serverstep==1) {
				hold.rdb_1.setChecked(true);
				hold.rdb_2.setEnabled(false);
				hold.rdb_3.setEnabled(false);
				hold.rdb_4.setEnabled(false);
			}else if (serverstep==2) {
				hold.rdb_2.setChecked(true);
				hold.rdb_1.setEnabled(false);
				hold.rdb_3.setEnabled(false);
				hold.rdb_4.setEnabled(false);
			}else if (serverstep==3) {
				hold.rdb_3.setChecked(true);
				hold.rdb_2.setEnabled(false);
				hold.rdb_1.setEnabled(false);
				hold.rdb_4.setEnabled(false);
			}else if (serverstep==4) {
				hold.rdb_4.setChecked(true);
				hold.rdb_2.setEnabled(false);
				hold.rdb_3.setEnabled(false);
				hold.rdb_1.setEnabled(false);
			}
			// A new listener is set on every bind, replacing the one a recycled row carried, so a
			// tap uses this row's position.
			hold.tv_chakan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The number is kept in the shared orderno field, then passed as the extra
					// under the MyOrderListModel_orderno key.
					orderno=data.get(groupPosition).getOrderno();
					Intent intent=new Intent(activity,C_MyOrderDetailActivity.class);
					intent.putExtra(MyOrderListModel.MyOrderListModel_orderno, orderno);
					activity.startActivity(intent);
				}
			});
		return convertView;
	}

	private static class Holder {
		
		RadioButton rdb_1,rdb_2,rdb_3,rdb_4;
		
		private TextView tv_name,tv_doctorname,tv_hospital,tv_date,tv_patient,
		tv_department_professional,tv_chakan;

	}
	/**
	 * Entry of the row being bound, replaced at the start of each getView.
	 */
	MyOrderListModel myOrderListModel_shouye;
	String orderno="";

}
