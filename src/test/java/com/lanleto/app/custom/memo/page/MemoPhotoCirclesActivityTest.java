/*
 * Robolectric test of the memo photo pager, opened with a memo's photo ids, formats, caption and
 * starting index in its extras. cachePhoto writes red bitmaps straight into the image loader's
 * download folder, so the pages can show them without a network. Each bitmap has a different
 * width, which tells the pages apart. Pages are found by the fragment tags the pager adapter gives
 * them, and the indicator's current page is read by reflection.
 */
package com.lanleto.app.custom.memo.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemoPhotoCirclesActivityTest {

	/** Puts a photo of the given width where the image loader keeps what it fetched for this id. */
	private static void cachePhoto(String id, int width) throws Exception {
		// The cache file name is derived from this URL through toFileName, so the id and the
		// leading argument must match what the screen requests.
		String url = LeaveHelper.buildImageUrl("20", id, AppState.getInstance(), RuntimeEnvironment.getApplication());
		File dir = DateFormatUtil.toFile(AppState.getCurrentTag() + "/tempdown");
		dir.mkdirs();
		// Only the width differs between photos: 10, 20 and 30 for p1 to p3, each 50 high.
		Bitmap bitmap = Bitmap.createBitmap(width, 50, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(new File(dir, DateFormatUtil.toFileName(url) + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static View page(MemoPhotoCirclesActivity activity, ViewPager pager, int position) {
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView();
	}

	private static int photoWidth(View page) {
		return ((BitmapDrawable) ((ImageView) page.findViewById(R.id.imageView)).getDrawable()).getBitmap().getWidth();
	}

	private static int indicatorPage(CirclePageIndicator indicator) throws Exception {
		// mCurrentPage is private in CirclePageIndicator, so it is read through reflection.
		Field field = CirclePageIndicator.class.getDeclaredField("mCurrentPage");
		field.setAccessible(true);
		return field.getInt(indicator);
	}

	/** Opened as a photo grid cell opens it: starts at the tapped photo; paging on moves the dots along. */
	@Test
	public void showsPhotosPageByPageWithIndicator() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppState.setCurrentTag("memo");
		cachePhoto("p1", 10);
		cachePhoto("p2", 20);
		cachePhoto("p3", 30);

		Bundle bundle = new Bundle();
		bundle.putString("memoid", "m1");
		// The index is passed as a string; "1" selects the second photo, p2, which is 20 wide.
		bundle.putString("index", "1");
		bundle.putString("photoidarr", "p1,p2,p3");
		bundle.putString("formatarr", "png,png,png");
		bundle.putString("content", "拜访记录");
		bundle.putString("fromAnt", "true");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemoPhotoCirclesActivity.class).putExtras(bundle);
		ActivityController<MemoPhotoCirclesActivity> controller = Robolectric.buildActivity(MemoPhotoCirclesActivity.class, intent).setup();
		MemoPhotoCirclesActivity activity = controller.get();
		// Idling the main looper lets the pager create its pages and load the cached images before
		// they are read.
		shadowOf(Looper.getMainLooper()).idle();

		ViewPager pager = activity.findViewById(R.id.pager);
		CirclePageIndicator indicator = activity.findViewById(R.id.indicator);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, indicatorPage(indicator));
		assertEquals(20, photoWidth(page(activity, pager, 1)));
		assertEquals("拜访记录", ((TextView) page(activity, pager, 1).findViewById(R.id.content)).getText().toString());

		// Passing false skips the scroll animation, so the page change takes effect at once.
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, indicatorPage(indicator));
		assertEquals(30, photoWidth(page(activity, pager, 2)));

		// Turned, the screen is rebuilt with its pages: each still shows its photo and caption.
		MemoPhotoCirclesActivity turned = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		View page = page(turned, turned.findViewById(R.id.pager), 2);
		assertEquals(30, photoWidth(page));
		assertEquals("拜访记录", ((TextView) page.findViewById(R.id.content)).getText().toString());
	}
}
