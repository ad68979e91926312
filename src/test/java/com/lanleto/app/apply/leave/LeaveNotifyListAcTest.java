/*
 * Robolectric tests of LeaveNotifyListAc, which lists the applications the signed-in operator is
 * notified of; the "url" extra picks leave or travel data and the "title" extra names the screen.
 * The first test adds 21 leave applications straight into OfficeServer's state before signing in.
 * It then checks a first page of 20 and that onLoadMore brings the total to 22. The second test
 * opens the travel variant, where travelAdapter is used instead of leaveAdapter, and checks the
 * detail intent a tap starts.
 */
package com.lanleto.app.apply.leave;

import static com.lanleto.app.apply.leave.LeaveScreens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.app.apply.travel.TravelDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.OfficeServer;
import server.OfficeState;

@RunWith(RobolectricTestRunner.class)
public class LeaveNotifyListAcTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/** 陈静 is notified of 张伟's seeded application and of 21 more: 20 come first, the rest on the next page. */
	@Test
	public void listsTheNotifiedApplicationsPageByPage() throws Exception {
		OfficeState state = OfficeServer.state();
		// i runs from 10 to 30, which gives 21 applications whose two-digit day fits the
		// "202611dd..." strings.
		for (int i = 10; i < 31; i++) {
			OfficeState.Application a = new OfficeState.Application();
			// The counter is incremented before use, so the new ids continue after the seeded ones
			// without clashing.
			a.id = String.valueOf(++state.lastApplicationId);
			a.applytype = "2";
			a.applicant = "1002";
			a.type = "4";
			a.starttime = "202611" + i + "090000";
			a.endtime = "202611" + i + "180000";
			// 1004 is the operator who signs in below, so every added application reaches that
			// operator's list.
			a.notified = "1003,1004";
			a.createtime = "202611" + i + "080000";
			a.steps.add(new OfficeState.Step());
			a.steps.get(0).approver = "1001";
			state.applications.put(a.id, a);
		}
		OfficeDesks.signIn("1004", "13800000004", "444444");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveNotifyListAc.class)
				.putExtra("title", "请假申请-知会我的")
				.putExtra("url", RuntimeEnvironment.getApplication().getString(R.string.notify_leave_list));
		LeaveNotifyListAc activity = Robolectric.buildActivity(LeaveNotifyListAc.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.listView);
		await(() -> activity.leaveAdapter != null);
		// The seeded application plus the 21 added make 22, of which only 20 come on the first
		// page.
		assertEquals(20, activity.leaveAdapter.getCount());
		TextView first = activity.leaveAdapter.getView(0, null, list).findViewById(R.id.name);
		// Row 0 is the seeded application by 张伟, not one of the added ones whose applicant is
		// 1002.
		assertEquals("张伟", first.getText().toString());

		activity.onLoadMore();
		// The second page brings the remaining 2 rows: 20 + 2 = 22.
		await(() -> activity.leaveAdapter.getCount() == 22);
		// The last row is the one added with i = 10, the oldest; its yyyyMMdd… timestamp is shown
		// as yyyy-MM-dd.
		assertEquals("2026-11-10", ((TextView) activity.leaveAdapter.getView(21, null, list).findViewById(R.id.time)).getText().toString());
	}

	/** Opened as TravelListNotifyClickListener opens it: 陈静 is notified of 张伟's seeded trip, one short page. */
	@Test
	public void listsTheNotifiedTravelApplications() throws Exception {
		OfficeDesks.signIn("1004", "13800000004", "444444");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveNotifyListAc.class)
				.putExtra("title", "出差申请-知会我的")
				.putExtra("url", RuntimeEnvironment.getApplication().getString(R.string.notify_travel_list));
		LeaveNotifyListAc activity = Robolectric.buildActivity(LeaveNotifyListAc.class, intent).setup().get();
		// The travel url fills travelAdapter; leaveAdapter is not what this variant sets.
		await(() -> activity.travelAdapter != null);
		View row = activity.travelAdapter.getView(0, null, activity.findViewById(R.id.listView));
		assertEquals(1, activity.travelAdapter.getCount());
		assertEquals("张伟", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("上海", ((TextView) row.findViewById(R.id.end_place)).getText().toString());
		((ListView) activity.findViewById(R.id.listView)).performItemClick(row, 0, 0); // a tap opens the trip
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(TravelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5202", detail.getStringExtra("travelapplyid"));
	}
}
