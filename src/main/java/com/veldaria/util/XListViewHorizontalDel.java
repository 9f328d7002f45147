/*
 * A swipe-delete list that takes its own listener interface and adapts it to XListView's.
 */
package com.veldaria.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView for rows that swipe sideways to delete. The rows handle the horizontal drag
 * themselves; this list only takes its own listener type.
 */
public class XListViewHorizontalDel extends XListView {

	public interface IXListViewListenerCart {
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	public XListViewHorizontalDel(Context context) {
		super(context);
	}

	public XListViewHorizontalDel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListViewHorizontalDel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setXListViewListener(final IXListViewListenerCart listener, int id) {
		// Each call is forwarded unchanged with the list's id; null clears the listener, since
		// XListView checks for null before calling it.
		setXListViewListener(listener == null ? null : new IXListViewListener() {
			@Override
			public void onRefresh(int id) {
				listener.onRefresh(id);
			}

			@Override
			public void onLoadMore(int id) {
				listener.onLoadMore(id);
			}
		}, id);
	}
}
