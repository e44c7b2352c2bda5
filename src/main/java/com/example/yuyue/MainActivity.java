/*
 * Runs the app's main four-tab screen: a home activity list, a second activity list, the user's
 * reservations and the user's profile. Two welcome images are faded out by timer tasks that post
 * to a main-thread handler. Each web request goes through its own Post object, whose haveresult
 * override fills a set of parallel name/about/image/id lists and then binds or refreshes that
 * tab's adapter. Tabs two to four load lazily on first selection, guarded by the tab*init flags.
 * Tabs three and four first run a Userlogin flow that stores USER_ID in the "SP" preferences,
 * which later requests read. A version check can download an update package, and the package is
 * opened for install only if it carries this app's own signature.
 */
package com.example.yuyue;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout's button handlers (yiwancheng, weiwancheng, logout, menu1 to menu8, login and the
 * others taking a View) are public so the layout can bind them by name.
 */
public class MainActivity extends Activity {
	private static final String LTAG = MainActivity.class.getSimpleName();
	TextView city;

	/**
	 * One ListView per list tab: listView on tab1, listView_free on tab2 and listView_yuyue on
	 * tab3.
	 */
	private ListView listView, listView_free,listView_yuyue;
	private SwipeRefreshLayout swipeRefreshLayout, swipeRefreshLayout_free, swipeRefreshLayout_yuyue;

	/**
	 * Within each suffix group the four lists are parallel, so index i in the name, about, image
	 * URL and id lists describes the same row. Each Post callback clears all four of its group and
	 * refills them together.
	 */
	private ArrayList<String> arrayList,arrayList_free,arrayList_yuyue;
	private ArrayList<String> arrayListabout,arrayListabout_free,arrayListabout_yuyue;
	private ArrayList<String> arrayListimg,arrayListimg_free,arrayListimg_yuyue;
	private ArrayList<String> arrayListid,arrayListid_free,arrayListid_yuyue;
	private ListViewAdapter adapter;
	private ListViewAdapter_free adapter_free;
	private ListViewAdapter_yuyue adapter_yuyue;

	Button wwc,ywc;
	/**
	 * Selects the reservation endpoint in initData_yuyue: 0 means not completed and 1 means
	 * completed. It starts at 1, is changed only by the weiwancheng and yiwancheng buttons, and is
	 * reused by the reservation swipe refresh.
	 */
	int iscomplete = 1;
	/**
	 * First-visit guards for tabs two to four. tab2init is set as soon as the first load is sent.
	 * tab3init and tab4init are set only inside a successful login callback, and logout clears
	 * them, so the next visit to those tabs runs the login again.
	 */
	boolean tab2init = false,tab3init=false,tab4init=false;

	Post post_free,post_yuyue,post_user,post_main,post_version;
	ProgressDialog proDialog;
	public List<ImageView> imageList =new ArrayList<ImageView>();
	/**
	 * Overlays that hide tab content until login. A successful login hides both of them, and
	 * logout shows them again.
	 */
	ImageView cover1,cover2;
	ImageView welcome1,welcome2;
	
	TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8;
	TextView user_name;
	RoundImageView user_head;
	Timer timer;
	
