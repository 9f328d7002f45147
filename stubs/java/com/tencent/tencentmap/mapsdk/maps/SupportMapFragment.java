// Stand-in for the map SDK's support-library map fragment: its map exists from construction, and
// its view is a plain text view showing the camera target and the marker titles.
package com.tencent.tencentmap.mapsdk.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
	private final TencentMap map = new TencentMap();

	public SupportMapFragment() {
	}

	public TencentMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		view.setPadding(16, 16, 16, 16);
		map.setView(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		map.setView(null);
		super.onDestroyView();
	}
}
