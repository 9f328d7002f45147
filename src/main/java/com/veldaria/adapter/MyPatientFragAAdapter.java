/*
 * Serves one of two lists with the same row layout: case records or exam records. The constructor
 * used decides which list it serves, and bl records the mode. Only the matching list is set, so
 * every method branches on bl. In exam mode the middle title/content pair is hidden, and each bind
 * writes that mode's labels and fields.
 */
package com.veldaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldaria.modelJson.MyPatientCaseListModel;
import com.veldaria.modelJson.MyPatientExamListModel;
import com.yigenzongygz.android.R;

import java.util.List;

public class MyPatientFragAAdapter extends BaseAdapter {
	MyPatientCaseListModel caseListModel_model;
	MyPatientExamListModel examListModel_model;
	Context context;
	List<MyPatientCaseListModel> caseListModel_data;
	List<MyPatientExamListModel> examListModel_data;
	/**
	 * The mode flag, fixed at construction: true reads the exam list and false reads the case
	 * list.
	 */
	boolean bl = false;

	/**
	 * Case mode: bl stays false and the exam list stays null.
	 */
	public MyPatientFragAAdapter(Context context,
			List<MyPatientCaseListModel> data) {
		super();
		this.context = context;
		this.caseListModel_data = data;
	}

	/**
	 * Exam mode: callers pass true. With false, every method reads caseListModel_data, which this
	 * constructor leaves null, so the first getCount throws NullPointerException.
	 */
	public MyPatientFragAAdapter(Context context,
			List<MyPatientExamListModel> data, boolean bl) {
		super();
		this.context = context;
		this.examListModel_data = data;
		this.bl = bl;
	}

	@Override
	public int getCount() {
		if (bl) {
			return examListModel_data.size();
		} else {
			return caseListModel_data.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (bl) {
			return examListModel_data.get(position);
		} else {
			return caseListModel_data.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int groupPosition, View convertView, ViewGroup parent) {
		Holder viewHolder;
		// Only the field for the current mode is updated, and each holds just the row being bound.
		if (bl) {
			examListModel_model = examListModel_data.get(groupPosition);
		} else {
			caseListModel_model = caseListModel_data.get(groupPosition);
		}

		if (convertView == null) {
			viewHolder = new Holder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.c_mypati_b_or_citem, null);
			viewHolder.tv_a_title = ((TextView) convertView
					.findViewById(R.id.tv_a_title));
			viewHolder.tv_b_title = ((TextView) convertView
					.findViewById(R.id.tv_b_title));
			viewHolder.tv_c_title = ((TextView) convertView
					.findViewById(R.id.tv_c_title));
			viewHolder.tv_a_content = ((TextView) convertView
					.findViewById(R.id.tv_a_content));
			viewHolder.tv_b_content = ((TextView) convertView
					.findViewById(R.id.tv_b_content));
			viewHolder.tv_c_content = ((TextView) convertView
					.findViewById(R.id.tv_c_content));
			// The b pair is hidden only at inflation. bl never changes for an adapter instance, so
			// recycled rows already have the right visibility.
			if (bl) {
				viewHolder.tv_b_title.setVisibility(View.GONE);
				viewHolder.tv_b_content.setVisibility(View.GONE);
			}
			viewHolder.tv_time = ((TextView) convertView
					.findViewById(R.id.tv_time));
			viewHolder.tv_status = ((TextView) convertView
					.findViewById(R.id.tv_status));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}
		// Titles are rewritten on each bind alongside the content. Exam mode shows time and
		// company, and case mode shows time, result and hospital.
		if (bl) {
			viewHolder.tv_a_title.setText("体检时间:");
			viewHolder.tv_c_title.setText("体检中心:");
			viewHolder.tv_a_content.setText(examListModel_model.getTime() + "");
			viewHolder.tv_c_content.setText(examListModel_model.getCompany() + "");
			viewHolder.tv_time.setText(examListModel_model.getCreatetime() + "");
			viewHolder.tv_status.setText(examListModel_model.getSource());
		} else {
			viewHolder.tv_a_title.setText("就诊时间:");
			viewHolder.tv_b_title.setText("诊断结果:");
			viewHolder.tv_c_title.setText("就医信息:");
			viewHolder.tv_b_content.setText(caseListModel_model.getResult()
					+ "");
			viewHolder.tv_a_content.setText(caseListModel_model.getTime() + "");
			// Hospital and department are joined with a bar. For example, "A" and "B" give "A|B",
			// and a null department shows as "null".
			viewHolder.tv_c_content.setText(caseListModel_model.getHospital()
					+ "" + "|" + caseListModel_model.getDepartment());
			viewHolder.tv_time.setText(caseListModel_model.getCreatetime() + "");
			viewHolder.tv_status.setText(caseListModel_model.getSource());
		}
		return convertView;
	}

	class Holder {
		private TextView tv_a_title;
		private TextView tv_b_title;
		private TextView tv_c_title;
		private TextView tv_a_content;
		private TextView tv_b_content;
		private TextView tv_c_content;
		private TextView tv_time;
		private TextView tv_status;
	}
}
