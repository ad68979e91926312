/*
 * Robolectric tests of LeaveReplyDetailActivity, the approval screen. @Before seeds a new
 * application by 1004 with an empty workflowid and 1001 as the approver, then signs in as 1001.
 * The seeded id is kept in waiting, so each test works on its own application. One test agrees,
 * chooses to forward, picks the next approver through the CivilDeptAc result and submits. The
 * other test agrees and forwards, then switches to reject before submitting. Both wait for the
 * screen to finish and then read the application back from the server state.
 */
package com.lanleto.app.check.leave;

import static com.lanleto.app.apply.leave.LeaveScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.lanleto.OfficeDesks;
import com.lanleto.app.apply.leave.LeaveScreens;
import com.lanleto.app.tree.CivilDeptAc;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.OfficeServer;
import server.OfficeState;

@RunWith(RobolectricTestRunner.class)
public class LeaveReplyDetailActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/**
	 * The id of the application seeded before each test.
	 */
	private String waiting;

	/** 陈静 applies without a workflow; 王建国, her superior, is to approve. */
	@Before
	public void apply() {
		OfficeState state = OfficeServer.state();
		OfficeState.Application a = new OfficeState.Application();
		// Incrementing the counter gives every @Before run a new id, so the two tests never share
		// an application.
		a.id = waiting = String.valueOf(++state.lastApplicationId);
		a.applytype = "2";
		a.applicant = "1004";
		// An empty workflowid means the approver must choose the next approver instead of a
		// workflow handing the application on.
		a.workflowid = "";
		a.type = "4";
		a.starttime = "20261218090000";
		a.endtime = "20261218120000";
		a.createtime = "20261213090000";
		a.steps.add(new OfficeState.Step());
		a.steps.get(0).approver = "1001";
		state.applications.put(a.id, a);
		OfficeDesks.signIn("1001", "13800000001", "111111");
		// The external storage must be mounted, because the detail screen caches images there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Without a workflow, 王建国 agrees and forwards it to 李秀英, chosen from the department tree. */
	@Test
	public void agreesAndForwardsToTheChosenApprover() throws Exception {
		LeaveReplyDetailActivity detail = open(waiting);
		detail.agreeRadio.performClick();
		detail.nextRadio.performClick();
		// Tapping the operator field starts the department tree chooser instead of changing the
		// screen.
		detail.operChoiceText.performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(CivilDeptAc.class.getName(), chooser.getComponent().getClassName());
		// The choice comes back as the operid/opername extras, as the chooser would return them.
		shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().putExtra("operid", "1002").putExtra("opername", "李秀英"));
		detail.okButton.performClick();
		await(detail::isFinishing);

		OfficeState.Application a = OfficeServer.state().applications.get(waiting);
		// Step 0 is marked "1", the new current step is 李秀英's, and the application's own status
		// stays "0" because it moves on instead of ending.
		assertEquals("1", a.steps.get(0).status);
		assertEquals("1002", a.current().approver);
		assertEquals("0", a.status);
	}

	/** Rejecting ends the application, whatever the forwarding choice was. */
	@Test
	public void rejectsAndEndsTheApplication() throws Exception {
		LeaveReplyDetailActivity detail = open(waiting);
		detail.agreeRadio.performClick();
		detail.nextRadio.performClick();
		// Reject overrides the earlier agree and forward choices.
		detail.rejectRadio.performClick();
		// Selecting reject fills the reply with the default text 拒绝, and that text is what the
		// server stores.
		assertEquals("拒绝", detail.replyEdit.getText().toString());
		detail.okButton.performClick();
		await(detail::isFinishing);
		assertEquals("审批成功", ShadowToast.getTextOfLatestToast());

		OfficeState.Application a = OfficeServer.state().applications.get(waiting);
		assertEquals("2", a.status);
		assertTrue(a.ended);
		assertEquals("拒绝", a.steps.get(0).comment);
	}

	/** As the waiting list opens it; waits until the approval controls show. */
	private static LeaveReplyDetailActivity open(String id) throws InterruptedException {
		LeaveReplyDetailActivity detail = Robolectric.buildActivity(LeaveReplyDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LeaveReplyDetailActivity.class).putExtra("leaveapplyid", id))
				.setup().get();
		// okButton is checked for null first, because the wait starts before the screen has
		// finished setting up.
		await(() -> detail.okButton != null && detail.okButton.getVisibility() == View.VISIBLE);
		return detail;
	}
}
