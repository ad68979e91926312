/*
 * Shows images in ImageViews from a disk cache and fetches missing ones on a background thread.
 * display either decodes a cached file synchronously or queues a LoadTask and wakes LoaderThread.
 * That thread loads the bitmap and posts it to ResultHandler, whose ImageViewCallback updates the
 * view and writes the cache file. Each view's tag holds the url it last requested, so late results
 * for reused views are dropped.
 */
package com.lanleto.utils.download;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.app.apply.leave.DateFormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

@Instrumented
public final class ImageLoader2 {
    Handler handler;
    boolean isRunning;
    private Runnable loaderRunnable;
    List<LoadTask> pendingTasks;

    /**
     * The Handler is created here, so it binds to the constructing thread's Looper and callbacks
     * run on that thread. The worker thread starts at once and loops while isRunning stays true.
     */
    public ImageLoader2() {
        this.isRunning = false;
        this.handler = new ResultHandler();
        this.loaderRunnable = new LoaderThread(this);
        this.pendingTasks = new ArrayList<>();
        this.isRunning = true;
        new Thread(this.loaderRunnable).start();
    }

    public final void display(ImageView view, String url, int placeholderRes, String type, String format) {
        if ("1".equals(type)) {
            format = "jpg";
        }
        // ImageViewCallback compares this tag with the url of each result.
        view.setTag(url);
        Assert.assertTrue("external media is mounted", TextUtils.equals(Environment.getExternalStorageState(), "mounted"));
        File dir = DateFormatUtil.toFile(new StringBuilder(String.valueOf(AppState.getCurrentTag())).append("/tempdown").toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The cache file is the tempdown directory, then DateFormatUtil.toFileName(url), then the
        // format as extension. ImageViewCallback writes to the same name.
        String cachePath = new StringBuilder(String.valueOf(dir.getAbsolutePath())).append(File.separator).append(DateFormatUtil.toFileName(url)).append(".").append(format).toString();
        Bitmap bitmap;
        if (new File(cachePath).exists()) {
            bitmap = BitmapFactoryInstrumentation.decodeFile(cachePath);
        } else {
            ImageViewCallback callback = new ImageViewCallback(view, placeholderRes);
            LoadTask task = new LoadTask();
            task.url = url;
            task.callback = callback;
            task.format = format;
            Log.i("AsynImageLoader", "new Task ," + url);
            // LoadTask.equals compares urls only. A second request for a url that is already
            // queued is therefore dropped, and its view keeps the placeholder set by this call.
            if (!this.pendingTasks.contains(task)) {
                this.pendingTasks.add(task);
                // notify needs the monitor of loaderRunnable, the same object LoaderThread waits
                // on.
                synchronized (this.loaderRunnable) {
                    this.loaderRunnable.notify();
                }
            }
            bitmap = null;
        }
        if (bitmap == null) {
            view.setImageResource(placeholderRes);
        } else {
            view.setImageBitmap(bitmap);
        }
    }
}
