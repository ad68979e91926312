/*
 * Robolectric tests for the travel-application reply screens, run against one in-process
 * OfficeServer started before the class and stopped after it. The shared state field lets the
 * tests read what a reply changed on the server. open() builds the list activity only as far as
 * create, waits for the server-filled adapter and then drives the rest of the lifecycle. One test
 * signs in as approver 1002, agrees to the single waiting item and sends the detail's result back
 * to the list. The other builds a search intent on the conditions screen and opens the list with
 * it.
 */
package com.lanleto.app.check.travel;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.travel.TravelAddAcTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.OfficeServer;
import server.OfficeState;

@RunWith(RobolectricTestRunner.class)
public class TravelReplyListActivityTest {
	/**
	 * Both tests read and change this one server, so an application agreed in one test stays
	 * agreed when the other runs.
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

	private static TravelReplyListActivity open(Intent intent) throws InterruptedException {
		// Only create runs here, so the list's server request has started before the test begins
		// waiting for it.
		ActivityController<TravelReplyListActivity> controller = Robolectric.buildActivity(TravelReplyListActivity.class, intent).create();
		ListView list = controller.get().findViewById(R.id.list);
		// The adapter is set only after the server answers, so waiting here means datalist is
		// already filled when the tests read its size.
		assertTrue(await(() -> list.getAdapter() != null));
		return controller.start().postCreate(null).resume().visible().get();
	}

	/** 李秀英 agrees to 张伟's waiting application: it goes on to the workflow's next step and leaves her list. */
	@Test
	public void agreesToAWaitingApplication() throws Exception {
		TravelAddAcTest.signIn("1002", "13800000002", "222222");
		TravelReplyListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), TravelReplyListActivity.class));
		assertEquals(1, list.datalist.size());
		ListView listView = list.findViewById(R.id.list);
		// The row is built straight from the adapter, so the test does not depend on the ListView
		// having been laid out.
		View row = list.adapter.getView(0, null, listView);
		assertEquals("张伟", ((TextView) row.findViewById(R.id.name)).getText().toString());
		listView.performItemClick(row, 0, 0);
		// The list starts the detail for a result; this same intent is handed back at the end of
		// the test so that the answer reaches the list's result handler.
		Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;

		TravelReplyDetailActivity detail = Robolectric.buildActivity(TravelReplyDetailActivity.class, opened).setup().get();
		// The detail fills its fields from a server call, so the test waits until the reason text
		// is non-empty.
		assertTrue(await(() -> detail.reasonText != null && detail.reasonText.getText().length() > 0));
		assertEquals("参加客户年会", detail.reasonText.getText().toString());
		assertEquals("2024-11-18 08:30", detail.startTimeText.getText().toString());
		assertEquals("下一级审批:王建国", detail.flowDescText.getText().toString()); // http_workflow m=next on the travel workflow
		// OK with no reply written shows the toast asking for a comment, and the detail stays
		// open.
		detail.findViewById(R.id.ok_btn).performClick();
		assertEquals("请填写批复意见！", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.agree_rb).performClick();
		assertEquals("同意", ((EditText) detail.findViewById(R.id.reply)).getText().toString());
		detail.findViewById(R.id.ok_btn).performClick();
		// Finishing is the detail's response to the server accepting the approval.
		assertTrue(await(detail::isFinishing));
		assertEquals("审批成功", ShadowToast.getTextOfLatestToast());

		// After the agree, step 0 is marked "1" with the comment, step 1 is assigned to approver
		// 1001, and the application as a whole still reads "0".
		OfficeState.Application agreed = state.applications.get("5202");
		assertEquals("1", agreed.steps.get(0).status);
		assertEquals("同意", agreed.steps.get(0).comment);
		assertEquals("1001", agreed.steps.get(1).approver); // 王建国, next on the travel workflow
		assertEquals("0", agreed.status);
		// Delivering RESULT_OK with the detail's own result intent makes the list drop the handled
		// item, so the count goes from 1 to 0.
		shadowOf(list).receiveResult(opened, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals(0, list.datalist.size());
	}

	/** The conditions screen opens the list of what matches: sender, review result and dates. */
	@Test
	public void listsWhatTheConditionsSelect() throws Exception {
		TravelAddAcTest.signIn("1002", "13800000002", "222222");
		TravelReplyCondiActivity condi = Robolectric.buildActivity(TravelReplyCondiActivity.class).setup().get();
		// The sender spinner gets its adapter only once the option list has arrived.
		assertTrue(await(() -> condi.sendOperSpinner.getAdapter() != null));
		condi.sendOperSpinner.setSelection(1); // 张伟, her subordinate
		assertEquals("1003", ((com.lanleto.bean.Option) condi.sendOperSpinner.getSelectedItem()).getId());
		condi.checkLogSpinner.setSelection(2); // 同意
		condi.fromDateEdit.setText("2024-10-01");
		condi.toDateEdit.setText("2024-10-31");
		condi.findViewById(R.id.travelapplyapp_condi_search).performClick();
		Intent search = shadowOf(condi).getNextStartedActivity();
		// Dates are typed with dashes but sent without them: "2024-10-01" becomes "20241001".
		assertEquals("20241001", search.getStringExtra("fromdate"));

		// The list runs its query from the extras of the search intent, so only application 5201
		// matches sender 1003, the agreed result and an October range.
		TravelReplyListActivity list = open(search);
		assertEquals(1, list.datalist.size());
		assertEquals("5201", list.datalist.get(0).get("travelapplyid")); // the October trip she agreed to
	}
}
