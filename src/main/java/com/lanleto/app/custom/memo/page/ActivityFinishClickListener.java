/*
 * Reports the click to the CrashTrail instance and then closes the photo activity, so a plain
 * click on the image leaves the pager screen.
 */
package com.lanleto.app.custom.memo.page;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class ActivityFinishClickListener implements View.OnClickListener {
    private final MemoPhotoCirclesActivity activity;

    ActivityFinishClickListener(MemoPhotoCirclesActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v,ActivityFinishClickListener.class);
      activity.finish();
    }
}
