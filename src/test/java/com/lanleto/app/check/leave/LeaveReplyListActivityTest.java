/*
 * Robolectric test that follows one approval from search to removal. LeaveReplyCondiActivity turns
 * the spinner and date choices into a search intent. LeaveReplyListActivity shows the matching
 * waiting applications. A tap opens LeaveReplyDetailActivity for a result, where the test agrees.
 * The detail's result is handed back to the list, which must drop the row. A fresh, unfiltered
 * list then shows that the server no longer offers the application to this approver. The test
 * works on the seeded application 5001, whose workflow names 王建国 after 李秀英.
 */
package com.lanleto.app.check.leave;

import static com.lanleto.app.apply.leave.LeaveScreens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.OfficeServer;
import server.OfficeState;

@RunWith(RobolectricTestRunner.class)
public class LeaveReplyListActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/**
	 * 李秀英 narrows her list to 张伟's waiting applications, opens one and agrees: the workflow hands it on to
	 * 王建国, and it leaves her list.
	 */
	@Test
	public void agreesAndTheWorkflowHandsItOn() throws Exception {
		OfficeDesks.signIn("1002", "13800000002", "222222");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the applicant's head is cached there
		LeaveReplyCondiActivity condi = Robolectric.buildActivity(LeaveReplyCondiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LeaveReplyCondiActivity.class)).setup().get();
		Spinner applicants = condi.findViewById(R.id.leaveapplyapp_condi_sendoperid_sel);
		// The applicant spinner is filled asynchronously; with two entries, index 1 is the
		// applicant whose operid is 1003.
		await(() -> applicants.getCount() == 2);
		applicants.setSelection(1);
		((Spinner) condi.findViewById(R.id.leaveapplyapp_condi_checklog_sel)).setSelection(1);
		condi.fromDateEdit.setText("2026-12-01"); // as the date picker writes it
		condi.findViewById(R.id.btnsearch).performClick();
		Intent search = shadowOf(condi).getNextStartedActivity();
		assertEquals("1003", search.getStringExtra("operid"));
		// Index 1 of the check-log spinner becomes status "0".
		assertEquals("0", search.getStringExtra("status"));
		assertEquals("20261201", search.getStringExtra("fromdate")); // yyyyMMdd, as the other condition screens give it

		// The search intent starts the list exactly as the condition screen passes it.
		LeaveReplyListActivity list = open(search);
		ListView rows = list.findViewById(R.id.list);
		assertEquals(1, list.datalist.size());
		assertEquals("张伟", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.name)).getText().toString());

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// The list starts the detail for a result, so the started intent is read from the
		// for-result record.
		Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
		LeaveReplyDetailActivity detail = Robolectric.buildActivity(LeaveReplyDetailActivity.class, opened).setup().get();
		// the approval controls, and the application's photo, which its own query brings
		await(() -> detail.okButton != null && detail.okButton.getVisibility() == View.VISIBLE && detail.picGrid.getAdapter() != null);
		// With a workflow, the next approver comes from the workflow instead of a chooser.
		assertEquals("下一级审批:王建国", detail.flowDesc.getText().toString());
		detail.agreeRadio.performClick();
		// Agreeing fills the reply with 同意; the test overwrites it to check that the edited text
		// is what gets stored.
		assertEquals("同意", detail.replyEdit.getText().toString());
		detail.replyEdit.setText("同意，注意休息");
		detail.okButton.performClick();
		await(detail::isFinishing);
		assertEquals("审批成功", ShadowToast.getTextOfLatestToast());

		OfficeState.Application a = OfficeServer.state().applications.get("5001");
		assertEquals("1", a.steps.get(0).status);
		assertEquals("同意，注意休息", a.steps.get(0).comment);
		// The workflow has moved the current step to 1001, 王建国.
		assertEquals("1001", a.current().approver);
		// The result is handed back by hand; on RESULT_OK the list removes the approved row.
		shadowOf(list).receiveResult(opened, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals(0, list.datalist.size());
		// A new list without filters is also empty, so the server no longer offers 5001 to 1002.
		assertEquals(0, open(new Intent(RuntimeEnvironment.getApplication(), LeaveReplyListActivity.class)).datalist.size());
	}

	/** Creates the list and lays it out once its first page is in (or turned out empty). */
	static LeaveReplyListActivity open(Intent intent) throws InterruptedException {
		ActivityController<LeaveReplyListActivity> controller = Robolectric.buildActivity(LeaveReplyListActivity.class, intent).create();
		ListView rows = controller.get().findViewById(R.id.list);
		// When nothing matches, the adapter may stay unset; the no_data toast then counts as the
		// end of the load.
		await(() -> rows.getAdapter() != null || ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.no_data)));
		// The lifecycle is finished only after the load, so the list lays out rows that are
		// already there.
		return controller.start().postCreate(null).resume().visible().get();
	}
}
