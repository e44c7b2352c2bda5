package com.example.yuyue;

import static com.example.yuyue.AccountTest.storeUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;

public class PushTest extends AppTest {

	@After
	public void stopPushTimer() {
		if (atservice.timer != null) {
			atservice.timer.cancel();
			atservice.timer = null;
		}
	}

	@Test
	public void pushServiceNotifiesALikedActivityThatOpensItsDetail() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		MainActivity main = startMain();
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(atservice.class.getName(), main.getPackageManager().resolveService(service, 0).serviceInfo.name);

		// no stored user: the service is answered 0 and posts nothing; stopped, it polls no more
		ServiceController<atservice> polling = Robolectric.buildService(atservice.class, service).create();
		idle(1000);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		polling.destroy();
		assertNull(atservice.timer);

		storeUser("1", "zhangsan", "123456");
		polling = Robolectric.buildService(atservice.class, service).create();
		waitFor("notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("附近有您感兴趣的活动", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("六到十岁的水彩课", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		MainActivity opened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		assertEquals("2", next(opened, Activity_detail.class).getStringExtra("id"));

		// started again, the next liked activity replaces the notification and opens itself
		polling.destroy();
		Robolectric.buildService(atservice.class, service).create();
		waitFor("second notification", () -> !"六到十岁的水彩课".equals(shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
		open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		opened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		assertEquals("4", next(opened, Activity_detail.class).getStringExtra("id"));
	}

	@Test
	public void linkIntoTheAppOpensTheActivityAndPlainStartDoesNot() {
		assertNull(shadowOf(startMain()).getNextStartedActivity());
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.booking.example/getuserapp.aspx?id=5"));
		assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
		assertEquals("5", next(main, Activity_detail.class).getStringExtra("id"));
	}

	@Test
	public void everyScreenInflatesItsOptionsMenu() {
		Intent withId = new Intent().putExtra("id", "1").putExtra("t1", "教育培训").putExtra("t2", "").putExtra("t3", "")
				.putExtra("lat", "39.9").putExtra("lon", "116.3");
		Class<?>[] screens = { Activity_detail.class, Activity_yiyuyue.class, Activitylist.class, Changepwd.class, Comdetail.class,
				LocationDemo.class, Selectcity.class, Selectmenu.class, Setask.class, Setuserdetail.class, TwoActivity.class };
		for (Class<?> screen : screens) {
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<Activity>) screen, withId).setup().get();
			Menu menu = new RoboMenu(activity);
			assertTrue(activity.onCreateOptionsMenu(menu));
			assertEquals(screen.getSimpleName(), R.id.action_settings, menu.getItem(0).getItemId());
		}
	}
}
