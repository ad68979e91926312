/*
 * Robolectric tests for the user's circle list and circle detail screens, with one OfficeServer
 * for the class. Before each test the server's circles are reset to three: 5101 created by 1001
 * with members 1001, 1002 and 1003; 5102 created by 1003 with 1003 and 1002; 5103 created by 1002
 * with 1002 and 1003. Storage is then marked mounted and the user signs in as 1003, so every test
 * starts from the same memberships whatever an earlier test renamed, added or removed. openDetail
 * builds the detail screen and waits for its member grid. The tests cover listing and opening a
 * circle, the creator's rename and member add, and a member's quit.
 */
package com.lanleto.app.circle;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.utils.MyPermission;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import server.OfficeServer;
import server.OfficeState;

@RunWith(RobolectricTestRunner.class)
public class MyCircleListActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	@Before
	public void signIn() {
		OfficeState state = OfficeServer.state();
		// Clearing first matters because the server lives for the whole class and the tests rename
		// circles and change their members.
		state.circles.clear();
		circle(state, "5101", "全体员工", "1001", "1001", "1002", "1003");
		circle(state, "5102", "销售一组", "1003", "1003", "1002");
		circle(state, "5103", "技术交流", "1002", "1002", "1003");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // member heads are cached there
		OfficeDesks.signIn("1003", "13800000003", "333333"); // 张伟
	}

	/**
	 * The first member passed is the creator in every call below.
	 */
	private static void circle(OfficeState state, String id, String name, String creator, String... members) {
		OfficeState.Circle circle = new OfficeState.Circle();
		circle.id = id;
		circle.name = name;
		circle.creator = creator;
		// The members go into an ArrayList because Arrays.asList is fixed-size, and the server
		// adds to and removes from this list.
		circle.members = new ArrayList<>(Arrays.asList(members));
		state.circles.put(id, circle);
	}

	private static MyCircleDetailedActivity openDetail(Intent intent) throws InterruptedException {
		MyCircleDetailedActivity detail = Robolectric.buildActivity(MyCircleDetailedActivity.class, intent).setup().get();
		GridView grid = detail.findViewById(R.id.grid);
		// The grid's adapter appears only after the member list comes back from the server.
		assertTrue(await(() -> grid.getAdapter() != null));
		return detail;
	}

	@Test
	public void listsMyCirclesAndOpensOne() throws Exception {
		// as the circle menu's "我的工作圈" opens it: no extras
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCircleListActivity.class);
		MyCircleListActivity activity = Robolectric.buildActivity(MyCircleListActivity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.myCircleListView);
		assertTrue(await(() -> list.getAdapter() != null));
		// User 1003 belongs to all three circles, but 5101 is left out, so 5102 and 5103 remain,
		// with 5103 at index 1.
		assertEquals(2, list.getAdapter().getCount()); // the all-staff circle is not listed
		TextView second = list.getAdapter().getView(1, null, list).findViewById(R.id.circleName);
		assertEquals("技术交流", second.getText().toString());

		// The click is made on a row view built by the adapter, and the started intent carries
		// that row's circle id, its creator and the row index as the string "1".
		list.getAdapter().getView(1, null, list).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyCircleDetailedActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5103", next.getStringExtra("groupId"));
		assertEquals("1002", next.getStringExtra("creatorId"));
		assertEquals("1", next.getStringExtra("position"));

		MyCircleDetailedActivity detail = openDetail(next);
		GridView grid = detail.findViewById(R.id.grid);
		// Circle 5103 has members 1002 and 1003, plus the add cell, giving 3.
		assertEquals(3, grid.getAdapter().getCount()); // two members and the add cell
		assertEquals("李秀英", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text)).getText().toString());
		// The signed-in user 1003 is not 5103's creator (1002), so the button offers to quit; for
		// 5102, which 1003 created, it offers to dissolve.
		assertEquals("退出该工作圈", ((TextView) detail.findViewById(R.id.loginout_bt)).getText().toString());
	}

	@Test
	public void creatorRenamesAndAddsMembers() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCircleDetailedActivity.class)
				.putExtra("groupId", "5102").putExtra("groupName", "销售一组")
				.putExtra("creatorId", "1003").putExtra("position", "0");
		MyCircleDetailedActivity detail = openDetail(intent);
		assertEquals("解散该工作圈", ((TextView) detail.findViewById(R.id.loginout_bt)).getText().toString());

		detail.findViewById(R.id.title_ok).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.circleName)).setText("全体员工");
		dialog.findViewById(R.id.ok).performClick();
		// The all-staff name is refused with a toast, and the same dialog is used again for the
		// second try.
		assertEquals("名称非法，请重新修改", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.circleName)).setText("销售二组");
		dialog.findViewById(R.id.ok).performClick();
		OfficeState state = OfficeServer.state();
		assertTrue(await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("销售二组", state.circles.get("5102").name);
		assertEquals("销售二组", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
		// Result code 1 with the row's position lets the list update that one row; a quit sends
		// code 2 instead.
		assertEquals(1, shadowOf(detail).getResultCode());
		assertEquals("0", shadowOf(detail).getResultIntent().getStringExtra("position"));

		// the add cell opens the member picker, which answers with ids and names, each ending with a comma
		GridView grid = detail.findViewById(R.id.grid);
		// Index 2 is the add cell, placed after the two members.
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.img).performClick();
		Intent pick = shadowOf(detail).getNextStartedActivity();
		assertEquals("adapter", pick.getStringExtra("from"));
		Intent picked = new Intent().putExtra("ids", "1001,").putExtra("names", "王建国,");
		// After a reload the grid holds a new adapter object, so waiting for it to differ from
		// this one shows the reload has happened.
		android.widget.ListAdapter before = grid.getAdapter();
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, picked);
		assertTrue(await(() -> grid.getAdapter() != before)); // the members are loaded again from the server
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The new member is appended after the existing ones: [1003, 1002] plus 1001.
		assertEquals(Arrays.asList("1003", "1002", "1001"), state.circles.get("5102").members);
		// Three members plus the add cell make 4.
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("王建国", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void memberQuitsACircleAndTheFeedReturnsToAllStaff() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyPermission.SYS_PERMISSIONS_WITHLOCATION_AUDIO);
		// Building the feed first makes CircleOfWorkListFragment.instance exist, so the test can
		// see its title return to all staff after the quit.
		Robolectric.buildActivity(CircleMainAty.class).setup(); // the feed, whose circle menu leads here
		assertTrue(await(() -> CircleOfWorkListFragment.instance.circleListView.getAdapter() != null));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCircleDetailedActivity.class)
				.putExtra("groupId", "5103").putExtra("groupName", "技术交流")
				.putExtra("creatorId", "1002").putExtra("position", "1");
		MyCircleDetailedActivity detail = openDetail(intent);
		detail.findViewById(R.id.loginout_bt).performClick();
		android.app.Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出吗？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		confirm.findViewById(R.id.positiveButton).performClick();
		assertTrue(await(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast())));
		// Removing 1003 from [1002, 1003] leaves only the creator.
		assertEquals(Arrays.asList("1002"), OfficeServer.state().circles.get("5103").members);
		assertEquals(2, shadowOf(detail).getResultCode());
		assertEquals("1", shadowOf(detail).getResultIntent().getStringExtra("position"));
		assertEquals("全体员工", CircleOfWorkListFragment.instance.titleText.getText().toString());
	}
}
