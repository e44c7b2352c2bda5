/*
 * Category picker that opens Activitylist. Each selectN handler takes the tapped TextView's label
 * and starts Activitylist with a Bundle of three strings: t1, the fixed top-level category of that
 * handler; t2, the tapped label; and t3, always empty. The eight handlers differ only in the t1
 * literal. The back label at first1_fanhui just finishes this screen.
 */
package com.example.yuyue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

/**
 * 活动类别选择界面
 */
public class Selectmenu extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectmenu);
		
		//为返回按键添加响应事件
				TextView backButton=(TextView)findViewById(R.id.first1_fanhui);
				// Finishing here returns to whichever screen started the picker.
				backButton.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						Selectmenu.this.finish();
					}});
				
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.selectmenu, menu);
		return true;
	}
	
	
	/**
	 * 选择menu,传输上面为教育培训的数据到activitylist.java界面
	 * @param v 传递在界面上视图控件过来的对象
	 */
	public void select1(View v){
		// The cast needs the tapped view to be a TextView, and its text becomes the subcategory.
		// For example, tapping a label reading X sends t1=教育培训, t2=X, t3="".
		TextView tv=(TextView)v;
		Intent it=new Intent();
		
		Bundle bundle=new Bundle();
		bundle.putString("t1", "教育培训");
		bundle.putString("t2", tv.getText().toString());
		// t3 is sent as an empty string instead of being left out, so a receiver calling
		// getString("t3") gets "" rather than null.
		bundle.putString("t3","");
		it.putExtras(bundle);
		it.setClass(this, Activitylist.class);
		// This screen is not finished after starting the list, so going back from Activitylist
		// shows the category picker again.
		startActivity(it);
	}
	
	/**
	 * 选择menu,传输上面为亲子幼教的数据到activitylist.java界面
	 * @param v 传递在界面上视图控件过来的对象
	 */
	public void select2(View v){
		// Same steps as select1 with t1 set to 亲子幼教. The keys t1, t2 and t3 must match in all
		// eight handlers and wherever the extras are read.
		TextView tv=(TextView)v;
		Intent it=new Intent();
		
		Bundle bundle=new Bundle();
		bundle.putString("t1", "亲子幼教");
		bundle.putString("t2", tv.getText().toString());
		bundle.putString("t3","");
		it.putExtras(bundle);
		it.setClass(this, Activitylist.class);
		startActivity(it);
	}
	
	/**
	 * 选择menu,传输上面为会议展览的数据到activitylist.java界面
	 * @param v 传递在界面上视图控件过来的对象
	 */
	public void select3(View v){
		// Same as select1 with t1 set to 会议展览.
		TextView tv=(TextView)v;
		Intent it=new Intent();
		
		Bundle bundle=new Bundle();
		bundle.putString("t1", "会议展览");
		bundle.putString("t2", tv.getText().toString());
		bundle.putString("t3","");
		it.putExtras(bundle);
		it.setClass(this, Activitylist.class);
		startActivity(it);
	}
	
	/**
	 * 选择menu,传输上面为公益慈善的数据到activitylist.java界面
	 * @param v 传递在界面上视图控件过来的对象
	 */
	public void select4(View v){
		// Same as select1 with t1 set to 公益慈善.
		TextView tv=(TextView)v;
		Intent it=new Intent();
		
		Bundle bundle=new Bundle();
		bundle.putString("t1", "公益慈善");
		bundle.putString("t2", tv.getText().toString());
		bundle.putString("t3","");
		it.putExtras(bundle);
		it.setClass(this, Activitylist.class);
		startActivity(it);
	}
	
	 /**
	  * 选择menu,传输上面为运动健身的数据到activitylist.java界面
	  * @param v 传递在界面上视图控件过来的对象
	  */
	public void select5(View v){
		// Same as select1 with t1 set to 运动健身.
		TextView tv=(TextView)v;
		Intent it=new Intent();
		
		Bundle bundle=new Bundle();
		bundle.putString("t1", "运动健身");
		bundle.putString("t2", tv.getText().toString());
		bundle.putString("t3","");
		it.putExtras(bundle);
		it.setClass(this, Activitylist.class);
		startActivity(it);
	}
	
	/**
	 * 选择menu,传输上面为旅游户外的数据到activitylist.java界面
	 * @param v 传递在界面上视图控件过来的对象
	 */
	public void select6(View v){
		// Same as select1 with t1 set to 旅游户外.
		TextView tv=(TextView)v;
		Intent it=new Intent();
		
		Bundle bundle=new Bundle();
		bundle.putString("t1", "旅游户外");
		bundle.putString("t2", tv.getText().toString());
		bundle.putString("t3","");
		it.putExtras(bundle);
		it.setClass(this, Activitylist.class);
		startActivity(it);
	}
	/**
	 * 选择menu,传输上面为商业活动的数据到activitylist.java界面
	 * @param v 传递在界面上视图控件过来的对象
	 */
	public void select7(View v){
		// Same as select1 with t1 set to 商业活动.
		TextView tv=(TextView)v;
		Intent it=new Intent();
		
		Bundle bundle=new Bundle();
		bundle.putString("t1", "商业活动");
		bundle.putString("t2", tv.getText().toString());
		bundle.putString("t3","");
		it.putExtras(bundle);
		it.setClass(this, Activitylist.class);
		startActivity(it);
	}
	/**
	 * 选择menu,传输上面为其他的数据到activitylist.java界面
	 * @param v 传递在界面上视图控件过来的对象
	 */
	public void select8(View v){
		// Catch-all category: t1 is 其他, and t2 still carries whatever the tapped label says.
		TextView tv=(TextView)v;
		Intent it=new Intent();
		
		Bundle bundle=new Bundle();
		bundle.putString("t1", "其他");
		bundle.putString("t2", tv.getText().toString());
		bundle.putString("t3","");
		it.putExtras(bundle);
		it.setClass(this, Activitylist.class);
		startActivity(it);
	}
	
}
