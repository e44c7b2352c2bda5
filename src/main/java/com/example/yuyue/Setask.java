/*
 * Sets or changes the user's security question. onCreate binds the views, defines two Post
 * callbacks, attaches the submit handler, and only then sends "getuserask" with the saved user
 * name. The getask reply chooses the mode. "success|question" shows the old question and hides
 * et2, while any other reply hides et1 and the question and sets isnew; both cases reveal main.
 * Submit sends "setuserask" with either the old answer or the password, depending on isnew. The
 * post callback shows the reply in a dialog whose OK button closes the screen.
 */
package com.example.yuyue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 设置个人密保问题活动界面的逻辑处理类。
 * 该界面主要是用于处理用户设置与修改密保问题。
 */
public class Setask extends Activity {
	/***
	 * 显示用户上一次密保问题信息
	 * @see public TextView ask
	 */
	TextView ask;
	/***
	 * 用户新密保问题文本输入框
	 * @see public EditText et2
	 * @see public EditText et3
	 */
	EditText et1,et2,et3,et4;
	/**
	 * post对象，主要是获取以往用户密保问题
	 * @see public Post getask
	 */
	Post getask;
	/**
	 * post对象，主要是进行数据更新
	 * @see public Post post
	 */
	Post post;
	/**
	 * 用来标记用户是否还没有设置过密保问题，没有设置过标记为true,否则标记为false
	 * @see public boolean isnew
	 */
	boolean isnew=false;
	/**
	 * 主界面布局对象，通过获取http服务器返回的数据来决定显示为注册还是修改
	 * @see public LinearLayout main
	 */
	LinearLayout main;
	
	/**
	 * 界面创建时调用
	 * 作用：设置界面组件,
	 * 			同时提供逻辑功能处理
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//加载界面布局文件
		setContentView(R.layout.activity_setask);
		//获取当前界面所有组件
		ask=(TextView)findViewById(R.id.ask);
		 et1=(EditText)findViewById(R.id.editText1);
		
		 et2=(EditText)findViewById(R.id.editText2);
		 
		 et3=(EditText)findViewById(R.id.editText3);
		 et4=(EditText)findViewById(R.id.editText4);
		 
		 main=(LinearLayout)findViewById(R.id.main);
		
		
		//获取个人设置密保问题的post对象
		getask=new Post(){

			@Override
			public void haveresult(String text,int tag,int code) {
				super.haveresult(text,tag,code);
				// Line breaks are removed before splitting so they cannot end up in the question.
				// "[|]" splits on a literal bar, for example "success|Q\r\n" gives
				// ["success","Q"].
				String ret=text.replaceAll("\r|\n", "");
				Log.i("1",ret);
				String[] temp=ret.split("[|]");
				// A "success" reply with no bar gives a one-element array, and reading temp[1]
				// then throws ArrayIndexOutOfBoundsException.
				if(temp[0].equals("success")){
					ask.setText(temp[1]);
					et2.setVisibility(View.INVISIBLE);
					// isnew starts out false, so a submit tapped before this reply arrives takes
					// the old-answer branch.
					isnew=false;
					main.setVisibility(View.VISIBLE);
					
				}else{
					// Any other first token, including an empty reply, is treated as a user with
					// no question set.
					et1.setVisibility(View.INVISIBLE);
					ask.setVisibility(View.INVISIBLE);
					isnew=true;
					main.setVisibility(View.VISIBLE);
				}
				
			}
			
		};
		
		//获取post对象，修改密保问题
		post=new Post(){
			@Override
			public void haveresult(String text,int tag,int code) {
				super.haveresult(text,tag,code);
				// The raw reply becomes the message, and OK finishes the screen whether the update
				// succeeded or not.
				new AlertDialog.Builder(Setask.this)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(text)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						Setask.this.finish();
					}
				}).show();
				
			}
		};
		
		
		//从xml配置文件中获取控件
		EditText text=(EditText)findViewById(R.id.editText1);
		
		EditText text1=(EditText)findViewById(R.id.editText2);
		// text1 and text2 both refer to editText2, the same view as et2, so the password input
		// type masks what is typed into et2.
		EditText text2=(EditText)findViewById(R.id.editText2);//密码

		text2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		Button log=(Button)findViewById(R.id.loginbutton);
        
		final SharedPreferences sp=getSharedPreferences("SP", Activity.MODE_PRIVATE);
		// "0" is sent as the user name when nothing has been saved yet.
		final String unm=sp.getString("USER_NAME", "0");//获取信息
		sp.getString("USER_PASSWORD", "0");
				//提交按钮响应事件
				log.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(isnew){
							// New user: oldanswer is left empty and the password from et2 is sent
							// instead.
							post.send("setuserask", "unm="+enc(unm)+"&oldanswer=&pwd="+enc(et2.getText().toString())+"&newask="+enc(et3.getText().toString())+"&newanswer="+enc(et4.getText().toString()), 0,0);
						}else{
							// Existing user: pwd is left empty and the old answer from et1 is
							// sent. Every value goes through enc, so an & or = in the input stays
							// inside its own field.
							post.send("setuserask", "unm="+enc(unm)+"&oldanswer="+enc(et1.getText().toString())+"&pwd=&newask="+enc(et3.getText().toString())+"&newanswer="+enc(et4.getText().toString()), 0,0);
						}
					}
				});
				
				
				getask.send("getuserask", "unm="+enc(unm), 0,0);
				
	}
	
	private static String enc(String s) {
		try {
			// Java guarantees UTF-8 support, so the catch returning the raw text is a formality. A
			// space becomes "+".
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setask, menu);
		return true;
	}
	
}
