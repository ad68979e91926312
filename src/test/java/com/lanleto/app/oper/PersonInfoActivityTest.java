package com.lanleto.app.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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

	private static void photo(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void showsTheProfileAndUploadsAnAvatarFromTheCamera() throws Exception {
		OfficeDesks.signInZhangWei();
		PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
		assertEquals("张伟", ((TextView) profile.findViewById(R.id.person_Opername)).getText().toString());
		assertEquals("13800000003", ((TextView) profile.findViewById(R.id.person_moble)).getText().toString());

		profile.findViewById(R.id.updateIcon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.item1).performClick(); // 拍照
		ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		photo(profile.userFaceFile);
		shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		photo(profile.userFaceCropFile);
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		OfficeDesks.await(() -> OfficeServer.state().desk.avatars.containsKey("1003") && !profile.loadingDialog.isShowing());
		assertTrue(OfficeServer.state().desk.avatars.get("1003").length > 0);
		assertTrue(!profile.userFaceCropFile.exists());

		profile.findViewById(R.id.updateIcon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.item2).performClick(); // 从相册选择
		assertEquals(Intent.ACTION_PICK, shadowOf(profile).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void theProfileIsEditedAndQueried() throws Exception {
		OfficeDesks.signInZhangWei();
		PersonInfoModActivity edit = Robolectric.buildActivity(PersonInfoModActivity.class).setup().get();
		assertEquals("张伟", ((TextView) edit.findViewById(R.id.person_Opername)).getText().toString());

		PersonInfoQryActivity query = Robolectric.buildActivity(PersonInfoQryActivity.class).setup().get();
		TextView birthday = query.findViewById(R.id.person_Birthday);
		OfficeDesks.await(() -> birthday.getText().length() > 0);
		assertEquals("1990-05-12", birthday.getText().toString());
		assertEquals("330106199005120011", ((TextView) query.findViewById(R.id.person_IDCard)).getText().toString());
		assertEquals("333333", ((TextView) query.findViewById(R.id.person_MobilePwd)).getText().toString());
		assertEquals("男", ((Spinner) query.findViewById(R.id.person_sex)).getSelectedItem().toString());
	}
}
