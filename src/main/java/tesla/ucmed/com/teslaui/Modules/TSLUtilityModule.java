/*
 * Answers a page with a map of the installed app's version plus the bundle package id, and puts
 * plain text on the system clipboard.
 */
package tesla.ucmed.com.teslaui.Modules;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import tesla.ucmed.com.teslaui.R;

/**
 * Small utilities for pages: the app's version, and the clipboard.
 */
public class TSLUtilityModule extends WXModule {

    /** Answers versionName, versionCode and the bundle package id (pkg_id). */
    @JSMethod(uiThread = false)
    public void getAppVersion(JSCallback callback) {
        // This runs off the UI thread (uiThread = false), which is fine because it only reads
        // package info and resources.
        Context context = mWXSDKInstance.getContext();
        Map<String, Object> version = new HashMap<>();
        // If the package lookup fails, the map carries only pkg_id, and the callback is still
        // invoked with it.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version.put("versionName", info.versionName);
            version.put("versionCode", info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version.put("pkg_id", context.getString(R.string.pkg_id));
        callback.invoke(version);
    }

    @JSMethod(uiThread = true)
    public void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) mWXSDKInstance.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the copied content is the text argument.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
