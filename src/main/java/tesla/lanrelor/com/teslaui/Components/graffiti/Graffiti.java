/*
 * Shows a drawing canvas in the page and saves the drawing as a JPEG. The canvas starts as a white
 * bitmap sized to the laid-out box. The savepath property or the save argument sets where the file
 * goes, and onSaved reads it when writing. Success fires save_finish with the path, and any write
 * failure fires save_error.
 */
package tesla.lanrelor.com.teslaui.Components.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.hzw.graffiti.GraffitiListener;
import cn.hzw.graffiti.GraffitiView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class Graffiti extends WXComponent<GraffitiView> {

    /**
     * Set in initComponentHostView; save, clear and onReady all go through it.
     */
    private GraffitiView mGraffitiView;

    public Graffiti(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    /**
     * Empty means onSaved falls back to DCIM/Graffiti under external storage; it may name either a
     * directory or a full file path.
     */
    private String savepath = "";

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    protected GraffitiView initComponentHostView(@NonNull Context context) {
        GraffitiView graffitiView;
        // Layout size is read at host-view creation, so the bitmap keeps this size even if layout
        // later changes.
        float w = getDomObject().getLayoutWidth();
        float h = getDomObject().getLayoutHeight();
        graffitiView = new GraffitiView(context, getWhiteBmp(w, h), new GraffitiListener() {

            @Override
            public void onSaved(Bitmap bitmap, Bitmap bitmapEraser) {
                // Only the main bitmap is written, so the eraser bitmap is recycled at once to
                // free its pixels.
                if (bitmapEraser != null) {
                    bitmapEraser.recycle();
                }
                FileOutputStream outputStream = null;
                String savePath = savepath;
                // Checks the field while savePath may be replaced below; the two hold the same
                // string at this point.
                boolean isDir = new File(savepath).isDirectory();
                File des;
                File dir;
                // Three cases: empty gives DCIM/Graffiti/<millis>.jpg, an existing directory gets
                // a <millis>.jpg inside it, and anything else is used as the file itself. In the
                // directory case savePath stays the directory, and that is what the event reports.
                if (TextUtils.isEmpty(savePath)) {
                    dir = new File(new File(Environment.getExternalStorageDirectory(), "DCIM"), "Graffiti");
                    des = new File(dir, System.currentTimeMillis() + ".jpg");
                    savePath = des.getAbsolutePath();
                } else if (isDir) {
                    dir = new File(savePath);
                    des = new File(dir, System.currentTimeMillis() + ".jpg");
                } else {
                    des = new File(savePath);
                    dir = des.getAbsoluteFile().getParentFile();
                }
                // Creates any missing parent folders so the stream can open; its result is not
                // checked, and a failure shows up as an exception when the stream opens.
                dir.mkdirs();
                try {
                    outputStream = new FileOutputStream(des);
                    // Quality 95 on the 0–100 JPEG scale.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reports the failure and returns before save_finish; the finally block still
                    // closes the stream.
                    onError(-2, e.getMessage());
                    return;
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
                Map<String, Object> map = new ArrayMap<>();
                map.put("savepath", savePath);
                fireEvent("save_finish", map);
            }

            @Override
            public void onError(int i, String s) {
                // Sends no code or message to JS, only the event name.
                fireEvent("save_error");
            }

            @Override
            public void onReady() {
                mGraffitiView.setColor(Color.BLACK);
                mGraffitiView.setPaintSize(10f);
                mGraffitiView.setBackgroundColor(Color.BLACK);
            }


            @Override
            public void onSelectedText(boolean b) {

            }

            @Override
            public void onEditText(boolean b, String s) {
            }
        });

        this.mGraffitiView = graffitiView;

        return graffitiView;
    }

    public Bitmap getWhiteBmp(float width, float height) {
        // Fractions are dropped by the int cast, so a 320.7 × 200.4 layout gives a 320 × 200
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    @WXComponentProp(name = "savepath")
    public void setSavepath(@NonNull String savepath) {
        this.savepath = savepath;
    }

    @JSMethod
    public void save(String savepath) {
        // An empty or null argument keeps the previously set path, so save() with no path reuses
        // the savepath property.
        if (!TextUtils.isEmpty(savepath)) {
            this.savepath = savepath;
        }
        mGraffitiView.save();
    }

    @JSMethod
    public void clear() {
        mGraffitiView.clear();
    }


}
