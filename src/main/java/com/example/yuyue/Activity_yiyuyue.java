/*
 * Shows an activity's details alongside a QR code built from the stored user id and the activity
 * id. onCreate reads the id from the Intent and requests the details through a Post, whose
 * callback fills the text views and images. It then draws a 600-by-600 QR code. yuyue(View) runs
 * the same login-then-book sequence: Userlogin stores the user id in the "SP" preferences, and a
 * second Post shows the reply as a toast. gomap passes the coordinates from the detail reply to
 * LocationDemo.
 */
package com.example.yuyue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_yiyuyue extends Activity {
	
	DisplayImageOptions options;
	
	Post post;
	Post yuyue;
	Post login;
	Post register;
	String id;
	
	TextView tv1;
	TextView tv2;
	TextView tv3;
	TextView tv4;
	TextView tv5;
	TextView tv6;
	TextView tv7;
	TextView comname;
	RoundImageView comhead;
	ImageView activity_pic;
	LinearLayout mainlayout;
	
	String lat;
	String lon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_yiyuyue);
		
		tv1=(TextView)findViewById(R.id.tv1);
		tv2=(TextView)findViewById(R.id.tv2);
		tv3=(TextView)findViewById(R.id.tv3);
		tv4=(TextView)findViewById(R.id.tv4);
		tv5=(TextView)findViewById(R.id.tv5);
		tv6=(TextView)findViewById(R.id.tv6);
		tv7=(TextView)findViewById(R.id.tv7);
		comname=(TextView)findViewById(R.id.com_name);
		comhead=(RoundImageView)findViewById(R.id.com_head);
		activity_pic=(ImageView)findViewById(R.id.activity_pic);
		mainlayout=(LinearLayout)findViewById(R.id.mainlayout);
		
		post=new Post(){
			@Override
			public void haveresult(String tx, int tag, int code) {
				super.haveresult(tx, tag, code);		
				Log.i("1", tx);
				JSONObject jsonObject;
				JSONArray infoJSON;
				try {
					jsonObject = new JSONObject(tx);
					infoJSON = jsonObject.getJSONArray("Table");
					JSONObject obj = infoJSON.getJSONObject(0);
					String id=obj.getString("ID");
					String com_ID=obj.getString("com_ID");
					String com_name=obj.getString("com_name");
					String date=obj.getString("date");
					String time=obj.getString("time");
					String name=obj.getString("name");
					String about=obj.getString("detail");
					String type=obj.getString("type");
					String money=obj.getString("money");
					String people=obj.getString("people");
					String address=obj.getString("address");
					// Converts an eight-character date: "abcdefgh" becomes "abcd年ef月gh日". The
					// second insert uses index 7 because the first one shifted the text by one.
					StringBuffer dateBuffer=new StringBuffer(date);
					dateBuffer.insert(4, "年");
					dateBuffer.insert(7, "月");
					dateBuffer.append("日");
					lat=obj.getString("lat");
					lon=obj.getString("lon");
					
					tv1.setText(name);
					tv2.setText(dateBuffer+time);
					tv3.setText(address);
					// Only the limit is shown here, not a booked/limit pair.
					tv4.setText(people);
					tv5.setText(money);
					tv6.setText(type);
					tv7.setText(about);
					comname.setText(com_name);
					
					ImageLoader imageLoader = ImageLoader.getInstance();
					ImageLoaderConfiguration configuration = ImageLoaderConfiguration
							.createDefault(Activity_yiyuyue.this);
					imageLoader.init(configuration);
					imageLoader.displayImage("http://203.0.113.10/file/activity/head/"+id+"/"+id+".jpg", activity_pic, options);
					imageLoader.displayImage("http://203.0.113.10/file/company/head/"+com_ID+"/"+com_ID+".jpg", comhead, options);
				} catch (JSONException e) {
					SharedPreferences sp = getSharedPreferences("SP",
							android.content.Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("OBJ1_MAIN" + String.valueOf(tag)
							+ "_SHULIANG", 0);
					editor.commit();
					e.printStackTrace();
				}
			}
		};
		
		yuyue=new Post(){
			@Override
			public void haveresult(String tx, int tag, int code) {
				super.haveresult(tx, tag, code);		
				// Expects status|message once CR and LF are removed. Both branches show temp[1],
				// so a reply with no '|' throws ArrayIndexOutOfBoundsException.
				String s1=tx.replaceAll("\r|\n", ""); 
				Log.i("1", s1);
				String[] temp=s1.split("[|]");
				if(temp[0].equals("success")){
					Toast.makeText(Activity_yiyuyue.this, temp[1], Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(Activity_yiyuyue.this, temp[1], Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		// Requires an "id" string extra in the launching Intent.
		id=getIntent().getExtras().getString("id");
		Log.i("id", id);
		post.send("getactivitydetail", "id="+id, 0, 0);
		SharedPreferences sp = getSharedPreferences("SP",
				android.content.Context.MODE_PRIVATE);
		// "0" is returned when no user id has been stored yet, so the QR code then carries
		// userid=0.
		String usid=sp.getString("USER_ID", "0");
		ImageView erweima=(ImageView)findViewById(R.id.imageView1);
		// With USER_ID "7" and id "5", the encoded text is "userid=7&activityid=5". If encoding
		// fails, createQRImage returns null and the view is cleared.
		erweima.setImageBitmap(createQRImage("userid="+usid+"&activityid="+id,600,600));
		new showimg(this,id){
			/**
			 * 完成加载图片的回调函数
			 * @param linear 包含图片的布局
			 */
			@Override
			public void initcomplete(LinearLayout  linear){
				super.initcomplete(linear);
				// Inserts the image layout at childCount-1, just above the last child, so that
				// child stays last.
				mainlayout.addView(linear, mainlayout.getChildCount()-1);
			}
		};
	}
	
	/**
	 * Accepts a View so it can act as a click handler. lat and lon stay null until the detail
	 * reply has been parsed.
	 */
	public void gomap(View view){
		Intent it=new Intent();
		Bundle bundle=new Bundle();
		bundle.putString("lat",lat);
		bundle.putString("lon",lon);
		it.putExtras(bundle);
		it.setClass(this, LocationDemo.class);
		startActivity(it);
	}
	
	/**
	 * Logs in with login() when the stored USER_ID is "0" or absent, and with autologin()
	 * otherwise. The callback stores the reply's second '|' field as USER_ID and then sends the
	 * booking.
	 */
	public void yuyue(View view){
		Userlogin login=new Userlogin(this){
			@Override
			void loginhaveresoult(String tx) {
				super.loginhaveresoult(tx);
				SharedPreferences sp = context.getSharedPreferences("SP",
						android.content.Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("USER_ID", tx.split("[|]")[1]);
				editor.commit();
				yuyue.send("yuyue", "userid="+tx.split("[|]")[1]+"&activityid="+id, 0, 0);
			}
		};
		SharedPreferences sp = getSharedPreferences("SP",
				android.content.Context.MODE_PRIVATE);
		if(sp.getString("USER_ID", "0").equals("0")){
			login.login();
		}else{
			login.autologin();
		}
	}
	
	/**
	 * Returns null for an empty or null url or on a WriterException. Otherwise each matrix module
	 * becomes an opaque black or white pixel at index y*width+x.
	 */
	public static Bitmap createQRImage(String url,final int width ,final int height){ 
	    try { 
	        //判断URL合法性 
	        if (url == null || "".equals(url) ||url.length() < 1) { return null;} 
	        Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>(); 
	        hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); 
	        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); 
	        BitMatrix  bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst); 
	        
	        int[] pixels = new int[width * height]; 
	        //下面这里按照二维码的算法，逐个生成二维码的图片， 
	        //两个for循环是图片横列扫描的结果 
	        for (int y = 0; y < height; y++) {
	            for (int x = 0; x < width; x++) { 
	                if (bitMatrix.get(x, y)) { 
	                    pixels[y * width + x] = 0xff000000; 
	                } else { 
	                	pixels[y * width + x] = 0xffffffff; 
	                } 
	               } 
	           } 
	       
	        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 
	        //通过像素点来设置图片 
	    	bitmap.setPixels(pixels, 0, width, 0, 0, width, height); 
	    
	        return bitmap; 
	    } catch (WriterException e) { 
	        e.printStackTrace(); 
	    	} 
	        return null; 
	        } 
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_yiyuyue, menu);
		return true;
	}

}
