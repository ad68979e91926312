/*
 * Opens either an in-app image picker or the system camera for a host activity, and post-processes
 * the camera's shot. The constructor fixes one timestamp and picks the output file and URI.
 * startCameraCapture sends that URI to the camera with request code 100, and the host must forward
 * its onActivityResult here. On success the saved file is decoded at half size, rotated by its
 * EXIF tag and rewritten in place as JPEG quality 90. Its path then goes to targetClass as the
 * "filepath" extra, together with the shared extras, under request code 102.
 */
package com.lanleto.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.albums.Bimp;
import com.lanleto.app.albums.ImageScanActivity;
import com.lanleto.app.apply.leave.DateFormatUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import junit.framework.Assert;

@Instrumented
public final class PhotoCaptureHelper {
    private Activity activity;
    /**
     * Never null after construction, because a fresh Bundle is kept when the caller passes null.
     * startImagePicker adds a "from" key here, and onActivityResult removes it again.
     */
    public Bundle extras;
    /**
     * Only createOutputUri sets this field. onActivityResult reads it and does nothing while it is
     * null.
     */
    private File outputFile;
    private Uri outputUri;
    private Class targetClass;
    private String timeStamp;

    public PhotoCaptureHelper(Activity activity, Bundle extras, Class targetClass) {
        this.extras = new Bundle();
        // Fixed once per instance, so every call to createOutputFile on this helper resolves to
        // the same file name.
        this.timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        this.outputFile = null;
        this.activity = activity;
        if (extras != null) {
            this.extras = extras;
        }
        this.targetClass = targetClass;
        if (this.extras != null) {
            // When the caller's extras carry this path, the URI points at that file but outputFile
            // stays null. From M on, the file is exposed through the FileProvider authority that
            // MyPermission supplies; older versions use a plain file URI.
            if (this.extras.containsKey("com.getlua.lua.camera_file_uri")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.outputUri = FileProvider.getUriForFile(this.activity, MyPermission.getFileProviderName(this.activity), new File(this.extras.getString("com.getlua.lua.camera_file_uri")));
                } else {
                    this.outputUri = Uri.fromFile(new File(this.extras.getString("com.getlua.lua.camera_file_uri")));
                }
            } else {
                this.outputUri = createOutputUri();
            }
        } else {
            this.outputUri = createOutputUri();
        }
    }

    /**
     * Clears the static Bimp selection state before launching ImageScanActivity with request code
     * 101. The "from" value stays in the shared extras until a camera result removes it.
     */
    public final void startImagePicker(String from) {
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        Intent intent = new Intent(this.activity, ImageScanActivity.class);
        this.extras.putString("from", from);
        intent.putExtras(this.extras);
        this.activity.startActivityForResult(intent, 101);
    }

    /**
     * createOutputFile already assigns outputUri as a side effect, so the field and this return
     * value name the same file.
     */
    private Uri createOutputUri() {
        this.outputFile = createOutputFile();
        Assert.assertNotNull("getOutputMediaFileUri file", this.outputFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return FileProvider.getUriForFile(this.activity, MyPermission.getFileProviderName(this.activity), this.outputFile);
        }
        return Uri.fromFile(this.outputFile);
    }

    private File createOutputFile() {
        // junit's Assert throws AssertionFailedError when external storage isn't mounted, so the
        // caller gets an error instead of a file.
        Assert.assertTrue("external media is mounted", TextUtils.equals(Environment.getExternalStorageState(), "mounted"));
        File mediaStorageDir;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        }
        if (!mediaStorageDir.exists()) {
            // mkdirs returns false if the directory appeared in the meantime, so isDirectory
            // decides whether to fail.
            if (!mediaStorageDir.mkdirs() && !mediaStorageDir.isDirectory()) {
                Assert.fail("failed to create directory");
            } else {
                Log.v("PicChoiceUtils", "directory is ok");
            }
        }
        // The path is the Pictures directory, then IMG_Precise_, then the yyyyMMdd_HHmmss stamp,
        // then .jpg.
        File mediaFile = new File(new StringBuilder(String.valueOf(mediaStorageDir.getPath())).append(File.separator).append("IMG_Precise_").append(this.timeStamp).append(".jpg").toString());
        Assert.assertNotNull("media file is not null", mediaFile);
        Log.v("PicChoiceUtils", "will store file at " + mediaFile.toString());
        mediaFile.getParentFile().mkdirs();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.outputUri = FileProvider.getUriForFile(this.activity, MyPermission.getFileProviderName(this.activity), mediaFile);
        } else {
            this.outputUri = Uri.fromFile(mediaFile);
        }
        return mediaFile;
    }

    public final void startCameraCapture() {
        // The returned file is not stored in outputFile; it matches the file chosen in the
        // constructor only because both share the timestamp. Any leftover file at that path is
        // handed to DateFormatUtil.deleteFile before the camera writes to it.
        File file = createOutputFile();
        if (file.exists()) {
            DateFormatUtil.deleteFile(file.getAbsolutePath());
        }
        Assert.assertNotNull("file uri not null before firing intent", this.outputUri);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The camera app needs this grant to open the FileProvider URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The "output" extra makes the camera write the full image to this URI instead of
        // returning a thumbnail in the result intent.
        intent.putExtra("output", this.outputUri);
        this.activity.startActivityForResult(intent, 100);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful camera result is handled. The result intent is merely logged, because
        // the image is read from outputFile.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.getData() != null) {
                    Log.v("PicChoiceUtils", "intent data: " + data.getData().toString());
                }
                if (data.getAction() != null) {
                    Log.v("PicChoiceUtils", "intent action: " + data.getAction().toString());
                }
                if (data.getExtras() != null) {
                    Log.v("PicChoiceUtils", "intent extras: " + data.getExtras().toString());
                }
            }
            File capturedFile = this.outputFile;
            if (capturedFile != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 halves each side, so a 4000x3000 shot decodes to 2000x1500, a
                // quarter of the pixels.
                options.inSampleSize = 2;
                // The orientation is read before the file is overwritten, because the JPEG written
                // below carries no EXIF tag. The rotation is baked into the pixels instead.
                int rotation = readExifRotation(capturedFile.getAbsolutePath());
                Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(capturedFile.getAbsolutePath(), options);
                // A camera that wrote no picture to the file leaves nothing to decode.
                if (bitmap == null) {
                    Toast.makeText(this.activity, "\u4fdd\u5b58\u6587\u4ef6\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    return;
                }
                Matrix matrix = new Matrix();
                // A rotation of 0 leaves the matrix at identity, so the image stays unrotated.
                matrix.postRotate(rotation);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                try {
                    FileOutputStream stream = new FileOutputStream(capturedFile.getAbsolutePath());
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                } catch (Exception e) {
                    Toast.makeText(this.activity, "\u4fdd\u5b58\u6587\u4ef6\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (rotatedBitmap != null) {
                    rotatedBitmap.recycle();
                }
                Intent intent = new Intent();
                // Dropping the picker's "from" key means the target receives only the caller's
                // extras plus "filepath". The key is also gone from the shared bundle afterwards.
                this.extras.remove("from");
                intent.putExtra("filepath", capturedFile.getAbsolutePath());
                intent.setClass(this.activity, this.targetClass);
                intent.putExtras(this.extras);
                this.activity.startActivityForResult(intent, 102);
            }
        }
    }

    /**
     * Uses the same mapping as ImageRotator's helper: normal, mirrored or transposed tags, a
     * missing tag and read errors all give 0.
     */
    private static int readExifRotation(String filePath) {
        int result = 0;
        try {
            int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                result = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                result = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                result = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
