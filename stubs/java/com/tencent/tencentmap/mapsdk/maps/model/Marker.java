// Stand-in for the map SDK's marker: position, title, snippet, icon and info window state.
package com.tencent.tencentmap.mapsdk.maps.model;

public class Marker {
	private final LatLng position;
	private final String title;
	private String snippet;
	private BitmapDescriptor icon;
	private boolean infoWindowShown;

	/** Built by the map from the options given to addMarker. */
	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
	}

	public String getTitle() {
		return title;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public String getSnippet() {
		return snippet;
	}

	/**
	 * Flag only, listed at the map's next render; the SDK shows it at once.
	 */
	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
