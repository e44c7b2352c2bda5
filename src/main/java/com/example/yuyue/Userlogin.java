/*
 * Shows the login, registration, forgotten-password and change-password dialogs, sends their form
 * data through four Post callbacks, and stores the credentials in the "SP" preferences after a
 * login or registration succeeds. Each send that shows a progress dialog also starts a 10-second
 * Timer. The handler closes both the progress dialog and the timer, either when the login or
 * register callback posts SUCCESS or when the timer posts TIME_OUT. The fields unm and pswd carry
 * the typed credentials from a click handler to the callback that saves them, so they must be set
 * before or with each send.
 */
package com.example.yuyue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class Userlogin {
	/**
	 * Username from the last form or from the stored preferences; the login, register and
	 * password-reset callbacks read it after the reply arrives.
	 */
	String unm;
	String pswd;
	Context context;
	/**
	 * Progress dialog of the request in flight; it is replaced on each new login or register
	 * attempt and dismissed only by myHandler.
	 */
	ProgressDialog proDialog;
	Post login, register, getask, changepwd;
	Timer timer;
	private static final int TIME_OUT = 0;
	private static final int SUCCESS = 1;
	/**
	 * Bound to the thread that builds this object, so the TIME_OUT message posted from the Timer
	 * thread is handled there, where the dialog and toast calls are made.
	 */
	final Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_OUT:
				timer.cancel();
				proDialog.dismiss();
				Toast.makeText(context, "服务器连接超时", Toast.LENGTH_SHORT).show();
				break;
			case SUCCESS:
				timer.cancel();
				proDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Hook for subclasses; it gets the whole flattened reply after a successful login, once the
	 * credentials are saved.
	 */
	void loginhaveresoult(String tx) {

	}

	void newuserhaveresoult() {

	}

	Userlogin(Context ct) {
		context = ct;
		login = new Post() {
			@Override
			public void haveresult(String tx, int tag, int code) {
				super.haveresult(tx, tag, code);
				// CR and LF are stripped so that a reply ending in a line break still matches
				// "success" exactly.
				String s1 = tx.replaceAll("\r|\n", "");
				Log.i("1", s1);
				// SUCCESS is posted before the reply is checked, so the progress dialog and
				// timeout end on both success and failure.
				Message msgSuc = new Message();
				msgSuc.what = SUCCESS;
				myHandler.sendMessage(msgSuc);
				// The pattern "[|]" matches a literal bar; a bare "|" would be an empty
				// alternation in a regex. For example, "fail|bad password" gives ["fail", "bad
				// password"].
				String[] temp = s1.split("[|]");
				if (temp[0].equals("success")) {
					SharedPreferences sp = context
							.getSharedPreferences("SP", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("USER_NAME", unm);
					editor.putString("USER_PASSWORD", pswd);
					editor.commit();
					loginhaveresoult(s1);
				} else {
					SharedPreferences sp = context
							.getSharedPreferences("SP", Context.MODE_PRIVATE);
					// A failed login resets USER_ID to "0", the same default that the polling
					// service sends.
					sp.edit().putString("USER_ID", "0").commit();
					new AlertDialog.Builder(context)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setMessage(temp[1])
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											// Reopens a fresh login form so the user can retry.
											login();
										}
									}).show();
				}
			}

		};
		register = new Post() {

			@Override
			public void haveresult(String tx, int tag, int code) {
				super.haveresult(tx, tag, code);
				String s1 = tx.replaceAll("\r|\n", "");
				Log.i("1", s1);
				String[] temp = s1.split("[|]");
				// After a successful registration the same credentials go straight to loginApp, so
				// the login callback ends the progress dialog and timer started in newuser().
				if (temp[0].equals("success")) {
					login.send("loginApp", "username=" + Uri.encode(unm) + "&password="
							+ Uri.encode(pswd), 0, 0);

					SharedPreferences sp = context
							.getSharedPreferences("SP", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("USER_NAME", unm);
					editor.putString("USER_PASSWORD", pswd);
					editor.commit();
				} else {
					// On failure no login follows, so this callback posts SUCCESS itself to close
					// the progress dialog.
					Message msgSuc = new Message();
					msgSuc.what = SUCCESS;
					myHandler.sendMessage(msgSuc);
					new AlertDialog.Builder(context)
							.setTitle("操作结果")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setMessage(s1)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											// Retry opens an empty registration form; the earlier
											// input is not kept.
											newuser();
										}
									}).show();
				}
			}
		};
		getask = new Post() {

			@Override
			public void haveresult(String tx, int tag, int code) {
				super.haveresult(tx, tag, code);
				String s1 = tx.replaceAll("\r|\n", "");
				Log.i("1", s1);

				String[] temp = s1.split("[|]");
				// On success, the second field is the security question shown above the answer and
				// new-password fields.
				if (temp[0].equals("success")) {
					View convertView = LayoutInflater.from(context).inflate(
							R.layout.resetpwd, null);
					TextView ask = (TextView) convertView
							.findViewById(R.id.ask);
					ask.setText(temp[1]);
					final EditText answer = (EditText) convertView
							.findViewById(R.id.editText1);
					final EditText newpwd = (EditText) convertView
							.findViewById(R.id.editText2);

					newpwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Button log = (Button) convertView
							.findViewById(R.id.loginbutton);
					final Dialog alertDialog = new AlertDialog.Builder(context,
							R.style.dialog)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setView(convertView).show();
					log.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// unm was set by forget() when the question was requested, so the
							// reset targets that account.
							Log.i("unm", unm);
							// oldpwd is sent empty; the answer to the question stands in for the
							// old password.
							changepwd.send("setuserpassword",
									"unm=" + Uri.encode(unm) + "&answer="
											+ Uri.encode(answer.getText().toString())
											+ "&oldpwd=&newpwd="
											+ Uri.encode(newpwd.getText().toString()), 0, 0);
							alertDialog.cancel();
						}
					});
				} else {
					new AlertDialog.Builder(context)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setMessage(temp[1])
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											login();
										}
									}).show();
				}
			}

		};
		changepwd = new Post() {

			@Override
			public void haveresult(String tx, int tag, int code) {
				super.haveresult(tx, tag, code);
				String s1 = tx.replaceAll("\r|\n", "");
				Log.i("1", s1);
				new AlertDialog.Builder(context)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setMessage(s1)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Whatever the server returns, confirming leads back to
										// the login form.
										login();
									}
								}).show();
			}
		};
	}

	/**
	 * Logs in again with the stored credentials; a missing entry falls back to "0" for both
	 * fields.
	 */
	void autologin() {
		SharedPreferences sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
		unm = sp.getString("USER_NAME", "0");
		pswd = sp.getString("USER_PASSWORD", "0");
		proDialog = ProgressDialog.show(context, "提示", "正在验证，请稍候");
		login.send("loginApp", "username=" + Uri.encode(unm) + "&password=" + Uri.encode(pswd), 0, 0);
		timer = new Timer();
		// If no reply arrives within 10,000 ms, TIME_OUT closes the progress dialog and shows a
		// timeout toast.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				sendTimeOutMsg();
			}
		}, 10000);
	}

	void login() {
		View convertView = LayoutInflater.from(context).inflate(R.layout.login,
				null);
		final EditText username = (EditText) convertView
				.findViewById(R.id.editText1);
		final EditText pwd = (EditText) convertView.findViewById(R.id.editText2);
		pwd.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button log = (Button) convertView.findViewById(R.id.loginbutton);
		TextView reg = (TextView) convertView.findViewById(R.id.reg);
		TextView forget = (TextView) convertView.findViewById(R.id.forget);
		final Dialog alertDialog = new AlertDialog.Builder(context,
				R.style.dialog).setIcon(android.R.drawable.ic_dialog_info)
				.setView(convertView).show();
		log.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// unm and pswd are set in the same click as the send so that the login callback
				// can save what was typed.
				proDialog = ProgressDialog.show(context, "提示", "正在登录，请稍候");
				unm = username.getText().toString();
				pswd = pwd.getText().toString();
				login.send(
						"loginApp",
						"username=" + Uri.encode(username.getText().toString())
								+ "&password=" + Uri.encode(pwd.getText().toString()), 0, 0);
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						sendTimeOutMsg();
					}
				}, 10000);
				// The form closes right away; a failed login reopens a new one from the callback.
				alertDialog.cancel();
			}
		});
		forget.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				forget();
				alertDialog.cancel();
			}
		});
		reg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				newuser();
				alertDialog.cancel();
			}
		});
	}

	/**
	 * Runs on the Timer thread and only posts a message; the UI work is done in myHandler.
	 */
	private void sendTimeOutMsg() {
		Message timeOutMsg = new Message();
		timeOutMsg.what = TIME_OUT;
		myHandler.sendMessage(timeOutMsg);
	}

	/**
	 * Asks for a username and requests its security question; the getask callback shows the reset
	 * form.
	 */
	private void forget() {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.getask, null);
		final EditText unmed = (EditText) convertView
				.findViewById(R.id.editText1);
		Button log = (Button) convertView.findViewById(R.id.loginbutton);
		final Dialog alertDialog = new AlertDialog.Builder(context,
				R.style.dialog).setIcon(android.R.drawable.ic_dialog_info)
				.setView(convertView).show();
		log.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getask.send("getuserask",
						"unm=" + Uri.encode(unmed.getText().toString()), 0, 0);
				// Kept for the change-password request that follows the question.
				unm = unmed.getText().toString();
				alertDialog.cancel();
			}
		});
	}

	private void newuser() {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.regester, null);
		final EditText et1 = (EditText) convertView
				.findViewById(R.id.editText1);
		final EditText et2 = (EditText) convertView
				.findViewById(R.id.editText2);
		final EditText et3 = (EditText) convertView
				.findViewById(R.id.editText3);
		et2.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et3.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button reg = (Button) convertView.findViewById(R.id.regbutton);
		final Dialog alertDialog = new AlertDialog.Builder(context,
				R.style.dialog).setIcon(android.R.drawable.ic_dialog_info)
				.setView(convertView).show();
		reg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The form is closed before validation; each error dialog rebuilds it through
				// newuser().
				alertDialog.cancel();
				// All three fields must be non-empty, and the password must equal its confirmation
				// before anything is sent.
				if (!et1.getText().toString().isEmpty()
						&& !et2.getText().toString().isEmpty()
						&& !et3.getText().toString().isEmpty()) {
					if (et2.getText().toString()
							.equals(et3.getText().toString())) {
						proDialog = ProgressDialog.show(context, "提示", "正在注册，请稍候");
						unm = et1.getText().toString();
						pswd = et2.getText().toString();
						register.send(
								"newUser",
								"username=" + Uri.encode(et1.getText().toString())
										+ "&password="
										+ Uri.encode(et2.getText().toString()), 0, 0);
						timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								sendTimeOutMsg();
							}
						}, 10000);
					} else {
						new AlertDialog.Builder(context)
								.setTitle("操作结果")
								.setIcon(android.R.drawable.ic_dialog_info)
								.setMessage("密码输入不一致，请重新输入")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												newuser();
											}
										}).show();
					}
				} else {
					new AlertDialog.Builder(context)
							.setTitle("操作结果")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setMessage("用户名或密码不能为空")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											newuser();
										}
									}).show();
				}
			}
		});
	}

}
