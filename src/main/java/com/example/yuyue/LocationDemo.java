/*
 * Centres a Baidu map on coordinates passed as string extras and drops a marker there. It then
 * forwards the activity's resume, pause and destroy calls to the MapView, so the map follows the
 * screen's lifecycle.
 */
package com.example.yuyue;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 地图界面：以传入的lat、lon为中心显示地图，并在该处做标记
 */
public class LocationDemo extends Activity {
	/**
	 * Kept as a field because every lifecycle callback below forwards to it.
	 */
	MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		mMapView = (MapView) findViewById(R.id.bmapView);
		BaiduMap map = mMapView.getMap();
		Bundle bundle = getIntent().getExtras();
		// Both extras must parse as doubles, as "39.9834" does.
		LatLng point = new LatLng(Double.parseDouble(bundle.getString("lat")), Double.parseDouble(bundle.getString("lon")));
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
		map.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.location_demo, menu);
		return true;
	}

}
