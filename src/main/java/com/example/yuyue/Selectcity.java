/*
 * Shows a city picker. onCreate makes the back label finish the screen and fills textView1 with
 * the city name that LocationUtils reports. select takes a tapped row, stores its label under
 * "CITY" in the private "SP" preferences and closes the screen, so other screens can read the
 * choice from the same preferences file.
 */
package com.example.yuyue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 城市选择界面
 */
public class Selectcity extends Activity {
    /**
     * 界面创建时调用
     * 作用：设置界面组件
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//加载界面布局文件
		setContentView(R.layout.activity_selectcity);
		//为返回按键添加响应事件
		TextView backButton=(TextView)findViewById(R.id.first3_fanhui);
		backButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Selectcity.this.finish();
			}});
			
			
				//获取地址
				TextView city=(TextView)findViewById(R.id.textView1);
				LocationUtils l=new LocationUtils();
				// cityName is read as soon as getCNBylocation returns, so the label shows whatever
				// that field holds at that moment.
				l.getCNBylocation(Selectcity.this);
				city.setText(l.cityName);
				
			
	}

	/** 
	 * 在选项菜单对其做初次创建时，调用方法
	 * 作用：创建选项菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.selectcity, menu);
		return true;
	}
	
	
	/**
	 * 选择城市后单击调用方法
	 * 作用：设置记录用户所选择城市的数据
	 * 
	 * 参数：v 传递从界面上选中控件传递过来的view对象
	 */
	public void select(View v){
		// The tapped view must be a LinearLayout whose first child is a TextView with the city
		// name; any other layout makes these casts throw ClassCastException.
		LinearLayout lv=(LinearLayout)v;
		TextView tv=(TextView)lv.getChildAt(0);
		String city=tv.getText().toString();
		//保存数据
		SharedPreferences sp=getSharedPreferences("SP", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor= sp.edit();
		editor.putString("CITY", city);
		// commit writes the value before finish runs; its boolean result is ignored.
		editor.commit();
		this.finish();
	}
	
}
