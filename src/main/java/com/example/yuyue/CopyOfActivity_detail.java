/*
 * Builds a detail view for one record: the constructor inflates the layout, sends a
 * "getactivitydetail" request through an anonymous Post, and when haveresult fires it parses the
 * first row of the "Table" array into a text view and keeps its lat and lon. Two buttons then open
 * LocationDemo or TwoActivity, each receiving lat and lon in a Bundle. Until the response has been
 * parsed, those fields are still null and go into the Bundle as null.
 */
package com.example.yuyue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CopyOfActivity_detail {
	TextView tv1;
	String lat,lon;
	View detail;
	Post post;
	Context context;
	String id;

	CopyOfActivity_detail(Context ct, String id) {
		context = ct;
		detail = LayoutInflater.from(context).inflate(R.layout.activity_activity_detail, null);
		tv1 = (TextView) detail.findViewById(R.id.tv1);
		// The callback reads only row 0 of "Table". If the JSON is malformed or a key is missing,
		// getString throws, the stack trace is printed and tv1 keeps its old text.
		post = new Post() {
			@Override
			public void haveresult(String result, int load, int errorcode) {
				super.haveresult(result, load, errorcode);
				Log.i("1", result);
				try {
					JSONObject jo = new JSONObject(result);
					JSONArray ja = jo.getJSONArray("Table");
					JSONObject jo2 = ja.getJSONObject(0);
					String id = jo2.getString("ID");
					String com_ID = jo2.getString("com_ID");
					String com_name = jo2.getString("com_name");
					String date = jo2.getString("date");
					String name = jo2.getString("name");
					String about = jo2.getString("about");
					String type = jo2.getString("type");
					String money = jo2.getString("money");
					String people = jo2.getString("people");
			        // Kept in fields rather than locals because gomap and yuyue read them later,
			        // outside this callback.
			        lat = jo2.getString("lat");//string类型的纬度
			        lon = jo2.getString("lon");//string类型的经度
					tv1.setText(id + "\n" + com_ID + "\n" + com_name + "\n" + date + "\n" + name + "\n" + about + "\n"
							+ type + "\n" + money + "\n" + people + "\n");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Log.i("id", id);
		post.send("getactivitydetail", "id=" + id, 0, 0);
		
		Button b1=(Button) detail.findViewById(R.id.button1);
		Button b2=(Button) detail.findViewById(R.id.button2);
		b1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				yuyue(arg0);
			}
			
		});
		b2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				gomap(arg0);
			}
			
		});	
	}
	
	public void gomap(View view){
		Intent it=new Intent();
		Bundle bdl=new Bundle();

		bdl.putString("lat", lat);
		bdl.putString("lon", lon);
		it.putExtras(bdl);
		it.setClass(context, LocationDemo.class);
		context.startActivity(it);
	}
	
	public void yuyue(View view){
		Intent it=new Intent();
		Bundle bdl=new Bundle();
		bdl.putString("lat", lat);
		bdl.putString("lon", lon);
		it.putExtras(bdl);
		it.setClass(context, TwoActivity.class);
		context.startActivity(it);
	}
}
