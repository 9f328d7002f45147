/*
 * Single-wheel chooser in a popup: setPicker stores the caller's list by reference and fills the
 * NumberPicker, showAtLocation refills the wheel from that list while keeping the chosen index,
 * and a confirm tap reports the index to the listener. An empty list leaves a one-value wheel, and
 * confirm then reports nothing.
 */
package com.ct.wheelpickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yigenzongygz.android.R;

import java.util.ArrayList;

/**
 * Bottom popup with one wheel of options and cancel / confirm. Confirm hands the chosen index
 * back as options1 (the other two are always 0). The wheel shows the picker list as it is when
 * the popup opens (callers may fill the list after setPicker).
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private NumberPicker picker;
	private TextView tvLabel;
	private ArrayList<String> options = new ArrayList<String>();
	/**
	 * Size of the list at the last fill; confirm is blocked while it is 0.
	 */
	private int itemCount;
	private OnOptionsSelectListener optionsSelectListener;

	public OptionsPopupWindow(Context context) {
		super(context);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable combined with focusable and outside-touchable lets a tap outside
		// or Back dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFocusable(true);
		setOutsideTouchable(true);
		View root = LayoutInflater.from(context).inflate(R.layout.picker_options, null);
		root.findViewById(R.id.v_picker_submit).setOnClickListener(this);
		root.findViewById(R.id.v_picker_cancel).setOnClickListener(this);
		picker = (NumberPicker) root.findViewById(R.id.v_picker_options);
		// Choose by scrolling only; no keyboard editing.
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		picker.setWrapSelectorWheel(false);
		tvLabel = (TextView) root.findViewById(R.id.v_picker_label);
		setContentView(root);
	}

	public void setPicker(ArrayList<String> options) {
		this.options = options;
		fill();
	}

	private void fill() {
		itemCount = options.size();
		// Clear the old values first: they must never be fewer than the range.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		// An empty list still needs a valid range, so the maximum is 0, not -1.
		picker.setMaxValue(Math.max(itemCount - 1, 0));
		if (itemCount > 0) {
			picker.setDisplayedValues(options.toArray(new String[itemCount]));
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		int selected = picker.getValue();
		fill();
		// On a short list the kept index is clamped into the new range: index 4 kept over a list
		// shrunk to 3 items becomes 2.
		picker.setValue(selected);
		super.showAtLocation(parent, gravity, x, y);
	}

	public void setLabels(String label) {
		tvLabel.setText(label);
	}

	public void setSelectOptions(int option1) {
		picker.setValue(option1);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
		this.optionsSelectListener = optionsSelectListener;
	}

	@Override
	public void onClick(View v) {
		// Dismisses on either button; only confirm, with a listener set and a non-empty list,
		// reports the index.
		dismiss();
		if (v.getId() == R.id.v_picker_submit && optionsSelectListener != null && itemCount > 0) {
			optionsSelectListener.onOptionsSelect(picker.getValue(), 0, 0);
		}
	}
}
