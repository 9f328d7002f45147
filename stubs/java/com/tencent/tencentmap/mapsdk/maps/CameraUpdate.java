// Stand-in for the map SDK's camera change: here a move to a given position.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public class CameraUpdate {
	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
