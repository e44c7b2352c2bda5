package com.example.yuyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

	@Test
	public void startShowsTabsHomeListAndKeyCheck() {
		sp().edit().putString("CITY", "上海").commit();
		MainActivity main = startMain();
		TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
		for (int i = 1; i <= 4; i++) {
			ImageView icon = (ImageView) shadowOf(shadowOf(tabs).getSpecByTag("tab" + i)).getIndicatorAsView().findViewById(R.id.icon);
			assertEquals(i == 1 ? R.drawable.index1_2 : R.drawable.index2_1 + 2 * (i - 2), shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		final ListView list = (ListView) main.findViewById(R.id.listview);
		waitFor("home list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 4);
		assertEquals("新片首映会", ((TextView) list.getAdapter().getView(6, null, list).findViewById(R.id.textview)).getText().toString());
		TextView info = (TextView) main.findViewById(R.id.text_Info);
		assertEquals("key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置", info.getText().toString());
		final View welcome1 = main.welcome1, welcome2 = main.welcome2;
		waitFor("second welcome picture gone", () -> welcome2.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, welcome1.getVisibility());
		waitFor("first welcome picture gone", () -> welcome1.getVisibility() == View.GONE);
		// the stub answers version 1.0, the app's own: no update dialog
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newerVersionOffersUpdateThatInstallsOnlyThisAppsSignedApk() {
		System.setProperty("yuyue.version", "2.0");
		try {
			MainActivity main = startMain();
			waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("有新的更新", shadowOf(dialog).getTitle().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle(1500);
			// the stub has no apk signed as this app: no installer opens
			assertNull(shadowOf(main).getNextStartedActivity());
		} finally {
			System.clearProperty("yuyue.version");
		}
	}
}
