// Stand-in for the map SDK's camera change factory.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public class CameraUpdateFactory {
	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(position);
	}
}
