/*
 * Drives the account and booking flows through the real activities and dialogs against the stub
 * server. It covers login, registration, logout, profile editing, password and security-question
 * changes, password recovery, the bookings tab and a login timeout. Helpers seed the stored user,
 * fill fields and wait for alerts, and each wait runs the main looper so replies posted from
 * network threads get handled.
 */
package com.example.yuyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTest {

	/**
	 * Starts MainActivity and switches its tab host. In the tests below, tab 2 holds the bookings
	 * list and tab 3 the Me screen.
	 */
	static MainActivity openTab(int tab) {
		MainActivity main = startMain();
		((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(tab);
		return main;
	}

	static void storeUser(String id, String name, String password) {
		// Seeds the three keys the app reads as the signed-in user, so a screen opened afterwards
		// skips the login dialog. commit writes them before the activity starts.
		sp().edit().putString("USER_ID", id).putString("USER_NAME", name).putString("USER_PASSWORD", password).commit();
	}

	static void waitForAlert(String message) {
		// Matches only the latest alert, only while it is showing, and only when its message
		// equals the text exactly. String.valueOf turns a missing message into "null" instead of
		// throwing.
		waitFor("alert " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the click posted, such as finishing the screen, before
		// the caller's next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void fill(Object screen, int id, String value) {
		// Takes a Dialog for the login and registration forms or an Activity for the edit screens;
		// anything else fails the cast.
		EditText field = (EditText) (screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id));
		field.setText(value);
	}

	/** The Me tab's buttons: 0 profile, 1 password, 2 security question, 3 logout. */
	static View meButton(MainActivity main, int index) {
		ViewGroup column = (ViewGroup) main.findViewById(R.id.tv8).getParent();
		// The buttons are the siblings directly after tv8 in its parent, so index 3 is the fourth
		// view after tv8. A view inserted there shifts every index.
		return column.getChildAt(column.indexOfChild(main.findViewById(R.id.tv8)) + 1 + index);
	}

	@Test
	public void myBookingsLogInThenSwitchBetweenPastAndComingAndOpenOne() throws Exception {
		MainActivity main = openTab(2);
		login("zhangsan", "123456");
		final ListView list = (ListView) main.findViewById(R.id.listview_yuyue);
		// Right after login the list shows past bookings, one row for this user.
		waitFor("past bookings", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && "羽毛球夜场".equals(list.getAdapter().getItem(0)));
		assertEquals(View.GONE, main.findViewById(R.id.cover1).getVisibility());
		main.findViewById(R.id.weiwancheng).performClick();
		waitFor("coming bookings", () -> "英语口语沙龙".equals(list.getAdapter().getItem(0)));
		assertEquals(R.drawable.myyuyue_1, shadowOf(main.findViewById(R.id.weiwancheng).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.myyuyue_2, shadowOf(main.findViewById(R.id.yiwancheng).getBackground()).getCreatedFromResId());

		list.performItemClick(null, 0, 0);
		// Robolectric records the started intent without launching it, so the next screen is built
		// by hand from that intent.
		Activity_yiyuyue booked = Robolectric.buildActivity(Activity_yiyuyue.class, next(main, Activity_yiyuyue.class)).setup().get();
		waitFor("booked details", () -> text(booked, R.id.tv1).equals("英语口语沙龙"));
		assertEquals("30", text(booked, R.id.tv4));
		Bitmap qr = ((BitmapDrawable) ((ImageView) booked.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
		// The QR bitmap is read back pixel by pixel and decoded with ZXing, so the test checks the
		// encoded text rather than the image.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		assertEquals("userid=1&activityid=1", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
		booked.findViewById(R.id.button2).performClick();
		assertEquals("39.9834", next(booked, LocationDemo.class).getStringExtra("lat"));
		((ViewGroup) booked.findViewById(R.id.button2).getParent()).getChildAt(1).performClick();
		// The click on the second child of button2's parent books the same activity again, and the
		// stub's refusal arrives as a toast.
		waitForToast("您已预约过该活动");
	}

	@Test
	public void meTabShowsProfileAndLogoutBringsBackTheCovers() {
		storeUser("2", "lisi", "654321");
		MainActivity main = openTab(3);
		// With stored user 2 the profile loads without a dialog, and gender 女 selects the
		// head_girl picture.
		waitFor("profile", () -> "lisi".equals(text(main, R.id.user_name)));
		assertEquals("李四", text(main, R.id.tv1));
		assertEquals("女", text(main, R.id.tv3));
		assertEquals(R.drawable.head_girl, shadowOf(((ImageView) main.findViewById(R.id.user_head)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, main.findViewById(R.id.cover2).getVisibility());

		meButton(main, 3).performClick();
		waitForAlert("登出成功");
		// Logout stores "0" as USER_ID, the value the app treats as no user. The covers come back,
		// and tapping one opens the login dialog.
		assertEquals("0", sp().getString("USER_ID", null));
		assertEquals(View.VISIBLE, main.findViewById(R.id.cover1).getVisibility());
		main.findViewById(R.id.cover2).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.loginbutton));
	}

	@Test
	public void profileSavedReloadsTheMeTab() {
		storeUser("1", "zhangsan", "123456");
		MainActivity main = openTab(3);
		waitFor("profile", () -> "张三".equals(text(main, R.id.tv1)));
		meButton(main, 0).performClick();
		Intent started = next(main, Setuserdetail.class);
		Setuserdetail edit = Robolectric.buildActivity(Setuserdetail.class, started).setup().get();
		fill(edit, R.id.editText1, "张小三");
		fill(edit, R.id.editText2, "天津");
		fill(edit, R.id.editText3, "男");
		fill(edit, R.id.editText4, "13800001111");
		// The value holds & and =, which would split a form field if sent unescaped, so the
		// reloaded tv8 must show it unchanged.
		fill(edit, R.id.editText5, "a&b=c");
		((ViewGroup) edit.findViewById(R.id.editText5).getParent()).getChildAt(5).performClick();
		// The sixth child of editText5's parent submits the form.
		waitForAlert("个人信息修改成功");
		confirm();
		assertTrue(edit.isFinishing());
		// The two activities were built separately, so the finished screen's result is handed to
		// MainActivity by hand, and MainActivity then reloads the profile.
		shadowOf(main).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		waitFor("reloaded profile", () -> "张小三".equals(text(main, R.id.tv1)));
		assertEquals("a&b=c", text(main, R.id.tv8));
	}

	@Test
	public void changepwdChecksTheTwoNewOnesAndTheOldOne() {
		storeUser("1", "zhangsan", "123456");
		Changepwd change = Robolectric.buildActivity(Changepwd.class).setup().get();
		// First the new passwords differ while the old one is right, then the old one is wrong
		// while the new ones match, so each message is reached alone.
		fill(change, R.id.editText1, "123456");
		fill(change, R.id.editText2, "abc");
		fill(change, R.id.editText3, "abd");
		change.findViewById(R.id.loginbutton).performClick();
		waitForAlert("两次密码输入不一致，请确认后再试");
		fill(change, R.id.editText1, "wrong");
		fill(change, R.id.editText3, "abc");
		change.findViewById(R.id.loginbutton).performClick();
		waitForAlert("原密码错误");
		fill(change, R.id.editText1, "123456");
		// A % in the new password must survive form encoding. It is stored as typed and accepted
		// by the next login.
		fill(change, R.id.editText2, "50%off");
		fill(change, R.id.editText3, "50%off");
		change.findViewById(R.id.loginbutton).performClick();
		waitForAlert("修改密码成功");
		assertEquals("50%off", sp().getString("USER_PASSWORD", null));
		confirm();
		assertTrue(change.isFinishing());
		// USER_ID "0" logs the user out, so the Me tab shows the login dialog.
		sp().edit().putString("USER_ID", "0").commit();
		MainActivity main = openTab(3);
		login("zhangsan", "50%off");
		waitFor("profile", () -> "张三".equals(text(main, R.id.tv1)));
	}

	@Test
	public void setaskAsksTheOldAnswerOrThePassword() {
		storeUser("1", "zhangsan", "123456");
		Setask withQuestion = Robolectric.buildActivity(Setask.class).setup().get();
		waitFor("form", () -> withQuestion.findViewById(R.id.main).getVisibility() == View.VISIBLE);
		// User 1 already has a question, so it is shown, the password field is hidden and the old
		// answer is required.
		assertEquals("我的小学叫什么", text(withQuestion, R.id.ask));
		assertEquals(View.INVISIBLE, withQuestion.findViewById(R.id.editText2).getVisibility());
		fill(withQuestion, R.id.editText1, "实验小学");
		fill(withQuestion, R.id.editText3, "我的生日");
		fill(withQuestion, R.id.editText4, "0101");
		withQuestion.findViewById(R.id.loginbutton).performClick();
		waitForAlert("密保问题设置成功");

		storeUser("2", "lisi", "654321");
		Setask withoutQuestion = Robolectric.buildActivity(Setask.class).setup().get();
		waitFor("form", () -> withoutQuestion.findViewById(R.id.main).getVisibility() == View.VISIBLE);
		// User 2 has none, so the answer field is hidden and the password is asked for instead.
		assertEquals(View.INVISIBLE, withoutQuestion.findViewById(R.id.editText1).getVisibility());
		fill(withoutQuestion, R.id.editText2, "wrong");
		withoutQuestion.findViewById(R.id.loginbutton).performClick();
		waitForAlert("密码错误");
	}

	@Test
	public void failedLoginShowsServersMessageThenTheDialogAgain() {
		MainActivity main = openTab(3);
		login("zhangsan", "bad");
		// The alert text comes from the server's reply, not a local check.
		waitForAlert("用户名或密码错误");
		confirm();
		login("zhangsan", "123456");
		waitFor("profile", () -> "张三".equals(text(main, R.id.tv1)));
	}

	static void register(String name, String password, String again) {
		Dialog reg = ShadowDialog.getLatestDialog();
		fill(reg, R.id.editText1, name);
		fill(reg, R.id.editText2, password);
		fill(reg, R.id.editText3, again);
		reg.findViewById(R.id.regbutton).performClick();
	}

	@Test
	public void registerChecksLocallyThenRegistersAndLogsIn() {
		MainActivity main = openTab(3);
		ShadowDialog.getLatestDialog().findViewById(R.id.reg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.regbutton).performClick();
		waitForAlert("用户名或密码不能为空");
		confirm();
		register("zhangsan", "abc", "abd");
		waitForAlert("密码输入不一致，请重新输入");
		confirm();
		register("zhangsan", "abc", "abc");
		// Matching passwords reach the server, which rejects the taken name.
		waitForAlert("用户名已存在");
		confirm();
		register("wangwu", "50%off", "50%off");
		waitFor("new user's profile", () -> "wangwu".equals(text(main, R.id.user_name)));
		// Registration also logs in, and the stub gives the new user id 3.
		assertEquals("3", sp().getString("USER_ID", null));
	}

	@Test
	public void forgottenPasswordIsResetByTheSecurityAnswer() {
		MainActivity main = openTab(3);
		ShadowDialog.getLatestDialog().findViewById(R.id.forget).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		fill(ask, R.id.editText1, "zhangsan");
		ask.findViewById(R.id.loginbutton).performClick();
		// Waits for the second dialog, which carries the question fetched for that name.
		waitFor("question", () -> ShadowDialog.getLatestDialog().findViewById(R.id.ask) != null);
		Dialog reset = ShadowDialog.getLatestDialog();
		assertEquals("我的小学叫什么", ((android.widget.TextView) reset.findViewById(R.id.ask)).getText().toString());
		fill(reset, R.id.editText1, "实验小学");
		fill(reset, R.id.editText2, "50%off");
		reset.findViewById(R.id.loginbutton).performClick();
		waitForAlert("修改密码成功");
		confirm();
		login("zhangsan", "50%off");
		waitFor("profile", () -> "张三".equals(text(main, R.id.tv1)));
	}

	@Test
	public void loginWithoutAnswerTimesOutAfterTenSeconds() {
		MainActivity main = openTab(3);
		// With the server stopped nothing answers. waitFor advances the looper clock 20 ms per
		// pass, so the app's timer fires within the wait.
		server.stop();
		login("zhangsan", "123456");
		waitForToast("服务器连接超时");
		assertEquals(View.VISIBLE, main.findViewById(R.id.cover2).getVisibility());
	}
}
