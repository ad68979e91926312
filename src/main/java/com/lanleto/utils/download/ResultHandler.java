/*
 * Runs on its Looper's thread and hands each posted LoadTask's url, bitmap and format to that
 * task's callback.
 */
package com.lanleto.utils.download;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
    ResultHandler() {
    }

    @Override
    public final void handleMessage(Message msg) {
        LoadTask task = (LoadTask) msg.obj;
        task.callback.onImageLoaded(task.url, task.bitmap, task.format);
    }
}
