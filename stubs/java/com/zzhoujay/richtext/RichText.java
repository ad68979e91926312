// Stands in for com.zzhoujay.richtext.RichText: shows HTML (type 0) through Html.fromHtml; markdown
// (type 1) has no renderer here and shows as its text.
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

public class RichText {
    private final String mSource;
    private int mType;

    private RichText(String source, int type) {
        mSource = source;
        mType = type;
    }

    public static RichText from(String source) {
        return new RichText(source, 0);
    }

    public static RichText from(String source, int type) {
        return new RichText(source, type);
    }

    public RichText type(int type) {
        mType = type;
        return this;
    }

    public void into(TextView textView) {
        textView.setText(mType == 0 ? Html.fromHtml(mSource, Html.FROM_HTML_MODE_LEGACY) : mSource);
    }
}
