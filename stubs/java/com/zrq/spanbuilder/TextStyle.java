// Stands in for com.zrq.spanbuilder.TextStyle: the typeface style of a span.
package com.zrq.spanbuilder;

import android.graphics.Typeface;

public enum TextStyle {
    NORMAL(Typeface.NORMAL), BOLD(Typeface.BOLD), ITALIC(Typeface.ITALIC), BOLD_ITALIC(Typeface.BOLD_ITALIC);

    final int typeface;

    TextStyle(int typeface) {
        this.typeface = typeface;
    }
}
