// Stands in for com.zrq.spanbuilder.Spans: styled text built on SpannableStringBuilder.
package com.zrq.spanbuilder;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;
import java.util.List;

public class Spans extends SpannableStringBuilder {

    private Spans(CharSequence text, List<Object> spans) {
        super(text);
        for (Object span : spans) {
            setSpan(span, 0, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private CharSequence text = "";
        private final List<Object> spans = new ArrayList<>();

        public Builder text(CharSequence text) {
            this.text = text == null ? "" : text;
            return this;
        }

        public Builder color(int color) {
            spans.add(new ForegroundColorSpan(color));
            return this;
        }

        /** Size in pixels; 0 or less keeps the view's own size. */
        public Builder size(int size) {
            if (size > 0) {
                spans.add(new AbsoluteSizeSpan(size));
            }
            return this;
        }

        public Builder backgroundColor(int color) {
            spans.add(new BackgroundColorSpan(color));
            return this;
        }

        public Builder underLine() {
            spans.add(new UnderlineSpan());
            return this;
        }

        public Builder deleteLine() {
            spans.add(new StrikethroughSpan());
            return this;
        }

        public Builder upLabel() {
            spans.add(new SuperscriptSpan());
            return this;
        }

        public Builder underLabel() {
            spans.add(new SubscriptSpan());
            return this;
        }

        public Builder style(TextStyle style) {
            spans.add(new StyleSpan(style.typeface));
            return this;
        }

        public Spans build() {
            return new Spans(text, spans);
        }
    }
}
