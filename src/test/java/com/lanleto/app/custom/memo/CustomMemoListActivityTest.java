/*
 * Robolectric tests of the customer memo list and its add and delete flows. A local OfficeServer
 * is stopped and restarted before each test, so each one sees the seeded memos. The add test
 * follows the chain of screens: the list, the add screen, the camera, the one-photo preview back
 * to the add screen, and then a simulated location fix that lets the memo go up before the list
 * reloads. The delete test confirms once while offline and once online, waiting for the delete
 * thread each time. Assertions read both the list adapter and the server's OfficeState maps.
 */
package com.lanleto.app.custom.memo;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.OfficeDesks;
import com.lanleto.PagedScreens;
import com.lanleto.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import server.OfficeServer;
import server.OfficeState;

@RunWith(RobolectricTestRunner.class)
public class CustomMemoListActivityTest {
	private static OfficeState state;

	@Before
	public void seedServer() throws Exception {
		OfficeServer.stop(); // each test on the seeded memos
		state = OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	private static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * 张伟 adds a memo from his memo list: an empty one is refused; he takes a photo, writes, and once
	 * the location fix comes the memo goes up with it and heads the list.
	 */
	@Test
	public void addsAMemoWithAPhotoOnceTheLocationIsFixed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		OfficeDesks.signIn("1003", "13800000003", "333333");
		// The current tag is set to the signed-in mobile number, and the app builds its file
		// folder paths on it.
		AppState.setCurrentTag("13800000003");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Location permissions are granted so the add screen can ask for the fix that its save
		// waits on.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

		CustomMemoListActivity list = PagedScreens.openLoaded(CustomMemoListActivity.class,
				new Intent(app, CustomMemoListActivity.class), R.id.cmmemolist);
		ListView memos = list.findViewById(R.id.cmmemolist);
		// The seed holds one memo for this operator.
		assertEquals(1, memos.getAdapter().getCount());
		assertEquals("拜访赵敏，留下新品样本", text(memos.getAdapter().getView(0, null, memos), R.id.content));
		assertEquals("赵敏", text(memos.getAdapter().getView(0, null, memos), R.id.customname));

		list.findViewById(R.id.title_add_layout).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		ActivityController<CustomMemoAddActivity> controller = Robolectric.buildActivity(CustomMemoAddActivity.class, add).setup();
		CustomMemoAddActivity activity = controller.get();
		activity.findViewById(R.id.title_ok).performClick();
		assertEquals("感受或照片必须有一项不能为空。", ShadowToast.getTextOfLatestToast());

		GridView grid = activity.findViewById(R.id.grid);
		// The grid's first cell is the add tile; clicking it opens a chooser, and item 0 starts
		// the camera.
		grid.getAdapter().getView(0, null, grid).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(activity).getNextStartedActivity();
		// The photo is written to the camera's output extra, with the leading /root cut off the
		// Uri path, just as the camera would leave it.
		File shot = new File(camera.<android.net.Uri>getParcelableExtra("output").getPath().substring("/root".length()));
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// After the camera result, the add screen starts the one-photo preview; the preview's
		// result is fed back to it in the same way.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent preview = shadowOf(activity).getNextStartedActivity();
		CustomMemoSelectOnePhotoPreviewActivity chosen = Robolectric.buildActivity(CustomMemoSelectOnePhotoPreviewActivity.class, preview).setup().get();
		// choice_ok is called directly with a null view, and it sets the result Intent that is
		// handed back on the next line.
		chosen.choice_ok(null);
		shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, shadowOf(chosen).getResultIntent());
		// Pausing and resuming the add screen makes its grid reflect the chosen photo before the
		// count is read.
		controller.pause().resume();
		assertEquals(2, grid.getAdapter().getCount()); // the photo and the add tile

		((EditText) activity.findViewById(R.id.content)).setText("新品已送到");
		// The save waits for a location, so the fix is simulated after the click, and the memo
		// goes up when the fix arrives.
		activity.findViewById(R.id.title_ok).performClick();
		OfficeDesks.describedFix(30.2782, 120.1352, "杭州市西湖区文三路90号");
		await(activity::isFinishing);

		Map<String, String> memo = null;
		// The loop keeps the last memo the map yields, which is taken to be the one just added.
		for (Map<String, String> each : state.memos.values()) {
			memo = each;
		}
		assertEquals("新品已送到", memo.get("content"));
		assertEquals("杭州市西湖区文三路90号", memo.get("addr"));
		// photoidarr is a comma-joined list of ids, so a single id means one photo was uploaded.
		assertEquals(1, memo.get("photoidarr").split(",").length);
		assertEquals(1, state.memoPhotos.size());

		// Returning RESULT_OK to the list makes it reload, so the new memo appears next to the
		// seeded one.
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		// the reloaded page, and the photo that the new memo's row, as the list lays it out, asks for
		assertTrue(await(() -> memos.getAdapter().getCount() == 2 && firstPhoto(memos) instanceof BitmapDrawable));
		assertEquals("新品已送到", text(memos.getChildAt(0), R.id.content));
	}

	/**
	 * 张伟 deletes a memo of his from the list: offline it stays; then it leaves the server and the
	 * list, and the thread that sent it ends.
	 */
	@Test
	public void deletesHisMemo() throws Exception {
		OfficeDesks.signIn("1003", "13800000003", "333333");
		CustomMemoListActivity list = PagedScreens.openLoaded(CustomMemoListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CustomMemoListActivity.class), R.id.cmmemolist);
		ListView memos = list.findViewById(R.id.cmmemolist);
		// The counts are taken before deleting, so the checks hold however many memos are seeded.
		int rows = memos.getAdapter().getCount();
		int kept = state.memos.size();

		memos.getAdapter().getView(0, null, memos).findViewById(R.id.delopt).performClick();
		// confirmOffline clicks confirm with no network and lets DeleteThread end before the
		// screen handles its answer.
		OfficeDesks.confirmOffline("DeleteThread");
		assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the deleting dialog closed all the same
		// The row stays because the delete never reached the server.
		assertEquals(rows, memos.getAdapter().getCount());

		memos.getAdapter().getView(0, null, memos).findViewById(R.id.delopt).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The wait covers both the thread ending and the row count dropping, so the toast checked
		// below has already been shown.
		assertTrue(await(() -> !OfficeDesks.running("DeleteThread") && memos.getAdapter().getCount() == rows - 1));
		assertEquals(kept - 1, state.memos.size());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	/** What the photo of the list's first row shows, once the list has laid it out; null before. */
	private static Object firstPhoto(ListView memos) {
		// Before layout the list has no children, so null is returned instead of failing on a
		// missing row.
		GridView photos = memos.getChildCount() == 0 ? null : memos.getChildAt(0).findViewById(R.id.pic_grid);
		return photos == null || photos.getChildCount() == 0 ? null : ((ImageView) photos.getChildAt(0)).getDrawable();
	}
}
