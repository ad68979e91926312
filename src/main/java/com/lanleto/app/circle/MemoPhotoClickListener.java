/*
 * Opens the memo photo viewer for one photo of a memo shown in the circle grid. Each listener
 * keeps the memo id, the photo's index, and the memo's photo id, format and content strings. On
 * click it packs them, plus a fromCircle flag, as string extras into an intent. That intent
 * targets MemoPhotoCirclesActivity and is started from the adapter's context.
 */
package com.lanleto.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.custom.memo.page.MemoPhotoCirclesActivity;

@Instrumented
final class MemoPhotoClickListener implements View.OnClickListener {
    private PhotoGridAdapter2 adapter;
    private final String memoId;
    private final int index;
    private final String photoIds;
    private final String formats;
    private final String content;

    MemoPhotoClickListener(PhotoGridAdapter2 adapter, String memoId, int index, String photoIds, String formats, String content) {
        this.adapter = adapter;
        this.memoId = memoId;
        this.index = index;
        this.photoIds = photoIds;
        this.formats = formats;
        this.content = content;
    }

    @Override
    public final void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, MemoPhotoClickListener.class);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("memoid", memoId);
        // The index goes in as a string like every other extra, so the receiving screen must read
        // it with getString, not getInt; for example, index 2 arrives as "2".
        bundle.putString("index", String.valueOf(index));
        bundle.putString("photoidarr", photoIds);
        bundle.putString("formatarr", formats);
        bundle.putString("content", content);
        // fromCircle is always the string "true" here, never a boolean extra.
        bundle.putString("fromCircle", "true");
        intent.putExtras(bundle);
        intent.setClass(adapter.context, MemoPhotoCirclesActivity.class);
        adapter.context.startActivity(intent);
    }
}
