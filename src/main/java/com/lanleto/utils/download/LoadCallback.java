/*
 * Receives a finished load: its url, the bitmap or null, and the format.
 */
package com.lanleto.utils.download;

import android.graphics.Bitmap;

public interface LoadCallback {
    void onImageLoaded(String url, Bitmap bitmap, String format);
}
