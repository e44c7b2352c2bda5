/*
 * Shows one company's details. onCreate takes the ID from the launching intent and sends a
 * getcomdetail request. The post_user callback fills six text fields and the name label from the
 * first row of the returned Table. It then loads the background and head images, whose URLs are
 * built from that row's ID.
 */
package com.example.yuyue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comdetail extends Activity {
	Post post_user;
	TextView tv1,tv2,tv3,tv4,tv5,tv6,user_name;
	String id;
	RoundImageView user_head;
	ImageView activity_pic;
	/**
	 * Images show a loading placeholder while they load, are cached neither in memory nor on disk,
	 * and decode as RGB_565, which uses two bytes per pixel instead of four.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.loading_head)
	.cacheInMemory(false).cacheOnDisk(false)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comdetail);
		tv1=(TextView) findViewById(R.id.tv1);
		tv2=(TextView) findViewById(R.id.tv2);
		tv3=(TextView) findViewById(R.id.tv3);
		tv4=(TextView) findViewById(R.id.tv4);
		tv5=(TextView) findViewById(R.id.tv5);
		tv6=(TextView) findViewById(R.id.tv6);
        user_name=(TextView) findViewById(R.id.user_name);
		user_head = (RoundImageView) findViewById(R.id.user_head);
		activity_pic = (ImageView) findViewById(R.id.activity_pic);
		// 布局元素--控件定义
		TextView backButton = (TextView) findViewById(R.id.first2_fanhui);

		// 监听事件
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});
		post_user = new Post() {
			@SuppressWarnings("static-access")
			public void haveresult(String tx, int tag, int code) {
				super.haveresult(tx, tag, code);
				Log.i("1", tx);
				try {
					
					JSONObject fromServer = new JSONObject(tx);
					JSONArray infoJSON = fromServer.getJSONArray("Table");
						// Only the first row is read; a missing key, or a missing or empty Table,
						// throws JSONException and leaves the remaining views unchanged.
						JSONObject obj = infoJSON.getJSONObject(0);
						String id=obj.getString("ID");
						String comname= obj.getString("comname");
						String paper= obj.getString("paper");
						String address= obj.getString("address");
						String tel= obj.getString("tel");
						String com_tel= obj.getString("com_tel");
						String about= obj.getString("about");
						tv1.setText(comname);
						tv2.setText(paper);
						tv3.setText(address);
						tv4.setText(tel);
						tv5.setText(com_tel);
						tv6.setText(about);
						user_name.setText(comname);
						// The shared loader is given a default configuration on each response,
						// before any image is requested.
						ImageLoader imageLoader = ImageLoader.getInstance();
						ImageLoaderConfiguration configuration = ImageLoaderConfiguration
								.createDefault(Comdetail.this);
						imageLoader.init(configuration);
						// The ID appears twice in each path; for example ID 7 gives
						// .../back/7/7.jpg and .../head/7/7.jpg.
						imageLoader.displayImage("http://203.0.113.10/file/company/back/"
								+ id
								+ "/" + id + ".jpg", activity_pic, options);
						imageLoader.displayImage("http://203.0.113.10/file/company/head/"
								+ id
								+ "/" + id + ".jpg", user_head, options);
				} catch (JSONException e)
					{
					e.printStackTrace();
				}
			}
		};
		Intent intent = this.getIntent();
	     Bundle bundle = intent.getExtras();
	     // Requires an "id" extra in the launching intent; it is the key for the request and is
	     // sent unencoded as the id parameter.
	     id=bundle.getString("id");
	     initusermessage(id);
	     Log.i("id", id);
	}

	private void initusermessage(String user_id) {
		post_user.send("getcomdetail",
				"id=" + user_id,
				0, 0);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.comdetail, menu);
		return true;
	}

}
