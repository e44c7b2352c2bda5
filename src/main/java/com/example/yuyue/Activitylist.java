/*
 * Shows a pull-to-refresh list of activities from the server. The list is either filtered by
 * category, sort order and fee, or matched by a search key passed in the launching intent.
 * onCreate reads the extras, then either sends a search through post, or builds the three filter
 * spinners and calls initData_yuyue, which sends through post_yuyue. Both callbacks refill the
 * same four parallel lists and bind or refresh one shared adapter. The spinners rewrite t2, t3 and
 * paixu and resend the filter request, and tapping a row opens Activity_detail with that row's ID.
 */
package com.example.yuyue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activitylist extends Activity {
	/**
	 * post handles search responses and post_yuyue handles filter responses; both overwrite the
	 * same lists and adapter, so whichever answers last decides what is shown.
	 */
	Post post,post_yuyue;
	/**
	 * t1, t2, t3 and paixu all go into the filter query; t2, t3 and paixu are set to an empty
	 * string when a spinner's "全部" or default entry is chosen.
	 */
	String t1,t2,t3,search,paixu="",lat,lon;
	private Spinner spinner1, spinner2, spinner3;
	private TextView title;
	private SwipeRefreshLayout swipeRefreshLayout_yuyue;

	private static final String[] sortItems = { "智能排序", "最新发布", "人气最高", "距离最近"};
	private static final String[] feeItems = { "全部", "收费", "免费", "返利"};
	private String[] typeItems;
	private ListView listView_yuyue;
	private ListViewAdapter_yuyue adapter_yuyue;
	/**
	 * Parallel lists: index i in each holds the name, about text, image URL and ID of the same
	 * row, so they are always cleared and filled together.
	 */
	private ArrayList<String> arrayList_yuyue,arrayListabout_yuyue,arrayListimg_yuyue,arrayListid_yuyue;
	private ArrayAdapter<String> adapter1, adapter2, adapter3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activitylist);
		Bundle bl = getIntent().getExtras();
		
		title=(TextView) findViewById(R.id.title);
		spinner1 = (Spinner) findViewById(R.id.Spinner01);
		spinner2 = (Spinner) findViewById(R.id.Spinner02);
		spinner3 = (Spinner) findViewById(R.id.Spinner03);
		post_yuyue = new Post() {
			@SuppressWarnings("static-access")
			public void haveresult(String tx, int tag, int code) {
				super.haveresult(tx, tag, code);
				Log.i("1", tx);
				try {
					// Cleared before parsing, so a failed parse leaves an empty list rather than
					// stale rows.
					arrayList_yuyue.clear();
					arrayListabout_yuyue.clear();
					arrayListimg_yuyue.clear();
					arrayListid_yuyue.clear();
					JSONObject fromServer = new JSONObject(tx);
					JSONArray infoJSON = fromServer.getJSONArray("Table");
					for (int i = 0; i < infoJSON.length(); i++) {
						JSONObject obj = infoJSON.getJSONObject(i);
						String id = obj.getString("ID");
						String name = obj.getString("name");
						String about = obj.getString("about");
						Log.i("img","http://203.0.113.10/file/activity/head/"
						+ id + "/"
						+ id + ".jpg");
						arrayList_yuyue.add(name);
						arrayListabout_yuyue.add(about);
						// The image URL is built from the ID alone; for example ID 42 gives
						// .../head/42/42.jpg.
						arrayListimg_yuyue
								.add("http://203.0.113.10/file/activity/head/"
										+ id + "/"
										+ id + ".jpg");
						arrayListid_yuyue.add(id);
					}
				} catch (JSONException e) {
					// On bad JSON the lists stay empty and a zero is stored under a key built from
					// the tag; for example tag 1 writes OBJ1_MAIN1_SHULIANG.
					SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("OBJ1_MAIN" + String.valueOf(tag)
							+ "_SHULIANG", 0);
					editor.commit();
					e.printStackTrace();
				}
				// A new adapter is built on the first load (tag 0), or whenever none exists yet;
				// later loads only notify it. The spinner listeners are attached here, after the
				// first response, so the setSelection made in onCreate reaches no listener and
				// sends no request.
				if (tag == 0 || adapter_yuyue == null) {
					adapter_yuyue = new ListViewAdapter_yuyue(Activitylist.this,
							arrayList_yuyue, arrayListimg_yuyue,arrayListabout_yuyue);
					listView_yuyue.setAdapter(adapter_yuyue);// 为listView注册一个数据适配器
					spinner1.setOnItemSelectedListener(new SpinnerSelectedListener1());
					spinner2.setOnItemSelectedListener(new SpinnerSelectedListener2());
					spinner3.setOnItemSelectedListener(new SpinnerSelectedListener3());
				} else {
					adapter_yuyue.notifyDataSetChanged();
				}
			}
		};
		// Search-result callback with the same parsing as post_yuyue. It never attaches spinner
		// listeners because the spinners are hidden in search mode, and it rebuilds the adapter
		// only for tag 0.
		post = new Post() {
			@SuppressWarnings("static-access")
			public void haveresult(String tx, int tag, int code) {
				super.haveresult(tx, tag, code);
				Log.i("1", tx);
				try {
					arrayList_yuyue.clear();
					arrayListabout_yuyue.clear();
					arrayListimg_yuyue.clear();
					arrayListid_yuyue.clear();
					JSONObject fromServer = new JSONObject(tx);
					JSONArray infoJSON = fromServer.getJSONArray("Table");
					for (int i = 0; i < infoJSON.length(); i++) {
						JSONObject obj = infoJSON.getJSONObject(i);
						String id = obj.getString("ID");
						String name = obj.getString("name");
						String about = obj.getString("about");
						Log.i("img","http://203.0.113.10/file/activity/head/"
						+ id + "/"
						+ id + ".jpg");
						arrayList_yuyue.add(name);
						arrayListabout_yuyue.add(about);
						arrayListimg_yuyue
								.add("http://203.0.113.10/file/activity/head/"
										+ id + "/"
										+ id + ".jpg");
						arrayListid_yuyue.add(id);
					}
				} catch (JSONException e) {
					SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("OBJ1_MAIN" + String.valueOf(tag)
							+ "_SHULIANG", 0);
					editor.commit();
					e.printStackTrace();
				}
				// Every search request is sent with tag 0, so each search response gets a fresh
				// adapter.
				if (tag == 0) {
					adapter_yuyue = new ListViewAdapter_yuyue(Activitylist.this,
							arrayList_yuyue, arrayListimg_yuyue,arrayListabout_yuyue);
					listView_yuyue.setAdapter(adapter_yuyue);// 为listView注册一个数据适配器
				} else {
					adapter_yuyue.notifyDataSetChanged();
				}
			}
		};
		// search is present only for a search launch; when it is null, t1 supplies the title and
		// picks the type list.
		t1=bl.getString("t1");
		t2=bl.getString("t2");
		t3=bl.getString("t3");
		search=bl.getString("search");
		SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
		// Coordinates default to "0" when none are stored and are sent unencoded in the filter
		// request.
		lat=sp.getString("lat", "0");
		lon=sp.getString("lon", "0");
		Log.i("jinwei", lat+"|"+lon);
		// 布局元素--控件定义
		TextView backButton = (TextView) findViewById(R.id.first2_fanhui);

		// 监听事件
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});
		swipeRefreshLayout_yuyue = (SwipeRefreshLayout) findViewById(R.id.swipe_container_yuyue);
		Log.d("swipeRefreshLayout----->", swipeRefreshLayout_yuyue.toString());
		swipeRefreshLayout_yuyue.setColorScheme(android.R.color.white,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// 布局下拉刷新
		swipeRefreshLayout_yuyue.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				Toast.makeText(getApplicationContext(), "正在获取最新活动数据",
						Toast.LENGTH_SHORT).show();
				// The request is sent 3 seconds after the pull, and the indicator is stopped just
				// before it rather than when the response arrives.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// 更新完后调用该方法结束刷新
						swipeRefreshLayout_yuyue.setRefreshing(false);
						// Refresh repeats the request the screen was opened with: the search, or
						// the filter request with tag 1 so the existing adapter is only notified.
						if(search!=null)
						{
							post.send("searchactivity", "key="+Uri.encode(search), 0, 0);
						}else{
							initData_yuyue(1,0);
						}
						
					}
				}, 3000);
			}

		});

		// 设置ListView的数据内容
		listView_yuyue = (ListView) findViewById(R.id.listview_yuyue);
		arrayList_yuyue = new ArrayList<String>(); // 定义ArrayList
		arrayListabout_yuyue = new ArrayList<String>(); // 定义ArrayList
		arrayListimg_yuyue = new ArrayList<String>();
		arrayListid_yuyue= new ArrayList<String>();
		listView_yuyue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent();
			    Bundle bundle = new Bundle(); 
			    // The tapped position indexes the ID list, which stays aligned with the adapter's
			    // rows because all the lists are filled in the same loop.
			    bundle.putString("id", arrayListid_yuyue.get(position));
			    it.putExtras(bundle);
			    it.setClass(Activitylist.this, Activity_detail.class);
			    startActivity(it);

			}
		});
