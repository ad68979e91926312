// Stands in for Weex's com.taobao.weex.utils.ImgURIUtil: an image of the app's drawables named by a
// "local:///name" url.
package com.taobao.weex.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

public class ImgURIUtil {
    public static Drawable getDrawableFromLoaclSrc(Context context, Uri rewrited) {
        String name = rewrited.getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }
}
