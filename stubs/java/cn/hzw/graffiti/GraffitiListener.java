// Stands in for cn.hzw.graffiti.GraffitiListener: what a GraffitiView tells its owner.
package cn.hzw.graffiti;

import android.graphics.Bitmap;

public interface GraffitiListener {
    void onSaved(Bitmap bitmap, Bitmap bitmapEraser);

    void onError(int i, String msg);

    void onReady();

    void onSelectedText(boolean selected);

    void onEditText(boolean showDialog, String string);
}
