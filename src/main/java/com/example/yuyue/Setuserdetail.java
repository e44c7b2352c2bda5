/*
 * Profile form. onCreate binds five text fields and a Post whose callback shows the server reply
 * in a dialog. The dialog's OK sets RESULT_OK with a "result" extra and finishes, so a caller that
 * used startActivityForResult gets a result. login, the submit handler, reads USER_ID from the
 * "SP" preferences and sends "setuserdetail" with the five field values and the id as URL-encoded
 * form fields.
 */
package com.example.yuyue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 设置用户个人信息界面的逻辑处理类
 * 在该界面中主要用来提交用户个人信息
 */
public class Setuserdetail extends Activity {
	/**
	 * post对象 负责向http服务器提交数据
	 * @see public Post
	 */
	Post post;
	/**
	 * 用户信息输入框
	 * @see public EditText
	 */
	EditText et1,et2,et3,et4,et5;
	
	/**
	 * 界面创建时调用
	 * 作用：设置界面,
	 * 			创建提交个人信息的post对象，并显示服务器返回的结果
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//加载用户信息界面布局文件
		setContentView(R.layout.activity_setuserdetail);

		//从xml配置文件中获取控件
		 et1=(EditText)findViewById(R.id.editText1);
		 et2=(EditText)findViewById(R.id.editText2);
		 et3=(EditText)findViewById(R.id.editText3);
		 et4=(EditText)findViewById(R.id.editText4);
		 et5=(EditText)findViewById(R.id.editText5);
		
		//获取post对象
		post=new Post(){
			@Override
			public void haveresult(String text,int tag,int code) {
				super.haveresult(text,tag,code);
				new AlertDialog.Builder(Setuserdetail.this)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(text)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent();
						// The extra carries a fixed string, not any field value, so the caller
						// learns only that OK was tapped.
						intent.putExtra("result", "My name is alex");
						// 设置结果，并进行传送
						Setuserdetail.this.setResult(Setuserdetail.RESULT_OK, intent);
						Setuserdetail.this.finish();
					}
				}).show();
				
			}
		};
		
	}
	/**
	 * 提交按键，点击后 将输入框中用户信息传送到服务器
	 * @param v 触发点击事件的视图控件对象
	 */
	public void login(View v){
		SharedPreferences sp=getSharedPreferences("SP", Activity.MODE_PRIVATE);
		// "0" is sent as the id when none has been saved.
		String id=sp.getString("USER_ID", "0");//获取信息
		// Fields map in order: et1 to truename, et2 to port, et3 to sex, et4 to tel and et5 to
		// about. Each is encoded, so "a b" is sent as "a+b".
		post.send("setuserdetail", "truename="+enc(et1.getText().toString())+"&port="+enc(et2.getText().toString())+"&sex="+enc(et3.getText().toString())+"&tel="+enc(et4.getText().toString())+"&about="+enc(et5.getText().toString())+"&id="+enc(id), 0,0);		
	}
	
	private static String enc(String s) {
		try {
			// The same UTF-8 helper as in Setask; the raw string is returned only if encoding
			// throws.
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setuserdetail, menu);
		return true;
	}

}
