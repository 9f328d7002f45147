/*
 * Shows one location on a Tencent map, using the name, address, latitude and longitude passed as
 * string extras in the launching intent. onCreate builds the title bar and reads the extras, then
 * calls init before addMarker, because addMarker uses the tencentMap field that init assigns from
 * the map fragment. The isMarkerAdded flag is shared by addMarker and the button handler in init.
 * It lets the reset button put the marker back only after the clear button has emptied the map.
 * The screenshot button renders the current map image inside a custom Toast.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMap.OnInfoWindowClickListener;
import com.tencent.tencentmap.mapsdk.maps.TencentMap.OnMarkerClickListener;
import com.tencent.tencentmap.mapsdk.maps.TencentMap.OnMarkerDragListener;
import com.tencent.tencentmap.mapsdk.maps.TencentMap.ScreenShotReadyCallback;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.yigenzongygz.android.R;

public class HospTenMap extends FragmentActivity {
	private TencentMap tencentMap;
	private boolean isMarkerAdded;
	private String name, addr;
	private Double lat, lng;
	private TextView tvTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// requestWindowFeature must run before setContentView, so the title-less window is
		// requested before any layout is attached.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hos_tenmap);
		Ct_intiTopTitle();
		// All three extras are read as strings, so the coordinates arrive as text and are parsed
		// below; the name and address may be null if they were not supplied.
		Intent intent=getIntent();
		if(intent!=null){
			name=intent.getStringExtra("HospTenMap_name");
			addr=intent.getStringExtra("HospTenMap_add");
			// A missing coordinate extra makes parseDouble throw, and a malformed one throws as
			// well; the exception is only printed, and the map is left without a position or marker.
			try {
				lat=Double.parseDouble(intent.getStringExtra("HospTenMap_latitude"));
				lng=Double.parseDouble(intent.getStringExtra("HospTenMap_longitude"));
			} catch (Exception e) {
				System.out.println(e);
				return;
			}
			init();
			addMarker();
		}
	}
	
	/**
	 * Makes the txtfanhui view visible as a back control that just finishes the activity, and sets
	 * the fixed header text.
	 */
	private void Ct_intiTopTitle() {
		TextView txtfanhui = (TextView)findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText("医院地址");
	}
	
	/**
	 * Assumes lat and lng are already parsed by onCreate. It assigns tencentMap, which addMarker
	 * and every button action depend on.
	 */
	protected void init() {
		SupportMapFragment map = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.frag_map);
		tencentMap = map.getMap();
		
		//设置中心点和缩放
		CameraUpdate cameraUpdate =
		 CameraUpdateFactory.newCameraPosition(new CameraPosition
		 (new LatLng(lat,lng), 20, 0, 0));
		 // Centres the view on the extras' coordinates at zoom 20, with the last two camera values
		 // left at 0.
		 tencentMap.moveCamera(cameraUpdate);
		 
		//设置缩放开启
		 tencentMap.getUiSettings().setZoomControlsEnabled(true);
		 // The flag is reset here, and onCreate's following addMarker call sets it back to true.
		 isMarkerAdded = false;
		 Button btnScreenShot = (Button)findViewById(R.id.btn_screen_shot);
		 Button btnReset = (Button)findViewById(R.id.btn_reset);
		 Button btnClear = (Button)findViewById(R.id.btn_clear);
		 
		 
		 // One listener serves all three buttons and dispatches on the clicked view's id.
		 OnClickListener onClickListener = new OnClickListener() {
		 @Override
		 public void onClick(View v) {
		 switch (v.getId()) {
		 case R.id.btn_screen_shot:
		 shotScreen();
		 break;
		 case R.id.btn_reset:
		 // Pressing reset while the marker is already shown does nothing, so repeated presses
		 // never stack duplicate markers at the same spot.
		 if (!isMarkerAdded) {
		 addMarker();
		 }
		 break;
		 case R.id.btn_clear:
		 // clear removes everything drawn on the map, including the marker. Resetting the flag
		 // afterwards is what allows the next reset press to add the marker again.
		 tencentMap.clear();
		 isMarkerAdded = false;
		 break;
		 }
		 }
		 
		 };
		 btnReset.setOnClickListener(onClickListener);
		 btnClear.setOnClickListener(onClickListener);
		 btnScreenShot.setOnClickListener(onClickListener);
		 }
		 


	 protected void shotScreen() {
		 Config config = Bitmap.Config.ARGB_8888;
		    Handler handler = new Handler(){
		    	
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg!=null&&msg.obj!=null){
						Bitmap screenshot=(Bitmap) msg.obj;
						Toast t = new Toast(HospTenMap.this);
						LayoutParams layoutParams = new LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						ImageView iv = new ImageView(HospTenMap.this);
						iv.setLayoutParams(layoutParams);
						iv.setImageBitmap(screenshot);
						LinearLayout ll = new LinearLayout(HospTenMap.this);
						ll.setLayoutParams(layoutParams);
						ll.setGravity(Gravity.CENTER);
						ll.setPadding(10, 10, 10, 10);
						ll.addView(iv);
						t.setMargin(0f, 0f);
						t.setView(ll);
						t.setDuration(Toast.LENGTH_SHORT);
						t.show();
					}

				}
		    };
			 
			// The SDK hands the captured map bitmap to this callback. The callback wraps the
			// bitmap in an ImageView inside a centred LinearLayout with 10 px padding, and shows
			// it as the view of a short, zero-margin Toast.
			tencentMap.getScreenShot(new ScreenShotReadyCallback(){

			@Override
			public void onScreenShotReady(Bitmap screenShot) {
			Toast t = new Toast(HospTenMap.this);
			LayoutParams layoutParams = new LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			ImageView iv = new ImageView(HospTenMap.this);
			iv.setLayoutParams(layoutParams);
			iv.setImageBitmap(screenShot);
			LinearLayout ll = new LinearLayout(HospTenMap.this);
			ll.setLayoutParams(layoutParams);
			ll.setGravity(Gravity.CENTER);
			ll.setPadding(10, 10, 10, 10);
			ll.addView(iv);
			t.setMargin(0f, 0f);
			t.setView(ll);
			t.setDuration(Toast.LENGTH_SHORT);
			t.show();
			}
			 
			});

		 }
	 
	 /**
	  * The flag is set before the marker is added, marking the map as holding the location marker
	  * for the reset/clear logic.
	  */
	 protected void addMarker() {
		 isMarkerAdded = true;
		 // The marker uses the default icon tinted with hue 210. Concatenating with "" turns a
		 // null name or address into the text "null", so the title and snippet are never null.
		 final Marker shangHaiMarker = tencentMap.addMarker(new
		 MarkerOptions()
		 .position(new LatLng(lat, lng)).icon(BitmapDescriptorFactory.defaultMarker(210))
		 .title(name+"")
		 .snippet(addr+""));
		 
		 tencentMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener(){
		 @Override
		 public void onInfoWindowClick(Marker marker) {
		 if(marker.equals(shangHaiMarker)){
		 marker.setIcon(BitmapDescriptorFactory.defaultMarker(120));
		 }
		 }
		 
		 });
		 
		 tencentMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener(){
		 @Override
		 public void onInfoWindowClick(Marker marker) {
		 }
		 
		 });
		 
		 // Each marker click hides the info window. Returning false leaves the click unconsumed,
		 // so the map's own click handling still runs.
		 tencentMap.setOnMarkerClickListener(new OnMarkerClickListener() {
		 @Override
		 public boolean onMarkerClick(Marker marker) {
		 marker.hideInfoWindow();
		 return false;
		 }
		 
		 });
		 
		 
		 // While a marker is dragged, its snippet is replaced by the current drag phase, so the
		 // address text is overwritten.
		 tencentMap.setOnMarkerDragListener(new OnMarkerDragListener() {
		 @Override
		 public void onMarkerDragStart(Marker marker) {
		 marker.setSnippet("drag start");
		 }
		 
		 @Override
		 public void onMarkerDragEnd(Marker marker) {
		 marker.setSnippet("drag end");
		 }
		 
		 @Override
		 public void onMarkerDrag(Marker marker) {
		 marker.setSnippet("dragging");
		 }
		 
		 });
		 }



	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

}