if(search==null)
{
		title.setText(t1);
		// The type choices depend on the category, and each list starts with "全部", which
		// SpinnerSelectedListener3 maps to an empty t2.
		if (t1.equals("教育培训")) {
			typeItems = new String[] {"全部","语言","职业","乐器","声乐","美术","书法","舞蹈","表演","棋牌"};
		} else if (t1.equals("亲子幼教")) {
			typeItems = new String[] {"全部","早教","游泳","器乐","声乐","美术","书法","舞蹈","表演","其他"};
		} else if (t1.equals("会议展览")) {
			typeItems = new String[] {"全部","展览","读书会","会议","演唱会","音乐会","其他"};
		} else if (t1.equals("公益慈善")) {
			typeItems = new String[] {"全部","公益慈善","救急","找人","找物","其他"};
		} else if (t1.equals("运动健身")) {
			typeItems = new String[] {"全部","健身房","游泳","篮球","台球","足球","羽毛球","自行车","户外运动","乒乓球","其他"};
		} else if (t1.equals("旅游户外")) {
			typeItems = new String[] {"全部","旅游","农家乐","游艇","其他"};
		} else if (t1.equals("商业活动")) {
			typeItems = new String[] {"全部","电影","店庆","节日活动","周年庆","其他"};
		} else if (t1.equals("其他")) {
			typeItems = new String[] {"全部","工商登记","房产登记","民政局","医院"};
		}
		/*
		 * 将可选内容与ArrayAdapter连接起来
		 */
		adapter1 = new ArrayAdapter<String>(this, R.layout.spinner_item,
				sortItems);
		// 设置下拉列表的风格
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spinner1.setAdapter(adapter1);

		adapter2 = new ArrayAdapter<String>(this, R.layout.spinner_item,
				feeItems);
		// 设置下拉列表的风格
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spinner2.setAdapter(adapter2);

		adapter3 = new ArrayAdapter<String>(this, R.layout.spinner_item,
				typeItems);
		// 设置下拉列表的风格
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spinner3.setAdapter(adapter3);
		// Preselects the entry equal to t2; if none matches, the spinner stays on index 0. For
		// example, t1 "教育培训" with t2 "舞蹈" selects index 7.
		int i=0;
		for(String item :typeItems)
		{
		    if(item.equals(t2))
		    {
		    spinner3.setSelection(i);
		    }
		    i++;
		}
		// Initial filter load with tag 0, so the callback creates the adapter and attaches the
		// spinner listeners.
		initData_yuyue(0, 0);
		
		
}else{
	// Search mode sends only the encoded key; the filter spinners are hidden and never get
	// listeners.
	post.send("searchactivity", "key="+Uri.encode(search), 0, 0);
	title.setText("搜索结果");
	spinner1.setVisibility(View.GONE);
	spinner2.setVisibility(View.GONE);
	spinner3.setVisibility(View.GONE);
	Log.i("search", search);
}

	}

	/**
	 * Builds the filter query from the current t1, t2, t3, paixu and coordinates. tag is passed
	 * through to the callback, where 0 builds a new adapter and 1 refreshes the existing one.
	 */
	private void initData_yuyue(int tag, int style) {
		getSharedPreferences("SP", MODE_PRIVATE);
		
		post_yuyue.send("getactivityclass", "t1="+Uri.encode(t1)+"&t2="+Uri.encode(t2)+"&t3="+Uri.encode(t3)+"&lat="+lat+"&lon="+lon+"&paixu="+Uri.encode(paixu), tag, 0);

	}
	class SpinnerSelectedListener1 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// "智能排序" sends an empty paixu; any other choice sends its label text, such as "人气最高".
			if (sortItems[position].equals("智能排序")){
				paixu="";
			}else{
				paixu = sortItems[position];}
			initData_yuyue(1,0);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	class SpinnerSelectedListener2 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// "全部" clears the fee filter; any other choice sends its label, such as "免费", as t3,
			// then the list reloads with tag 1.
			if (feeItems[position].equals("全部")){
				t3="";
			}else{
				t3 = feeItems[position];}
			initData_yuyue(1,0);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}
	class SpinnerSelectedListener3 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads typeItems, which onCreate sets only in filter mode, the only mode in which
			// this listener is attached.
			if (typeItems[position].equals("全部")){
				t2="";
			}else{
				t2 = typeItems[position];}
			initData_yuyue(1,0);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activitylist, menu);
		return true;
	}

}
