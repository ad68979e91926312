/*
 * Shows the signed-in user's profile from the application object and lets them replace their
 * avatar. Tapping the avatar row opens a chooser whose camera listener starts capture with request
 * code 2; onActivityResult handles 2 (camera), 1 (a picked image whose URI arrives in the result
 * data) and 3 (the finished crop). Codes 1 and 2 lead to startCrop, and code 3 shows a loading
 * dialog and runs RefreshRunnable on a new thread. userFaceFile and userFaceUri hold the camera
 * shot, userFaceCropFile and cropUri the cropped image, and both URIs are built in onCreate.
 * uploadAvatar posts the cropped file with the user's stored credentials.
 */
package com.lanleto.app.oper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.ChooseDialog;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.ClearMemoryService;
import com.lanleto.utils.MyPermission;
import com.lanleto.utils.download.ImageLoader2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

@Instrumented
public class PersonInfoActivity extends CommonActivity implements View.OnClickListener {
	private TextView companyNameView;
	private TextView operNameView;
	private TextView mobileView;
	private TextView workView;
	private TextView departView;
	private TextView operIdView;
	private TextView paroperView;
	private TextView companyView;
	private TextView leaderView;
	
	private RelativeLayout moreInfoLayout;
	private RelativeLayout updateIconLayout;
	ImageView userIcon;
	
	LoadingDialog loadingDialog;
	
	/**
	 * Static, so it is computed once from the external storage root; both image files sit directly
	 * inside it.
	 */
	private static String imageDir = Environment.getExternalStorageDirectory() + "/Precise/image";
	File userFaceFile = new File(imageDir + "/userface.jpg");
	/**
	 * Public because CameraOptionClickListener hands it to the camera as the output target.
	 */
	public Uri userFaceUri = null;
	File userFaceCropFile = new File(imageDir + "/userface_crop.jpg");
	private Uri cropUri = null;
	
	ImageLoader2 imageLoader = new ImageLoader2();
	
