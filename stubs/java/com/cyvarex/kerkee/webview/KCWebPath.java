// Stand-in for kerkee's com.cyvarex.kerkee.webview.KCWebPath: where the bridge keeps the pages
// copied out of the assets (files/html) and their cfg file.
package com.cyvarex.kerkee.webview;

import android.content.Context;

import java.io.File;

public class KCWebPath {
    private final Context mContext;

    public KCWebPath(Context context) {
        mContext = context;
    }

    public String getResRootPath() {
        return new File(mContext.getFilesDir(), "html").getAbsolutePath();
    }

    public String getCfgPath() {
        return new File(getResRootPath(), "cfg.js").getAbsolutePath();
    }
}
