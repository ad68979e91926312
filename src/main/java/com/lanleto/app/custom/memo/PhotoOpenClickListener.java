/*
 * Opens MemoPhotoCirclesActivity for a memo's photos when its group image is tapped. The memo id,
 * photo ids and formats captured at bind time go into a Bundle under the same keys the list rows
 * use. Here index is always "0", whereas the grid's PhotoClickListener passes the tapped cell's
 * position.
 */
package com.lanleto.app.custom.memo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.custom.memo.page.MemoPhotoCirclesActivity;

@Instrumented
final class PhotoOpenClickListener implements View.OnClickListener {

    private final String memoId;
    private final String photoIds;
    private final String formats;
    private CustomMemoOperListActivity activity;

    PhotoOpenClickListener(CustomMemoOperListActivity activity, String memoId, String photoIds, String formats) {
        this.activity = activity;
        this.memoId = memoId;
        this.photoIds = photoIds;
        this.formats = formats;
    }

    @Override
    public final void onClick(View view) {
        // The click is reported to CrashTrail before the intent is built.
        CrashTrail.getInstance().onClickEventEnter(view, PhotoOpenClickListener.class);
        Intent intent = new Intent();
        intent.setClass(this.activity, MemoPhotoCirclesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("memoid", this.memoId);
        bundle.putString("index", "0");
        bundle.putString("photoidarr", this.photoIds);
        bundle.putString("formatarr", this.formats);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
