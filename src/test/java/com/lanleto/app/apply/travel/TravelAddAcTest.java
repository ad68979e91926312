/*
 * Robolectric tests of the travel application form, run against a local OfficeServer that starts
 * once for the class. After each action the tests read the server's OfficeState to see what the
 * form filed. Each test signs in, opens a screen by its Intent, and waits through
 * OfficeDesks.await for loaded values before acting. One test takes a new application through
 * validation toasts, a camera photo, a server refusal and a successful save. The other two open an
 * existing application by its travelapplyid extra, one on each of the two add screens.
 */
package com.lanleto.app.apply.travel;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.lanleto.AppState;
import com.lanleto.OfficeDesks;
import com.lanleto.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import server.OfficeServer;
import server.OfficeState;

@RunWith(RobolectricTestRunner.class)
public class TravelAddAcTest {
	/**
	 * The server is started once per class, so every test reads and changes this same state
	 * object.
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

	/** An operator signed in; the sign-in keeps the dictionaries where the forms read them. */
	public static void signIn(String userId, String mobile, String password) {
		OfficeDesks.signIn(userId, mobile, password);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // photos and head images are kept on the card
	}

	/**
	 * The form as TravelListActivity's add button opens it, once its workflow is in; that answer starts the load
	 * thread (SMS setting or the application to edit), whose answer each test awaits by what it shows.
	 */
	private static TravelAddAc open(Intent intent) throws InterruptedException {
		// setup() runs create, start and resume, but the workflow answer arrives later from
		// another thread.
		TravelAddAc activity = Robolectric.buildActivity(TravelAddAc.class, intent).setup().get();
		// The view must exist and carry a tag; the tag being set is the sign that the workflow
		// answer has been handled.
		assertTrue(await(() -> activity.flowDescView != null && activity.flowDescView.getTag() != null));
		return activity;
	}

