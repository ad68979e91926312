/*
 * Checks that the photo viewer still answers a long press after Robolectric recreates it, as
 * happens when the screen turns. The viewer is opened with index 0, one photo id and its format.
 * The photo view is found through the fragment manager by the tag that a fragment pager adapter
 * gives page 0. It is then held down for a second, which should bring up the dialog whose first
 * item is the save option.
 */
package com.lanleto.app.sign.visit.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.lanleto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VisitSignPhotoCirclesActivityTest {

    /** Opened as a sign's photo opens it (PhotoClickListener); once the screen has turned, a long press still offers to save it. */
    @Test
    public void offersToSaveThePhotoAfterTheScreenTurns() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // where the photos are kept
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitSignPhotoCirclesActivity.class)
                .putExtra("index", "0").putExtra("photoidarr", "9001-0").putExtra("formatarr", "jpg");
        VisitSignPhotoCirclesActivity turned = Robolectric.buildActivity(VisitSignPhotoCirclesActivity.class, intent)
                .setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = turned.findViewById(R.id.pager);
        View photo = turned.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0").getView()
                .findViewById(R.id.imageView);
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // held down
        // Idling for one second passes the platform's long-press timeout, so the long-press
        // handler runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("保存", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
    }
}