	private Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		
		// Creates imageDir so the camera and crop apps have somewhere to write.
		userFaceFile.getParentFile().mkdirs();
		// From API 23 up the URIs come from FileProvider under the authority MyPermission returns;
		// below that they are plain file URIs.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			userFaceUri = FileProvider.getUriForFile(PersonInfoActivity.this, MyPermission.getFileProviderName(this), userFaceFile);
			cropUri = FileProvider.getUriForFile(PersonInfoActivity.this, MyPermission.getFileProviderName(this), userFaceCropFile);
		}else{
			userFaceUri = Uri.fromFile(userFaceFile);
			cropUri = Uri.fromFile(userFaceCropFile);
		}
		
		setContentView(R.layout.activity_person_info);
		CustStatusBarSet.setStatusBar(this);
		// Starts the memory cleanup service when free memory is under 200 MB or totalMemoryMb
		// is below 1000.
		if(LeaveHelper.getAvailableMemoryMb(this) < 200 || AppState.getInstance().totalMemoryMb < 1000) {
			startService(new Intent(this, ClearMemoryService.class));
		}
		getString(R.string.w_ip);
		getString(R.string.user_icon_img);
		moreInfoLayout = (RelativeLayout) findViewById(R.id.moreinfo);
		// The more-info row is made visible only when w_ip contains "hgwork"; otherwise the
		// layout's own setting stands.
		if(getString(R.string.w_ip).contains("hgwork")){
			moreInfoLayout.setVisibility(View.VISIBLE);
		}
		moreInfoLayout.setOnClickListener(this);
		
		companyNameView = (TextView) findViewById(R.id.person_CompanyName);
		operNameView = (TextView) findViewById(R.id.person_Opername);
		mobileView = (TextView) findViewById(R.id.person_moble);
		workView = (TextView) findViewById(R.id.person_work);
		departView = (TextView) findViewById(R.id.person_depart);
		operIdView = (TextView) findViewById(R.id.person_operid);
		paroperView = (TextView) findViewById(R.id.person_paroper);
		updateIconLayout = (RelativeLayout)findViewById(R.id.updateIcon);
		userIcon = (ImageView)findViewById(R.id.userIcon);
		
		
		// Posting defers the avatar download until onCreate has returned, so userIcon is already
		// bound when PersonInfoLoadRunnable runs on the main thread.
		handler.post(new PersonInfoLoadRunnable(PersonInfoActivity.this));
		
		updateIconLayout.setOnClickListener(this);
		initTitle();
		// The edit listener is attached, but the button is hidden on the next line, so it acts
		// only if title_add is made visible later.
		title_add.setOnClickListener(new PersonInfoEditClickListener(this));
		title_add.setVisibility(View.GONE);
		title_add.setImageResource(R.drawable.title_kehu_bianji);
		title_bean.setText(R.string.person_title);

		companyNameView.setText(application.companyName);
		operNameView.setText(application.operName);
		mobileView.setText(application.mobileNo);
		workView.setText(application.departName);
		departView.setText(application.departFlagName);
		operIdView.setText(application.operId);
		paroperView.setText(application.parOperName);
		// When w_ip contains "lh" or "ganbu" two row labels get other text; those two views are
		// looked up only in this branch.
		if(getString(R.string.w_ip).contains("lh") || getString(R.string.w_ip).contains("ganbu")){
			companyView = (TextView) findViewById(R.id.company);
			leaderView = (TextView) findViewById(R.id.leader);
			companyView.setText("单位");
			leaderView.setText("分管领导");
		}
		ActivityInfo.endTraceActivity(getClass().getName());
	}
	
	//返回按钮设置
	@Override
	public void return_btn(View v) {
		finish();
	}

	/**
	 * Only the avatar row does anything; taps on moreinfo, which also uses this listener, fall
	 * through. The chooser opens only when the network is available, otherwise a toast shows.
	 */
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		if(v.getId() == R.id.updateIcon) {
			if(LeaveHelper.isNetworkAvailable(this)) {
				final Dialog dialog = new ChooseDialog(this, R.style.AccountDialog);
				dialog.show();
		        RelativeLayout cameraLayout = (RelativeLayout) dialog.findViewById(R.id.item1);
		        RelativeLayout galleryLayout = (RelativeLayout) dialog.findViewById(R.id.item2);
		        
		        // Re-creates imageDir in case it was removed after onCreate.
		        File dir = new File(imageDir);
		        if(!dir.exists()){
		        	dir.mkdirs();
		        }
		        
		        //判断文件，新建
		        userFaceFile.delete();
		        if(!userFaceFile.exists()){
		        	try {
						userFaceFile.createNewFile();
					} catch (IOException e) {
						Toast.makeText(PersonInfoActivity.this, "图片创建失败", Toast.LENGTH_SHORT).show();
					}
		        }
		        
		        // Listeners are attached after dialog.show(), and each is given the dialog along
		        // with the activity.
		        cameraLayout.setOnClickListener(new CameraOptionClickListener(this,dialog));
		        galleryLayout.setOnClickListener(new ImagePickListener(this, dialog));
			}else{
				//提示当前网络不可用
				Toast.makeText(PersonInfoActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 2 is the camera shot. It is decoded at inSampleSize 2 (each side halved, so
		// 4000×3000 becomes 2000×1500) just to confirm the file holds a readable image before
		// cropping; the bitmap is not used further.
		if(requestCode == 2 && resultCode == Activity.RESULT_OK){
			if (userFaceFile != null && userFaceFile.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
	            options.inSampleSize = 2;
	            Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(userFaceFile.getPath(), options);
	            if(bitmap != null){
	            	startCrop(userFaceUri);
	            }
			}
		} else if (requestCode == 1) {
			// Code 1 is a picked image; there is no resultCode test, and a null data skips the
			// branch.
			if (data != null) {
				Uri uri = data.getData();
				Cursor cursor = null;
				try {
					String path = null;
					// Resolves the content URI to a file path through the DATA column; the path
					// decides whether the pick is accepted.
					String[] pojo = { MediaStore.Images.Media.DATA };
					cursor = this.getContentResolver().query(uri, pojo, null,
							null, null);
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
						path = cursor.getString(columnIndex);
						try {
							if (cursor != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
								cursor.close();
							}
						} catch (Exception e) {
						}
					}
					if (path != null) {
						// The path is URL-decoded, then its ending is matched case-sensitively:
						// "a.jpeg" passes, "A.JPG" does not.
						path = URLDecoder.decode(path, "UTF-8");
						if (path.endsWith("jpg") || path.endsWith("png")
								|| path.endsWith("gif") || path.endsWith("jpeg")) {
							// The crop starts from the original content URI, not from the decoded
							// path.
							startCrop(uri);
						} else {
							Toast.makeText(PersonInfoActivity.this,
									"您选择的图片格式错误...", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(PersonInfoActivity.this,
								"您选择的图片,不存在", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Any failure in the lookup or decoding is only logged.
					e.printStackTrace();
				}
			}
		} else if(requestCode == 3 && resultCode == Activity.RESULT_OK){
			// Code 3 is the finished crop written to cropUri. The loading dialog goes into the
			// field, and RefreshRunnable runs on a new thread rather than the main thread.
			if(data != null){
				//上传图片
            	loadingDialog = new LoadingDialog(PersonInfoActivity.this,"正在上传...");
            	loadingDialog.show();
            	new Thread(new RefreshRunnable(this)).start();
            	
			}else{
				//提示选择的图片不存在
				Toast.makeText(PersonInfoActivity.this, "您选择的图片,不存在", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Launches the system crop action on uri with a 1:1 frame scaled to 120×120 and written to
	 * cropUri; the result returns to onActivityResult as request code 3.
	 */
	private void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");  //才能出剪辑的小方框，不然没有剪辑功能，只能选取图片
        intent.putExtra("aspectX", 1); //放大缩小比例的X
        intent.putExtra("aspectY", 1);//这里的比例为：   1:1
        intent.putExtra("outputX", 120);  //这个是限制输出图片大小
        intent.putExtra("outputY", 120);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The crop app needs these grants to read the source and write cropUri, both
            // FileProvider URIs; the clip carries cropUri so the grant covers it too.
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cropUri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, 3);
	}
	
	//上传裁剪后的头像
	static void uploadAvatar(PersonInfoActivity activity) {
		try {
			// A crop file that is missing or not decodable yields null, and then nothing is sent.
			Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(activity.userFaceCropFile.getPath());
			if (bitmap != null) {
				new HashMap<String, File>().put(activity.userFaceCropFile.getName(), activity.userFaceCropFile);
				File file = activity.userFaceCropFile;
				// The endpoint is the w_ip string with user_icon_img appended directly, with no
				// separator added.
				String url = activity.getString(R.string.w_ip)
						+ activity.getString(R.string.user_icon_img);
				RequestParams params = new RequestParams();
				// Multipart POST: the file part is named after the file, userface_crop.jpg,
				// followed by id, typeid "1", pwd and userid from AppState.
				params.addBodyParameter(file.getName(), file);
				params.addBodyParameter("id", AppState.getInstance().operId);
				params.addBodyParameter("typeid", "1");
				params.addBodyParameter("pwd", AppState.getInstance().password);
				params.addBodyParameter("userid", AppState.getInstance().mobileNo);
				// HttpUtils.send is asynchronous; UploadCallback receives the activity and the
				// decoded bitmap to handle the reply.
				new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
						new UploadCallback(activity, bitmap));
			}
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch; both are
			// only logged.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
