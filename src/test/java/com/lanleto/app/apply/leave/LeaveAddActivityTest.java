/*
 * Drives the leave application form under Robolectric against a local OfficeServer, signed in as
 * operator 1003. One test files a new application with a workflow, type, dates, times, reason and
 * photo, then checks the stored record and the list row. A second test edits a stored application
 * reached from the list's long-press menu. A third checks that a missing end time blocks
 * submission. Helpers open the form and wait for its data, answer the workflow chooser and the
 * date and time dialogs, and take a photo by writing the file named in the camera intent.
 */
package com.lanleto.app.apply.leave;

import static com.lanleto.app.apply.leave.LeaveScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.common.ChooseWorkFlowAc;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.OfficeServer;
import server.OfficeState;

@RunWith(RobolectricTestRunner.class)
public class LeaveAddActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/** 张伟 applies: picks the workflow, type, dates and times, writes the reason and submits; his list shows it. */
	@Test
	public void appliesThroughTheChosenWorkflowAndListsIt() throws Exception {
		// signIn waits for the login cache loader, so the operator id is in place before the form
		// loads its data.
		OfficeDesks.signIn("1003", "13800000003", "333333");
		LeaveAddActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), LeaveAddActivity.class));
		chooseFirstWorkflow(activity);

		((Spinner) activity.findViewById(R.id.type)).setSelection(2);
		// DatePickerDialog months count from 0, so month 11 is December; combined with the 09:00
		// below, the stored start is 20261228090000.
		pickDate(activity, R.id.sdate, 2026, 11, 28);
		pickTime(activity, R.id.stime, 9, 0);
		pickDate(activity, R.id.edate, 2026, 11, 29);
		// 29 December at 18:30 becomes 20261229183000 in the same yyyyMMddHHmmss form.
		pickTime(activity, R.id.etime, 18, 30);
		((TextView) activity.findViewById(R.id.reason)).setText("调休<周六加班>");
		// Adds one photo, so the thumbnail row should gain exactly one child.
		takePhoto(activity);
		assertEquals(1, activity.imagesLayout.getChildCount());
		// Counting first lets the test check that exactly one application was added; the reason's
		// angle brackets are checked below to come back unchanged.
		int before = OfficeServer.state().applications.size();
		activity.findViewById(R.id.ok_btn).performClick();
		// await idles the main looper until the screen is finishing, for about ten seconds at
		// most.
		await(activity::isFinishing);

		assertEquals(before + 1, OfficeServer.state().applications.size());
		// last takes the final value in the map's iteration order as the new filing.
		OfficeState.Application filed = last(OfficeServer.state());
		assertEquals("1003", filed.applicant);
		// Spinner position 2 is stored as type "2", which the list shows by its type name.
		assertEquals("2", filed.type);
		assertEquals("20261228090000", filed.starttime);
		assertEquals("20261229183000", filed.endtime);
		assertEquals("调休<周六加班>", filed.reason);
		assertEquals("1", filed.workflowid);
		// Workflow 1's first step goes to operator 1002.
		assertEquals("1002", filed.steps.get(0).approver);
		assertEquals(1, filed.photos.size());
		assertTrue(filed.photos.get(0).data.length > 0);

		// The new application is expected in the first row of the list.
		ListView rows = LeaveListActivityTest.open(new Intent(RuntimeEnvironment.getApplication(), LeaveListActivity.class))
				.findViewById(R.id.listview);
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("调休<周六加班>", ((TextView) first.findViewById(R.id.askcontent)).getText().toString());
		assertEquals("病假", ((TextView) first.findViewById(R.id.content)).getText().toString());
		// The row shows only the start and end dates, joined by a tilde.
		assertEquals("2026-12-28~2026-12-29", ((TextView) first.findViewById(R.id.time)).getText().toString());
	}

	/** From the list's long press 修改: the form holds the stored values, and saving changes them. */
	@Test
	public void editsAnApplicationFromTheList() throws Exception {
		OfficeDesks.signIn("1003", "13800000003", "333333");
		LeaveListActivity list = LeaveListActivityTest.open(new Intent(RuntimeEnvironment.getApplication(), LeaveListActivity.class));
		ListView rows = list.findViewById(R.id.listview);
		// Long-press the first row, then take dialog item 0; the form that opens is expected to
		// edit application 5001.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		LeaveAddActivity activity = open(shadowOf(list).getNextStartedActivity());
		// The form is expected to hold the stored values before anything is changed.
		assertEquals("家中有事", activity.reasonEdit.getText().toString());
		assertEquals("2026-12-15", activity.startDateEdit.getText().toString());
		assertEquals("18:00", activity.endTimeEdit.getText().toString());
		assertEquals("事假", activity.typeSpinner.getSelectedItem().toString());

		chooseFirstWorkflow(activity);
		// Only the end time changes; the end date stays 15 December, giving 20261215120000.
		pickTime(activity, R.id.etime, 12, 0);
		activity.reasonEdit.setText("家中有事，半天");
		activity.findViewById(R.id.ok_btn).performClick();
		await(activity::isFinishing);
		OfficeState.Application changed = OfficeServer.state().applications.get("5001");
		assertEquals("家中有事，半天", changed.reason);
		assertEquals("20261215120000", changed.endtime);
	}

	/** Without an end time the screen says so and sends nothing. */
	@Test
	public void aMissingEndTimeIsRefused() throws Exception {
		OfficeDesks.signIn("1003", "13800000003", "333333");
		LeaveAddActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), LeaveAddActivity.class));
		((Spinner) activity.findViewById(R.id.type)).setSelection(1);
		pickDate(activity, R.id.sdate, 2026, 11, 28);
		pickTime(activity, R.id.stime, 9, 0);
		// The end date is set, but the end time is left empty.
		pickDate(activity, R.id.edate, 2026, 11, 28);
		int before = OfficeServer.state().applications.size();
		// The toast is read straight away with no waiting, because the refusal is expected before
		// any request is sent.
		activity.findViewById(R.id.ok_btn).performClick();

		assertEquals("请假结束时间点 不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The count is unchanged, so nothing reached the server.
		assertEquals(before, OfficeServer.state().applications.size());
	}

	/** The add button opens the camera on a file of the temp folder; the photo taken there comes back as a thumbnail. */
	private static void takePhoto(LeaveAddActivity activity) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity.findViewById(R.id.image_add).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output URI's path carries a leading /root segment; stripping it leaves the file path
		// on the test machine, so /root/tmp/a.jpg becomes /tmp/a.jpg.
		File file = new File(target.getPath().substring("/root".length()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank JPEG is enough, since the later check only needs non-empty photo data.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// RESULT_OK sent back to the form is what makes it pick up the written file as a
		// thumbnail.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** Opened as the list opens it; waits until the workflows and leave types are in. */
	private static LeaveAddActivity open(Intent intent) throws InterruptedException {
		LeaveAddActivity activity = Robolectric.buildActivity(LeaveAddActivity.class, intent).setup().get();
		// The spinner is null until the view is bound, and a count above 1 means the leave types
		// have arrived; anything less counts as not yet loaded.
		await(() -> activity.typeSpinner != null && activity.typeSpinner.getCount() > 1);
		return activity;
	}

	/** Two leave workflows: the screen offers the choice; the first one's first approver is 李秀英. */
	private static void chooseFirstWorkflow(LeaveAddActivity activity) throws InterruptedException {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.choseworkf).getVisibility());
		activity.findViewById(R.id.choseworkf).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChooseWorkFlowAc.class.getName(), chooser.getComponent().getClassName());
		// The chooser's answer is given directly as workflow 1 and its name, without running
		// ChooseWorkFlowAc.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().putExtra("workflowid", "1").putExtra("workflowname", "请假：部门经理、总经理"));
		TextView approver = activity.findViewById(R.id.flowdesc);
		// The approver line changes only after the form has fetched the workflow's steps, so
		// waiting for this exact text confirms that workflow 1 took effect.
		await(() -> approver.getText().toString().equals("审批人:李秀英"));
	}

	private static OfficeState.Application last(OfficeState state) {
		OfficeState.Application last = null;
		// Walks every value and keeps the last one; the result is null when the map is empty.
		for (OfficeState.Application a : state.applications.values()) {
			last = a;
		}
		return last;
	}

	private static void pickDate(Activity activity, int field, int year, int month, int day) {
		activity.findViewById(field).performClick();
		// The looper is idled so the dialog the click shows exists before it is fetched as the
		// latest dialog.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a 0-based month.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// This only checks that the field received some text, not its format.
		assertTrue(((TextView) activity.findViewById(field)).getText().length() > 0);
	}

	private static void pickTime(Activity activity, int field, int hour, int minute) {
		activity.findViewById(field).performClick();
		// The looper is idled so the TimePickerDialog is shown before it is fetched.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
