/*
 * Serves a list of ready-made views as pages of a ViewPager. Each page's key is the view itself.
 * The pager adds and removes the views in the container as pages come and go.
 */
package com.veldaria.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are the given views. The list is kept, not copied: callers may fill it later and then
 * call notifyDataSetChanged().
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the view itself, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, and destroyItem removes it before the same view is
		// added again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// A page whose view left the list is rebuilt.
		int index = views.indexOf(object);
		// A view still in the list reports its current index; for example, a view now at index 2
		// reports 2.
		return index < 0 ? POSITION_NONE : index;
	}
}
