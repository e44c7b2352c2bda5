/*
 * Changes the logged-in user's password. The submit button checks that both new-password fields
 * match, then sends the stored user name with the old and new passwords. The response callback
 * saves the new password locally only on success and shows the server's reply in a dialog whose
 * button closes the screen.
 */
package com.example.yuyue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Changepwd extends Activity {
	Post changepwd;
	/**
	 * The new password as captured at submit time; it is written to preferences only when the
	 * server confirms the change.
	 */
	String pwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		changepwd=new Post() {public void haveresult(String tx,int tag,int code){
			super.haveresult(tx,tag,code);
			// Line breaks are removed so the reply can be matched exactly against the success
			// text.
			final String ret = tx.replaceAll("\r|\n", "");
			Log.i("1",ret);
			if(ret.equals("修改密码成功"))
			{
				SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
    			SharedPreferences.Editor editor = sp.edit();
    			editor.putString("USER_PASSWORD", pwd);
    			editor.commit();
			}
			// Shown for any reply, success or failure, and confirming it finishes the activity.
			new AlertDialog.Builder(Changepwd.this).setIcon(
					android.R.drawable.ic_dialog_info).setMessage(ret)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}

					}).show();// 在按键响应事件中显示此消息框
		    }};
		final EditText oldpwd=(EditText) findViewById(R.id.editText1);
		final EditText newpwd1=(EditText) findViewById(R.id.editText2);
		final EditText newpwd2=(EditText) findViewById(R.id.editText3);
		newpwd1.setInputType(InputType.TYPE_CLASS_TEXT
		        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newpwd2.setInputType(InputType.TYPE_CLASS_TEXT
		        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button submitButton = (Button) findViewById(R.id.loginbutton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				pwd=newpwd1.getText().toString();
				SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
				// Falls back to "0" when no user name is stored.
				String unm=sp.getString("USER_NAME", "0");
				// Only matching new passwords are sent; a mismatch shows a dialog whose button
				// does nothing and leaves the form open for correction.
				if(newpwd1.getText().toString().equals(newpwd2.getText().toString())){
				changepwd.send("setuserpassword", "unm="+Uri.encode(unm)+"&answer=&oldpwd="+Uri.encode(oldpwd.getText().toString())+"&newpwd="+Uri.encode(newpwd1.getText().toString()), 0, 0);
				}else{
					new AlertDialog.Builder(Changepwd.this).setIcon(
							android.R.drawable.ic_dialog_info).setMessage("两次密码输入不一致，请确认后再试")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
								}

							}).show();// 在按键响应事件中显示此消息框
				}
				}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.changepwd, menu);
		return true;
	}

}
