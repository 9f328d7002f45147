/*
 * Shows a full-screen popup whose content view catches the touches that reach it. On finger up it
 * compares the raw screen point with the panel's on-screen rectangle and dismisses the popup when
 * the point lies outside.
 */
package com.veldaria.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Drop-down filter popup: shows {@code content} over the full width below the anchor. Only
 * {@code panel} is the visible menu; a touch anywhere else dismisses the popup.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public Handler parentHandler;

	public SelectPicPopupWindow(Activity context, View content, LinearLayout panel) {
		this(context, content, panel, null);
	}

	public SelectPicPopupWindow(Activity context, View content, final LinearLayout panel,
			View.OnClickListener itemsOnClick) {
		super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable, so the popup takes key input and the back key can close it.
		setFocusable(true);
		setOutsideTouchable(true);
		// Dims what is left below the panel; a background also lets outside touches dismiss.
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on ACTION_UP, so a drag that starts outside the panel but ends on it
				// keeps the popup open.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					int[] loc = new int[2];
					panel.getLocationOnScreen(loc);
					float x = event.getRawX();
					float y = event.getRawY();
					// Both sides use screen coordinates. With the panel at (0, 200) and 1080x600
					// in size, a release at y 900 is past 800 and dismisses.
					if (x < loc[0] || x > loc[0] + panel.getWidth() || y < loc[1]
							|| y > loc[1] + panel.getHeight()) {
						dismiss();
					}
				}
				// Every touch that reaches content is consumed, so nothing behind the popup
				// receives it.
				return true;
			}
		});
	}
}
