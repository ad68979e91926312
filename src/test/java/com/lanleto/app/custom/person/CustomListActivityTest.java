/*
 * Checks the signed-in operator's customer list screen under Robolectric against the in-process
 * office server. The first test grants location, reads the five names and the footer count, then
 * types a filter and reads the rows again. The second test skips the permission grant and destroys
 * the screen right after setup. names joins the row names in adapter order and leaves out footer
 * views.
 */
package com.lanleto.app.custom.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class CustomListActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/** 张伟 signs in (HGZClient then fills the login cache), opens 我的客户 as TelecomUtil.myCustom does, and searches. */
	@Test
	public void showsTheSignedInOperatorsCustomersAndFiltersThem() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		OfficeDesks.signIn("1003", "13800000003", "333333");
		// Location is granted before setup here, unlike the second test, where the screen is left
		// still asking.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

		CustomListActivity activity = Robolectric.buildActivity(CustomListActivity.class,
				new Intent(app, CustomListActivity.class)).setup().get();
		// Drains the main looper so posted loading work has run before the rows are read.
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = activity.findViewById(R.id.listview);
		assertEquals("钱进,孙丽华,吴芳,赵敏,周强,", names(list));
		assertEquals("共5位客户", ((TextView) activity.footerView.findViewById(R.id.footText)).getText().toString());

		((TextView) activity.findViewById(R.id.filter_edit)).setText("宁波");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("孙丽华,周强,", names(list));
	}

	/** 张伟 has not allowed location yet and leaves 我的客户 while it asks for it. */
	@Test
	public void closesWhileItStillAsksForLocation() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		OfficeDesks.signIn("1003", "13800000003", "333333");

		ActivityController<CustomListActivity> controller = Robolectric.buildActivity(CustomListActivity.class,
				new Intent(app, CustomListActivity.class)).setup();
		// Pause, stop and destroy run while the permission request is still pending; the test only
		// requires that the activity ends up destroyed.
		controller.pause().stop().destroy();
		assertTrue(controller.get().isDestroyed());
	}

	private static String names(ListView list) {
		StringBuilder sb = new StringBuilder();
		// The adapter's count includes footer views, which are subtracted so only data rows are
		// read. Each name is followed by a comma, so five names give a string ending in a comma.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			sb.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.list_item_name)).getText()).append(',');
		}
		return sb.toString();
	}
}
