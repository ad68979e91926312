/*
 * Records a short video from the device camera into a folder on external storage, then either asks
 * whether to send it or, when the time limit stops the recording, starts sending at once. The
 * surface callback opens the camera (back-facing by default), starts the preview and picks a frame
 * rate and video size. The start button builds a MediaRecorder that takes over the unlocked
 * camera. The stop button, the 8000 ms limit, a recorder error and onStop all go through
 * stopRecording, which frees both the recorder and the camera. Sending scans the file through a
 * MediaScannerConnection, and onActivityResult uploads it with the text and group returned by the
 * next screen.
 */
package com.lanleto.app.circle;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.easemob.chatuidemo.video.util.Utils;
import com.easemob.util.EMLog;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

@Instrumented
public class CircleOfWorkCatchVedioActivity extends CommonActivity implements MediaRecorder.OnErrorListener,MediaRecorder.OnInfoListener,SurfaceHolder.Callback,View.OnClickListener {
	/**
	 * Acquired in onCreate, released and nulled in onPause, and re-created in onResume only when
	 * null, so the screen stays bright while the activity is in the foreground.
	 */
	private PowerManager.WakeLock wakeLock;
	private ImageView recorderStartView;
	ImageView recorderStopView;
	private MediaRecorder mediaRecorder;
	private VideoView videoView;
	Camera camera;
	private Chronometer chronometer;
	private Button switchButton;
	SurfaceHolder surfaceHolder;
	LoadingDialog loadingDialog;
	String videoPath = "";
	/**
	 * Default 480x480 output size, replaced by configureCameraParams once a camera is open;
	 * prepareRecorder passes these to setVideoSize.
	 */
	private int videoWidth = 480;
	private int videoHeight = 480;
	private int cameraFacing = 0;//0为后置，1为前置
	/**
	 * -1 means no rate was chosen, and prepareRecorder then leaves the recorder's frame rate
	 * unset.
	 */
	private int frameRate = -1;//帧率
	String groupId="";
	String groupName="";
	int mode=0;
	String filePath = null;
	boolean sendFlag = false;
	int duration;
	/**
	 * Base folder for recordings; onCreate creates it and prepareRecorder puts each new .mp4 file
	 * in it.
	 */
	final String recordDir = Environment.getExternalStorageDirectory()+"/qixin";
	/**
	 * Runs the preview runnable posted when recording starts; onStop clears all of its pending
	 * callbacks.
	 */
	private Handler handler = new Handler();
	MediaScannerConnection scannerConnection = null;
	ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.circle_recorder_activity);

		CustStatusBarSet.setStatusBar(this);
		Intent intent = getIntent();
		// groupId keeps its empty default unless the launching intent supplies the extra.
		if(intent.getStringExtra("groupId")!=null){
			this.groupId = intent.getStringExtra("groupId");
		}
		initTitle();
		title_add.setVisibility(View.GONE);
		title_bean.setText(R.string.circle_vedio);
		//创建WakeLock
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm
				.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"CircleOfWorkCatchVedioActivity");
		//锁定
		wakeLock.acquire();
		switchButton = (Button) findViewById(R.id.switch_btn);
		switchButton.setOnClickListener(this);
		switchButton.setVisibility(View.VISIBLE);
		videoView = (VideoView) findViewById(R.id.mVideoView);
		recorderStartView = (ImageView) findViewById(R.id.recorder_start);
		recorderStopView = (ImageView) findViewById(R.id.recorder_stop);
		recorderStartView.setOnClickListener(this);
		recorderStopView.setOnClickListener(this);
		// Registering the callback makes surfaceCreated open the camera and start the preview once
		// the surface exists; push buffers are the surface type that older Android versions need
		// for camera preview.
		surfaceHolder = videoView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		File file = new File(recordDir);
		if(!file.exists()){
			file.mkdirs();
		}
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	public void back(View view) {
		// The recorder is released before the camera because it holds the camera while recording.
		releaseRecorder();
		releaseCamera();
		finish();
	}

	@Override
	public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
		super.onResume();
		// Only null after onPause has released the lock, so the first resume after onCreate keeps
		// the lock taken there.
		if(wakeLock==null){
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "CircleOfWorkCatchVedioActivity");
		wakeLock.acquire();
		}
		ActivityInfo.endResumeTrace(this.getClass().getName());

	}


	@SuppressLint("NewApi")
	final boolean openCamera() {
		try {
			// Camera.open throws RuntimeException when the camera is busy or missing; the catch
			// turns that into false so callers show the failure dialog.
			if(cameraFacing == 0){
				camera = Camera.open(CameraInfo.CAMERA_FACING_BACK);
			}else{
				camera = Camera.open(CameraInfo.CAMERA_FACING_FRONT);
			}
			camera.lock();
			surfaceHolder = videoView.getHolder();
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			// Rotates the preview 90 degrees so a portrait screen shows it upright.
			camera.setDisplayOrientation(90);
		} catch (RuntimeException e) {
			EMLog.e("video", "init Camera fail " + e.getMessage());
			return false;
		}
		return true;
	}

	final void configureCameraParams() {
		// Ends the activity when no camera could be opened, since every setting below reads the
		// camera.
		if(camera == null){
			finish();
			return;
		}
		Camera.Parameters p = camera.getParameters();
		// Uses 15 fps when the camera supports it and otherwise the lowest supported rate; for
		// example [30, 24, 10] sorts to [10, 24, 30], 15 is absent, so 10 is used.
		List<Integer> frameRates = p.getSupportedPreviewFrameRates();
		  if(frameRates != null && frameRates.size() > 0){
			  Collections.sort(frameRates);
			  boolean found = false;
			  for(int i=0;i<frameRates.size();i++){
				  int rate = frameRates.get(i);
				  if(rate==15){
					  found = true;
				  }
			  }
			  if(found == true){
				  frameRate = 15;
			  }else{
				  frameRate = frameRates.get(0);
			  }
		  }
		  // Prefers exactly 640x480; otherwise takes the middle entry of the sorted list, e.g.
		  // index 2 of 5 sizes. Only the recorder's output size changes; the camera parameters are
		  // not written back.
		  List<Size> resolutionList = Utils.getResolutionList(camera);
			 if(resolutionList != null && resolutionList.size() > 0){
				 Collections.sort(resolutionList, new Utils.ResolutionComparator());
				 Size previewSize = null;
				 boolean hasSize = false;
				 for(int i = 0;i < resolutionList.size();i ++){
					  Size size = resolutionList.get(i);
					  if(size != null && size.width==640 && size.height==480){
						  previewSize = size;
						  videoWidth = previewSize.width;
						  videoHeight = previewSize.height;	
						  hasSize = true;
						  break;
					  }
				 }
				 if(hasSize == false){
					 int m = resolutionList.size()/2;
					 if(m >= resolutionList.size()){
						 m =  resolutionList.size() - 1;
					 }
					 previewSize = resolutionList.get(m);
					 videoWidth = previewSize.width;
					 videoHeight = previewSize.height;
				 }
			 }
	}
	@Override
	public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
		super.onPause();
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The camera is reopened in surfaceCreated when the surface returns.
		handler.removeCallbacksAndMessages(null);
		stopRecording();
		switchButton.setVisibility(View.VISIBLE);
		chronometer.stop();
		recorderStartView.setVisibility(View.VISIBLE);
		recorderStopView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.switch_btn:
			// Switching needs an open camera and at least two cameras; the button is disabled
			// meanwhile so repeated taps cannot open a camera twice.
			if (null != camera && Camera.getNumberOfCameras() >= 2) {
				switchButton.setEnabled(false);
				// Release the previous camera
				if (null != camera) {
					camera.stopPreview();
					camera.release();
					camera = null;
				}
				switch (cameraFacing) {
				case 0:
					camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
					cameraFacing = 1;
					break;
				case 1:
					camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
					cameraFacing = 0;
					break;
				default:
					break;
				}
				try {
					camera.lock();
					camera.setDisplayOrientation(90);
					camera.setPreviewDisplay(videoView.getHolder());
					camera.startPreview();
					// Frame rate and size are chosen again because the other camera may support
					// different values.
					configureCameraParams();
				} catch (IOException ex) {
					// If the preview cannot be attached, the new camera is freed and left null,
					// which disables switching until the surface opens a camera again.
					camera.release();
					camera = null;
				}
				switchButton.setEnabled(true);
			}
			break;
		case R.id.recorder_start:

			boolean isSuc = true;
			// stopRecording nulls the recorder, so each recording normally builds a fresh one
			// here.
			if(mediaRecorder==null){
				isSuc = prepareRecorder();
			}
			if(isSuc){
				mediaRecorder.setOnInfoListener(this);
				mediaRecorder.setOnErrorListener(this);
				mediaRecorder.start();
				// The preview runnable fires 2000 ms after recording starts.
				handler.postDelayed(new ShowPreviewRunnable(this), 2000);
			}

			if(isSuc){
				Toast.makeText(this, R.string.The_video_to_start, Toast.LENGTH_SHORT).show();
				switchButton.setVisibility(View.INVISIBLE);
				recorderStartView.setVisibility(View.INVISIBLE);
				// Resetting the base to now makes the chronometer count from zero.
				chronometer.setBase(SystemClock.elapsedRealtime());
				chronometer.start();

			}
			break;
		case R.id.recorder_stop:
			
			// Teardown comes before the dialog, so the file is already finalized when the user
			// chooses to send or cancel.
			stopRecording();
			switchButton.setVisibility(View.VISIBLE);
			chronometer.stop();
			recorderStartView.setVisibility(View.VISIBLE);
			recorderStopView.setVisibility(View.INVISIBLE);
			
			new AlertDialog.Builder(this)
			.setMessage(R.string.Whether_to_send)
			.setPositiveButton(R.string.ok, new VideoSendClickListener(
					CircleOfWorkCatchVedioActivity.this))
			.setNegativeButton(R.string.cancel, new PreviewStartClickListener(
					CircleOfWorkCatchVedioActivity.this)).setCancelable(false)
			.show();
			break;
		default:
			break;
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Keeps the latest holder; prepareRecorder takes the preview surface from it.
		surfaceHolder = holder;

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The camera is null after onStop released it, so a returning surface opens it again here.
		if (camera == null) {
			if (!openCamera()) {
				showOpenFailureDialog();
				return;
			}
		}
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			configureCameraParams();
		} catch (Exception ex) {
			EMLog.e("video", "start preview fail " + ex.getMessage());
			showOpenFailureDialog();
			return;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		EMLog.v("video", "surfaceDestroyed");
	}
	
	
	@SuppressLint("NewApi")
	private boolean prepareRecorder() {
		boolean isSuc =false;
		//判断SD卡状态
		boolean isSD = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// Recording needs mounted external storage; without it a dialog is shown and false is
		// returned.
		if (isSD != true) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.prompt)
			.setMessage("No sd card!")
			.setPositiveButton(R.string.ok, new VideoCaptureDismissListener(
					CircleOfWorkCatchVedioActivity.this)).setCancelable(false)
			.show();
		} else {
			if (camera == null) {
				if (!openCamera()) {
					isSuc =false;
					showOpenFailureDialog();
					return isSuc;
				}
			}
			videoView.setVisibility(View.VISIBLE);
			// The preview is stopped and the camera unlocked before setCamera so that the recorder
			// can take control of it.
			camera.stopPreview();
			mediaRecorder = new MediaRecorder();
			camera.unlock();
			mediaRecorder.setCamera(camera);
			// MediaRecorder requires this order: sources, then output format, then encoders, size
			// and output file; calling them out of order throws IllegalStateException.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			// The front camera's image is mirrored relative to the back one, so players are told
			// to rotate 270 degrees instead of 90.
			if(cameraFacing == 1){
				mediaRecorder.setOrientationHint(270);
			}else{
				mediaRecorder.setOrientationHint(90);
			}
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setVideoSize(videoWidth, videoHeight);
			// 3 * 128 * 1024 = 393216 bits per second.
			mediaRecorder.setVideoEncodingBitRate(3 * 128 * 1024);
			if(frameRate != -1){
				mediaRecorder.setVideoFrameRate(frameRate);
			}
			// File name is the current time in epoch milliseconds, so each recording gets its own
			// file.
			videoPath = recordDir+"/"
					+ System.currentTimeMillis() + ".mp4";
			mediaRecorder.setOutputFile(videoPath);
			// Reaching 8000 ms makes the recorder report MAX_DURATION_REACHED to onInfo.
			mediaRecorder.setMaxDuration(8000); 
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
			
			try {
				mediaRecorder.prepare();
				isSuc = true;
			} catch (IllegalStateException e) {
				isSuc =false;
				e.printStackTrace();
			} catch (IOException e) {
				isSuc =false;
				e.printStackTrace();
			}
			if (!isSuc) {
				releaseRecorder();
				// After a failed prepare the recorder is freed and the camera relocked, so the app
				// regains control of it.
				camera.lock();
			}
		}
		return isSuc;
	}

	private void stopRecording() {
		
		if (mediaRecorder != null) {
			// Listeners are cleared first so no info or error callback runs during teardown.
			mediaRecorder.setOnErrorListener(null);
			mediaRecorder.setOnInfoListener(null);
			try {
				// stop throws IllegalStateException when the recorder was never started, for
				// example when stop follows a failed start; that case is only logged.
				mediaRecorder.stop();
			} catch (IllegalStateException e) {
				EMLog.e("video", "stopRecording error:" + e.getMessage());
			}
		}
		releaseRecorder();
		if (camera != null) {
			camera.stopPreview();
			// The camera is freed too; surfaceCreated reopens it when the surface comes back.
			releaseCamera();
		}
	}

	// 资源释放
	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	//资源释放
	private void releaseCamera() {
		// Any failure while freeing the camera is swallowed, so callers always continue.
		try {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		} catch (Exception e) {

		}
	}
	/**
	 * The view argument is not read, which is why onInfo passes null. The scanner connection and
	 * progress dialog are created once and reused; connect() returns at once and the scan result
	 * arrives through the connection client.
	 */
	public void sendVideo(View v){
		if (TextUtils.isEmpty(videoPath)) {
			EMLog.e("Recorder", "recorder fail please try again!");
			return;
		}
		
		
		if(scannerConnection==null){
			scannerConnection = new MediaScannerConnection(this, new VideoScanConnectionClient(CircleOfWorkCatchVedioActivity.this));
		}
		
		if(progressDialog==null){
			progressDialog = new ProgressDialog(CircleOfWorkCatchVedioActivity.this);
			progressDialog.setMessage("处理中...");
			progressDialog.setCancelable(false);
		}
		
		progressDialog.show();
		scannerConnection.connect();
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		EMLog.v("video", "onInfo");
		// On the 8000 ms limit the screen resets as it does for the stop button, but the video is
		// sent directly without asking.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			EMLog.v("video", "max duration reached");
			stopRecording();
			switchButton.setVisibility(View.VISIBLE);
			chronometer.stop();
			recorderStartView.setVisibility(View.VISIBLE);
			recorderStopView.setVisibility(View.INVISIBLE);
			chronometer.stop();
			if (videoPath != null) {
				sendVideo(null);
			}
		}
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		EMLog.e("video", "recording onError:");
		// The recording is stopped and the camera freed, but the start and stop buttons keep their
		// recording state.
		stopRecording();
		Toast.makeText(
				CircleOfWorkCatchVedioActivity.this,
				"Recording error has occurred. Stopping the recording", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the camera and, if it is still held, the wake lock, in case the activity is
		// destroyed without passing through back().
		releaseCamera();
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}
	@Override
	public void onBackPressed() {
		// Back goes through back() so that the recorder and the camera are freed before finishing.
		back(null);
	}
	
	private void showOpenFailureDialog() {
		// The dialog cannot be cancelled, so its OK listener is the only way out.
		new AlertDialog.Builder(CircleOfWorkCatchVedioActivity.this)
				.setTitle(R.string.prompt)
				.setMessage(R.string.Open_the_equipment_failure)
				.setPositiveButton(R.string.ok, new VideoCaptureExitListener(
						CircleOfWorkCatchVedioActivity.this)).setCancelable(false)
				.show();
	}
	/**
	 * Acts only on RESULT_OK, and the returned extras replace groupId and groupName. The upload
	 * runs on a new thread and needs the recorded file to exist and an available network.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		loadingDialog = new LoadingDialog(this,"正在上传...");
		loadingDialog.show();
		// file is null only when videoPath is null, and the check below reads videoPath first, so
		// exists() is never called on null.
		File file = videoPath != null ? new File(videoPath) : null;
		// data is read without a null check, so a RESULT_OK reply must carry an intent.
		String content = data.getStringExtra("text");
		groupId = data.getStringExtra("groupId");
		groupName = data.getStringExtra("groupName");
		
		if (videoPath != null && file.exists()) {
			if(LeaveHelper.isNetworkAvailable(CircleOfWorkCatchVedioActivity.this)){
				new Thread(new UploadVideoTask(this,content)).start();
			}else{
				// On the no-network and missing-file paths the loading dialog is dismissed here;
				// the upload thread is started only when both checks pass.
				loadingDialog.dismiss();
				showToast("网络异常");
			}
		} else {
			loadingDialog.dismiss();
		}
	
	}
	
}