	/**
	 * Created on the UI thread, so handleMessage runs on the main looper and the fade animations
	 * can touch views. Message 1 fades welcome2 and message 2 fades welcome1.
	 */
	final Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					welcome(welcome2);
					break;
				case 2:
					welcome(welcome1);
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	//启动0.5秒后淡出第二张欢迎图
	TimerTask task1 = new TimerTask() {
		// Runs on the Timer's own thread, where views must not be touched, so it only hands
		// message 1 to the handler.
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	//启动2秒后淡出第一张欢迎图
	TimerTask task2 = new TimerTask() {
		// Same as task1 but sends message 2. It is scheduled later, so the second image fades
		// before the first.
		public void run() {
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Startup order matters here. The Post objects and tab listener are built first, the list
		// fields are allocated next, and only then does initData_main(0) send the first request.
		super.onCreate(savedInstanceState);
		
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.main);
		// Deep link through an extra: a non-empty "id" opens the detail screen on top. On a normal
		// launch getExtras() or the "id" lookup yields null and the equals call throws, and the
		// empty catch turns that into a silent skip.
		try {
			String activityid = getIntent().getExtras().getString("id");
			if (!activityid.equals("")) {
				Intent it = new Intent();
				Bundle bd = new Bundle();
				bd.putString("id", activityid);
				it.putExtras(bd);
				it.setClass(MainActivity.this, Activity_detail.class);
				startActivity(it);}
		} catch (Exception e) {
		}
		try {
			
			// Deep link through the launch URI's "id" query parameter, with the same
			// skip-on-exception rule. If both the extra and the URI carry an id, two detail
			// screens are started.
			Uri uri = getIntent().getData();
			String activityid = uri.getQueryParameter("id");
			if (!activityid.equals("")) {
				Intent it = new Intent();
				Bundle bd = new Bundle();
				bd.putString("id", activityid);
				it.putExtras(bd);
				it.setClass(MainActivity.this, Activity_detail.class);
				startActivity(it);}
		} catch (Exception e) {
		}
		
		cover1 = (ImageView) findViewById(R.id.cover1);
		cover2 = (ImageView) findViewById(R.id.cover2);
		welcome1 = (ImageView) findViewById(R.id.imageView1);
		welcome2 = (ImageView) findViewById(R.id.imageView2);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv6 = (TextView) findViewById(R.id.tv6);
		tv7 = (TextView) findViewById(R.id.tv7);
		tv8 = (TextView) findViewById(R.id.tv8);
		user_name = (TextView) findViewById(R.id.user_name);
		user_head = (RoundImageView) findViewById(R.id.user_head);
		

		
		// Listens for the two SDK status actions that SDKReceiver handles. The receiver is
		// unregistered in onDestroy.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);
		
		TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
		// setup() must run before addTab when the TabHost is found with findViewById instead of
		// being hosted by a TabActivity.
		tabHost.setup();
		
		ywc = (Button) findViewById(R.id.yiwancheng);
		wwc = (Button) findViewById(R.id.weiwancheng);
		
		// setPackage limits the service intent to this app, so the action name resolves only
		// against this app's own components.
		startService(new Intent("com.example.yuyue.atservice").setPackage(getPackageName()));
		
		//请求web，显示免费活动列表
		post_free = new Post() {	
			@Override
			public void haveresult(String response, int tag, int code) {
				super.haveresult(response, tag, code);
				Log.i("1", response);

				// Clearing first means each response replaces the list rather than appending to
				// it. If parsing fails part way, the rows added before the failure stay.
				try {
					// 返回JSON数组
					arrayList_free.clear();
					arrayListabout_free.clear();
					arrayListimg_free.clear();
					arrayListid_free.clear();
					JSONArray infoJSON = (new JSONObject(response)).getJSONArray("Table");
					for (int i = 0; i < infoJSON.length(); i++) {
						JSONObject obj = infoJSON.getJSONObject(i);
						String id = obj.getString("ID");
						String name = obj.getString("name");
						String about = obj.getString("about");
						
						// The image URL is built from the ID, which is used both as the folder and
						// as the file name. For example, ID 7 gives a path ending in head/7/7.jpg.
						Log.i("img", "http://203.0.113.10/file/activity/head/" + id + "/" + id + ".jpg");

						arrayList_free.add(name);
						arrayListabout_free.add(about);
						arrayListimg_free.add("http://203.0.113.10/file/activity/head/" + id + "/" + id + ".jpg");
						arrayListid_free.add(id);
					}
				} catch (JSONException e) {
					//JSON出错 数量记为0
					SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("OBJ1_MAIN" + String.valueOf(tag) + "_SHULIANG", 0);
					editor.commit();
					e.printStackTrace();
				}

				// listview 适配
				if (tag == 0) {
					adapter_free = new ListViewAdapter_free(MainActivity.this, arrayList_free, arrayListimg_free,
							arrayListabout_free);
					listView_free.setAdapter(adapter_free);
				} else {
					adapter_free.notifyDataSetChanged();
				}

			}

		};

		//请求web，显示已预约
		post_yuyue = new Post() {	
			@Override
			public void haveresult(String response, int tag, int code) {
				super.haveresult(response, tag, code);
				Log.i("1", response);
				// Same parse as the second-tab callback, but into the reservation lists. Rows here
				// are opened by position without any offset, as the click handler further down
				// shows.
				try {
					// 返回JSON数组
					arrayList_yuyue.clear();
					arrayListabout_yuyue.clear();
					arrayListimg_yuyue.clear();
					arrayListid_yuyue.clear();
					JSONArray infoJSON = (new JSONObject(response)).getJSONArray("Table");
					for (int i = 0; i < infoJSON.length(); i++) {
						JSONObject obj = infoJSON.getJSONObject(i);
						String id = obj.getString("ID");
						String name = obj.getString("name");
						String about = obj.getString("about");
						Log.i("img", "http://203.0.113.10/file/activity/head/" + id + "/" + id + ".jpg");

						arrayList_yuyue.add(name);
						arrayListabout_yuyue.add(about);
						arrayListimg_yuyue.add("http://203.0.113.10/file/activity/head/" + id + "/" + id + ".jpg");
						arrayListid_yuyue.add(id);
					}
				} catch (JSONException e) {
					//JSON出错 数量记为0
					SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("OBJ1_MAIN" + String.valueOf(tag) + "_SHULIANG", 0);
					editor.commit();
					e.printStackTrace();
				}
				if (tag == 0) {
					adapter_yuyue = new ListViewAdapter_yuyue(MainActivity.this, arrayList_yuyue, arrayListimg_yuyue,
							arrayListabout_yuyue);
					listView_yuyue.setAdapter(adapter_yuyue);
				} else {
					adapter_yuyue.notifyDataSetChanged();
				}

			}

		};

		//请求web，显示主页
		post_main = new Post() {	
			@Override
			public void haveresult(String response, int tag, int code) {
				super.haveresult(response, tag, code);
				Log.i("1", response);
				// Same parse again, filling the home-tab lists that listView's click handler
				// indexes with an offset of three.
				try {
					arrayList.clear();
					arrayListabout.clear();
					arrayListimg.clear();
					arrayListid.clear();
					JSONArray infoJSON = (new JSONObject(response)).getJSONArray("Table");
					for (int i = 0; i < infoJSON.length(); i++) {
						JSONObject obj = infoJSON.getJSONObject(i);
						String id = obj.getString("ID");
						String name = obj.getString("name");
						String about = obj.getString("about");
						Log.i("img", "http://203.0.113.10/file/activity/head/" + id + "/" + id + ".jpg");
						arrayList.add(name);
						arrayListabout.add(about);
						arrayListimg.add("http://203.0.113.10/file/activity/head/" + id + "/" + id + ".jpg");
						arrayListid.add(id);
					}
				} catch (JSONException e) {
					//JSON出错 数量记为0
					SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("OBJ1_MAIN" + String.valueOf(tag) + "_SHULIANG", 0);
					editor.commit();
					e.printStackTrace();
				}
				
				if (tag == 0) {
					adapter = new ListViewAdapter(MainActivity.this, arrayList, arrayListimg, arrayListabout);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

			}

		};
		
		//请求web，显示用户信息
		post_user = new Post() {
			
			@Override
			public void haveresult(String response, int tag, int code) {
				super.haveresult(response, tag, code);
				Log.i("1", response);
				// Only the first row of "Table" is used. An empty table, or any missing key
				// including ID, throws a JSONException, and the catch leaves every profile view as
				// it was.
				try {
					JSONArray infoJSON = (new JSONObject(response)).getJSONArray("Table");
					JSONObject obj = infoJSON.getJSONObject(0);
					obj.getString("ID");
					String username = obj.getString("username");
					String truename = obj.getString("truename");
					String port = obj.getString("port");
					String sex = obj.getString("sex");
					String tel = obj.getString("tel");
					String de = obj.getString("de");
					String zhi = obj.getString("zhi");
					String ti = obj.getString("ti");
					String about = obj.getString("about");
					tv1.setText(truename);
					tv2.setText(port);
					tv3.setText(sex);
					tv4.setText(tel);
					tv5.setText(de);
					tv6.setText(zhi);
					tv7.setText(ti);
					tv8.setText(about);
					
					user_name.setText(username);
					// The head image switches only when sex equals the literal "女". Any other
					// value leaves the current image in place rather than resetting it.
					if (sex.equals("女")){
						user_head.setImageResource(R.drawable.head_girl);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			
			}
			
		};
		
		//检查版本更新
		post_version = new Post() {
			
			@Override
			public void haveresult(String response, int tag, int code) {
				super.haveresult(response, tag, code);
				// Line breaks are stripped before the comparison, so a reply of "1.0\r\n" counts
				// as current. Any other text, such as "1.1", opens the update dialog.
				if (!response.replaceAll("\r|\n", "").equals("1.0")) {
					Log.i("update", "有新的更新");
					
					new AlertDialog.Builder(MainActivity.this)
					.setTitle("有新的更新")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage("有新的更新")
					.setPositiveButton("下载并安装", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							// The download runs on a new thread because network I/O is not allowed
							// on the main thread. openFile is reached only when the downloaded
							// package passes the signature check.
							new Thread(new Runnable() {
								public void run() {
									File apk = downLoadFile("http://203.0.113.10/file/app/yuyue.apk");
									if (isSignedAsThisApp(apk)) {
										openFile(apk);
									}
								}
							}).start();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
						}
					}).show();
				}
			}
		};
		
		//navigation的自定义按钮
		View tabIndicator1 = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
		TextView view1 = (TextView) tabIndicator1.findViewById(R.id.title);
		final ImageView icon1 = (ImageView) tabIndicator1.findViewById(R.id.icon);
		icon1.setImageDrawable(getResources().getDrawable(R.drawable.index1_2));

		View tabIndicator2 = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
		TextView view2 = (TextView) tabIndicator2.findViewById(R.id.title);
		final ImageView icon2 = (ImageView) tabIndicator2.findViewById(R.id.icon);
		icon2.setImageDrawable(getResources().getDrawable(R.drawable.index2_1));

		View tabIndicator3 = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
		TextView view3 = (TextView) tabIndicator3.findViewById(R.id.title);
		final ImageView icon3 = (ImageView) tabIndicator3.findViewById(R.id.icon);
		icon3.setImageDrawable(getResources().getDrawable(R.drawable.index3_1));

		View tabIndicator4 = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
		TextView view4 = (TextView) tabIndicator4.findViewById(R.id.title);
		final ImageView icon4 = (ImageView) tabIndicator4.findViewById(R.id.icon);
		icon4.setImageDrawable(getResources().getDrawable(R.drawable.index4_1));

		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(tabIndicator1).setContent(R.id.tab1));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(tabIndicator2).setContent(R.id.tab2));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(tabIndicator3).setContent(R.id.tab3));
		tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator(tabIndicator4).setContent(R.id.tab4));
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
		    @Override
		    public void onTabChanged(String tabId)
		    {
		    	// All four icons are reset to their _1 form first, so exactly one _2 icon shows
		    	// after each tab change.
		    	icon1.setImageDrawable(getResources().getDrawable(R.drawable.index1_1));
		    	icon2.setImageDrawable(getResources().getDrawable(R.drawable.index2_1));
		    	icon3.setImageDrawable(getResources().getDrawable(R.drawable.index3_1));
		    	icon4.setImageDrawable(getResources().getDrawable(R.drawable.index4_1));
		        if(tabId.equalsIgnoreCase("tab1")){
		        	icon1.setImageDrawable(getResources().getDrawable(R.drawable.index1_2));
		        }
		        
		        else if(tabId.equalsIgnoreCase("tab2")){
		        	// The first visit to tab2 loads with 0 as the page, which creates
		        	// adapter_free. Later swipe refreshes use 1 and only refresh it.
		        	if (!tab2init) {
						initData_free(0);
						tab2init=true;
					}
		        	icon2.setImageDrawable(getResources().getDrawable(R.drawable.index2_2));
		        }
		        
		        else if(tabId.equalsIgnoreCase("tab3")){
		        	if (!tab3init) {
		        		//调用验证并loading
                        Userlogin login = new Userlogin( MainActivity.this) {
							
							@Override
							void loginhaveresoult(String response) {
								super.loginhaveresoult(response);
								SharedPreferences sp = context.getSharedPreferences("SP", MODE_PRIVATE);
								Editor editor = sp.edit();
								editor.putString("USER_ID", response.split("[|]")[1]);
								editor.commit();
								//请求web，显示预约活动
								initData_yuyue(0, iscomplete);
								cover1.setVisibility(View.GONE);
								cover2.setVisibility(View.GONE);
								tab3init=true;
							}
						};
		        		// "0" is the logged-out marker: it is both the default and the value
		        		// logout writes. With no stored id a full login() runs; otherwise
		        		// autologin() runs.
		        		if (getSharedPreferences("SP", MODE_PRIVATE).getString("USER_ID", "0").equals("0")) {
		    				login.login();
		    			} else {
		    				login.autologin();
		    			}
						post_yuyue.send("getnocompleteactivity", "userid=" + "0", 0, 0);
					}
		        	icon3.setImageDrawable(getResources().getDrawable(R.drawable.index3_2));
		        }
		        
		        else if(tabId.equalsIgnoreCase("tab4")){
		        	// Same flow as tab3, except that success loads the profile through
		        	// initusermessage instead of the reservations.
		        	if (!tab4init) {
		        		//调用验证并loading
                        Userlogin login = new Userlogin( MainActivity.this) {
							
							@Override
							void loginhaveresoult(String response) {
								super.loginhaveresoult(response);												
								SharedPreferences sp = context.getSharedPreferences("SP", MODE_PRIVATE);
								Editor editor = sp.edit();
								editor.putString("USER_ID", response.split("[|]")[1]);
								editor.commit();
								//请求web，显示个人信息
								initusermessage();
								cover1.setVisibility(View.GONE);
								cover2.setVisibility(View.GONE);
								tab4init=true;
							}
						};
						if (getSharedPreferences("SP", MODE_PRIVATE).getString("USER_ID", "0").equals("0")) {
		    				login.login();
		    			} else {
		    				login.autologin();
		    			}
						post_yuyue.send("getnocompleteactivity", "userid=" + "0", 0, 0);
		        		
		        		
					}
		        	icon4.setImageDrawable(getResources().getDrawable(R.drawable.index4_2));
		        }
		    }
		});
		
		//listview fresh
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		Log.d("swipeRefreshLayout----->", swipeRefreshLayout.toString());
		// 设置下拉样式
		swipeRefreshLayout.setColorScheme(android.R.color.white, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// 设置监听事件
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The home refresh waits 3000 ms on the main thread before stopping the spinner
				// and reloading with 1 as the page. With that value the existing adapter is
				// refreshed rather than replaced.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
						initData_main(1);
					}
				}, 3000);
			}
		});

		swipeRefreshLayout_free = (SwipeRefreshLayout) findViewById(R.id.swipe_container_free);
		Log.d("swipeRefreshLayout----->", swipeRefreshLayout_free.toString());
		// 设置下拉样式
		swipeRefreshLayout_free.setColorScheme(android.R.color.white, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// 设置监听事件
		swipeRefreshLayout_free.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Toast.makeText(getApplicationContext(), "正在获取最新活动数据", Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout_free.setRefreshing(false);
						initData_free(1);
						Toast.makeText(getApplicationContext(), "刷新完成", Toast.LENGTH_SHORT).show();
					}
				}, 3000);
			}
		});

		swipeRefreshLayout_yuyue = (SwipeRefreshLayout) findViewById(R.id.swipe_container_yuyue);
		Log.d("swipeRefreshLayout----->", swipeRefreshLayout_yuyue.toString());
		// 设置下拉样式
		swipeRefreshLayout_yuyue.setColorScheme(android.R.color.white, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// 设置监听事件
		swipeRefreshLayout_yuyue.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Toast.makeText(getApplicationContext(), "正在获取最新活动数据", Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout_yuyue.setRefreshing(false);
						// Reloads whichever reservation set iscomplete currently selects, so a
						// refresh keeps the completed or not-completed choice.
						initData_yuyue(1,iscomplete);
						Toast.makeText(getApplicationContext(), "刷新完成", Toast.LENGTH_SHORT).show();
					}
				}, 3000);
			}
		});
		
		listView = (ListView) findViewById(R.id.listview);
		listView_free = (ListView) findViewById(R.id.listview_free);
		listView_yuyue = (ListView) findViewById(R.id.listview_yuyue);
		
		// The lists are allocated here, after the Post objects exist but before initData_main(0).
		// That call sends the first request, whose callback clears these lists.
		arrayList = new ArrayList<String>();
		arrayListabout = new ArrayList<String>();
		arrayListimg = new ArrayList<String>();
		arrayListid = new ArrayList<String>();
		
		arrayList_free= new ArrayList<String>();
		arrayListabout_free = new ArrayList<String>();
		arrayListimg_free = new ArrayList<String>();
		arrayListid_free = new ArrayList<String>();
		
		arrayList_yuyue = new ArrayList<String>();
		arrayListabout_yuyue = new ArrayList<String>();
		arrayListimg_yuyue = new ArrayList<String>();
		arrayListid_yuyue = new ArrayList<String>();
		
		initData_main(0);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The home list ignores positions 0 to 2 and maps position p to id index p - 3.
				// For example, tapping position 5 opens arrayListid index 2.
				if (arg2 > 2) {
					Intent it = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("id", arrayListid.get(arg2 - 3));
					it.putExtras(bundle);
					it.setClass(MainActivity.this, Activity_detail.class);
					startActivity(it);
				}
			}
		});
		
		listView_free.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent it = new Intent();
				Bundle bundle = new Bundle();
				// The second tab's rows are shifted by one, so position 1 opens id index 0.
				bundle.putString("id", arrayListid_free.get(arg2-1));
				it.putExtras(bundle);
				it.setClass(MainActivity.this, Activity_detail.class);
				startActivity(it);
			}
		});

		listView_yuyue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent it = new Intent();
				Bundle bundle = new Bundle();
				// Reservation rows map one to one onto ids and open Activity_yiyuyue rather than
				// the general detail screen.
				bundle.putString("id", arrayListid_yuyue.get(arg2));
				it.putExtras(bundle);
				it.setClass(MainActivity.this, Activity_yiyuyue.class);
				startActivity(it);
			}
		});
		
		//取得布局
		FrameLayout layout = (FrameLayout) findViewById(R.id.tab3);
		FrameLayout layout1 = (FrameLayout) findViewById(R.id.tab4);
		
		// Timer(true) runs on a daemon thread. The fades are scheduled at 500 ms and 2000 ms, and
		// each task is one-shot.
		timer= new Timer(true);
		timer.schedule(task1, 500);
		timer.schedule(task2, 2000);
		
		// The version check is sent last, after all the Post objects and views it may use for its
		// dialog are in place.
		post_version.send("getyuyueversion", "", 0, 0);
		
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	// 调用web方式获取数据
	private void initData_main(int page) {

		//取得city
		String city = getSharedPreferences("SP", MODE_PRIVATE).getString("CITY", "");

		//请求web，显示主页
		post_main.send("getactivity", "city=" + city, page, 0);
	}

	// 调用web方式获取数据
	private void initData_free(int page) {

		//取得city
		String city = getSharedPreferences("SP", MODE_PRIVATE).getString("CITY", "");
		
		//请求web，显示免费活动列表
		post_free.send("getactivity", "city=" + city, page, 0);

	}
	
	// 调用web方式获取数据
	private void initData_yuyue(int page,int complete) {

		//取得id
		String userid = getSharedPreferences("SP", MODE_PRIVATE).getString("USER_ID", "0");
		

		//0未完成，1完成
		if (complete == 0) {
			//请求web，显示预约未完成活动
			post_yuyue.send("getnocompleteactivity", "userid=" + userid, page, 0);
		} else {
			//请求web，显示预约完成活动
			post_yuyue.send("getcompleteactivity", "userid=" + userid, page, 0);
		}

	}
	
	/**
	 * Requests the profile of the stored USER_ID. The response is shown by post_user.
	 */
	private void initusermessage(){
		
		//取得id
		String userid = getSharedPreferences("SP", MODE_PRIVATE).getString("USER_ID", "0");
		

		//请求web，显示用户信息
		post_user.send("getuserdetail", "id=" + userid, 0, 0);
		
	}
	
	
	//yiwancheng
	public void yiwancheng(View view){
		//未0已1
		iscomplete = 1;
		
		//请求web，显示预约已完成活动
		initData_yuyue(1,iscomplete);
		ywc.setBackgroundResource(R.drawable.myyuyue_1);
		wwc.setBackgroundResource(R.drawable.myyuyue_2);
		
	}
	//weiwancheng
	public void weiwancheng(View view){
		//未0已1
		iscomplete = 0;
		//请求web，显示预约未完成活动
		initData_yuyue(1,iscomplete);
		wwc.setBackgroundResource(R.drawable.myyuyue_1);
		ywc.setBackgroundResource(R.drawable.myyuyue_2);
		
	}
	
	//登出
	public void logout(View view){
		//清除id
		SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("USER_ID", "0");
		editor.commit();
		tab3init = false;
		tab4init = false;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
        builder.setMessage("登出成功");  
        builder.setTitle("提示");  
        builder.setPositiveButton("确认", null);  
        builder.show(); 

		cover1.setVisibility(View.VISIBLE);
		cover2.setVisibility(View.VISIBLE);
		

	}
	
	//classfic button
	public void menu1(View view){
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("t1", "教育培训");
		bundle.putString("t2", "");
		bundle.putString("t3", "");
		it.putExtras(bundle);
		it.setClass(MainActivity.this, Activitylist.class);
		startActivity(it);
	}
	public void menu2(View view){
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("t1", "亲子幼教");
		bundle.putString("t2", "");
		bundle.putString("t3", "");
		it.putExtras(bundle);
		it.setClass(MainActivity.this, Activitylist.class);
		startActivity(it);
	}
	public void menu3(View view){
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("t1", "会议展览");
		bundle.putString("t2", "");
		bundle.putString("t3", "");
		it.putExtras(bundle);
		it.setClass(MainActivity.this, Activitylist.class);
		startActivity(it);
	}
	public void menu4(View view){
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("t1", "公益慈善");
		bundle.putString("t2", "");
		bundle.putString("t3", "");
		it.putExtras(bundle);
		it.setClass(MainActivity.this, Activitylist.class);
		startActivity(it);
	}
	public void menu5(View view){
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("t1", "运动健身");
		bundle.putString("t2", "");
		bundle.putString("t3", "");
		it.putExtras(bundle);
		it.setClass(MainActivity.this, Activitylist.class);
		startActivity(it);
	}
	public void menu6(View view){
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("t1", "旅游户外");
		bundle.putString("t2", "");
		bundle.putString("t3", "");
		it.putExtras(bundle);
		it.setClass(MainActivity.this, Activitylist.class);
		startActivity(it);
	}
	public void menu7(View view){
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("t1", "商业活动");
		bundle.putString("t2", "");
		bundle.putString("t3", "");
		it.putExtras(bundle);
		it.setClass(MainActivity.this, Activitylist.class);
		startActivity(it);
	}
	public void menu8(View view){
		//select menu个性推荐
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("t1", "其他");
		bundle.putString("t2", "");
		bundle.putString("t3", "");
		it.putExtras(bundle);
		it.setClass(MainActivity.this, Selectmenu.class);
		startActivity(it);
	}
	
	//welcome ads
	public void welcome(View view){
		final ImageView img = (ImageView) view;
		   img.animate()
		    .alpha(0.0f)
		    .setDuration(1000)
		    .setListener(new AnimatorListenerAdapter() {
		      @Override
		      public void onAnimationEnd(Animator animation) {
		        img.setVisibility(View.GONE);
		      }
		    });
	}
	public void resetpwd(View view){
		Intent it = new Intent();
		it.setClass(MainActivity.this, Changepwd.class);
		startActivity(it);
	}
	public void setuserdetail(View view){
		Intent it = new Intent();
		it.setClass(MainActivity.this, Setuserdetail.class);
		// Request code 1 is matched in onActivityResult, which reloads the profile when the editor
		// returns RESULT_OK.
		startActivityForResult(it, 1);
	}
	public void login(View view){
		// Same login flow as the tab4 branch, for a login button. Success stores USER_ID, loads
		// the profile and sets tab4init.
		Userlogin login = new Userlogin( MainActivity.this) {
			
			@Override
			void loginhaveresoult(String response) {
				super.loginhaveresoult(response);					
				
				SharedPreferences sp = context.getSharedPreferences("SP", MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putString("USER_ID", response.split("[|]")[1]);
				editor.commit();
				//请求web，显示个人信息
				initusermessage();
				cover1.setVisibility(View.GONE);
				cover2.setVisibility(View.GONE);
				tab4init = true;
			}
		};
		if (getSharedPreferences("SP", MODE_PRIVATE).getString("USER_ID", "0").equals("0")) {
			login.login();
		} else {
			login.autologin();
		}
		post_yuyue.send("getnocompleteactivity", "userid=" + "0", 0, 0);
	}
	public void resetask(View view){
		Intent it = new Intent();
		it.setClass(MainActivity.this, Setask.class);
		startActivity(it);
	}
	
	/**
	 * A BitmapDrawable returns its own bitmap. A NinePatchDrawable is drawn into a new bitmap at
	 * its intrinsic size, using RGB_565 when opaque and ARGB_8888 otherwise. Any other drawable
	 * type returns null.
	 */
	Bitmap drawable2Bitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			bitmap = bitmapDrawable.getBitmap();
		} else if (drawable instanceof NinePatchDrawable) {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}
	
	/**
	 * Streams the response into a fixed file path through a 256-byte buffer until read returns 0
	 * or less. On a status of 400 or higher nothing is written. The File is returned in every
	 * case, and the caller's signature check decides whether it is used.
	 */
	protected File downLoadFile(String httpUrl) {
		final File tmpFile = new File("/sdcard/update");
		if (!tmpFile.exists()) {
			tmpFile.mkdir();
		}
		final File file = new File("/sdcard/update/updata.apk");
		try {
			URL url = new URL(httpUrl);
			try {
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				
				byte[] buf = new byte[256];
				
				conn.connect();
				double readByte = 0;
				
				if(conn.getResponseCode() >= 400){
					Toast.makeText(this, "连接超时", Toast.LENGTH_SHORT).show();
				} else {
					while (readByte <= 100.0 && is != null) {
						int numRead = is.read(buf);
						if (numRead <= 0) {
							break;
						}
						fos.write(buf, 0, numRead);
					}
				}
				conn.disconnect();
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return file;
	}
	
  /**
   * Returns false when the archive cannot be parsed or carries no signatures. It returns true only
   * when the package name equals this app's own name and the signature arrays match element by
   * element.
   */
  private boolean isSignedAsThisApp(File file) {
      try {
          PackageManager pm = getPackageManager();
          PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
          if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
              return false;
          }
          PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
          return getPackageName().equals(archive.packageName)
                  && Arrays.equals(archive.signatures, installed.signatures);
      } catch (PackageManager.NameNotFoundException e) {
          return false;
      }
  }

  /**
   * 打开并安装文件
   */
  private void openFile(File file) {
      Log.e("OpenFile", file.getName());
      Intent intent = new Intent();
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // 设置intent的Action属性
      intent.setAction(Intent.ACTION_VIEW);
      // 设置intent的data和Type属性。
      intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
      // 跳转
      startActivity(intent);
      
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  switch (requestCode) {
	  case 1:
		  if (resultCode==RESULT_OK){
				initusermessage();
		  }
		  break;
	  default:
		break;
	  }
	  
	  
	}

  /**
   * 广播接收器
   */
	public class SDKReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			Log.d(LTAG, "action: " + s);
			TextView text = (TextView) findViewById(R.id.text_Info);
			text.setTextColor(Color.RED);
			if (s.equals("permission check error")) {
				text.setText("key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
			} else if (s.equals("network error")) {
				text.setText("网络出错");
			}
		}
	}

	/**
	 * Assigned in onCreate before registration and read in onDestroy for unregistration.
	 */
	private SDKReceiver mReceiver;

}
