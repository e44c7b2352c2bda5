/*
 * Covers the browsing screens against the stub server: the home list with its city header, picture
 * pager and category grid, location lookup and city choice, search, category lists with spinner
 * filters, the type menu and the free tab. A shadow geocoder fixes the located city. Helpers wait
 * until a list's adapter reaches an expected row count before reading rows.
 */
package com.example.yuyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class BrowseTest extends AppTest {

	/** The phone's geocoding service, which places every location in Shanghai. */
	@Implements(Geocoder.class)
	public static class ShanghaiGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setLocality("上海");
			return Collections.singletonList(address);
		}
	}

	static ListView homeList(MainActivity main, int activities) {
		final ListView list = (ListView) main.findViewById(R.id.listview);
		// The home list has three fixed rows before the activities: the city header, the picture
		// pager and the category grid. So 4 activities give 7 rows, and more than three children
		// means the rows are laid out.
		waitFor("home list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + activities && list.getChildCount() > 3);
		return list;
	}



	static ListView activityList(Activitylist screen, int rows) {
		final ListView list = (ListView) screen.findViewById(R.id.listview_yuyue);
		waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	static String name(ListView list, int position) {
		// Asks the adapter for a fresh row with no view to recycle, so a position can be read even
		// when it is off screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textview)).getText().toString();
	}

	@Test
	public void homeRowsPagerDotsFollowAndRowOpensDetail() {
		sp().edit().putString("CITY", "北京").commit();
		MainActivity main = startMain();
		ListView list = homeList(main, 4);
		assertEquals("北京", ((TextView) list.getChildAt(0).findViewById(R.id.main_city)).getText().toString());
		ViewGroup dots = (ViewGroup) list.getChildAt(1).findViewById(R.id.viewGroup);
		assertEquals(4, dots.getChildCount());
		ViewPager pager = (ViewPager) list.getChildAt(1).findViewById(R.id.viewPager);
		assertTrue(pager.getHeight() > 0);
		// The dots follow the page modulo the dot count: 401 % 4 = 1, so only the second dot is
		// focused.
		pager.setCurrentItem(401);
		for (int i = 0; i < 4; i++) {
			assertEquals(i == 1 ? R.drawable.page_indicator_focused : R.drawable.page_indicator_unfocused,
					shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
		}
		// Rows in the grid times buttons per row gives eight categories.
		assertEquals(8, ((ViewGroup) list.getChildAt(2)).getChildCount() * ((ViewGroup) ((ViewGroup) list.getChildAt(2)).getChildAt(0)).getChildCount());
		// Position 4 is the second activity, after the three fixed rows.
		list.performItemClick(list.getChildAt(4), 4, 4);
		assertEquals("2", next(main, Activity_detail.class).getStringExtra("id"));
	}

	@Test
	@Config(shadows = ShanghaiGeocoder.class)
	public void headerLocatesCityAndSelectcityStoresTheChosenOneForRefresh() {
		// With the permission granted and a network fix set, the location lookup can run when
		// MainActivity starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		MainActivity main = startMain();
		ListView list = homeList(main, 8);
		TextView city = (TextView) list.getChildAt(0).findViewById(R.id.main_city);
		assertEquals("上海", city.getText().toString());
		assertEquals("上海", sp().getString("CITY", null));
		// Coordinates are stored as String.valueOf of the doubles, so 31.23 becomes "31.23".
		assertEquals("31.23", sp().getString("lat", null));
		assertEquals("121.47", sp().getString("lon", null));

		city.performClick();
		Selectcity select = Robolectric.buildActivity(Selectcity.class, next(main, Selectcity.class)).setup().get();
		TextView located = (TextView) select.findViewById(R.id.textView1);
		assertEquals("上海", located.getText().toString());
		((ViewGroup) located.getParent().getParent()).getChildAt(2).performClick();
		// The click on the third child of the located city's grandparent picks 北京, writes CITY and
		// closes the screen.
		assertEquals("北京", sp().getString("CITY", null));
		assertTrue(select.isFinishing());

		// The listener is read from its field by reflection and called the way a pull would call
		// it.
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_container);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		// The refresh reloads for the stored city: 4 Beijing activities after the 3 fixed rows.
		waitFor("Beijing's activities", () -> list.getAdapter().getCount() == 3 + 4);
		assertEquals("英语口语沙龙", list.getAdapter().getItem(3));
	}

	@Test
	public void searchOpensResultsAndEmptyTextOnlyWarns() {
		MainActivity main = startMain();
		ListView list = homeList(main, 8);
		View header = list.getChildAt(0);
		header.findViewById(R.id.btnSearch).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		((EditText) header.findViewById(R.id.etSearch)).setText("摄影");
		header.findViewById(R.id.btnSearch).performClick();
		Activitylist results = Robolectric.buildActivity(Activitylist.class, next(main, Activitylist.class)).setup().get();
		assertEquals("搜索结果", ((TextView) results.findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, results.findViewById(R.id.Spinner01).getVisibility());
		assertEquals("城市摄影展", name(activityList(results, 1), 0));
	}

	@Test
	public void categoryButtonListsItsActivitiesAndSpinnersQueryAgain() {
		sp().edit().putString("CITY", "北京").commit();
		MainActivity main = startMain();
		ListView list = homeList(main, 4);
		((ViewGroup) ((ViewGroup) list.getChildAt(2)).getChildAt(0)).getChildAt(0).performClick();
		// The grid click above hit the first button of its first row, the 教育培训 category.
		Activitylist category = Robolectric.buildActivity(Activitylist.class, next(main, Activitylist.class)).setup().get();
		assertEquals("教育培训", ((TextView) category.findViewById(R.id.title)).getText().toString());
		ListView rows = activityList(category, 3);
		assertEquals("日语入门", name(rows, 0));
		((Spinner) category.findViewById(R.id.Spinner02)).setSelection(2);
		// Choosing the third entry of Spinner02 queries again and leaves one row.
		waitFor("free ones", () -> rows.getAdapter().getCount() == 1);
		assertEquals("儿童水彩入门", name(rows, 0));
		rows.performItemClick(null, 0, 0);
		assertEquals("2", next(category, Activity_detail.class).getStringExtra("id"));
	}

	@Test
	public void refreshBeforeTheFirstAnswerStillFillsTheList() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// The first request goes to a socket that accepts it and never answers, so the list's
		// initial load hangs while the refresh runs. The timeout bounds accept if no request
		// arrives.
		try (ServerSocket silent = new ServerSocket(0)) {
			silent.setSoTimeout(15000);
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			Intent intent = new Intent().putExtra("t1", "教育培训").putExtra("t2", "").putExtra("t3", "");
			Activitylist category = Robolectric.buildActivity(Activitylist.class, intent).setup().get();
			try (Socket firstLoad = silent.accept()) {
				// Restoring the real port before the refresh sends the second request to the stub,
				// so the refresh alone must fill the list.
				System.setProperty("http.proxyPort", port);
				SwipeRefreshLayout swipe = (SwipeRefreshLayout) category.findViewById(R.id.swipe_container_yuyue);
				((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
				// Three seconds of looper time let the refresh reply's callbacks run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
				assertEquals("日语入门", name(activityList(category, 3), 0));
			}
		}
	}

	@Test
	public void selectmenuTypeOpensCategoryWithTypePreselected() {
		MainActivity main = startMain();
		ListView list = homeList(main, 8);
		((ViewGroup) ((ViewGroup) list.getChildAt(2)).getChildAt(1)).getChildAt(3).performClick();
		// The click above hit the fourth child of the grid's second row, which opens the type
		// menu.
		Selectmenu menu = Robolectric.buildActivity(Selectmenu.class, next(main, Selectmenu.class)).setup().get();
		ViewGroup items = (ViewGroup) menu.findViewById(R.id.first1_fanhui).getParent();
		// The third menu item carries 教育培训 with type 语言, which is preselected in Spinner03.
		items.getChildAt(2).performClick();
		Intent intent = next(menu, Activitylist.class);
		assertEquals("教育培训", intent.getStringExtra("t1"));
		Activitylist category = Robolectric.buildActivity(Activitylist.class, intent).setup().get();
		assertEquals("语言", ((Spinner) category.findViewById(R.id.Spinner03)).getSelectedItem());
		ListView rows = activityList(category, 2);
		assertEquals("英语口语沙龙", name(rows, 1));
		menu.findViewById(R.id.first1_fanhui).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void freeTabLoadsOnFirstVisitAndRowOpensDetail() {
		sp().edit().putString("CITY", "上海").commit();
		MainActivity main = startMain();
		final ListView free = (ListView) main.findViewById(R.id.listview_free);
		// There is no adapter until the tab is first shown, so the free list loads lazily.
		assertNull(free.getAdapter());
		((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
		// One leading row comes first, then 4 free activities in Shanghai.
		waitFor("free list", () -> free.getAdapter() != null && free.getAdapter().getCount() == 1 + 4);
		// getItemAtPosition gives the same name the row displays.
		assertEquals(name(free, 4), free.getItemAtPosition(4));
		free.performItemClick(null, 2, 2);
		assertEquals("6", next(main, Activity_detail.class).getStringExtra("id"));
	}
}
