// Stand-in for the map SDK's marker image: here only the hue of the default pin.
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {
	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
