/*
 * Background worker that drains ImageLoader2's queue, loads each url and posts the task to the
 * loader's handler.
 */
package com.lanleto.utils.download;

import android.os.Message;

import com.lanleto.app.apply.leave.DateFormatUtil;

final class LoaderThread implements Runnable {
    private ImageLoader2 loader;

    LoaderThread(ImageLoader2 loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        while (this.loader.isRunning) {
            // Tasks are taken oldest first. A null bitmap makes the callback show the placeholder.
            while (this.loader.pendingTasks.size() > 0) {
                LoadTask task = this.loader.pendingTasks.remove(0);
                task.bitmap = DateFormatUtil.loadBitmap(task.url);
                if (this.loader.handler != null) {
                    Message msg = this.loader.handler.obtainMessage();
                    msg.obj = task;
                    this.loader.handler.sendMessage(msg);
                }
            }
            // Sleeps on this object until display calls notify on it. An interrupt is printed, and
            // the loop then checks isRunning again.
            synchronized (this) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
