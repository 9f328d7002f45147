/*
 * A Gallery that turns each fling into a single DPAD step, while DPAD left and right move the
 * selection one position with an animated setSelection.
 */
package com.veldaria.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Banner gallery: one fling moves exactly one image.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning true without calling super drops Gallery's own fling scroll, so the velocity never
	 * carries the selection past one item.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling to the right shows the previous image, to the left the next one.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	/**
	 * DPAD left and right step the selection by one. Gallery's own key scroll only reaches a
	 * neighbour that is laid out, and none is beside a full-width image.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int step = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 0;
		int target = getSelectedItemPosition() + step;
		// Keys other than DPAD left and right, and steps past either end, fall through to
		// Gallery's handling.
		if (step != 0 && target >= 0 && target < getCount()) {
			setSelection(target, true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
