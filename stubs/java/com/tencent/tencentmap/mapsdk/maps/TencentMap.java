// Stand-in for the map SDK's map: nothing is rendered; it keeps the camera position, the markers
// and the listeners, and its fragment's view lists the camera target and the markers. Tapping a
// marker's line is a marker click (unless the listener consumes it, the info window with the
// snippet opens, as the SDK's default); tapping an open info window is an info window click.
// Markers here cannot be dragged, so the drag listener is only kept.
package com.tencent.tencentmap.mapsdk.maps;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public class TencentMap {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface ScreenShotReadyCallback {
		void onScreenShotReady(Bitmap screenShot);
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition cameraPosition;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMarkerDragListener markerDragListener;
	private LinearLayout view;

	TencentMap() {
	}

	/** Called by the fragment when it has built its view. */
	void setView(LinearLayout view) {
		this.view = view;
		render();
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.position;
		render();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		render();
		return marker;
	}

	/** Removes the markers. */
	public void clear() {
		markers.clear();
		render();
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	/** Draws the map view (1x1 before it is laid out) and hands it over on the main thread. */
	public void getScreenShot(final ScreenShotReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onScreenShotReady(draw());
			}
		});
	}

	private Bitmap draw() {
		View v = view;
		if (v == null || v.getWidth() <= 0 || v.getHeight() <= 0) {
			return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		return bitmap;
	}

	private void render() {
		if (view == null) {
			return;
		}
		view.removeAllViews();
		if (cameraPosition != null) {
			line(cameraPosition.target + " (zoom " + cameraPosition.zoom + ")", null);
		}
		for (final Marker marker : markers) {
			// Only the title is listed; the position and icon are kept but not shown, while the
			// SDK draws the icon at that position.
			line(marker.getTitle(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
						marker.showInfoWindow();
					}
					render();
				}
			});
			if (marker.isInfoWindowShown()) {
				line(marker.getSnippet(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (infoWindowClickListener != null) {
							infoWindowClickListener.onInfoWindowClick(marker);
						}
						render();
					}
				});
			}
		}
	}

	private void line(String text, View.OnClickListener onClick) {
		TextView line = new TextView(view.getContext());
		line.setText(text);
		if (onClick != null) {
			line.setOnClickListener(onClick);
		}
		view.addView(line);
	}
}
