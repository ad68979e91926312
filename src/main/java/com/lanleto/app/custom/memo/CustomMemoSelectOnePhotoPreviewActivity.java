/*
 * Resolves a chosen image to a file path, shows a downsampled preview and, on confirmation, saves
 * it for upload. onCreate takes the data URI from the album or the "filepath" extra from the
 * camera. It turns a content URI into a path through its _data column or a cache copy, then
 * decodes the image in two passes. choice_ok writes previewBitmap and a scaled copy into the
 * upload directory, in the format chosen by imageSuffix, and returns the paths with RESULT_OK.
 */
package com.lanleto.app.custom.memo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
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
import java.io.InputStream;

@Instrumented
public class CustomMemoSelectOnePhotoPreviewActivity extends Activity{
	
	private ImageView previewView;
	/**
	 * This is the path the preview is decoded from, set in onCreate from the content URI, the file
	 * URI or the cache copy.
	 */
	private String imagePath = "";
	// 照片类型
	private String imageSuffix = "";
	/**
	 * The downsampled and possibly recompressed image, shown on screen and later written out by
	 * choice_ok.
	 */
	private Bitmap previewBitmap;
	// 是否上传原图
	private CheckBox orgCheckBox;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_memo_select_one_photo_preview);
		CustStatusBarSet.setStatusBar(this);
		previewView = (ImageView)findViewById(R.id.imageView);
		orgCheckBox = (CheckBox)findViewById(R.id.isOrg);
		Bundle bundle = null;
		if (getIntent().getExtras() != null) {
			bundle = getIntent().getExtras();
		} else {
			bundle = new Bundle();
		}

		Uri originalUri = getIntent().getData(); // 获得图片的uri
		// A photo from the camera comes as the "filepath" extra (PhotoCaptureHelper), one from the
		// album as the data URI.
		String uriStr = originalUri == null ? "file://" + getIntent().getStringExtra("filepath") : originalUri.toString();
			
		if (uriStr.startsWith("content://")) {
			// The picked content URI is resolved to a file path through its "_data" column, or
			// copied into the cache when that column is empty; the rest of onCreate needs a plain
			// path to decode from.
			Cursor cursor = managedQuery(originalUri, new String[]{"_data"}, null, null, null);
			int idx = cursor.getColumnIndexOrThrow("_data");
			cursor.moveToFirst();
			this.imagePath = cursor.getString(idx);
			if (this.imagePath == null) {
				this.imagePath = copyToCache(originalUri);
			}
			// The cursor is closed here only before ICE_CREAM_SANDWICH; on later versions a cursor
			// from managedQuery is left for the activity to manage.
			if (null != cursor) {
				if (Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					try { cursor.close(); } catch (Exception e) {}
			}
		} else if (uriStr.startsWith("file://")) {
			this.imagePath = uriStr.replace("file://", "");
		}
		
		// The suffix is the text after the last dot, so "/sdcard/IMG_1.JPG" gives "JPG"; with no
		// dot, lastIndexOf is -1 and the whole path is taken.
		imageSuffix = imagePath.substring(imagePath.lastIndexOf(".")+1);
		BitmapFactory.Options bfo = new BitmapFactory.Options();
		// The first pass fills only the dimensions into bfo, which calculateInSampleSize reads to
		// pick the sample size for the real decode below.
		bfo.inJustDecodeBounds = true;
		previewBitmap = BitmapFactoryInstrumentation.decodeFile(imagePath, bfo);
		bfo.inSampleSize = DateFormatUtil.calculateInSampleSize(bfo);
		bfo.inJustDecodeBounds = false;
		previewBitmap = BitmapFactoryInstrumentation.decodeFile(imagePath, bfo);
		// A file that cannot be decoded ends the activity without setting a result.
		if (previewBitmap == null) {
			finish();
			return;
		}
		// The size test is in bytes. A 200 x 200 ARGB_8888 bitmap has 800 row bytes, and 800 * 200
		// = 160000 > 122880, so it goes through compressBitmap with 1280 and 800.
		if (previewBitmap.getRowBytes() * previewBitmap.getHeight() > 122880) {
			previewBitmap = DateFormatUtil.compressBitmap(previewBitmap, 1280.0F, 800.0F);
		}
		previewView.setImageBitmap(previewBitmap);
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	
	/**
	 * Writes the preview at quality 80 as <time string>.<suffix> under <external storage>/<current
	 * tag>/upload. It then reloads that file with LeaveHelper.loadBitmapFile and saves it again as
	 * s_<tag>_<name> at quality 90. The source path, the org flag and the saved path go back as
	 * extras.
	 */
	public void choice_ok(View view) {
		try {
			FileOutputStream fos = null;
			FileOutputStream s_fos = null;
			String state = android.os.Environment.getExternalStorageState();
			if(state.equals(android.os.Environment.MEDIA_MOUNTED))  {
				File sdcardDir = android.os.Environment.getExternalStorageDirectory();  
				String uploadpath = sdcardDir.getCanonicalPath()+File.separator+AppState.getCurrentTag()+"/upload";
				File uploadPath = new File(uploadpath); 
				if (!uploadPath.exists()) {
					uploadPath.mkdirs();
				}
				
				Bitmap.CompressFormat type = Bitmap.CompressFormat.JPEG;
				// The format follows the suffix: "jpg" in any case or a lowercase "jpeg" gives
				// JPEG, and "png" in any case gives PNG. Anything else falls back to JPEG, while
				// the file name keeps the original suffix.
				if ("jpg".equalsIgnoreCase(imageSuffix) || "jpeg".equals(imageSuffix)) {
					type = Bitmap.CompressFormat.JPEG;
				} else if ("png".equalsIgnoreCase(imageSuffix)) {
					type = Bitmap.CompressFormat.PNG;
				}
				String fileName = DateFormatUtil.currentTimeString();
				fileName += "."+imageSuffix;
				fos = new FileOutputStream(uploadpath+"/"+fileName);
				previewBitmap.compress(type, 80, fos);
				fos.close(); 
				System.gc();
				
				Bitmap scaledBitmap = LeaveHelper.loadBitmapFile(uploadpath+"/"+fileName, true);
				s_fos = new FileOutputStream(uploadpath+"/s_"+AppState.getCurrentTag()+"_"+fileName);
				scaledBitmap.compress(type, 90, s_fos);
				s_fos.close();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("path", imagePath);
				boolean isor = orgCheckBox.isChecked();
				if (isor)
					bundle.putString("org", "true");
				else
					bundle.putString("org", "false");
				bundle.putString("name", uploadpath+"/"+fileName);
				intent.putExtras(bundle);
				CustomMemoSelectOnePhotoPreviewActivity.this.setResult(Activity.RESULT_OK, intent);
				this.finish();
			}	else	{
				Toast.makeText(getApplicationContext(), 
					getString(R.string.sd_no_right), 
					Toast.LENGTH_SHORT).show();
			}
		} catch (Exception  e) {
			// Any failure is only logged, so the activity stays open and no result is set.
			e.printStackTrace();
		} 
	}
	
	/**
	 * Copies the picked content into the cache as picked_photo.<ext>, with ext taken from the MIME
	 * type or "jpg" when none maps. Each call overwrites the same file, and any error returns an
	 * empty string.
	 */
	private String copyToCache(Uri uri) {
		try {
			String ext = android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
			File out = new File(getCacheDir(), "picked_photo." + (ext == null ? "jpg" : ext));
			InputStream in = getContentResolver().openInputStream(uri);
			FileOutputStream os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				os.write(buf, 0, n);
			}
			os.close();
			in.close();
			return out.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public void finish() {
		super.finish();
		ActivityInfo.finishActivity(getClass().getName());
	}
	
	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume() {
		
		ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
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
