/*
 * Date chooser in a popup: the constructor sets the DatePicker's earliest date, the five-argument
 * showAtLocation loads a date into both the wheels and a kept Calendar, and a confirm tap writes
 * the wheels' day back into that Calendar and reports it. The Calendar is the state shared between
 * showing and confirming.
 */
package com.ct.wheelpickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.yigenzongygz.android.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom popup with date wheels and cancel / confirm. The years reach back 100 years, for
 * birthdays. Confirm hands back the chosen day, keeping the time of day it was opened with.
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

	public enum Type {
		ALL
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private DatePicker datePicker;
	/**
	 * Starts at construction time, so a popup opened through the plain four-argument
	 * showAtLocation confirms with that time of day.
	 */
	private Calendar calendar = Calendar.getInstance();
	private OnTimeSelectListener timeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFocusable(true);
		setOutsideTouchable(true);
		View root = LayoutInflater.from(context).inflate(R.layout.picker_time, null);
		root.findViewById(R.id.v_picker_submit).setOnClickListener(this);
		root.findViewById(R.id.v_picker_cancel).setOnClickListener(this);
		datePicker = (DatePicker) root.findViewById(R.id.v_picker_date);
		datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		Calendar min = Calendar.getInstance();
		// January 1 at midnight, 100 years before the current year: in year N the earliest date is
		// January 1 of N - 100.
		min.set(min.get(Calendar.YEAR) - 100, Calendar.JANUARY, 1, 0, 0, 0);
		datePicker.setMinDate(min.getTimeInMillis());
		setContentView(root);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	/** Shows the popup with the wheels set to {@code date}. */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		// A null date opens on today.
		calendar.setTime(date == null ? new Date() : date);
		// Calendar.MONTH and DatePicker both count months from 0, so the month passes straight
		// through.
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		// Dismisses on either button; only confirm, with a listener set, reports a date.
		dismiss();
		if (v.getId() == R.id.v_picker_submit && timeSelectListener != null) {
			calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			timeSelectListener.onTimeSelect(calendar.getTime());
		}
	}
}
