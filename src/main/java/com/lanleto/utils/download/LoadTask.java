/*
 * Carries one queued load between ImageLoader2, LoaderThread and ResultHandler.
 */
package com.lanleto.utils.download;

import android.graphics.Bitmap;

final class LoadTask {
    Bitmap bitmap;
    LoadCallback callback;
    String format;
    String url;

    LoadTask() {
    }

    /**
     * Equality is by url alone, which lets pendingTasks.contains reject duplicate urls.
     */
    @Override
    public final boolean equals(Object o) {
        LoadTask task = (LoadTask) o;
        if (task == null || task.url == null) {
            return false;
        }
        return task.url.equals(this.url);
    }
}
