/*
 * Robolectric tests for the video player screen, needing no server: the clip URL only has to be
 * registered with ShadowMediaPlayer so the shadowed player can prepare it. The local await polls a
 * condition while running queued main-looper work, then asserts it. open() starts the player with
 * the URL as its localpath extra and sends surfaceCreated to the fake holder's callbacks;
 * surface() sends either create or destroy, so the tests can make the surface disappear and come
 * back. The tests cover playback and closing by a tap, and resuming from the saved position.
 */
package com.lanleto.app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lanleto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PalyVideoActivityTest {

    private static final String CLIP = "http://127.0.0.1:18631/ClientGetImg?typeid=14&id=6502";

    /**
     * Up to 200 rounds of a 10 ms sleep, about 2 s in all, each round running queued main-looper
     * tasks such as the player's callbacks; it fails with "timed out" if the condition is still
     * false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens the player as VideoPlayListener does and lets its surface appear. */
    private static PalyVideoActivity open() {
        // Registered before the activity is built, so the player finds media info for the source
        // when it prepares.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(8000, 0));
        PalyVideoActivity ac = Robolectric.buildActivity(PalyVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PalyVideoActivity.class).putExtra("localpath", CLIP))
                .setup().get();
        surface(ac, true);
        return ac;
    }

    private static void surface(PalyVideoActivity ac, boolean created) {
        SurfaceView view = ac.findViewById(R.id.mSurfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                callback.surfaceCreated(view.getHolder());
            } else {
                callback.surfaceDestroyed(view.getHolder());
            }
        }
    }

    @Test
    public void playsTheClipAndTappingThePictureClosesThePlayer() throws Exception {
        PalyVideoActivity ac = open();
        await(() -> ac.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(CLIP), shadowOf(ac.mediaPlayer).getDataSource());
        // Once playback runs, the loading indicator and rl2 are gone and play is enabled.
        assertEquals(View.GONE, ac.findViewById(R.id.pb_l).getVisibility());
        assertEquals(View.GONE, ac.findViewById(R.id.rl2).getVisibility());
        assertTrue(ac.findViewById(R.id.play).isEnabled());

        ac.findViewById(R.id.mSurfaceView).performClick();
        assertTrue(ac.isFinishing());
        // Closing by a tap on the picture also sets the orientation back to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ac.getRequestedOrientation());
    }

    @Test
    public void resumesWhereItStoppedWhenTheSurfaceComesBack() throws Exception {
        PalyVideoActivity ac = open();
        await(() -> ac.mediaPlayer.isPlaying());
        // 3000 ms of looper time moves the shadowed playback forward, so the saved position should
        // be at least 3000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Destroying the surface pauses playback, shows the loader and records the position in
        // savedPosition.
        surface(ac, false);
        assertFalse(ac.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, ac.findViewById(R.id.pb_l).getVisibility());
        int saved = ac.savedPosition;
        assertTrue(saved >= 3000);

        surface(ac, true);
        await(() -> ac.mediaPlayer.isPlaying());
        // After the surface returns, playback continues from the saved point rather than from 0.
        assertTrue(ac.mediaPlayer.getCurrentPosition() >= saved);
    }
}
