/*
 * Robolectric tests of the leave application list, run against an in-process OfficeServer that is
 * started once for the class and stopped after it. The first test signs in as an applicant and
 * checks the rows. It then taps a row, builds the detail screen from the intent that tap started
 * and waits for its loads. Finally it long-presses the row, confirms the deletion and checks both
 * the list and the server state. The second test checks that the "fromQry" extra turns the add
 * button into a route to NormalOperCondiActivity. Both tests build the list through open().
 */
package com.lanleto.app.apply.leave;

import static com.lanleto.app.apply.leave.LeaveScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.app.albums.NoScrollGridView;
import com.lanleto.common.NormalOperCondiActivity;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class LeaveListActivityTest {

	/**
	 * The server must be running before any screen is built, because each screen starts loading
	 * during creation.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/** 张伟's applications, as TelecomUtil.askLeave opens them: a tap shows one, a long press deletes one. */
	@Test
	public void showsDetailAndDeletesAnApplication() throws Exception {
		// The assertions below rely on the seeded data for operator 1003: two applications, the
		// first with id 5001 and content 家中有事.
		OfficeDesks.signIn("1003", "13800000003", "333333");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the detail's pictures are cached there
		LeaveListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), LeaveListActivity.class));
		ListView rows = list.findViewById(R.id.listview);
		assertEquals(2, list.datalist.size());
		assertEquals("家中有事", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.askcontent)).getText().toString());

		// getChildAt(0) is non-null only because open() made the activity visible, which lays out
		// the ListView's children.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent shown = shadowOf(list).getNextStartedActivity();
		assertEquals("5001", shown.getStringExtra("leaveapplyid"));
		LeaveDetailActivity detail = Robolectric.buildActivity(LeaveDetailActivity.class, shown).setup().get();
		NoScrollGridView photos = detail.findViewById(R.id.pic_grid);
		// The name and the pictures arrive by separate loads, so the test waits for both before
		// asserting.
		await(() -> detail.nameText.getText().length() > 0 && photos.getAdapter() != null);
		assertEquals("张伟", detail.nameText.getText().toString());
		assertEquals("事假", detail.typeText.getText().toString());
		assertEquals("2026-12-15 09:00", detail.startTimeText.getText().toString());
		// The first row of the progress layout names the step's approver and its pending state.
		assertEquals("【李秀英】待批复", ((TextView) ((LinearLayout) detail.findViewById(R.id.progess_root_linelayout)).getChildAt(0)).getText().toString());
		assertEquals(R.drawable.wait_icon, shadowOf(((ImageView) detail.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
		assertEquals(1, photos.getAdapter().getCount());

		// The long-press listener is called directly. Menu item 1 is the entry whose effect the
		// server check at the end confirms, and the positive button confirms it.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deletion runs off the main thread, so the test polls until the list drops from 2 rows to
		// 1.
		await(() -> list.datalist.size() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(OfficeServer.state().applications.containsKey("5001"));
	}

	/** Opened from a query screen, the add button opens the query conditions instead of a new application. */
	@Test
	public void fromAQueryTheAddButtonOpensTheConditions() throws Exception {
		OfficeDesks.signIn("1002", "13800000002", "222222");
		LeaveListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), LeaveListActivity.class)
				.putExtra("fromQry", "true"));
		list.findViewById(R.id.title_add_layout).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(NormalOperCondiActivity.class.getName(), next.getComponent().getClassName());
	}

	/** Creates the list with its permissions granted and lays it out once the first page is in. */
	static LeaveListActivity open(Intent intent) throws InterruptedException {
		// Permissions are granted before the activity is created, so any check it makes during
		// creation already sees them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyPermission.SYS_PERMISSIONS);
		ActivityController<LeaveListActivity> controller = Robolectric.buildActivity(LeaveListActivity.class, intent).create();
		ListView rows = controller.get().findViewById(R.id.listview);
		// Only create() has run at this point; await idles the main looper so the load's callback
		// can set the adapter.
		await(() -> rows.getAdapter() != null);
		// visible() attaches the window, and the ListView needs that to create the child views the
		// tests click.
		return controller.start().postCreate(null).resume().visible().get();
	}
}
