/*
 * Walks the album picker from start to finish under Robolectric. Three JPEGs in a temporary folder
 * are listed through a RowsProvider served under the MediaStore authority, and ImageScanActivity
 * groups them into buckets. Clicking a bucket opens ImageGridActivity, where picks are toggled. OK
 * stores the picks in the static Bimp lists and returns RESULT_OK through both screens.
 */
package com.lanleto.app.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.RowsProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageScanActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes a 64×48 solid red JPEG into the rule's folder, which is removed after the test, and
	 * returns the absolute path that the _data column carries.
	 */
	private String photo(String name) throws Exception {
		File file = folder.newFile(name);
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}

	/** Albums are listed from MediaStore; in one album two photos are picked and land in Bimp; OK closes both screens. */
	@Test
	public void browsesAlbumsAndPicksPhotos() throws Exception {
		// Two photos share bucket 11 and one sits in bucket 22, so two albums are expected, with
		// the first one, Camera, holding 2.
		String camera1 = photo("c1.jpg"), camera2 = photo("c2.jpg"), shot = photo("s1.jpg");
		// The phone's media library.
		RowsProvider.serve(MediaStore.AUTHORITY, new String[] { "_id", "_data", "bucket_id", "bucket_display_name" },
				new Object[] { 1, camera1, "11", "Camera" },
				new Object[] { 2, shot, "22", "Screenshots" },
				new Object[] { 3, camera2, "11", "Camera" });
		// Bimp is static and outlives a single test, so its lists and max are reset here to let
		// the counts below start from zero.
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Bimp.max = 0;

		// As PhotoCaptureHelper.startImagePicker opens it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageScanActivity.class);
		// The from extra is expected to be passed on unchanged to the grid screen.
		intent.putExtra("from", "memo");
		ImageScanActivity scan = Robolectric.buildActivity(ImageScanActivity.class, intent).setup().get();
		GridView buckets = scan.findViewById(R.id.gridview);
		assertEquals(2, buckets.getAdapter().getCount());
		TextView name = buckets.getAdapter().getView(0, null, buckets).findViewById(R.id.name);
		TextView count = buckets.getAdapter().getView(0, null, buckets).findViewById(R.id.count);
		assertEquals("Camera", name.getText().toString());
		assertEquals("2", count.getText().toString());

		// The grid is built from the intent the scan screen started, so that the extras it
		// actually sent are used.
		buckets.performItemClick(null, 0, 0);
		Intent gridIntent = shadowOf(scan).getNextStartedActivity();
		assertEquals(ImageGridActivity.class.getName(), gridIntent.getComponent().getClassName());
		assertEquals("memo", gridIntent.getStringExtra("from"));

		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, gridIntent).setup().get();
		GridView images = grid.findViewById(R.id.gridview);
		assertEquals(2, images.getAdapter().getCount());
		TextView ok = grid.findViewById(R.id.title_ok);

		// Nothing picked yet: OK only asks for a picture.
		ok.performClick();
		// The looper is idled so that anything the click posted has run before the latest toast is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(grid.getString(R.string.albums_none_selected), ShadowToast.getTextOfLatestToast());
		assertFalse(grid.isFinishing());

		// A second click on a photo unpicks it.
		images.performItemClick(null, 0, 0);
		// Trace: position 0 picked (1), position 1 picked (2), position 0 unpicked (1), position 0
		// picked again (2), so the button ends up showing (2).
		images.performItemClick(null, 1, 1);
		images.performItemClick(null, 0, 0);
		images.performItemClick(null, 0, 0);
		assertEquals(grid.getString(R.string.albums_finish) + "(2)", ok.getText().toString());
		ok.performClick();
		assertTrue(grid.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
		// Only bucket 11's two paths are picked; the screenshot never appears in this grid.
		assertEquals(2, Bimp.drr.size());
		assertTrue(Bimp.drr.contains(camera1) && Bimp.drr.contains(camera2));
		assertEquals(2, Bimp.bmp.size());
		assertEquals(2, Bimp.max);

		// The grid's OK is handed back to the scan screen, which is expected to finish with
		// RESULT_OK as well.
		shadowOf(scan).receiveResult(gridIntent, Activity.RESULT_OK, null);
		assertTrue(scan.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
	}
}
