package com.lanleto.app.custom.person;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.hgz.CustStatusBarSet;

import java.io.File;
import java.io.FileOutputStream;

@Instrumented
public class CustomIconSelectOnePhotoPreviewActivity extends Activity
{

	private ImageView previewView;
	private Bitmap previewBitmap;
	private String fileExtension = "";
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.custom_memo_select_one_photo_preview);
		CustStatusBarSet.setStatusBar(this);
		previewView = (ImageView) findViewById(R.id.imageView);
		Bundle t = getIntent().getExtras();
		if (t == null)
		{
			t = new Bundle();
		}
		Uri uri = (Uri) getIntent().getData();
		String uriStr = uri.toString();   
		String path = "";
		if (uriStr.startsWith("content://")) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
			// From API 14 on, cursors from managedQuery are closed by the activity itself, so the
			// code closes them manually only on older versions.
			if (cursor!=null){
				try{
					if(Build.VERSION.SDK_INT<14){
						cursor.close();
					}
				}catch(Exception e){}
			}
		} else if (uriStr.startsWith("file://")) {
			path = uriStr.replace("file://", "");

		}
		// The DATA column can be null, so path is normalized to "" before setLayout takes a
		// substring of it.
		if (path == null) {
			path = "";
		}
		setLayout(path);
		ActivityInfo.endTraceActivity(getClass().getName());

	}

	private void setLayout(String filePath)
	{
		// Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the whole path
		// is used. For example, "/x/a.PNG" gives "PNG".
		this.fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1);

		Options options = new BitmapFactory.Options();
		// The first decode only fills options with the image size (the returned bitmap is null).
		// calculateInSampleSize uses that size to pick a sample size for the real decode below,
		// and a failed decode closes the screen.
		options.inJustDecodeBounds = true;

		this.previewBitmap = BitmapFactoryInstrumentation.decodeFile(filePath,options);

		options.inSampleSize = DateFormatUtil.calculateInSampleSize(options);
		options.inJustDecodeBounds = false;
		this.previewBitmap = BitmapFactoryInstrumentation.decodeFile(filePath, options);
		if (previewBitmap == null) {
			finish();
			return;
		}

		// The threshold is 1024*120 = 122880 bytes. A 200x200 ARGB_8888 bitmap has 800 row bytes ×
		// 200 rows = 160000, so it is passed to compressBitmap with 1280 and 800.
		if(previewBitmap.getRowBytes()*previewBitmap.getHeight()>1024*120){
			this.previewBitmap = DateFormatUtil.compressBitmap(previewBitmap, 1280f,
					800f);
		}
		
		previewView.setImageBitmap(previewBitmap);
	}

	public void choice_ok(View view)
	{
		try
		{
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED))
			{
				File path = Environment.getExternalStorageDirectory();
				String pathName = new StringBuilder(
						String.valueOf(path.getCanonicalPath()))
								.append(File.separator)
								.append(AppState.getCurrentTag())
								.append("/uploadicon").toString();
				File filefolder = new File(pathName);
				if (!filefolder.exists())
				{
					filefolder.mkdirs();
				}
				CompressFormat cFormat = CompressFormat.JPEG;
				// JPEG is the default. "jpg" matches in any case but "jpeg" only in lower case,
				// and "png" in any case selects PNG. Any other extension, such as "gif", is
				// written as JPEG but keeps its own extension in the file name.
				if ("jpg".equalsIgnoreCase(fileExtension)
						|| "jpeg".equals(fileExtension))
				{
					cFormat = CompressFormat.JPEG;
				}
				else if ("png".equalsIgnoreCase(fileExtension))
				{
					cFormat = CompressFormat.PNG;
				}
				// The full image is written at quality 80 under a time-based name, then reloaded
				// through loadBitmapFile and saved at quality 90 as "s_<tag>_<name>" in the same
				// folder.
				String fileName = DateFormatUtil.currentTimeString();
				fileName += "." + fileExtension;
				FileOutputStream fos1 = null;
				fos1 = new FileOutputStream(pathName + "/" + fileName);
				previewBitmap.compress(cFormat, 80, fos1);
				fos1.close();
				System.gc();
				Bitmap thumbBitmap = LeaveHelper.loadBitmapFile(pathName + "/" + fileName, true);
				FileOutputStream fos = null;
				fos = new FileOutputStream(pathName + "/s_"
						+ AppState.getCurrentTag() + "_" + fileName);
				thumbBitmap.compress(cFormat, 90, fos);
				fos.close();

				// An empty Bundle is attached, so CustomAddActivity gets no data from this screen.
				// Any exception above is only printed, which leaves this screen open.
				Intent data = new Intent(this, CustomAddActivity.class);

				Bundle bl = new Bundle();
				data.putExtras(bl);
				this.startActivity(data);
				this.finish();
			}
			else
			{

				Toast.makeText(this.getApplicationContext(),
						getString(R.string.sd_no_right), Toast.LENGTH_SHORT)
						.show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Reports to the monitoring library after every finish, including the one setLayout triggers
	 * on a failed decode.
	 */
	@Override
	public void finish(){
		super.finish();
		ActivityInfo.finishActivity(getClass().getName());
	}


	@Override
	public void onPause(){
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume(){
		ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
		super.onResume();
		ActivityInfo.endResumeTrace(getClass().getName());
	}


	@Override
	public void onStart(){
		ActivityInfo.onStartTrace(getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(getClass().getSimpleName());
	}


	@Override
	public void onStop(){
		super.onStop();
		ActivityInfo.stopActivity();
	}
}
