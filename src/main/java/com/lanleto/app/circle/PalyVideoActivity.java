/*
 * Full-screen player for a local video file whose path arrives in the "localpath" extra. onCreate
 * sets up the MediaPlayer, sizes the surface and attaches listener classes to the player, seek
 * bar, buttons and surface. Those listeners share this activity's fields. onVideoSizeChanged turns
 * the requested orientation to match the video and sets margins so the video keeps its aspect
 * ratio. onDestroy stops and releases the player.
 */
package com.lanleto.app.circle;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.hgz.CustStatusBarSet;

/**
 * 
 * 说明： 视频点击播放
 */
@Instrumented
public class PalyVideoActivity extends Activity implements
		OnVideoSizeChangedListener {
	SurfaceView surfaceView;
	private Button backButton;
	SeekBar seekBar;
	Button playButton;
	String localPath;
	/**
	 * Created with the activity, so it exists before onCreate runs and before any listener can
	 * post to it.
	 */
	Handler handler = new VideoProgressHandler(this);
	MediaPlayer mediaPlayer;
	boolean autoPlay = true;

	int savedPosition;
	RelativeLayout controlLayout;
	LinearLayout progressLayout;
	View progressBar;
	VideoProgressUpdater screenHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The player is created before the listeners and helper below, which receive this activity
		// and can reach the player through it.
		mediaPlayer = new MediaPlayer();
		screenHelper = new VideoProgressUpdater(PalyVideoActivity.this);
		setContentView(R.layout.mmshow);
		CustStatusBarSet.setStatusBar(this);
		backButton = (Button) this.findViewById(R.id.back);

		seekBar = (SeekBar) this.findViewById(R.id.seekbar);
		playButton = (Button) this.findViewById(R.id.play);
		// The play button starts disabled.
		playButton.setEnabled(false);

		surfaceView = (SurfaceView) this.findViewById(R.id.mSurfaceView);
		// 按屏幕宽度调整播放窗口高度
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView
				.getLayoutParams();
		// Sets the surface height to 4:3 of the screen width. For example, a 720 px wide screen
		// gives 720 * 320 / 240 = 960 px.
		params.height = width * 320 / 240;

		surfaceView.setLayoutParams(params);
		
		// Landscape is requested up front only for this device model; every other model starts in
		// portrait.
		if (Build.MODEL.contains("SM-N9009")) {
			this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Push buffers are required for MediaPlayer output on platform versions before 3.0; later
		// versions ignore this call.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this, (byte) 0));
		controlLayout = (RelativeLayout) this.findViewById(R.id.rl2);
		progressBar = this.findViewById(R.id.pb);
		progressLayout = (LinearLayout) this.findViewById(R.id.pb_l);
		progressLayout.setOnClickListener(new VideoCloseClickListener(this));
		// Null if the caller gave no "localpath" extra.
		localPath = this.getIntent().getStringExtra("localpath");

		mediaPlayer.setOnBufferingUpdateListener(new EmptyBufferingListener());

		mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
		mediaPlayer.setOnPreparedListener(new VideoPreparedListener());

		playButton.setOnClickListener(new PlayPauseClickListener(this));
		seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
		surfaceView.setOnClickListener(new VideoStopClickListener(this));
		backButton.setOnClickListener(new VideoExitClickListener(this));
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops only a playing player, then releases it. The field is set to null so any later
		// code that checks it sees the player is gone.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		System.gc();
	}

	@Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // 设置视频影像尺寸的变化
        // 视频尺寸：width　height
        if (width!=0&&height!=0) {
            if(mp.getVideoWidth()>mp.getVideoHeight())
            {
                // 横屏
                if (this.getRequestedOrientation() != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }else
            {
                // 竖屏
                if (this.getRequestedOrientation() != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            // These metrics are read right after the orientation request and may still describe
            // the previous orientation, so width and height are taken in the requested orientation.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Takes the longer screen side as width for a landscape video and the shorter for a
            // portrait one. So metrics of 1080x1920 read for a 640x480 video give screenWidth 1920
            // and screenHeight 1080.
            int screenWidth = width > height ? Math.max(dm.widthPixels, dm.heightPixels) : Math.min(dm.widthPixels, dm.heightPixels);
            int screenHeight = width > height ? Math.min(dm.widthPixels, dm.heightPixels) : Math.max(dm.widthPixels, dm.heightPixels);

            if (width > height) {// 按屏幕高度适配，左右留边
                // 边距 =（屏幕宽 - 按屏幕高缩放后的视频宽）/ 2
                int screen = screenWidth-screenHeight*width/height;
                int margin = screen/2;
                RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

                ps.setMargins(margin, 0, margin,0);
                surfaceView.setLayoutParams(ps);

            } else {
                // 边距 =（屏幕高 - 按屏幕宽缩放后的视频高）/ 2
                int screen = screenHeight-screenWidth*height/width;
                int margin = screen/2;
                RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

                ps.setMargins(0, margin, 0,margin);
                surfaceView.setLayoutParams(ps);
            }
        }
        
    }

	/**
	 * Asks for portrait again before the player closes, so a landscape video does not leave the
	 * screen underneath turned.
	 */
	static void restoreOrientation(PalyVideoActivity ac) {
		// The orientation is only requested when it differs, so an activity already in portrait
		// gets no new request.
		if (ac.getRequestedOrientation() != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			ac.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void finish() {
		super.finish();
		// Finishing is recorded for tracing after the platform finish has run.
		ActivityInfo.finishActivity(getClass().getName());
	}

	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume() {
		// The trace starts before super.onResume and ends after it, so the trace covers the
		// platform's resume work.
		ActivityInfo.resumeActivity(getClass().getName(),
				getClass().getName());
		super.onResume();
		ActivityInfo.endResumeTrace(getClass().getName());
	}

	@Override
	public void onStart() {
		ActivityInfo.onStartTrace(getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		ActivityInfo.stopActivity();
	}

}
