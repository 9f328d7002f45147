/*
 * A plain subclass that passes each constructor to XListView and adds nothing, so it keeps the
 * refresh header and load-more footer unchanged.
 */
package com.veldaria.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list widget the screens inflate; all behaviour is XListView's.
 */
public class MyListView extends XListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
