/*
 * Reads the device's last known fix and saves its latitude and longitude as strings. It then turns
 * the fix into a city through the platform Geocoder and keeps it in a static field for other
 * screens to read.
 */
package com.example.yuyue;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * 定位工具：取手机最后一次的位置，保存经纬度，并把所在城市放在cityName
 */
public class LocationUtils {
	static String cityName;

	public void getCNBylocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// The network fix is tried first, and GPS only when it is absent. With neither, the method
		// returns before writing preferences, so earlier values stay.
		Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (location == null) {
			return;
		}
		//保存经纬度，Activitylist按距离排序时读取
		SharedPreferences.Editor editor = context.getSharedPreferences("SP", Context.MODE_PRIVATE).edit();
		editor.putString("lat", String.valueOf(location.getLatitude()));
		editor.putString("lon", String.valueOf(location.getLongitude()));
		editor.commit();
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				// Only one address is requested. cityName keeps its old value when geocoding
				// throws or returns nothing.
				cityName = addresses.get(0).getLocality();
			}
		} catch (IOException e) {
			Log.e("location", "geocoder failed", e);
		}
	}
}
