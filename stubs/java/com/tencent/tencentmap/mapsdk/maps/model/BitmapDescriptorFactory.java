// Stand-in for the map SDK's marker image factory.
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptorFactory {
	/** The default pin in the given hue (0-360). */
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
