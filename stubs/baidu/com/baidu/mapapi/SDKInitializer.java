/* Stand-in for the Baidu Map SDK, whose native map engine cannot run on the JVM: only the members the app calls. */
package com.baidu.mapapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/** The key check with Baidu's licence server: this stand-in always refuses, as the real check does without a key. */
public class SDKInitializer {
	public static void initialize(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				context.sendBroadcast(new Intent("permission check error"));
			}
		});
	}
}
