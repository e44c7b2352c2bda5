/*
 * Background service that, every 30 seconds starting at once, sends the stored USER_ID to
 * "gettuisong" and turns a non-"0" reply into a notification. The reply is read as JSON, and the
 * first row of its "Table" array supplies the activity id and text. Tapping the notification opens
 * MainActivity with that id in the "id" extra. The polling Timer is static and shared across
 * service instances; onDestroy cancels it and clears the field so the next onCreate builds a new
 * one.
 */
package com.example.yuyue;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class atservice extends Service {
	Post gettuisong;
	private NotificationManager nm;
	String id;
	/**
	 * Static, so a service created again reuses a live timer; it is set back to null on destroy
	 * because a cancelled Timer cannot take new tasks.
	 */
	static Timer timer = null;
	public static final String ACTION = "com.example.yuyue.atservice";

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can be started but not bound.
		return null;
	}

	// Service被启动的时候调用
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	// Service被创建的时候调用
	@Override
	public void onCreate() {

		gettuisong = new Post() {

			@Override
			public void haveresult(String tx, int tag, int code) {
				Log.i("service","aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				Log.i("service","aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				Log.i("service","aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				Log.i("service","aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				Log.i("service","aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				Log.i("service","aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				Log.i("service","aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				Log.i("service","aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				Log.i("service","aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				super.haveresult(tx, tag, code);
				String s1 = tx.replaceAll("\r|\n", "");
				// A reply of "0" means there is nothing to notify.
				if (!s1.equals("0")) {
					JSONObject obj;
					try {
						obj = new JSONObject(s1).getJSONArray("Table")
								.getJSONObject(0);

						String activityid = obj.getString("activityid");
						String about = obj.getString("about");
						nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

						Notification n = new Notification();
						n.icon = R.drawable.appicon;
						n.tickerText = "附近有您感兴趣的活动";
						n.when = System.currentTimeMillis();
						n.defaults |= Notification.DEFAULT_SOUND;
						n.sound = Uri.withAppendedPath(
								MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
								"6");
						n.flags = Notification.FLAG_AUTO_CANCEL;
						Intent intent = new Intent(atservice.this,
								MainActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", activityid);
						intent.putExtras(bundle);
						// Request code 0 and FLAG_UPDATE_CURRENT reuse one PendingIntent and
						// replace its extras, so the newest activity id is the one opened.
						n.contentIntent = PendingIntent.getActivity(atservice.this,
								0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
						n.extras.putCharSequence(Notification.EXTRA_TITLE, "附近有您感兴趣的活动");
						n.extras.putCharSequence(Notification.EXTRA_TEXT, about);
						// Notification id 1 is fixed, so each new notification replaces the one
						// shown before.
						nm.notify(1, n);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
				// Read on every tick, so a login that changes USER_ID takes effect on the next
				// poll; "0" is sent while none is stored.
				id = sp.getString("USER_ID", "0");
				gettuisong.send("gettuisong", "id=" + id, 0, 0);
				Log.i("service",id);
				Log.i("service",id);
				Log.i("service",id);
				Log.i("service",id);
				Log.i("service",id);
				Log.i("service",id);
			}
		}, 0, 30000);

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Cancelling stops the polling; clearing the field lets the next onCreate create a new
		// timer.
		timer.cancel();
		timer = null;
		super.onDestroy();
	}

}
