/*
 * Composes a memo from text, a chosen customer and up to nine photos kept as files in an upload
 * folder on external storage. onResume rebuilds the thumbnail list from files prefixed "s_<tag>_"
 * and refreshes the grid. onActivityResult either stores a picked customer or passes a photo
 * result to PhotoCaptureHelper and records original paths. done checks that text or a photo
 * exists, shows a loading dialog and requests a location; the save only continues in
 * onLocationChanged, which stores the fix and starts MemoUploadThread. A runnable posted in
 * onCreate runs FinishActivityRunnable after five minutes.
 */
package com.lanleto.app.custom.memo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.custom.person.CustomListActivity;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.ClearMemoryService;
import com.lanleto.utils.PhotoCaptureHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class CustomMemoAddActivity extends CommonActivity implements
		View.OnClickListener, AMapLocationListener {
	TextView customNameView;
	EditText contentEdit;
	EditText markEdit;
	private GridView photoGrid;
	private TextView choiceCustomView;
	LoadingDialog loadingDialog;
	private PhotoGridAdapter photoAdapter;

	/**
	 * Null until done asks for a location; onPause and onDestroy check it before stopping updates.
	 */
	LocationManagerProxy locationManager = null;
	/**
	 * Longitude, latitude and locationDesc keep their defaults until a fix with a description
	 * arrives, which happens before the upload thread starts.
	 */
	double longitude = 0;
	double latitude = 0;
	String locationDesc = "";
	PhotoCaptureHelper resultHelper;
	/**
	 * Thumbnail files only, cleared and refilled on each onResume.
	 */
	ArrayList<File> photoFiles = new ArrayList<File>();
	/**
	 * Maps a photo result's "name" extra to its "path" extra when "org" is "true"; getUploadFiles
	 * looks entries up by canonical path to send the original file instead.
	 */
	private HashMap<String, String> pathMap = new HashMap<String, String>();
	private Handler delayHandler = new Handler();
	/**
	 * Set only from a successful customer pick with request code 1.
	 */
	String customId;
	private String customName;

	@SuppressLint("HandlerLeak")
	Handler resultHandler = new CustomMemoAddHandler(this);

	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_memo_select_result);
		// Made once the screen has its context: the helper asks it for the file provider's name.
		resultHelper = new PhotoCaptureHelper(this, null,
				CustomMemoSelectOnePhotoPreviewActivity.class);
		CustStatusBarSet.setStatusBar(this);
		// Starts the memory-clearing service when free memory is under 200 MB or totalMemoryMb is
		// under 1000.
		if (LeaveHelper.getAvailableMemoryMb(this) < 200
				|| AppState.getInstance().totalMemoryMb < 1000) {
			startService(new Intent(CustomMemoAddActivity.this,
					ClearMemoryService.class));
		}
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_bean.setText(R.string.cmmemo_main_add_operphoto_title);
		title_add = (ImageView) super.findViewById(R.id.title_add);
		title_add.setVisibility(View.GONE);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_ok.setVisibility(View.VISIBLE);
		customNameView = (TextView) findViewById(R.id.customid);
		contentEdit = (EditText) findViewById(R.id.content);
		markEdit = (EditText) findViewById(R.id.mark);
		photoGrid = (GridView) findViewById(R.id.grid);
		choiceCustomView = (TextView) findViewById(R.id.choice_custom);
		choiceCustomView.setOnClickListener(this);
		title_ok.setOnClickListener(this);
		photoAdapter = new PhotoGridAdapter(this);
		photoGrid.setAdapter(photoAdapter);
		// 5 * 60 * 1000 = 300000 ms, i.e. five minutes after creation.
		delayHandler.postDelayed(new FinishActivityRunnable(this), 5 * 60 * 1000);
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	static void bindAddPhotoClick(CustomMemoAddActivity activity, ImageView view) {
		view.setOnClickListener(new PhotoAddClickListener(activity));
	}

	static void bindPhotoItemClick(CustomMemoAddActivity activity, ImageView view, int position) {
		view.setOnClickListener(new PhotoPreviewClickListener(activity, position));
	}

	public void photo(View view) {
		// Nine photos is the cap; at nine or more only a toast shows.
		if (photoFiles.size() >= 9) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.cmmemo_max_upload_size),
					Toast.LENGTH_SHORT).show();
		} else {
			List<String> btnStr = new ArrayList<String>();
			btnStr.add(getString(R.string.take_photo));
			// The album choice appears only when CustomMemoListActivity.selectMode is "0"; that
			// static field starts at "1".
			if ("0".equals(CustomMemoListActivity.selectMode))
				btnStr.add(getString(R.string.albums_choice));
			AlertDialog photoTypeDialog = new AlertDialog.Builder(CustomMemoAddActivity.this)
					.setItems(btnStr.toArray(new String[0]),
							new PhotoAddDialogListener(this)).show();
			photoTypeDialog.setCanceledOnTouchOutside(true);

		}
	}

	/**
	 * 返回
	 */
	@Override
	public void return_btn(View view) {
		// Asks before leaving; the confirm button runs SdCardCheckDialogListener and cancel uses
		// EmptyDialogListener.
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定退出编辑该条随身拍信息吗?")
				.setPositiveButton("确定", new SdCardCheckDialogListener(this))
				.setNegativeButton("取消", new EmptyDialogListener()).create()
				.show();
	}

	/**
	 * 完成：请求定位，定位成功后再上传保存
	 */
	public void done(View view) {
		try {
			// Example: empty text and no non-thumbnail files give the toast and no request; either
			// one alone is enough to go on.
			List<File> uploadFiles = getUploadFiles();
			if (LeaveHelper.isEmpty(contentEdit.getText().toString())
					&& uploadFiles.isEmpty()) {
				Toast.makeText(this, "感受或照片必须有一项不能为空。", Toast.LENGTH_SHORT)
						.show();
			} else {
				loadingDialog = new LoadingDialog(this,
						getString(R.string.cmmemo_saving_tips));
				loadingDialog.show();
				locationManager = LocationManagerProxy.getInstance(this);
				// Asks the "lbs" provider for updates with 5000 ms and 10 as time and distance
				// thresholds; the upload waits for onLocationChanged.
				locationManager.requestLocationData(
						"lbs", 5 * 1000, 10, this);
			}

		} catch (Exception e) {
			// Any failure, including a null listFiles result when the upload folder is absent, is
			// only printed.
			e.printStackTrace();
		}
	}

	/**
	 * Collects the files to send: each file in the upload folder without the thumbnail prefix,
	 * swapped for its original path when pathMap holds one, then sorted by
	 * FileNameOrderComparator.
	 */
	final List<File> getUploadFiles() throws IOException {
		List<File> retList = new ArrayList<File>();
		String urlStr = AppState.getCurrentTag();
		File sdDir = Environment.getExternalStorageDirectory();
		String uploadFileDir1 = sdDir.getCanonicalPath() + File.separator
				+ urlStr + "/upload";
		File uploadFileDir = new File(uploadFileDir1);
		File[] uploadFileArr = uploadFileDir.listFiles();
		for (int i = 0; i < uploadFileArr.length; i++) {

			// Example with tag "abc": "s_abc_1.jpg" is a thumbnail and skipped, "1.jpg" is kept.
			if (!uploadFileArr[i].getName().startsWith("s_" + urlStr + "_")) {
				if (pathMap.containsKey(uploadFileArr[i].getCanonicalPath())) {
					String canonPath = pathMap.get(uploadFileArr[i]
							.getCanonicalPath());
					File orgFile = new File(canonPath);
					retList.add(orgFile);
				} else {
					retList.add(uploadFileArr[i]);
				}
			}
		}

		Collections.sort(retList, new FileNameOrderComparator());
		return retList;
	}

	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(this.getClass().getName());
		super.onPause();
		// Pausing before a fix arrives stops the request and closes the dialog, so the save needs
		// another tap on done.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.cancel();
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			// Destroys the proxy as well and nulls the field so the null checks elsewhere skip it.
			locationManager.destroy();
		}
		locationManager = null;
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.cancel();
		super.onDestroy();
	}

	/**
	 * The plain Location callbacks do nothing; only the AMapLocation overload drives the save.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status,
			Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation == null) {
			return;
		}
		// Only a fix whose extras carry a non-empty "desc" counts; a null fix or one without it is
		// ignored and updates keep coming.
		String desc = "";
		Bundle locBundle = aMapLocation.getExtras();
		if (locBundle != null) {
			desc = locBundle.getString("desc");
		}
		if (LeaveHelper.isNotEmpty(desc)) {
			locationDesc = desc;
			longitude = aMapLocation.getLongitude();
			latitude = aMapLocation.getLatitude();
			// Updates stop before the thread starts so a later fix does not start a second upload.
			if (locationManager != null) {
				locationManager.removeUpdates(this);
			}
			new MemoUploadThread(this).start();
		}
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		int vid = v.getId();
		// The title's OK button runs the same path as done.
		if (vid == R.id.title_ok) {
			done(null);
		} else if (vid == R.id.choice_custom) {
			Intent intent = new Intent(this, CustomListActivity.class);
			intent.putExtra("choicecustom", "true");
			// Request code 1 marks the customer picker; onActivityResult treats any other code as
			// a photo result.
			startActivityForResult(intent, 1);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				customId = data.getStringExtra("customid");
				customName = data.getStringExtra("customname");
				customNameView.setText(customName);
			}
		} else {
			// Same low-memory check as onCreate, repeated when a photo result comes back.
			if (LeaveHelper.getAvailableMemoryMb(this) < 200
					|| AppState.getInstance().totalMemoryMb < 1000) {
				startService(new Intent(CustomMemoAddActivity.this,
						ClearMemoryService.class));
			}
			// The helper sees every non-customer result, whatever its result code, before the
			// extras are read.
			resultHelper.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK && data != null && !"".equals(data)) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String filePath = bundle.getString("path");
					String fileName = bundle.getString("name");
					String isOrg = bundle.getString("org");
					if ("true".equals(isOrg)) {
						pathMap.put(fileName, filePath);
					}
				}
			}
		}

	}

	@Override
	public void onResume() {
		ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
		// Cleared first so repeated resumes do not add the same files twice.
		photoFiles.clear();
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String urlStr = AppState.getCurrentTag();
				File sdDir = null;
				boolean sdCardExist = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);
				if (sdCardExist) {
					sdDir = Environment.getExternalStorageDirectory();
				}
				// sdDir is set here because the outer check already required mounted storage.
				String uploadFileDir1 = sdDir.getCanonicalPath()
						+ File.separator + urlStr + "/upload";
				File uploadFileDir = new File(uploadFileDir1);
				// Creating the folder lets listFiles return an array rather than null on first
				// use.
				if (!uploadFileDir.exists()) {
					uploadFileDir.mkdirs();
				}
				File[] uploadFileArr = uploadFileDir.listFiles();
				for (int i = 0; i < uploadFileArr.length; i++) {

					if (uploadFileArr[i].getName().startsWith("s_" + urlStr
							+ "_")) {
						photoFiles.add(uploadFileArr[i]);
					}
				}
				Collections.sort(photoFiles, new FileNameAscComparator());
			}
		} catch (Exception e) {
			// Any failure, e.g. no storage permission, shows the no-permission toast and leaves
			// the list empty.
			showToast(R.string.sd_no_right);
		}

		// Notified even after a failure, so the grid matches the emptied list.
		photoAdapter.notifyDataSetChanged();
		super.onResume();

		ActivityInfo.endResumeTrace(this.getClass().getName());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back runs the same confirmation as the return button and consumes the key.
			return_btn(null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 清空上传目录，无存储权限时提示
	 */
	static void deleteUploadFiles(CustomMemoAddActivity activity) {
		File sdDir = Environment.getExternalStorageDirectory();
		try {
			String basePath = sdDir.getCanonicalPath() + File.separator
					+ AppState.getCurrentTag();
			String uploadFileDir = basePath == null ? "" : basePath + "/upload";
			// An IOException while resolving the canonical path shows the no-permission toast.
			DateFormatUtil.deleteFiles(new File(uploadFileDir));
		} catch (IOException e) {
			activity.showToast(R.string.sd_no_right);
		}
	}

	/**
	 * 清空上传目录
	 */
	static void deleteUploadFilesSilently() {
		File sdDir = Environment.getExternalStorageDirectory();
		try {
			String uploadFileDir = sdDir.getCanonicalPath() + File.separator
					+ AppState.getCurrentTag() + "/upload";
			// Same deletion as deleteUploadFiles, but a failure is only printed.
			DateFormatUtil.deleteFiles(new File(uploadFileDir));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
