/*
 * Robolectric tests for the short-video recorder. Before each test a fresh OfficeServer is
 * started, a back camera is registered at index 0 and a front camera at index 1, and external
 * storage is reported as mounted. openRecorder builds the activity with a groupId extra and calls
 * surfaceCreated itself so the preview can begin. record() starts a recording, advances the main
 * looper by 2 s and writes a 12-byte file at videoPath in place of the camera's output, then
 * stops. The second test follows that clip through upload, the server's records, the feed's reload
 * and cover, and playback of the served file.
 */
package com.lanleto.app.circle;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.utils.MyPermission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class CircleOfWorkCatchVedioActivityTest {

    /**
     * The server is started and stopped around each test, so every test begins from the state that
     * OfficeServer.start() sets up.
     */
    @Before
    public void setUp() throws Exception {
        OfficeServer.start();
        // Storage has to be reported as mounted before the recorder is built, because recordDir
        // and videoPath are taken from it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Each index the activity may open has camera info: index 0 faces back and index 1 faces
        // front.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    @After
    public void stopServer() {
        OfficeServer.stop();
    }

    /** Opens the recorder as the feed's menu does (CatchVideoClickListener) and lets its preview surface appear. */
    private static CircleOfWorkCatchVedioActivity openRecorder(Context from, String groupId) {
        CircleOfWorkCatchVedioActivity ac = Robolectric.buildActivity(CircleOfWorkCatchVedioActivity.class,
                new Intent(from, CircleOfWorkCatchVedioActivity.class).putExtra("groupId", groupId)).setup().get();
        // The surface callback is called by hand with the VideoView's own holder.
        ac.surfaceCreated(((VideoView) ac.findViewById(R.id.mVideoView)).getHolder());
        return ac;
    }

    /** Records and stops; the camera's recorder would have written the clip, which a shadowed one does not. */
    private static void record(CircleOfWorkCatchVedioActivity ac) throws Exception {
        ac.findViewById(R.id.recorder_start).performClick();
        // Running 2000 ms of queued main-looper work is what makes the stop button appear (the
        // first test checks this), so stop can then be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The file is written before stop so that, when the clip is sent, there is content to
        // upload; the 12 bytes here are what the server is later expected to hold.
        try (FileOutputStream out = new FileOutputStream(ac.videoPath)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        ac.findViewById(R.id.recorder_stop).performClick();
    }

    @Test
    public void recordingShowsStopThenOffersToSendTheClip() throws Exception {
        CircleOfWorkCatchVedioActivity ac = openRecorder(RuntimeEnvironment.getApplication(), "0");
        assertEquals("小视频", ((TextView) ac.findViewById(R.id.title_bean)).getText().toString());
        ac.findViewById(R.id.recorder_start).performClick();
        assertEquals("录像开始", ShadowToast.getTextOfLatestToast());
        // The start button hides at once, but stop becomes visible only after 2 s of looper time.
        assertEquals(View.INVISIBLE, ac.findViewById(R.id.recorder_start).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, ac.findViewById(R.id.recorder_stop).getVisibility());
        assertTrue(ac.videoPath.startsWith(ac.recordDir + "/") && ac.videoPath.endsWith(".mp4"));

        ac.findViewById(R.id.recorder_stop).performClick();
        // Stopping asks whether to send the clip and swaps the two buttons back.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否发送？", shadowOf(ask).getMessage().toString());
        assertEquals(View.VISIBLE, ac.findViewById(R.id.recorder_start).getVisibility());
        assertEquals(View.INVISIBLE, ac.findViewById(R.id.recorder_stop).getVisibility());
    }

    @Test
    public void theWrittenTextPostsTheClipToTheChosenCircle() throws Exception {
        OfficeDesks.signIn("1003", "13800000003", "333333");
        // Without these permissions the feed screen would not go on to load.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyPermission.SYS_PERMISSIONS_WITHLOCATION_AUDIO);
        Activity feed = Robolectric.buildActivity(CircleMainAty.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleMainAty.class)).setup().get();
        ListView list = feed.findViewById(R.id.circleListView);
        // The feed must have loaded before it is used as the context that opens the recorder,
        // since the post later lands in it.
        assertTrue(await(() -> list.getAdapter() != null));

        CircleOfWorkCatchVedioActivity ac = openRecorder(feed, "0");
        record(ac);
        // what the media store and the video's frames tell of the clip
        ShadowMediaMetadataRetriever.addMetadata(ac.videoPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(ac.videoPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(ac.videoPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addFrame(ac.videoPath, 4000000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // With duration set to 8000 ms, the post's videotime is expected to read "8", the length
        // in whole seconds.
        ac.duration = 8000;

        // TextContentActivity hands back the text and the circle it is for
        ac.onActivityResult(6789, Activity.RESULT_OK, new Intent().putExtra("text", "新客户门店")
                .putExtra("groupId", "0").putExtra("groupName", "全体员工"));
        // The recorder finishes only once the upload has been answered.
        assertTrue(await(ac::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The loop keeps whichever post it sees last; the assertions expect that to be the one
        // just made.
        JSONObject post = null;
        for (JSONObject each : OfficeServer.state().circlePosts.values()) {
            post = each;
        }
        assertEquals("新客户门店", post.getString("workcontent"));
        assertEquals("1003", post.getString("operid"));
        assertEquals("8", post.getJSONArray("detaillist").getJSONObject(0).getString("videotime"));
        String detailId = post.getJSONArray("detaillist").getJSONObject(0).getString("wcworkinfodetailid");
        // 12 is the byte count record() wrote, so the server stored the whole file.
        assertEquals(12, OfficeServer.state().circleFiles.get(detailId).length);
        // After the post the feed reloads, so the adapter count reaching 3 marks the reload as
        // done.
        assertTrue(await(() -> CircleOfWorkAdapter.instance.getCount() == 3));
        assertEquals("新客户门店", CircleOfWorkAdapter.instance.items.get(0).getWorkcontent());
        assertEquals("全体员工", ((TextView) feed.findViewById(R.id.title_text)).getText().toString());

        // the feed's row shows the cover that the server keeps, and its play button plays the clip that it serves
        View[] row = new View[1]; // the first post's, once the reloaded list is laid out
        // The first post's adapter position is the header count, and child index equals position
        // minus the first visible position; with 1 header at the top that is child 1.
        assertTrue(await(() -> (row[0] = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition())) != null
                && ((ImageView) row[0].findViewById(R.id.vedioCover)).getDrawable() instanceof BitmapDrawable));
        row[0].findViewById(R.id.videoPlayImage).performClick();
        Intent play = shadowOf(feed).getNextStartedActivity();
        String clip = play.getStringExtra("localpath");
        // The clip URL is fetched over HTTP and compared byte for byte with the recorded file.
        try (InputStream served = new URL(clip).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get(ac.videoPath)), served.readAllBytes());
        }
        // ShadowMediaPlayer can prepare only sources it has media info for: 8000 ms long with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(8000, 0));
        PalyVideoActivity player = Robolectric.buildActivity(PalyVideoActivity.class, play).setup().get();
        SurfaceView surface = player.findViewById(R.id.mSurfaceView);
        // Robolectric does not create the SurfaceView's surface, so surfaceCreated is sent to
        // every registered callback.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        assertTrue(await(() -> player.mediaPlayer.isPlaying()));
    }
}
