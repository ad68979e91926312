/*
 * Closes one activity from several triggers: a dialog button click, a dialog cancel, or being run
 * as a task. All three routes end in the same finish() call on the activity given at construction.
 */
package com.lanleto.app.scan.decoding;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 结束监听
 */
public final class FinishListener implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener, Runnable {

    private final Activity activityToFinish;

    public FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    /**
     * 取消时，结束当前activity
     */
    public final void onCancel(DialogInterface dialogInterface) {
        run();
    }

    /**
     * 点击时，结束当前activity
     */
    public final void onClick(DialogInterface dialogInterface, int i) {
        run();
    }

    /**
     * 结束当前activity
     */
    public final void run() {
        activityToFinish.finish();
    }

}