	@Test
	public void appliesWithAPhotoToTheWorkflowsApprover() throws Exception {
		signIn("1003", "13800000003", "333333");
		TravelAddAc activity = open(new Intent(RuntimeEnvironment.getApplication(), TravelAddAc.class));
		assertEquals("审批人:李秀英", activity.flowDescView.getText().toString()); // first step of the travel workflow
		assertTrue(await(activity.smsCheckBox::isChecked)); // the server's SMS setting

		// Saving an empty form shows that the start date is the first field checked.
		activity.findViewById(R.id.ok_btn).performClick();
		assertEquals("出差开始日期 不能为空！", ShadowToast.getTextOfLatestToast());

		// a photo from the camera
		activity.findViewById(R.id.image_add).performClick();
		// The camera never really runs: the test reads the output Uri the form asked for and
		// writes an image there itself.
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Cutting the leading /root off the Uri path leaves the file path the test writes to.
		String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().substring("/root".length());
		try (FileOutputStream out = new FileOutputStream(path)) {
			// A small 40x30 bitmap at JPEG quality 90 is enough; the final assertion only needs
			// the uploaded photo data to have bytes.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result carries no data Intent, so the only photo the form can add is the file just
		// written; one thumbnail is then expected.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(1, activity.imagesLayout.getChildCount());

		((EditText) activity.findViewById(R.id.sdate)).setText("2024-12-02");
		((EditText) activity.findViewById(R.id.stime)).setText("08:30");
		((EditText) activity.findViewById(R.id.edate)).setText("2024-12-03");
		((EditText) activity.findViewById(R.id.etime)).setText("18:00");
		activity.findViewById(R.id.ok_btn).performClick();
		assertEquals("交通工具不能为空！", ShadowToast.getTextOfLatestToast());
		// Spinner position 2 is what the server later records as type "2".
		activity.toolSpinner.setSelection(2); // 火车
		((EditText) activity.findViewById(R.id.splace)).setText("宁波");
		((EditText) activity.findViewById(R.id.eplace)).setText("苏州");
		((EditText) activity.findViewById(R.id.job)).setText("市场一组");
		((EditText) activity.findViewById(R.id.reason)).setText("展会布展");
		((EditText) activity.findViewById(R.id.edate)).setText("2024-12-01"); // before the start: the server refuses it
		// An end date earlier than the start passes the form's own checks, but the server answers
		// with an error, so the screen must stay open.
		activity.findViewById(R.id.ok_btn).performClick();
		assertTrue(await(() -> "出错了".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(activity.isFinishing());
		((EditText) activity.findViewById(R.id.edate)).setText("2024-12-03");
		activity.findViewById(R.id.ok_btn).performClick();
		assertTrue(await(activity::isFinishing));

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		OfficeState.Application filed = null;
		// Applications are keyed by an id that the server assigns, so the new one is found by its
		// reason; the loop keeps the last match.
		for (OfficeState.Application a : state.applications.values()) {
			if ("展会布展".equals(a.reason)) {
				filed = a;
			}
		}
		assertEquals("3", filed.applytype);
		assertEquals("1003", filed.applicant);
		// The start date's digits are followed by the time's digits and 00 seconds; for example, a
		// start time of 08:30 ends the string in 083000.
		assertEquals("20241202083000", filed.starttime);
		assertEquals("2", filed.type); // 火车
		// The places are kept in a separate travelDetails map, keyed by the application id, not on
		// the Application object.
		assertEquals("宁波", state.travelDetails.get(filed.id).get("fromaddr"));
		assertEquals("苏州", state.travelDetails.get(filed.id).get("goaddr"));
		// The first step's approver is the id of the approver the form showed for the workflow's
		// first step.
		assertEquals("1002", filed.steps.get(0).approver);
		assertTrue(filed.photos.get(0).data.length > 0);
	}

	/** TravelListActivity's long-press menu opens the form with the application's id: its values load, and saving changes them. */
	@Test
	public void editsAnApplicationNotYetRepliedTo() throws Exception {
		signIn("1003", "13800000003", "333333");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelAddAc.class).putExtra("travelapplyid", "5202");
		TravelAddAc activity = open(intent);
		// The application's fields arrive from the load thread after the workflow answer, so the
		// test waits for the reason text before reading any field.
		assertTrue(await(() -> activity.reasonEdit.getText().length() > 0));
		assertEquals("2024-11-18", activity.startDateEdit.getText().toString());
		assertEquals("08:30", activity.startTimeEdit.getText().toString());
		assertEquals("上海", activity.endPlaceEdit.getText().toString());
		assertEquals("火车", activity.toolSpinner.getSelectedItem().toString());
		assertEquals("参加客户年会", activity.reasonEdit.getText().toString());
		assertEquals("1500", activity.feeEdit.getText().toString());

		activity.endPlaceEdit.setText("南京");
		// On this form, saving an edit goes through the title bar's ok button.
		activity.findViewById(R.id.title_ok).performClick();
		assertTrue(await(activity::isFinishing));
		assertEquals("南京", state.travelDetails.get("5202").get("goaddr"));
		// The fields that were not touched keep their loaded values on the server after the save.
		assertEquals("参加客户年会", state.applications.get("5202").reason);
		assertEquals("1500", state.travelDetails.get("5202").get("expectedcost"));
	}

	/** The other add screen, which the host starts by its Intent, shows the application that it is to edit. */
	@Test
	public void theOtherAddScreenShowsTheApplicationToEdit() throws Exception {
		signIn("1003", "13800000003", "333333");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelAddActivity.class).putExtra("travelapplyid", "5202");
		TravelAddActivity activity = Robolectric.buildActivity(TravelAddActivity.class, intent).setup().get();
		// reasonEdit can still be null while this screen is loading, so the wait checks for null
		// before reading its text.
		assertTrue(await(() -> activity.reasonEdit != null && activity.reasonEdit.getText().length() > 0));
		assertEquals("2024-11-18", activity.startDateEdit.getText().toString());
		assertEquals("08:30", activity.startTimeEdit.getText().toString());
		assertEquals("宁波", activity.fromAddrEdit.getText().toString());
		assertEquals("参加客户年会", activity.reasonEdit.getText().toString());
		assertEquals("1500", activity.feeEdit.getText().toString());
	}
}
