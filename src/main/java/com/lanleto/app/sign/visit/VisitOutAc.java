/*
 * Sign-out photo screen. The user takes up to six photos with the system camera, saved under
 * tempDir, and each one appears as a thumbnail in imagesLayout. Tapping submit requests one AMap
 * location fix. The first fix stops updates, writes a compressed copy of each photo into photoDir
 * and sends a multipart POST carrying the user, the address, the coordinates, the device identity,
 * signId and the files; OutRequestCallBack handles the response. onDestroy deletes photoDir
 * recursively, which also removes tempDir because tempDir lies inside it.
 */
package com.lanleto.app.sign.visit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.ClearMemoryService;
import com.lanleto.utils.ImageRotator;
import com.lanleto.utils.MyPermission;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 签退拍照页面
 */
@Instrumented
public class VisitOutAc extends CommonActivity implements
		View.OnClickListener, AMapLocationListener {
	private TextView titleText;
	private RelativeLayout titleLeft;
	private TextView titleOk;
	private String photoPath;

	// 添加的图片最多要6张
	static int imageSlots;
	ImageView addImage;
	LinearLayout imagesLayout;

	/**
	 * addPhoto appends to photoPaths and bitmaps together, so index i in one list matches index i
	 * in the other.
	 */
	List<String> photoPaths = new ArrayList<String>();
	List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * A subfolder of photoDir, so the recursive delete in onDestroy removes the camera originals
	 * as well as the upload copies.
	 */
	private String tempDir = Environment.getExternalStorageDirectory().getPath() + "/qixin/temp/";
	private String photoDir = Environment.getExternalStorageDirectory().getPath() + "/qixin/";

	private double longitude = 0;
	private double latitude = 0;
	private String locationDesc = "";

	/**
	 * Stays empty unless the intent carries opersignid. It is sent as the opersignid form field.
	 */
	private String signId = "";

	/**
	 * Null until the first submit tap, and set back to null in onDestroy.
	 */
	private LocationManagerProxy locationManager = null;
	LoadingDialog loadingDialog;

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_visit_out);
		CustStatusBarSet.setStatusBar(this);
		addImage = (ImageView) findViewById(R.id.image_add);
		imagesLayout = (LinearLayout) findViewById(R.id.images_layout);
		if (getIntent().hasExtra("opersignid")) {
			signId = getIntent().getStringExtra("opersignid");
		} else {
			// The screen stays open, and a later submit sends an empty signId.
			showToast("传值异常");
		}
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("签退照片");
		
		titleLeft = (RelativeLayout) findViewById(R.id.title_left);
		titleLeft.setVisibility(View.VISIBLE);
		titleOk = (TextView) findViewById(R.id.title_ok);
		titleOk.setVisibility(View.VISIBLE);
		titleOk.setText("提交");
		titleOk.setOnClickListener(this);
		titleLeft.setOnClickListener(this);
		addImage.setOnClickListener(this);
		// Resetting here keeps the static counter and the path list from carrying over from an
		// earlier instance.
		imageSlots = 6;
		photoPaths.clear();

		// 创建临时目录
		if (!new File(tempDir).exists()) {
			new File(tempDir).mkdirs();
		}
		AppState appState = AppState.getInstance();
		getAvailableMemoryMb(this);
		
		// The ClearMemoryService starts when free memory is under 200 MB or totalMemoryMb is under
		// 1000.
		if (getAvailableMemoryMb(this) < 200
				|| appState.totalMemoryMb < 1000) {
			startService(new Intent(this,
					ClearMemoryService.class));
		}
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, VisitOutAc.this);
		int id = v.getId();
		if (id == R.id.title_left) {
			finish();
		} else if (id == R.id.title_ok) {
			// Without a network connection the tap does nothing. Otherwise a progress dialog
			// appears and a location request starts; the upload itself happens in
			// onLocationChanged.
			if(LeaveHelper.isNetworkAvailable(VisitOutAc.this)){
				loadingDialog = new LoadingDialog(VisitOutAc.this,
						"处理中...");
				loadingDialog.show();
				locationManager = LocationManagerProxy.getInstance(this);
				// Asks the "lbs" provider for updates at least 5000 ms and 10 m apart. The first
				// fix removes the updates, so each tap gives one upload.
				locationManager.requestLocationData("lbs", 5000, 10, this);
			}
		} else if (id == R.id.image_add) {
			// The limit counts child views of imagesLayout, not imageSlots.
			if (imagesLayout.getChildCount() == 6) {
				Toast.makeText(VisitOutAc.this, "最多只能选6张图片",
						Toast.LENGTH_SHORT).show();
			} else {// 内存不足时清理内存
				final AppState appState = AppState.getInstance();
				if (getAvailableMemoryMb(this) < 200
						|| appState.totalMemoryMb < 1000) {
					startService(new Intent(this,
							ClearMemoryService.class));
				}
				// 调用系统相机;
				try {
					Intent imageCaptureIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 有SD卡时才拍照存储
					String status = Environment.getExternalStorageState();
					File file = null;
					Uri uri = null;
					// photoPath is set only when external storage is mounted. Otherwise file stays
					// null and the camera is never launched.
					if (status.equals(Environment.MEDIA_MOUNTED)) {
						photoPath = tempDir + System.currentTimeMillis()+ ".JPEG";
						file = new File(photoPath);
					}
					if (file != null) {
						// From API 23 the camera gets a content Uri from FileProvider, using the
						// authority returned by getFileProviderName plus ".provider". Earlier
						// versions get a plain file Uri.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							uri = FileProvider.getUriForFile(getApplicationContext(), MyPermission.getFileProviderName(getApplicationContext())+".provider", file);
						} else {
							uri = Uri.fromFile(file);
						}
						imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						imageCaptureIntent.putExtra("orientation", 0);
						// Request code 0 is matched in onActivityResult. photoPath must keep this
						// value until the result arrives.
						startActivityForResult(imageCaptureIntent, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static long getAvailableMemoryMb(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// availMem is in bytes and is divided down to whole megabytes, e.g. 314572800 bytes gives
		// 300.
		return memoryInfo.availMem / (1024 * 1024);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 0:
				// 拍照完成时
				if (resultCode == Activity.RESULT_OK && photoPaths.size() < 7) {
					addPhoto(photoPath);
				}
				break;
			// Expects an "imagePaths" extra of comma-separated, URL-encoded paths, walked from
			// last to first. Inside this case the local String photoPaths hides the list field.
			case 9999:
				// 选择相册
				if (resultCode == Activity.RESULT_OK && data != null) {
					Bundle b = data.getExtras();
					String photoPaths = b.getString("imagePaths");
					if (photoPaths != null) {
						String[] names = photoPaths.split(",");
						for (int j = names.length - 1; j >= 0; j--) {
							String name;
							try {
								// A failure to decode or check one name is logged and the loop
								// moves on to the next.
								name = URLDecoder.decode(names[j],"UTF-8");
								File imgFile = new File(name);
								if (imgFile.exists()) {
									addPhoto(names[j]);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;
		}
	}

	private void addPhoto(String photoPath) {
		// The thumbnail comes from ImageRotator.loadRotatedBitmap, passed through compressBitmap
		// with the bounds 300 and 400. The original file path, not the thumbnail, is what gets
		// uploaded later.
		Bitmap bitmap = DateFormatUtil.compressBitmap(ImageRotator.loadRotatedBitmap(photoPath),
				300.0f, 400.0f);
		photoPaths.add(photoPath);
		imageSlots--;
		bitmaps.add(bitmap);
		View imageLayout = View.inflate(this,R.layout.mmitem_published_grida,null);
		ImageView image = (ImageView) imageLayout.findViewById(R.id.image);
		image.setImageBitmap(bitmap);
		// RemovePhotoListener is given this activity and the item view that was tapped.
		imageLayout.setOnClickListener(new RemovePhotoListener(VisitOutAc.this, imageLayout));
		imagesLayout.addView(imageLayout);
		// When the sixth thumbnail is added, the add button is hidden.
		if (imagesLayout.getChildCount() == 6) {// 添加过6张，则将添加按钮移除
			addImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/****
	 * 清除文件夹
	 * @param file
	 */
	private void deleteFile(File file) {
		// Recurses into children first, because a directory can only be deleted once it is empty.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
				file.delete();
			}
		}
	}
	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
		// Pausing stops location updates and closes the dialog. If no fix has arrived yet, no
		// upload is sent.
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
			// Releases the location proxy after removing the listener.
			locationManager.destroy();
		}
		locationManager = null;
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.cancel();// 关闭处理提示
		// Deletes the whole photo tree, including the camera originals in tempDir.
		File file = new File(photoDir);
		if (file.exists()) {
			deleteFile(file);
		}
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {}
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null fix is ignored, and the progress dialog stays open.
		if (location != null) {
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				// The address text comes from the fix's "desc" extra, or an empty string when
				// there are no extras.
				locationDesc = locBundle.getString("desc");
			} else {
				locationDesc = "";
			}
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			if (locationManager != null) {
				// Removing updates on the first fix means one tap produces only one request.
				locationManager.removeUpdates(this);
			}
			HttpUtils httpUtils = new HttpUtils(60000);
			RequestParams params = new RequestParams();
			params.addBodyParameter("password", AppState.getInstance().password);
			params.addBodyParameter("userid",AppState.getInstance().mobileNo);
			// The address is sent as hex from toUnicodeHex, and the coordinates as decimal
			// strings.
			params.addBodyParameter("signoutaddr",LeaveHelper.toUnicodeHex(locationDesc)+ "");
			params.addBodyParameter("signoutlongitude", longitude + "");
			params.addBodyParameter("signoutlatitude", latitude + "");
			params.addBodyParameter("m", "signout");
			params.addBodyParameter("signoutimei", LeaveHelper.getPhoneIdentity(this));
			params.addBodyParameter("opersignid", signId);
			File file;
			String randomPath;
			List<File> files = new ArrayList<File>();
			for (int i=0; i<photoPaths.size(); i++) {
				// 使用临时文件目录
				randomPath = photoDir + System.currentTimeMillis() + ".jpg";
				try {
					ImageRotator.compressImageFile(randomPath,
							photoPaths.get(i));
				} catch (IOException e) {
					e.printStackTrace();
				}
				file = new File(randomPath);
				files.add(file);
			}
			if (files.size() > 0) {
				for (int i=0; i < files.size(); i++) {
					// Parts are named file0, file1 and so on, in the same order as photoPaths,
					// each with the type image/png.
					params.addBodyParameter("file" + i, files.get(i),"image/png");
				}
			}
			// The endpoint is built from two string resources, the server address followed by the
			// sign-out path.
			String url = getString(R.string.w_ip)
					+ getString(R.string.http_visit_out);
			// The request runs asynchronously with a 60-second timeout set on HttpUtils, and
			// OutRequestCallBack receives the result.
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new OutRequestCallBack(
					VisitOutAc.this));
		}
	}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
}
