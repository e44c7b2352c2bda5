/*
 * Checks the detail screen opened from Beijing's home list: its fields, pictures, company page and
 * map, a full activity, and booking with and without a stored user. It also covers sharing without
 * WeChat and the inline detail view built from an id.
 */
package com.example.yuyue;

import static com.example.yuyue.BrowseTest.homeList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends AppTest {

	/** Opens the detail screen of the home list's row at position, as a tap does. */
	static Activity_detail detailFromHome(int position) {
		// Beijing gives the home list four activity rows after three fixed ones, so positions 3 to
		// 6 are activities.
		sp().edit().putString("CITY", "北京").commit();
		MainActivity main = startMain();
		ListView list = homeList(main, 4);
		list.performItemClick(null, position, position);
		Activity_detail detail = Robolectric.buildActivity(Activity_detail.class, next(main, Activity_detail.class)).setup().get();
		// Details arrive from the server after the screen is built, and a non-empty company name
		// marks them loaded.
		waitFor("details", () -> text(detail, R.id.com_name).length() > 0);
		return detail;
	}




	@Test
	public void detailShowsFieldsPicturesCompanyAndMap() {
		Activity_detail detail = detailFromHome(3);
		assertEquals("英语口语沙龙", text(detail, R.id.tv1));
		assertEquals("2099年10月15日09:00", text(detail, R.id.tv2));
		assertEquals("1/30", text(detail, R.id.tv4));
		assertEquals("200元", text(detail, R.id.tv5));
		assertEquals("语言", text(detail, R.id.tv6));
		assertEquals("阳光教育培训中心", text(detail, R.id.com_name));
		LinearLayout main = (LinearLayout) detail.findViewById(R.id.mainlayout);
		// Pictures are added to mainlayout after the text, so the test waits for the child count.
		waitFor("detail pictures", () -> main.getChildCount() == 11);
		assertEquals(2, ((LinearLayout) main.getChildAt(9)).getChildCount());

		detail.findViewById(R.id.com_head).performClick();
		Comdetail company = Robolectric.buildActivity(Comdetail.class, next(detail, Comdetail.class)).setup().get();
		waitFor("company", () -> text(company, R.id.user_name).equals("阳光教育培训中心"));
		assertEquals("010-62000001", text(company, R.id.tv5));
		company.findViewById(R.id.first2_fanhui).performClick();
		assertTrue(company.isFinishing());

		detail.findViewById(R.id.button2).performClick();
		LocationDemo map = Robolectric.buildActivity(LocationDemo.class, next(detail, LocationDemo.class)).setup().get();
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// The map is centred on the activity's coordinates, compared within 1e-9.
		assertEquals(39.9834, mapView.getMap().getMapStatus().target.latitude, 1e-9);
		assertEquals(116.3160, mapView.getMap().getMapStatus().target.longitude, 1e-9);
	}

	@Test
	public void fullActivityShowsRedCountAndBooksNothing() {
		Activity_detail detail = detailFromHome(6);
		// One place of one is taken, so the count turns red and the button refuses to open a login
		// dialog.
		assertEquals("1/1", text(detail, R.id.tv4));
		assertEquals(Color.RED, ((TextView) detail.findViewById(R.id.tv4)).getCurrentTextColor());
		assertEquals("该活动预约人数已满", text(detail, R.id.yuyuebtn));
		detail.findViewById(R.id.yuyuebtn).performClick();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void bookingLogsInFirstThenShowsServersAnswer() {
		Activity_detail detail = detailFromHome(4);
		// With no stored user, booking opens the login dialog first and books once login succeeds.
		detail.findViewById(R.id.yuyuebtn).performClick();
		login("zhangsan", "123456");
		waitForToast("预约成功");
		assertEquals("1", sp().getString("USER_ID", null));
		// a stored user logs in again silently and books
		detail.findViewById(R.id.yuyuebtn).performClick();
		// The second try books the same activity, so the stub answers that it is already booked.
		waitForToast("您已预约过该活动");
	}

	@Test
	public void shareWithoutWechatOnlyWarns() {
		Activity_detail detail = detailFromHome(3);
		detail.findViewById(R.id.fxbtn).performClick();
		// No WeChat client is installed under Robolectric, so sharing only warns.
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inlineDetailFillsTextAndOpensPicturesAndMap() {
		MainActivity caller = startMain();
		// Built directly with the caller and activity id 5, it loads in the background and fills
		// tv1.
		CopyOfActivity_detail inline = new CopyOfActivity_detail(caller, "5");
		waitFor("inline detail", () -> inline.tv1.getText().toString().contains("城市摄影展"));
		inline.detail.findViewById(R.id.button1).performClick();
		// Both buttons start their screens from the caller, so the intents are recorded there.
		Intent pictures = next(caller, TwoActivity.class);
		assertEquals("31.2380", pictures.getStringExtra("lat"));
		Robolectric.buildActivity(TwoActivity.class, pictures).setup();
		inline.detail.findViewById(R.id.button2).performClick();
		assertEquals("121.4840", next(caller, LocationDemo.class).getStringExtra("lon"));
	}
}
