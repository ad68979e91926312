// Stand-in for the Easemob chat demo's com.easemob.chatuidemo.video.util.Utils: the camera's preview
// sizes, from the platform's Camera.Parameters, and an order on them (smallest first).
package com.easemob.chatuidemo.video.util;

import android.hardware.Camera;

import java.util.Comparator;
import java.util.List;

public final class Utils {

    private Utils() {
    }

    public static List<Camera.Size> getResolutionList(Camera camera) {
        return camera.getParameters().getSupportedPreviewSizes();
    }

    public static class ResolutionComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size first, Camera.Size second) {
            if (first.height != second.height) {
                return first.height - second.height;
            }
            return first.width - second.width;
        }
    }
}
