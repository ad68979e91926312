/*
 * Tests operator 1003's profile screens: the avatar change through the camera and then the crop,
 * and the edit and query screens. Robolectric records started activities and does not run them.
 * changeAvatar therefore writes the JPEGs the camera and the cropper would leave at the activity's
 * userFaceFile and userFaceCropFile, and feeds each result back with receiveResult. Each photo is
 * a blank square whose side is chosen by the test, so the width that shownWidth reads tells which
 * upload the screen got back from the server.
 */
package com.lanleto.app.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	/**
	 * Creates the parent folders, then writes a size-by-size blank ARGB bitmap as a JPEG at
	 * quality 90. A later decode of the upload gives back that width.
	 */
	private static void photo(File file, int size) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/**
	 * 更换头像 from the camera: the photo taken, then cropped, the crop uploaded; first the avatar the profile asked
	 * for on opening shows, when the server holds one, so that its answer cannot come after the upload's.
	 */
	private static void changeAvatar(PersonInfoActivity profile, int size) throws Exception {
		// Whether the server already holds an avatar for 1003 is read once, before the wait: with
		// none, nothing is awaited, and with one, the wait lasts until it has been drawn.
		boolean held = OfficeServer.state().desk.avatars.containsKey("1003");
		assertTrue(OfficeDesks.await(() -> !held || shownWidth(profile) > 0));
		profile.findViewById(R.id.updateIcon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.item1).performClick(); // 拍照
		ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The taken photo is written to userFaceFile before RESULT_OK is delivered with no data
		// Intent, and the screen then asks for a crop.
		photo(profile.userFaceFile, size);
		shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop must carry exactly the URI read and write grants, no more flags.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, crop.intent.getFlags());
		// The output URI must also be the first ClipData item, because Android applies an Intent's
		// URI grant flags to its ClipData URIs, so the cropper gets write access to where it must
		// save.
		assertEquals(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getClipData().getItemAt(0).getUri());
		photo(profile.userFaceCropFile, size);
		// The crop result starts the upload under the loading dialog, and the dialog closing marks
		// the upload as done.
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		assertTrue(OfficeDesks.await(() -> !profile.loadingDialog.isShowing()));
	}

	/** The width of the avatar shown; 0 while the default head (a shape) shows. */
	private static int shownWidth(PersonInfoActivity profile) {
		// The default head is not a BitmapDrawable, so it gives 0. An uploaded picture gives its
		// bitmap width, such as 80 or 40 here.
		return profile.userIcon.getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) profile.userIcon.getDrawable()).getBitmap().getWidth() : 0;
	}

	/** The avatar changed twice: the profile opened again shows the second picture. */
	@Test
	public void showsTheAvatarAfterASecondChange() throws Exception {
		OfficeDesks.signInZhangWei();
		changeAvatar(Robolectric.buildActivity(PersonInfoActivity.class).setup().get(), 80);
		PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
		// A fresh screen has to load the avatar from the server, so a width of 80 proves the first
		// upload was stored.
		assertTrue(OfficeDesks.await(() -> shownWidth(profile) == 80));
		changeAvatar(profile, 40);
		PersonInfoActivity reopened = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
		// After the second upload, reopening shows 40, not the 80 stored before.
		assertTrue(OfficeDesks.await(() -> shownWidth(reopened) == 40));
	}

	@Test
	public void showsTheProfileAndUploadsAnAvatarFromTheCamera() throws Exception {
		OfficeDesks.signInZhangWei();
		PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
		assertEquals("张伟", ((TextView) profile.findViewById(R.id.person_Opername)).getText().toString());
		assertEquals("13800000003", ((TextView) profile.findViewById(R.id.person_moble)).getText().toString());

		changeAvatar(profile, 120);
		// The server holds non-empty bytes for 1003, and the crop file is gone once the upload
		// completes.
		assertTrue(OfficeServer.state().desk.avatars.get("1003").length > 0);
		assertTrue(!profile.userFaceCropFile.exists());

		profile.findViewById(R.id.updateIcon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.item2).performClick(); // 从相册选择
		// The second dialog item starts a pick from the gallery, not the camera.
		assertEquals(Intent.ACTION_PICK, shadowOf(profile).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void theProfileIsEditedAndQueried() throws Exception {
		OfficeDesks.signInZhangWei();
		PersonInfoModActivity edit = Robolectric.buildActivity(PersonInfoModActivity.class).setup().get();
		// The edit screen shows the operator's name as soon as setup returns, with no wait.
		assertEquals("张伟", ((TextView) edit.findViewById(R.id.person_Opername)).getText().toString());

		PersonInfoQryActivity query = Robolectric.buildActivity(PersonInfoQryActivity.class).setup().get();
		TextView birthday = query.findViewById(R.id.person_Birthday);
		// The query screen fills its fields after a request, so the test waits for the birthday
		// text before reading any field.
		OfficeDesks.await(() -> birthday.getText().length() > 0);
		assertEquals("1990-05-12", birthday.getText().toString());
		assertEquals("330106199005120011", ((TextView) query.findViewById(R.id.person_IDCard)).getText().toString());
		assertEquals("333333", ((TextView) query.findViewById(R.id.person_MobilePwd)).getText().toString());
		assertEquals("男", ((Spinner) query.findViewById(R.id.person_sex)).getSelectedItem().toString());
	}
}
