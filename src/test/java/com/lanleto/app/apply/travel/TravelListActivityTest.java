/*
 * Robolectric test of the travel application list against OfficeServer, whose state object is kept
 * in order to check deletions on the server side. The test opens the list and checks the
 * formatting of a row. It taps the row to build the detail screen, then uses the long-press menu
 * twice. The first time 修改 opens the form and finishes the list, so a second list is opened for
 * 删除. Here await is OfficeDesks.await, which returns whether the condition held, so each call is
 * wrapped in assertTrue.
 */
package com.lanleto.app.apply.travel;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.utils.MyPermission;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.OfficeServer;
import server.OfficeState;

@RunWith(RobolectricTestRunner.class)
public class TravelListActivityTest {
	/**
	 * Kept from start() so the test can read the server's applications after UI actions.
	 */
	private static OfficeState state;

	@BeforeClass
	public static void startServer() throws Exception {
		state = OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/** The list as TravelAddAc's search button opens it, laid out once its first page is in. */
	private static TravelListActivity open() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelListActivity.class);
		ActivityController<TravelListActivity> controller = Robolectric.buildActivity(TravelListActivity.class, intent).create();
		ListView list = controller.get().findViewById(R.id.listview);
		// A timed-out wait returns false here instead of throwing, and assertTrue turns it into a
		// failure.
		assertTrue(await(() -> list.getAdapter() != null));
		// The rest of the lifecycle runs only after the first page is in; visible() lets the list
		// lay out its rows.
		return controller.start().postCreate(null).resume().visible().get();
	}

	@Test
	public void listsOpensEditsAndDeletesTheOperatorsApplications() throws Exception {
		// The sign-in helper comes from TravelAddAcTest.
		TravelAddAcTest.signIn("1003", "13800000003", "333333");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyPermission.SYS_PERMISSIONS);
		TravelListActivity activity = open();
		ListView list = activity.findViewById(R.id.listview);
		assertEquals(2, activity.datalist.size()); // 张伟's two, newest first
		View row = activity.adapter.getView(0, null, list);
		assertEquals("张伟", ((TextView) row.findViewById(R.id.name)).getText().toString());
		// The start and end dates are joined with "~" in yyyy-MM-dd form.
		assertEquals("2024-11-18~2024-11-20", ((TextView) row.findViewById(R.id.time)).getText().toString());
		assertEquals("上海", ((TextView) row.findViewById(R.id.end_place)).getText().toString());

		list.performItemClick(row, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(TravelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5202", detail.getStringExtra("travelapplyid"));
		TravelDetailActivity shown = Robolectric.buildActivity(TravelDetailActivity.class, detail).setup().get();
		// The detail loads asynchronously, and a non-empty reason marks its data as shown.
		assertTrue(await(() -> shown.reasonText.getText().length() > 0));
		assertEquals("参加客户年会", shown.reasonText.getText().toString());
		assertEquals("2024-11-18 08:30", shown.startTimeText.getText().toString());
		assertEquals(1, shown.progressLayout.getChildCount()); // waiting for 李秀英

		// the long-press menu: 修改 opens the form on the application and closes the list
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		// Menu item 0 is 修改, which passes the row's id to TravelAddAc.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(TravelAddAc.class.getName(), edit.getComponent().getClassName());
		assertEquals("5202", edit.getStringExtra("travelapplyid"));
		assertTrue(activity.isFinishing());

		// 删除, confirmed: the server drops it and so does the list
		TravelListActivity again = open();
		// A fresh list is needed because the first one is finishing. The row view comes from the
		// adapter, not from the laid-out children.
		ListView list2 = again.findViewById(R.id.listview);
		list2.getOnItemLongClickListener().onItemLongClick(list2, again.adapter.getView(0, null, list2), 0, 0);
		// Item 1 is 删除; the dialog it opens is confirmed with its positive button.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The delete call runs off the main thread, so the test waits until the list shrinks from
		// 2 rows to 1.
		assertTrue(await(() -> again.datalist.size() == 1));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(state.applications.containsKey("5202"));
		// Only the older application, 5201, remains.
		assertEquals("5201", again.datalist.get(0).get("travelapplyid"));
	}
}
