/*
 * Delivers a loaded bitmap to one ImageView and saves it in the tempdown cache that
 * ImageLoader2.display checks. It runs on ResultHandler's thread.
 */
package com.lanleto.utils.download;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.lanleto.AppState;
import com.lanleto.app.apply.leave.DateFormatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class ImageViewCallback implements LoadCallback {
    private final ImageView imageView;
    private final int placeholderRes;

    ImageViewCallback(ImageView imageView, int placeholderRes) {
        this.imageView = imageView;
        this.placeholderRes = placeholderRes;
    }

    @Override
    public final void onImageLoaded(String url, Bitmap bitmap, String format) {
        // A result for a url the view no longer shows is ignored, so neither the view nor the
        // cache changes for it.
        if (url.equals(this.imageView.getTag().toString())) {
            if (bitmap != null) {
                this.imageView.setImageBitmap(bitmap);
                if (Environment.getExternalStorageState().equals("mounted")) {
                    File dir = DateFormatUtil.toFile(new StringBuilder(String.valueOf(AppState.getCurrentTag())).append("/tempdown").toString());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    Bitmap.CompressFormat imgcomformat = Bitmap.CompressFormat.JPEG;
                    // "jpg" in any case or lowercase "jpeg" selects JPEG, and "png" in any case
                    // selects PNG. Anything else falls back to JPEG but keeps its own extension,
                    // so "webp" writes JPEG bytes to a .webp file.
                    if ("jpg".equalsIgnoreCase(format) || "jpeg".equals(format)) {
                        imgcomformat = Bitmap.CompressFormat.JPEG;
                    } else if ("png".equalsIgnoreCase(format)) {
                        imgcomformat = Bitmap.CompressFormat.PNG;
                    }
                    try {
                        // Write errors are only printed, and the view already shows the bitmap.
                        FileOutputStream fos = new FileOutputStream(new StringBuilder(String.valueOf(dir.getAbsolutePath())).append("/").append(DateFormatUtil.toFileName(url)).append(".").append(format).toString());
                        bitmap.compress(imgcomformat, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            } else {
                this.imageView.setImageResource(this.placeholderRes);
            }
        }
    }
}
