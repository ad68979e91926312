/*
 * Drives two visit screens through Robolectric against the local OfficeServer, which runs once for
 * the class and whose in-memory state the assertions read. The first test opens the sign-out
 * screen for visit sign 9001, gives it a camera photo and a location fix, and checks the sign-out
 * fields the server stored. The second edits the visit remark and checks both the stored remark
 * and the extras handed back to the caller. Each test signs in through CheckWorkAcTest.signIn
 * before opening its screen.
 */
package com.lanleto.app.sign.visit;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanleto.R;
import com.lanleto.app.sign.checkwork.CheckWorkAcTest;
import com.lanleto.utils.MyPermission;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class VisitOutAcTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		OfficeServer.stop();
	}

	@Test
	public void signsOutOfTheVisitWithAPhotoWhereTheDeviceIs() throws Exception {
		CheckWorkAcTest.signIn();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the photos live there
		// Granting these permissions up front keeps the screen from asking for them, so the camera
		// and location paths run straight through.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyPermission.SYS_PERMISSIONS_WITHLOCATION);
		// as SignOutConfirmListener opens it for the chosen visit sign
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitOutAc.class).putExtra("opersignid", "9001");
		VisitOutAc activity = Robolectric.buildActivity(VisitOutAc.class, intent).setup().get();

		// The add-image button starts a camera Intent whose EXTRA_OUTPUT Uri names the file the
		// screen will read later; Robolectric only records the launch, so the test plays the
		// camera's part.
		activity.findViewById(R.id.image_add).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The Uri path starts with a "/root" segment; cutting it off leaves the plain file path,
		// where a small 40 by 30 JPEG is written as a real capture would be.
		File shot = new File(output.getPath().substring("/root".length()));
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// The result data is null, so the screen has to take the photo from the file it named, not
		// from the returned Intent; one child in the images layout shows that it did.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.images_layout)).getChildCount());

		activity.findViewById(R.id.title_ok).performClick();
		// The sign-out waits for a position, and this fix supplies it; its latitude is what the
		// server record must carry afterwards.
		CheckWorkAcTest.fix(30.2783, 120.1353, 0);
		// await returns whether isFinishing became true while it polled, so the assertion fails if
		// the screen never closed.
		assertTrue(await(activity::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Map<String, String> sign = OfficeServer.state().visitSigns.get("9001");
		assertEquals("30.2783", sign.get("signoutlatitude"));
		assertEquals("张伟", sign.get("offworkopername"));
		assertEquals("9001-out-0", sign.get("photoidarrout"));
	}

	@Test
	public void savesTheEditedRemarkAndHandsItBack() throws Exception {
		CheckWorkAcTest.signIn();
		// as EditRemarkClickListener opens it from the visit sign list's row 0
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitSignModDescAty.class)
				.putExtra("remark", "介绍新产品").putExtra("opersignid", "9001").putExtra("posindex", "0");
		VisitSignModDescAty activity = Robolectric.buildActivity(VisitSignModDescAty.class, intent).setup().get();
		EditText remark = activity.findViewById(R.id.signdesc);
		assertEquals("介绍新产品", remark.getText().toString());
		remark.requestFocus(); // the user types into it
		// setCurrentFocus makes the activity's getCurrentFocus return the field, as it would while
		// the user is typing there.
		shadowOf(activity).setCurrentFocus(remark);
		remark.setText("介绍新产品，约定下周演示");
		activity.findViewById(R.id.title_ok).performClick();
		assertTrue(await(activity::isFinishing));
		assertEquals("介绍新产品，约定下周演示", OfficeServer.state().visitSigns.get("9001").get("remark"));
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("介绍新产品，约定下周演示", result.getStringExtra("remark")); // what VisitSignListAty puts in the row
		// posindex comes back unchanged, so the caller can update the row the edit started from.
		assertEquals("0", result.getStringExtra("posindex"));
	}
}
