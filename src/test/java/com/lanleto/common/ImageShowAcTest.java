/*
 * Checks the image viewer: it loads the file named by the "path" extra into a PhotoView, fits it
 * to the view, zooms in on a double tap and closes on a single tap. Touches are sent straight to
 * the view, and the main looper is advanced by hand so timed gesture handling runs.
 */
package com.lanleto.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lanleto.R;
import com.lanleto.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageShowAcTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Reads the horizontal scale from the image matrix; only this value is compared between fitted
	 * and zoomed states.
	 */
	private static float scaleOf(PhotoView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private static void tap(PhotoView view, float x, float y) {
		// Down and up share one point and come 50 ms apart, short enough to count as a tap.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The image named by "path" is shown fitted; a double tap zooms it in, a tap on the photo closes the screen. */
	@Test
	public void showsImageZoomsOnDoubleTapAndClosesOnTap() throws Exception {
		// A 400 by 200 blue PNG is written into a temporary folder that the rule deletes after the
		// test.
		File file = folder.newFile("photo.png");
		Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			source.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowAc.class);
		intent.putExtra("path", file.getAbsolutePath());
		ImageShowAc activity = Robolectric.buildActivity(ImageShowAc.class, intent).setup().get();
		PhotoView photoView = activity.findViewById(R.id.imageView);

		// The image loader decodes off the main thread and posts the result back.
		for (int i = 0; i < 100 && photoView.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(photoView.getDrawable());
		// Laying out at 400 by 600 fits the 2:1 image to the full width, 400 by 200, centred at y
		// 300, which the two checks below confirm.
		photoView.layout(0, 0, 400, 600);
		float fitted = scaleOf(photoView);
		RectF shown = new RectF(0, 0, photoView.getDrawable().getIntrinsicWidth(),
				photoView.getDrawable().getIntrinsicHeight());
		photoView.getImageMatrix().mapRect(shown);
		assertEquals(400f, shown.width(), 1f);
		assertEquals(300f, shown.centerY(), 1f);

		// Two taps 100 ms apart make a double tap; the 500 ms after the second lets the zoom
		// settle before the scale is read.
		tap(photoView, 200, 300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		tap(photoView, 200, 300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The double tap exactly doubles the fitted scale.
		assertEquals(2 * fitted, scaleOf(photoView), 0.01f);
		assertFalse(activity.isFinishing());

		// A single tap, with 500 ms idled so the double-tap window has passed, closes the screen.
		tap(photoView, 200, 300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(activity.isFinishing());
	}
}
