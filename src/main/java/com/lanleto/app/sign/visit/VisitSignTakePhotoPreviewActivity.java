/*
 * Previews one picked photo and, on confirm, saves it into the sign upload folder. onCreate
 * resolves a file path from the "filepath" extra or from the intent's data URI. It decodes a
 * down-sampled bitmap and compresses it further when large. choice_ok then writes that bitmap
 * twice, a full copy and an "s_" copy, and returns RESULT_OK. The lifecycle overrides only bracket
 * the framework calls with ActivityInfo tracing.
 */
package com.lanleto.app.sign.visit;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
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
public class VisitSignTakePhotoPreviewActivity extends Activity {
    private ImageView preview;
    /**
     * Extension of the source file, used both to pick the compress format and as the saved file's
     * extension.
     */
    private String extension = "";
    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	ActivityInfo.startTraceActivity(getClass().getName());
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_memo_select_one_photo_preview);
        CustStatusBarSet.setStatusBar(this);
        this.preview = ((ImageView)findViewById(R.id.imageView));
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
        	extras = new Bundle();
        }
        Uri uri = getIntent().getData();
        String filepath = getIntent().getStringExtra("filepath");
        Log.i("VisitSign", "filepath="+filepath);
        if (filepath == null || filepath.length() <= 0) {
        	String uriString = uri.toString();
            if (uriString.startsWith("content://"))
            {
              String[] projection = new String[1];
              projection[0] = "_data";
              Cursor cursor = managedQuery(uri, projection, null, null, null);
              filepath = "";
              if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                filepath = cursor.getString(columnIndex);
				try {
					// the managed cursor is only closed by hand below API 14
					if (Build.VERSION.SDK_INT < 14) {
					  cursor.close();
					}
				} catch (Exception e) {
				}
              }
            } else if (uriString.startsWith("file://")) {
				filepath = uriString.replace("file://", "");
			} else {
				filepath = "";
			}
        }
        // Takes the text after the last dot, so "/sdcard/x.y/photo.png" gives "png"; a path with
        // no dot yields the whole path.
        this.extension = filepath.substring(filepath.lastIndexOf(".") + 1);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the image size, so the sample size can be computed before
        // the real decode.
        options.inJustDecodeBounds = true;
        this.bitmap = BitmapFactoryInstrumentation.decodeFile(filepath, options);
        options.inSampleSize = DateFormatUtil.calculateInSampleSize(options);
        options.inJustDecodeBounds = false;
        this.bitmap = BitmapFactoryInstrumentation.decodeFile(filepath, options);
        // Row bytes times height is the pixel buffer size. A 640x480 ARGB_8888 bitmap has 2560 row
        // bytes, and 2560 × 480 = 1,228,800 exceeds 122880, so it is passed to compressBitmap with
        // 1280 and 800.
        if (this.bitmap != null && this.bitmap.getRowBytes() * this.bitmap.getHeight() > 122880) {
        	this.bitmap = DateFormatUtil.compressBitmap(this.bitmap, 1280F, 800F);
        }
        
        this.preview.setImageBitmap(this.bitmap);
        ActivityInfo.endTraceActivity(getClass().getName());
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
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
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
    
	public void choice_ok(View v){
		try {
			if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
				final File file = Environment.getExternalStorageDirectory();
				// Files go to the external storage root, then the current tag, then sign_upload;
				// the folder is created with mkdirs when absent.
				final String filePath = file.getCanonicalPath()+File.separator+AppState.getCurrentTag()+"/sign_upload";
				File uploadDir = new File(filePath);
				if (!uploadDir.exists()) {
					uploadDir.mkdirs();
				}
				
				Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.JPEG;
				// Any extension other than jpg, jpeg or png keeps JPEG as the format, while the
				// file name still uses the original extension.
				if("jpg".equalsIgnoreCase(extension) || "jpeg".equalsIgnoreCase(extension)){
					imageFormat = Bitmap.CompressFormat.JPEG;
				}else if("png".equalsIgnoreCase(extension)){
					imageFormat = Bitmap.CompressFormat.PNG;
				}
				String fileName = DateFormatUtil.currentTimeString();
				// Example: timestamp string "T", extension "jpg" and tag "X" give "T.jpg" here and
				// "s_X_T.jpg" for the second copy.
				fileName = fileName+"."+extension;
				FileOutputStream originalOut = new FileOutputStream(filePath+"/"+fileName);
				// Quality 80 applies to JPEG; PNG output is lossless and ignores the value.
				this.bitmap.compress(imageFormat, 80, originalOut);
				originalOut.close();
				System.gc();
				// The second copy is reloaded from the file just written, not taken from the
				// preview bitmap, and then saved at quality 90.
				Bitmap showbitmap = LeaveHelper.loadBitmapFile(filePath+"/"+fileName, true);
				FileOutputStream out = new FileOutputStream(filePath + "/s_"+AppState.getCurrentTag()+"_" + fileName);
				showbitmap.compress(imageFormat, 90, out);
				out.close();
				
				Intent intent = new Intent();
				// The result intent carries no data, so the caller receives only RESULT_OK.
				setResult(RESULT_OK, intent);
				finish();
				
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.sd_no_right), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any exception is only printed, leaving this screen open with no result set.
			e.printStackTrace();
		}
		
	}

    
}
