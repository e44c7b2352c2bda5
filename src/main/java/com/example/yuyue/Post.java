/*
 * Each send runs on its own new thread, so several requests can be in flight at once. Their
 * replies may reach haveresult in any order, and tag and code travel unchanged so one override can
 * tell them apart.
 */
package com.example.yuyue;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向web服务提交表单并取回结果。
 * send在新线程上把params（已是表单格式）以UTF-8 POST到服务器的method，
 * 读完回复后在主线程上以相同的tag和code调用haveresult。
 */
public class Post {
	/**
	 * Bound to the main looper, so haveresult runs on the UI thread whichever thread called send.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 服务器回复后在主线程上调用，由调用者重写
	 */
	public void haveresult(String response, int tag, int code) {

	}

	public void send(final String method, final String params, final int tag, final int code) {
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL("http://203.0.113.10/" + method).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream os = conn.getOutputStream();
					os.write(params.getBytes("UTF-8"));
					os.close();
					InputStream is = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					int n;
					while ((n = is.read(buf)) > 0) {
						bos.write(buf, 0, n);
					}
					is.close();
					conn.disconnect();
					// The body is decoded only after every chunk is collected, so a multi-byte
					// UTF-8 character split across two 1024-byte reads stays intact.
					final String response = bos.toString("UTF-8");
					handler.post(new Runnable() {
						public void run() {
							haveresult(response, tag, code);
						}
					});
				} catch (Exception e) {
					//请求失败只记录，超时由调用者的计时器报告
					Log.e("Post", method + " failed", e);
				}
			}
		}).start();
	}
}
