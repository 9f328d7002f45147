// Stand-in for the map SDK's map control settings.
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
	private boolean zoomControlsEnabled;

	public void setZoomControlsEnabled(boolean enabled) {
		// Only stored; the SDK shows or hides the map's zoom buttons.
		zoomControlsEnabled = enabled;
	}
}
