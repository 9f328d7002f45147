// Stand-in for the map SDK's support-library map fragment: its map exists from construction, and
// its view is a plain column of texts: the camera target, the markers and their open info windows.
package com.tencent.tencentmap.mapsdk.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SupportMapFragment extends Fragment {
	private final TencentMap map = new TencentMap();

	public SupportMapFragment() {
	}

	public TencentMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout view = new LinearLayout(getActivity());
		view.setOrientation(LinearLayout.VERTICAL);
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
