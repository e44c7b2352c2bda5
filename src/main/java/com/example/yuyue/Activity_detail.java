/*
 * Shows the details of one activity and lets the user book or share it. onCreate reads the
 * activity id from the launching Intent and requests the details through a Post. Its haveresult
 * callback fills the text views, loads the activity and company images, and only then wires the
 * booking, share and company-logo buttons. Booking goes through yuyue(): Userlogin logs the user
 * in, the returned user id is stored in the "SP" preferences, and a second Post sends the booking,
 * whose reply appears as a toast. Sharing posts a web-page message to WeChat through the IWXAPI
 * registered at the top of onCreate.
 */
package com.example.yuyue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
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
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_detail extends Activity {
	
	/**
	 * Used for both image loads: it shows the loading drawable until the download finishes, caches
	 * in memory and on disk, and decodes as RGB_565, which takes two bytes per pixel instead of
	 * four.
	 */
	DisplayImageOptions options=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading)
	        .cacheInMemory(true)
	        .cacheOnDisk(true)
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .build();
	
	Post post;
	Post yuyue;
	Post login;
	Button yuyuebtn;
	Button fxbtn;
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
	
	IWXAPI api;
	
	/**
	 * Filled by the detail reply and null until it arrives, so gomap called earlier passes null
	 * extras.
	 */
	String lat;
	String lon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_detail);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		yuyuebtn=(Button)findViewById(R.id.yuyuebtn);
		fxbtn=(Button)findViewById(R.id.fxbtn);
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
					// These finals shadow the id field so that the listeners below can capture
					// this reply's values.
					final String id=obj.getString("ID");
					final String com_ID=obj.getString("com_ID");
					final String com_name=obj.getString("com_name");
					String date=obj.getString("date");
					String time=obj.getString("time");
					final String name=obj.getString("name");
					final String about=obj.getString("detail");
					String type=obj.getString("type");
					String money=obj.getString("money");
					String people=obj.getString("people");
					String nowpeople=obj.getString("nowpeople");
					String address=obj.getString("address");
					// Converts an eight-character date to the Chinese form. "abcdefgh" becomes
					// "abcd年efgh"; index 7 then falls after the next two characters, giving
					// "abcd年ef月gh", and 日 is appended. The index is 7 and not 6 because the first
					// insert shifted the text by one.
					StringBuffer dateBuffer=new StringBuffer(date);
					dateBuffer.insert(4, "年");
					dateBuffer.insert(7, "月");
					dateBuffer.append("日");
					lat=obj.getString("lat");
					lon=obj.getString("lon");
					
					tv1.setText(name);
					tv2.setText(dateBuffer+time);
					tv3.setText(address);
					tv4.setText(nowpeople+"/"+people);
					tv5.setText(money);
					tv6.setText(type);
					tv7.setText(about);
					comname.setText(com_name);
					
					// When the booked count has reached the limit, as in 30/30, the count turns
					// red and the button shows a full message but gets no listener. Otherwise, as
					// in 12/30, tapping the button calls yuyue().
					if(Integer.valueOf(nowpeople)>=Integer.valueOf(people)){
						tv4.setTextColor(Color.rgb(255, 0, 0));
						yuyuebtn.setText("该活动预约人数已满");
					}else{
						yuyuebtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								yuyue();
							}
						});
					}
					
					// Set only after a reply parses, so the share button does nothing before then.
					// The shared link carries the id from the reply.
					fxbtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(!api.isWXAppInstalled()) {
								Toast.makeText(Activity_detail.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
							} else {
								WXWebpageObject webpage = new WXWebpageObject();
								webpage.webpageUrl="http://www.booking.example/getuserapp.aspx?id="+id;
								WXMediaMessage msg = new WXMediaMessage(webpage);
								msg.title = name;
								msg.description = "kuailaiyuyueba";
								Bitmap thumb =  BitmapFactory.decodeResource(getResources(), R.drawable.appicon_old);
								
								msg.thumbData = Bitmap2Bytes(thumb);
								
								SendMessageToWX.Req req = new SendMessageToWX.Req();
								req.transaction = String.valueOf(System.currentTimeMillis());
								req.message = msg;
								// WXSceneTimeline posts to the timeline rather than to a chat.
								req.scene = SendMessageToWX.Req.WXSceneTimeline;
								api.sendReq(req);
						}
						}
					});
					
					ImageLoader imageLoader = ImageLoader.getInstance();
					ImageLoaderConfiguration configuration = ImageLoaderConfiguration
							.createDefault(Activity_detail.this);
					imageLoader.init(configuration);
					imageLoader.displayImage("http://203.0.113.10/file/activity/head/"+id+"/"+id+".jpg", activity_pic, options);
					imageLoader.displayImage("http://203.0.113.10/file/company/head/"+com_ID+"/"+com_ID+".jpg", comhead, options);
					
					// Opens Comdetail with the company id under the "id" extra. Like the other
					// listeners, it exists only after a successful reply.
					comhead.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent it=new Intent();
							Bundle bundle=new Bundle();
							bundle.putString("id",com_ID);
							it.putExtras(bundle);
							it.setClass(Activity_detail.this, Comdetail.class);
							startActivity(it);
						}
					});
				} catch (JSONException e) {
					// On a parse failure, the counter "OBJ1_MAIN"+tag+"_SHULIANG" is reset to 0.
					// With tag 0 from the send below, the key is "OBJ1_MAIN0_SHULIANG".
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
				// The reply is read as status|message after CR and LF are removed. Both branches
				// show temp[1], so a reply with no '|' throws ArrayIndexOutOfBoundsException.
				String s1=tx.replaceAll("\r|\n", ""); 
				Log.i("1", s1);
				String[] temp=s1.split("[|]");
				if(temp[0].equals("success")){
					Toast.makeText(Activity_detail.this, temp[1], Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(Activity_detail.this, temp[1], Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		// The activity must be started with an "id" string extra, because getExtras() returns null
		// when there are no extras.
		id=getIntent().getExtras().getString("id");
		Log.i("id", id);
		post.send("getactivitydetail", "id="+id, 0, 0);
		new showimg(this,id){
			/**
			 * 完成加载图片的回调函数
			 * @param linear 包含图片的布局
			 */
			@Override
			public void initcomplete(LinearLayout  linear){
				super.initcomplete(linear);
				// The index childCount-1 puts the image layout just above the last child. With 5
				// children it goes to index 4, and the former last child stays last.
				mainlayout.addView(linear, mainlayout.getChildCount()-1);
			}
		};
	}
	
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
	 * A USER_ID of "0", which is also the default when none is stored, calls login(); any other
	 * value calls autologin(). The reply's second '|' field is saved as USER_ID before the booking
	 * request is sent, so later taps take the autologin path.
	 */
	public void yuyue(){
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
	 * Returns null for a null or empty url, or when encoding fails. The url is encoded as UTF-8
	 * with error-correction level H, then copied row by row: set modules become opaque black and
	 * the others opaque white. Pixel (x, y) sits at y*width+x, so with width 600 the point x=2,
	 * y=1 is index 602.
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
	
	private String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * PNG is lossless, so the quality value 100 does not change the output bytes.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_detail, menu);
		return true;
	}

}
